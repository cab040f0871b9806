// Stand-in for Lottie's LottieAnimationView: an ImageView that keeps the name of its animation asset,
// opens that asset (a missing one throws IllegalStateException, as the library does) and shows a
// plain solid placeholder in place of the animation, which is not rendered.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    public String animationName;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        animationName = assetName;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            setImageDrawable(new ColorDrawable(Color.rgb(0x2E, 0x7D, 0x32)));
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open asset " + assetName, e);
        }
    }
}
