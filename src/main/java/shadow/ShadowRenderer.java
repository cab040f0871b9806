/*
 * Holds the path and paints used to draw a shadow. The constructor derives three alpha levels of
 * black and sets up a fill paint, which is then copied for corners.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {

    public final Path path = new Path();
    public final Paint transparentPaint = new Paint();
    public final Paint edgePaint = new Paint();
    public final Paint shadowPaint;
    public final Paint cornerPaint;

    /**
     * These static arrays are shared by every instance, and nothing shown fills them; the corner
     * positions pair with the four corner colors.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] cornerColors = new int[4];

    public static final float[] cornerPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public int startColor;
    public int midColor;
    public int endColor;

    public ShadowRenderer() {
        // Called before shadowPaint is created; this is fine because setBaseColor only touches
        // edgePaint, which the field initializer has already built.
        this.setBaseColor(Color.BLACK);
        transparentPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG.
        shadowPaint = new Paint(4);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Copies shadowPaint's settings at this moment, so later changes to shadowPaint do not
        // carry over to cornerPaint.
        cornerPaint = new Paint(shadowPaint);
    }

    public final void setBaseColor(int baseColor) {
        // Alphas 68, 20 and 0 out of 255 give about 27%, 8% and 0% opacity; only startColor is
        // applied to a paint here.
        startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        endColor = ColorUtils.setAlphaComponent(baseColor, 0);

        edgePaint.setColor(startColor);
    }
}
