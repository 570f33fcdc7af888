/*
 * Puts a thin coloured bar on one screen edge as a window over other apps and keeps it in step
 * with the stored settings. onCreate reads the preferences, sizes and colours the bar through
 * drawHandle, adds it to the window manager, registers for screen on and off, and raises or drops
 * a foreground notification. Later start intents carry extras that onStartCommand turns into a
 * redraw, a visibility change or a notification change. The single params object is shared by
 * every redraw and the window, so each redraw ends in updateViewLayout, and onDestroy undoes the
 * window, the receiver and the notification.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.service.notification.NotificationListenerService;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;
import avalon.controlcenter.controlcenterios.hwe.IOSMyRelativeLayout;
import avalon.controlcenter.controlcenterios.vbe.IOSCustomeClass;

/**
 * Keeps the control handle on screen as an overlay and follows the settings, the notification
 * switch and the screen. It is also the app's notification listener, so that the system can list
 * the app for notification access; the home screen still starts and stops it.
 */
public class IOSMyService extends NotificationListenerService {
    private static final int NOTIFICATION_ID = 1;
    /**
     * Thickness of the bar across its edge, in dp; the length along the edge comes from the stored
     * size instead.
     */
    private static final int THICKNESS_DP = 8;
    private IOSCustomeSharedpreference pref;
    private WindowManager windowManager;
    /**
     * One LayoutParams for the service's whole life: drawHandle edits its fields, and the window
     * manager reads them on add and on update.
     */
    private WindowManager.LayoutParams params;
    private IOSMyRelativeLayout handle;
    private IOSMyBroadcastReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        pref = new IOSCustomeSharedpreference(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        handle = new IOSMyRelativeLayout(this);
        // Must run before addView so that the bar first appears at the stored edge and size; it
        // also needs handle to exist, since it colours it.
        drawHandle();
        windowManager.addView(handle, params);
        // Screen on and off reach only receivers registered at run time.
        screenReceiver = new IOSMyBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        showNotification(pref.getStatusShowNoti());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; then the bar is left as it is.
        if (intent != null) {
            // Any of the four change extras re-reads every stored value, not just the changed one,
            // and updateViewLayout is what makes the window take the edited params.
            if (intent.hasExtra("CHANGE_SIZE") || intent.hasExtra("TEMPERATURE_VIEW")
                    || intent.hasExtra("INTENSITY_VIEW") || intent.hasExtra("CHANGE_POSITION")) {
                drawHandle();
                windowManager.updateViewLayout(handle, params);
            }
            if (intent.hasExtra("CHECK_SERVICE")) {
                // A missing boolean reads as true, so the bar shows.
                handle.setVisibility(intent.getBooleanExtra("CHECK_SERVICE", true) ? View.VISIBLE : View.GONE);
            }
            if (intent.hasExtra("ACCESS_SHOW_NOTI")) {
                showNotification(intent.getBooleanExtra("PUT_SHOW_NOTI", true));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }

    /**
     * Centred on the stored edge (0 left, 1 right, 2 bottom), as long as the stored size in dp,
     * coloured from the colour table at the stored temperature and as transparent as the intensity.
     */
    private void drawHandle() {
        float density = getResources().getDisplayMetrics().density;
        // Worked example at density 2: size 120 gives a length of 240 px and a thickness of 16 px,
        // so on the left edge the bar is 16 by 240.
        int length = (int) (pref.getSizeView() * density);
        int thickness = (int) (THICKNESS_DP * density);
        switch (pref.getIndexPosition()) {
            case 0:
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                params.width = thickness;
                params.height = length;
                break;
            case 1:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                params.width = thickness;
                params.height = length;
                break;
            // Any stored index other than 0 or 1 lands here, on the bottom edge, with width and
            // height swapped.
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.width = length;
                params.height = thickness;
                break;
        }
        handle.setBackgroundColor(IOSCustomeClass.getcolor(this, pref.getTemperature()));
        // Intensity 40 gives alpha 0.6; intensity 100 gives 0, so the bar turns fully transparent
        // while still in the window.
        handle.setAlpha((100 - pref.getIntensity()) / 100.0f);
    }

    private void showNotification(boolean show) {
        if (show) {
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .build();
            // Always uses NOTIFICATION_ID, so showing again replaces the same notification.
            startForeground(NOTIFICATION_ID, notification);
        } else {
            // Passing true also removes the notification from the shade.
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the overlay first; otherwise the window would outlive the service.
        windowManager.removeView(handle);
        unregisterReceiver(screenReceiver);
        stopForeground(true);
        super.onDestroy();
    }
}
