/*
 * Drives the favourites screen and the app chooser together under Robolectric. Fake packages with
 * launcher activities are installed, and slot 3 is seeded through the preference helper. Tapping
 * that slot must then start the chooser for a result with zero-based position 2. The chooser lists
 * a "NON APP" row, then the apps sorted without regard to case, with the seeded app marked. A
 * tapped row is saved into slot 3 alone before the chooser closes. Returning RESULT_OK makes the
 * favourites screen redraw the slot, and a later pick of "NON APP" stores the "NON_APP" package
 * name.
 */
package avalon.controlcenter.controlcenterios.mncv;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import avalon.controlcenter.controlcenterios.IOSChooseApplication;
import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSAddAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same Application the activities run in, so the test can seed slot 3 before the
     * screen is built and read back what the chooser saved.
     */
    private final IOSCustomeSharedpreference pref = new IOSCustomeSharedpreference(app);

    /**
     * Registers the package with nonLocalizedLabel, so the label comes back without resources;
     * taking a CharSequence lets a SpannableString label be tested too. Each named activity gets a
     * MAIN/LAUNCHER filter so launcher queries find it. Beta has two such activities, and the
     * expected list still shows it once.
     */
    private void install(String packageName, CharSequence label, String... activities) throws Exception {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String activity : activities) {
            ComponentName component = new ComponentName(packageName, activity);
            packageManager.addActivityIfNotPresent(component);
            packageManager.addIntentFilterForActivity(component, launcher);
        }
    }

    private static IOSChooseApplication openChooser(Intent intent) {
        IOSChooseApplication chooser = Robolectric.buildActivity(IOSChooseApplication.class, intent).setup().get();
        // Runs work posted to the main thread during setup so the list rows exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    /**
     * getChildCount counts only rows the ListView has laid out, so the assertions rely on all five
     * rows fitting; the checked state of each row is appended to the caller's list in the same
     * order.
     */
    private static List<String> rows(IOSChooseApplication chooser, List<Boolean> checked) {
        ListView list = chooser.findViewById(R.id.lv_item_add);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton button = list.getChildAt(i).findViewById(R.id.cb_item);
            names.add(button.getText().toString());
            checked.add(button.isChecked());
        }
        return names;
    }

    private static RadioButton row(IOSChooseApplication chooser, int position) {
        return ((ListView) chooser.findViewById(R.id.lv_item_add)).getChildAt(position).findViewById(R.id.cb_item);
    }

    private String slotName(Activity favourites, int slotId) {
        return ((TextView) favourites.findViewById(slotId).findViewById(R.id.txt_app_name)).getText().toString();
    }

    @Test
    public void aSlotOpensTheChooserWhichSavesTheTappedAppForThatSlotOnly() throws Exception {
        // Makes any AsyncTask the screens start run inline on the calling thread, so app loading
        // finishes inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.zeta", "Zeta", "Main");
        install("com.example.beta", new SpannableString("beta"), "Main", "Second");
        install("com.example.alpha", "Alpha", "Main");
        pref.setItemAppDataMore3(new IOSAppsInfo(false, "com.example.zeta", "Zeta", 0));

        IOSAddAppActivity favourites = Robolectric.buildActivity(IOSAddAppActivity.class).setup().get();
        assertEquals("NON APP", slotName(favourites, R.id.slot1));
        assertEquals("Zeta", slotName(favourites, R.id.slot3));
        favourites.findViewById(R.id.slot3).performClick();
        ShadowActivity shadow = shadowOf(favourites);
        Intent chooserIntent = shadow.getNextStartedActivityForResult().intent;
        // Slot 3 maps to position 2: positions are zero-based while slot ids and preference
        // getters count from 1.
        assertEquals(2, chooserIntent.getIntExtra("EXTRA_POS", -1));

        IOSChooseApplication chooser = openChooser(chooserIntent);
        List<Boolean> checked = new ArrayList<>();
        // "Control Center" is not installed by this test yet appears between beta and Zeta. The
        // lowercase "beta" sorting after "Alpha" shows the order ignores case.
        assertEquals(Arrays.asList("NON APP", "Alpha", "beta", "Control Center", "Zeta"), rows(chooser, checked));
        assertEquals(Arrays.asList(false, false, false, false, true), checked);
        row(chooser, 1).performClick();
        // Lets any save posted by the click run before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.alpha", pref.getItemAppDataMore3().getmPacketName());
        // Slots 1 and 4 still hold the default "NON_APP", proving the pick wrote only the slot
        // named by EXTRA_POS.
        assertEquals("NON_APP", pref.getItemAppDataMore1().getmPacketName());
        assertEquals("NON_APP", pref.getItemAppDataMore4().getmPacketName());
        chooser.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Hands the chooser's result to the favourites screen so it re-reads slot 3 and shows the
        // new label.
        shadow.receiveResult(chooserIntent, Activity.RESULT_OK, new Intent());
        assertEquals("Alpha", slotName(favourites, R.id.slot3));

        // Reusing the same intent targets slot 3 again; row 0 is the "NON APP" entry, whose saved
        // package name uses an underscore.
        chooser = openChooser(chooserIntent);
        row(chooser, 0).performClick();
        assertEquals("NON_APP", pref.getItemAppDataMore3().getmPacketName());
    }
}
