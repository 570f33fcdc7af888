/*
 * Two static helpers: one reports whether a service class appears among the running services that
 * the ActivityManager lists, and the other reads a color from the colortab drawable at a
 * horizontal position given as a percentage, on the bitmap's middle row.
 */
package avalon.controlcenter.controlcenterios.vbe;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import avalon.controlcenter.controlcenterios.R;

public class IOSCustomeClass {
    public static final String NAME_SHAREDPREF = "IOS_CONTROL_CENTER";

    /**
     * True when the system lists a running service of that class.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int getcolor(Context context, float startProgres) {
        Bitmap bmcolortab = BitmapFactory.decodeResource(context.getResources(), R.drawable.colortab);
        float b = bmcolortab.getWidth() * startProgres / 100;
        // At 100 percent b equals the width, one past the last column, so it is pulled back to
        // width - 1; for example, width 200 and 50 percent give column 100.
        if (b >= bmcolortab.getWidth()) {
            b = bmcolortab.getWidth() - 1;
        }

        return bmcolortab.getPixel((int) b, bmcolortab.getHeight() / 2);
    }
}
