// Stand-in for the ads SDK's load error.
package c3;

public class j_2 {
}
