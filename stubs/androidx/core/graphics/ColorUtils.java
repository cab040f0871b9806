// Stand-in for AndroidX Core's ColorUtils: only setting the alpha of a colour.
package androidx.core.graphics;

public class ColorUtils {
    /** color with its alpha byte replaced by alpha. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }
}
