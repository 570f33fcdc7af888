/*
 * Drives the home screen under Robolectric: its switches and rows, the control switch's access
 * dialog with service start and stop, the background dialog and photo crop flow, the slide-out
 * menu and the exit dialog. Each test sets the preferences before opening, since the screen reads
 * them when it is built. Results are read back from the preferences, the shadow application's
 * started and stopped services, the activity's started activities and the latest dialog or toast.
 * idle advances the main looper so that animations and posted work finish.
 */
package avalon.controlcenter.controlcenterios.hwe;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;

import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.getw.IOSMyService;
import avalon.controlcenter.controlcenterios.getw.IOSMyServiceTest;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IOSCustomeSharedpreference pref = new IOSCustomeSharedpreference(app);

    private IOSMainActivity open() {
        return Robolectric.buildActivity(IOSMainActivity.class).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    private static void idle() {
        // Two seconds of looper time lets menu animations and dialog dismissals finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void opensWithTheStoredSwitchesAndAClosedMenu() {
        pref.setStatusControl(false);
        pref.setStatusVibration(true);
        pref.setStatusTouch(false);
        pref.setStatusShowNoti(false);
        // The switches get mixed values so that each one is shown to follow its own key.
        IOSMainActivity activity = open();
        assertNotNull(activity.getSupportActionBar());
        assertFalse(checked(activity, R.id.sw_control));
        assertTrue(checked(activity, R.id.sw_vibration));
        assertFalse(checked(activity, R.id.sw_touch));
        assertFalse(checked(activity, R.id.sw_noti));
        // The menu is the hamburger's parent view; it starts hidden but laid out.
        assertEquals(View.INVISIBLE, ((View) activity.findViewById(R.id.guillotine_hamburger).getParent()).getVisibility());
        // Opening with the control off starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void controlSwitchAsksForAccessStartsAndStopsTheService() {
        pref.setStatusControl(false);
        IOSMainActivity activity = open();
        // Tapping the row, not the switch, turns the control on.
        activity.findViewById(R.id.rl_control).performClick();
        assertTrue(pref.getStatusControl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without listener access a dialog asks for it, yet the service has already been started.
        assertEquals("Notification Listener Service", shadowOf(dialog).getTitle());
        assertEquals(IOSMyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting opens the system's notification listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The switch itself also toggles; turning it off stops the service.
        activity.findViewById(R.id.sw_control).performClick();
        assertFalse(pref.getStatusControl());
        assertEquals(IOSMyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void controlWithAccessGrantedAndTheServiceRunningNeitherAsksNorStartsAgain() {
        pref.setStatusControl(false);
        // Writing the enabled listener setting is how access counts as granted here.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + IOSMyService.class.getName());
        IOSMainActivity activity = open();
        activity.findViewById(R.id.rl_control).performClick();
        // With access granted, no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(app).getNextStartedService());
        // This second click turns the control off; after the service is marked running, the third
        // click turns it on again and must not start a second copy.
        activity.findViewById(R.id.rl_control).performClick();
        IOSMyServiceTest.markServiceRunning();
        activity.findViewById(R.id.rl_control).performClick();
        assertTrue(pref.getStatusControl());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void vibrationAndTouchRowsAndSwitchesSaveTheirState() {
        IOSMainActivity activity = open();
        activity.findViewById(R.id.rl_vibration).performClick();
        assertTrue(pref.getStatusVibration());
        assertTrue(checked(activity, R.id.sw_vibration));
        // Touch reads as on by default, so a first click turns it off and the row click turns it
        // back on.
        activity.findViewById(R.id.sw_touch).performClick();
        assertFalse(pref.getStatusTouch());
        activity.findViewById(R.id.rl_touch).performClick();
        assertTrue(pref.getStatusTouch());
    }

    @Test
    public void notificationSwitchSavesAndTellsOnlyARunningService() {
        IOSMainActivity activity = open();
        // Cleared so that only starts caused by the switch are counted.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.rl_noti).performClick();
        assertFalse(pref.getStatusShowNoti());
        // The row turns the notification setting off, and with no running service nothing is told.
        assertNull(shadowOf(app).getNextStartedService());
        IOSMyServiceTest.markServiceRunning();
        activity.findViewById(R.id.sw_noti).performClick();
        assertTrue(pref.getStatusShowNoti());
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals("ACCESS_SHOW_NOTI", told.getStringExtra("ACCESS_SHOW_NOTI"));
        assertTrue(told.getBooleanExtra("PUT_SHOW_NOTI", false));
    }

    @Test
    public void settingsRowsOpenTheSettingsScreen() {
        IOSMainActivity activity = open();
        // The size, colour and position rows all open the same settings screen.
        for (int row : new int[]{R.id.rl_size, R.id.rl_color, R.id.rl_pos}) {
            activity.findViewById(row).performClick();
            assertEquals("avalon.controlcenter.controlcenterios.getw.IOSSettingsActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backgroundDialogPreselectsTheStoredIndexAndSavesTheChoice() {
        // Index 3 is the blur choice, as the preselected radio button shows.
        pref.setIndexBackground(3);
        IOSMainActivity activity = open();
        activity.findViewById(R.id.rl_bgr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rd_blur)).isChecked());
        dialog.findViewById(R.id.rd_wallpaper).performClick();
        // Wallpaper is index 1, and choosing it closes the dialog.
        assertEquals(1, pref.getIndexBackground());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoBackgroundIsPickedCroppedSevenByTenAndSavedOnlyOnSuccess() {
        IOSMainActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // an error first: once the photo is the stored choice, its radio button is preselected
        for (int resultCode : new int[]{Crop.RESULT_ERROR, Activity.RESULT_OK}) {
            // Picking the photo option starts a content picker for a result.
            activity.findViewById(R.id.rl_bgr).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rd_photo).performClick();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri picked = Uri.parse("content://media/picked" + resultCode);
            // The picked image's URI is passed on to the cropper.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

            Intent crop = shadow.getNextStartedActivityForResult().intent;
            assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
            assertEquals(picked, crop.getData());
            assertEquals(7, crop.getIntExtra("aspect_x", 0));
            assertEquals(10, crop.getIntExtra("aspect_y", 0));
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The crop writes to a file path kept in the preferences.
            assertEquals(pref.getUriPathBgr(), output.getPath());
            shadow.receiveResult(crop, resultCode, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
            if (resultCode == Activity.RESULT_OK) {
                assertEquals(output.toString(), pref.getPathBgr());
                // Success stores the output URI as the background path and sets index 4.
                assertEquals(4, pref.getIndexBackground());
                assertEquals("Change Success!", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("", pref.getPathBgr());
                // A failed crop saves no path and does not reach index 4.
                assertEquals(2, pref.getIndexBackground());
                assertEquals("Change Fail, Try Again.", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void musicRowOpensTheListenerSettingsWhereTheServiceIsListed() {
        IOSMainActivity activity = open();
        activity.findViewById(R.id.rl_music_control).performClick();
        // The music row leads to the same listener settings as the access dialog.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        // The manifest declares this service for the listener interface, guarded by the bind
        // permission, which is why the system lists it.
        assertEquals(IOSMyService.class.getName(), listeners.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listeners.get(0).serviceInfo.permission);
    }

    @Test
    public void menuOpensClosesAndOpensThePolicyAndTheStore() {
        IOSMainActivity activity = open();
        View menu = (View) activity.findViewById(R.id.guillotine_hamburger).getParent();
        // The menu can be closed both from the hamburger inside it and from the profile group.
        for (int closer : new int[]{R.id.guillotine_hamburger, R.id.profile_group}) {
            activity.findViewById(R.id.content_hamburger).performClick();
            idle();
            assertEquals(View.VISIBLE, menu.getVisibility());
            // The open menu ends at rotation 0.
            assertEquals(0f, menu.getRotation(), 0.01f);
            menu.findViewById(closer).performClick();
            idle();
            assertEquals(View.INVISIBLE, menu.getVisibility());
        }
        menu.findViewById(R.id.policy).performClick();
        // The policy row opens a web page, and the rate row opens a store link for this package.
        assertEquals("http://apps.example/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.rate_app).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksFirstThenStaysRatesOnTheWebWithoutAStoreOrLeaves() {
        IOSMainActivity activity = open();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
        // The negative button closes the dialog and keeps the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Only the web page gets a handler and activity checks are on, so the store link cannot
        // start and the neutral button opens the web page instead.
        shadowOf(app).checkActivities(true);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
