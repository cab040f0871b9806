/*
 * Checks that AdLoader.load rejects a null context or a null ad unit id with NullPointerException,
 * and that a call with valid arguments returns without delivering an ad. The callback's onAdLoaded
 * throws, so an ad delivered during the call fails the test.
 */
package ads;

import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Test
    public void loadChecksArgumentsThenLoadsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdLoader ad) {
                throw new AssertionError("no ad is ever filled");
            }
        };
        assertThrows(NullPointerException.class, () -> AdLoader.load(null, "unit", request, callback));
        assertThrows(NullPointerException.class, () -> AdLoader.load(context, null, request, callback));
        AdLoader.load(context, "unit", request, callback);
    }
}
