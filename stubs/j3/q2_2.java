// Stand-in for the ads SDK's initialization status listener.
package j3;

public class q2_2 {
    public q2_2(r2_2 manager) {
    }
}
