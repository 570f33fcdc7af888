/*
 * Opens the settings screen under Robolectric. It checks that the screen shows the stored
 * position, temperature and intensity, and that moving a bar or picking an edge saves the value.
 * The service is told by a start intent only when the running-service check finds it. The
 * temperature text pairs the colour table's hex value with a label, and the label changes between
 * 60 and 61.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.TextView;

import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IOSCustomeSharedpreference pref = new IOSCustomeSharedpreference(app);

    private IOSSettingsActivity open() {
        // setup runs create, start and resume, so the views already hold the stored values.
        return Robolectric.buildActivity(IOSSettingsActivity.class).setup().get();
    }

    private static String text(IOSSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int swatch(IOSSettingsActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private void assertServiceTold(String extra) {
        // Each change sends one intent whose extra carries its own name as the value;
        // getNextStartedService pops them in the order they were sent.
        assertEquals(extra, shadowOf(app).getNextStartedService().getStringExtra(extra));
    }

    @Test
    public void opensAtTheStoredValuesWithTheColourTableSwatches() {
        pref.setIndexPosition(1);
        pref.setTemperature(80);
        pref.setIntensity(40);
        IOSSettingsActivity activity = open();
        assertTrue(((RadioButton) activity.findViewById(R.id.rd_right)).isChecked());
        // colortab at 80 % of its width, above 60
        assertEquals("#628cd3 Energy", text(activity, R.id.txt_temperature));
        assertEquals(0xFF628CD3, swatch(activity, R.id.profile_image_temperature));
        assertEquals(0xFF628CD3, swatch(activity, R.id.profile_image_intensity));
        assertEquals("40%", text(activity, R.id.txt_intensity));
        assertEquals(0.6f, activity.findViewById(R.id.profile_image_intensity).getAlpha(), 0.001f);
        // Opening the screen alone tells no service anything.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void barsAndPositionsSaveTheirValuesAndTellARunningService() {
        IOSSettingsActivity activity = open();
        // Marked after opening so that opening cannot send intents; from here on, every change
        // should reach the service.
        IOSMyServiceTest.markServiceRunning();

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_size)).setProgress(180);
        assertEquals(180, pref.getSizeView());
        assertServiceTold("CHANGE_SIZE");

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_temperature)).setProgress(60);
        assertEquals(60, pref.getTemperature());
        // 60 is not above 60, so the label is Relax.
        assertEquals("#8a8ca5 Relax", text(activity, R.id.txt_temperature));
        assertEquals(0xFF8A8CA5, swatch(activity, R.id.profile_image_temperature));
        assertServiceTold("TEMPERATURE_VIEW");

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_intensity)).setProgress(25);
        assertEquals(25, pref.getIntensity());
        assertEquals("25%", text(activity, R.id.txt_intensity));
        // Intensity 25 gives alpha 0.75, the same formula the overlay uses.
        assertEquals(0.75f, activity.findViewById(R.id.profile_image_intensity).getAlpha(), 0.001f);
        assertServiceTold("INTENSITY_VIEW");

        // Clicking the left radio button stores edge 0.
        activity.findViewById(R.id.rd_left).performClick();
        assertEquals(0, pref.getIndexPosition());
        assertServiceTold("CHANGE_POSITION");
    }

    @Test
    public void withoutARunningServiceChangesAreOnlySaved() {
        IOSSettingsActivity activity = open();
        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_temperature)).setProgress(61);
        activity.findViewById(R.id.rd_right).performClick();
        assertEquals(61, pref.getTemperature());
        // 61 is just past the limit, so the label turns to Energy.
        assertEquals("#888ca8 Energy", text(activity, R.id.txt_temperature));
        assertEquals(1, pref.getIndexPosition());
        // No service is running, so nothing is started even though both values were saved.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
