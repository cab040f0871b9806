/*
 * Checks that setBaseColor keeps the base RGB and builds start, mid and end colours with alphas
 * 0x44 (68), 0x14 (20) and 0x00, with the edge paint taking the start colour.
 */
package shadow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowRendererTest {

    @Test
    public void baseColorGivesAlphas68And20And0() {
        ShadowRenderer renderer = new ShadowRenderer();
        renderer.setBaseColor(0xFF123456);
        assertEquals(0x44123456, renderer.startColor);
        assertEquals(0x14123456, renderer.midColor);
        assertEquals(0x00123456, renderer.endColor);
        assertEquals(0x44123456, renderer.edgePaint.getColor());
    }
}
