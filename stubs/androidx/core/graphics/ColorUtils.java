// Stand-in for AndroidX core's ColorUtils (obfuscated d0.d_2): only setting the alpha of a colour.
package d0;

public class d_2 {
    /** color with its alpha byte replaced by alpha. */
    public static int c(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }
}
