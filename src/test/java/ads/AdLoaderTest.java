package ads;

import static org.junit.Assert.assertThrows;

import android.content.Context;

import c3.e_2;

import com.google.android.gms.internal.ads.vv0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Test
    public void loadChecksArgumentsThenLoadsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        e_2 request = new e_2(new e_2.a_2());
        vv0 callback = new vv0() {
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
