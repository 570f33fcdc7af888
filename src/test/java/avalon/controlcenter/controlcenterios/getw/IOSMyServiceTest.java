/*
 * Runs the overlay service under Robolectric and checks what reaches the window manager, the
 * handle view and the foreground state. Each test sets the preferences before creating or starting
 * the service, since the service reads them only in onCreate and when a change extra arrives. The
 * helpers take the one overlay view from the shadow window manager and read back its params,
 * background colour and alpha. markServiceRunning is also used by other test classes to make the
 * running-service check find this service.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;
import avalon.controlcenter.controlcenterios.hwe.IOSMyRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IOSMyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IOSCustomeSharedpreference pref = new IOSCustomeSharedpreference(app);
    private final float density = app.getResources().getDisplayMetrics().density;

    /** Lists IOSMyService among the running services, as the system would while it runs. */
    public static void markServiceRunning() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, IOSMyService.class);
        // Replaces the whole running list with this single entry, so a check by class name now
        // finds the service.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private List<View> overlays(IOSMyService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private View handle(IOSMyService service) {
        // The service adds exactly one view, the handle, so it is at index 0.
        return overlays(service).get(0);
    }

    private static WindowManager.LayoutParams params(View handle) {
        // After addView the view holds the service's params, so the type, flags, gravity and size
        // can be read from it.
        return (WindowManager.LayoutParams) handle.getLayoutParams();
    }

    private static int colour(View handle) {
        // drawHandle sets a plain colour background, which reads back as a ColorDrawable.
        return ((ColorDrawable) handle.getBackground()).getColor();
    }

    @Test
    public void showsTheHandleAtTheStoredEdgeSizeColourAndAlpha() {
        pref.setIndexPosition(0);
        pref.setSizeView(120);
        pref.setTemperature(0);
        pref.setIntensity(40);
        // The preferences are set before create because onCreate reads them for the first drawing.
        IOSMyService service = Robolectric.buildService(IOSMyService.class).create().get();
        View handle = handle(service);
        assertTrue(handle instanceof IOSMyRelativeLayout);
        WindowManager.LayoutParams params = params(handle);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params.gravity);
        // Edge 0 puts the stored size into the height; the int cast truncates the same way the
        // service does.
        assertEquals((int) (120 * density), params.height);
        // The width is the fixed thickness, which is smaller than the 120 dp length.
        assertTrue(params.width < params.height);
        // colortab's left end
        assertEquals(0xFFFF8C1E, colour(handle));
        // Intensity 40 gives alpha (100 - 40) / 100 = 0.6.
        assertEquals(0.6f, handle.getAlpha(), 0.001f);
    }

    @Test
    public void eachChangeExtraRedrawsTheHandleFromTheStoredValues() {
        ServiceController<IOSMyService> controller = Robolectric.buildService(IOSMyService.class).create();
        View handle = handle(controller.get());

        pref.setIndexPosition(1);
        // Only the presence of the extra matters, not its value; the start ids just count up.
        controller.withIntent(new Intent().putExtra("CHANGE_POSITION", "CHANGE_POSITION")).startCommand(0, 1);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, params(handle).gravity);

        pref.setIndexPosition(2);
        pref.setSizeView(200);
        controller.withIntent(new Intent().putExtra("CHANGE_SIZE", "CHANGE_SIZE")).startCommand(0, 2);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params(handle).gravity);
        // On the bottom edge the length goes into the width: 200 dp times density.
        assertEquals((int) (200 * density), params(handle).width);

        pref.setTemperature(100);
        controller.withIntent(new Intent().putExtra("TEMPERATURE_VIEW", "TEMPERATURE_VIEW")).startCommand(0, 3);
        // colortab's right end
        assertEquals(0xFF3C8CFF, colour(handle));

        pref.setIntensity(100);
        controller.withIntent(new Intent().putExtra("INTENSITY_VIEW", "INTENSITY_VIEW")).startCommand(0, 4);
        // Intensity 100 gives alpha (100 - 100) / 100 = 0.
        assertEquals(0f, handle.getAlpha(), 0.001f);
    }

    @Test
    public void screenBroadcastsReachTheServiceThroughItsReceiverAndHideOrShowTheHandle() {
        ServiceController<IOSMyService> controller = Robolectric.buildService(IOSMyService.class).create();
        View handle = handle(controller.get());
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
            // The broadcast reaches the receiver the service registered, which answers by starting
            // the service with the same action.
            app.sendBroadcast(new Intent(action));
            // Delivery is queued on the main looper, so the looper must run before the started
            // intent is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(action, started.getAction());
            // Robolectric records the start without running it, so the recorded intent is handed
            // to the service by hand.
            controller.withIntent(started).startCommand(0, 1);
            // Screen off hides the handle and screen on shows it.
            assertEquals(action.equals(Intent.ACTION_SCREEN_ON) ? View.VISIBLE : View.GONE, handle.getVisibility());
        }
    }

    @Test
    public void notificationFollowsTheSettingOnCreateAndTheSwitchAfter() {
        pref.setStatusShowNoti(false);
        ServiceController<IOSMyService> controller = Robolectric.buildService(IOSMyService.class).create();
        // With the setting off, onCreate takes the stopForeground branch and posts no
        // notification.
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
        controller.withIntent(new Intent().putExtra("ACCESS_SHOW_NOTI", "ACCESS_SHOW_NOTI").putExtra("PUT_SHOW_NOTI", true)).startCommand(0, 1);
        // The notification's title is the app name string.
        assertEquals("Control Center", shadowOf(controller.get()).getLastForegroundNotification().extras.getString("android.title"));
        assertFalse(shadowOf(controller.get()).isForegroundStopped());
        controller.withIntent(new Intent().putExtra("ACCESS_SHOW_NOTI", "ACCESS_SHOW_NOTI").putExtra("PUT_SHOW_NOTI", false)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void destroyRemovesTheHandleTheReceiverAndTheNotification() {
        ServiceController<IOSMyService> controller = Robolectric.buildService(IOSMyService.class).create();
        IOSMyService service = controller.get();
        controller.destroy();
        // After destroy the shadow window manager holds no views.
        assertTrue(overlays(service).isEmpty());
        // If no receiver is left with the screen-off filter, the service's own registration is
        // gone.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF));
        }
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void receiverStartsTheServiceOnBootAndScreenOnlyWithTheControlOn() {
        // Boot goes to a receiver declared in the manifest, which starts the service with
        // CHECK_SERVICE set to true.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IOSMyService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
        assertTrue(started.getBooleanExtra("CHECK_SERVICE", false));

        IOSMyBroadcastReceiver receiver = new IOSMyBroadcastReceiver();
        // Neither an intent without an action nor a screen broadcast with the control switched off
        // may start the service; the null check below covers both calls.
        receiver.onReceive(app, new Intent());
        pref.setStatusControl(false);
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
