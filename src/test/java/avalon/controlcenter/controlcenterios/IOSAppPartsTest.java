/*
 * Robolectric checks of three shared parts: the ad manager's interstitial, the custom text view's
 * font and the custom layout's default size. Each test clears the static it checks before acting,
 * so that the assertion sees a value this test made, not one left over from earlier.
 */
package avalon.controlcenter.controlcenterios;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import avalon.controlcenter.controlcenterios.getw.IOSMyTextview;
import avalon.controlcenter.controlcenterios.getw.IOSSettingsActivity;
import avalon.controlcenter.controlcenterios.hwe.IOSMyRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IOSAppPartsTest {
    @Test
    public void adsRequestThroughTheStandInAndShowNothing() {
        // Cleared first, so iad is non-null below only if this test's calls created it.
        IOSAdManager.iad = null;
        IOSAdManager.ShowInterstial();
        IOSSettingsActivity activity = Robolectric.buildActivity(IOSSettingsActivity.class).setup().get();
        assertNotNull(IOSAdManager.iad);
        // The interstitial object exists, but no ad has loaded in this test runtime.
        assertFalse(IOSAdManager.iad.isLoaded());
        activity.onBackPressed();
        // Back on the settings screen finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textViewLoadsTheCanaroFontFromTheAssets() {
        // Reset so the assertion shows that the constructor fills the shared typeface.
        IOSMyTextview.canaroExtraBold = null;
        new IOSMyTextview(RuntimeEnvironment.getApplication());
        assertNotNull(IOSMyTextview.canaroExtraBold);
    }

    @Test
    public void relativeLayoutFillsItsParentWhenAddedWithoutParams() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        IOSMyRelativeLayout layout = new IOSMyRelativeLayout(RuntimeEnvironment.getApplication());
        parent.addView(layout);
        // Added with no params, the layout must still get MATCH_PARENT in both directions.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().height);
    }
}
