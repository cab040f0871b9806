// Stand-in for the HTTP library's retry policy.
package x2;

public class f_2 {
    public f_2(int timeoutMs) {
    }
}
