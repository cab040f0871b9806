// Stand-in for the HTTP library's response, with its response listener a_2.
package x2;

public class q_2 {
    public interface a_2<T> {
    }
}
