// Stand-in for the ads SDK's initialization-complete listener.
package h3;

public interface b_2 {
    void a();
}
