// Stand-in for the ads SDK's request options.
package c3;

public class o_2 {
}
