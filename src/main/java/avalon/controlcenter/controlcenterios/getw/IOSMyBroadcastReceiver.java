/*
 * Listens for screen off, screen on and boot completed broadcasts. When the control status in
 * IOSCustomeSharedpreference is on, it forwards the same intent to IOSMyService, with
 * CHECK_SERVICE false for screen off and true for the other two. Other actions are ignored, and
 * any exception, including one from a null action, is logged and swallowed.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;

public class IOSMyBroadcastReceiver extends BroadcastReceiver {
    private IOSCustomeSharedpreference pref;
    @Override
    public void onReceive(Context context, Intent intent) {
        pref = new IOSCustomeSharedpreference(context);

        try {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                showService(intent ,context,false);
            }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                showService(intent ,context,true);
            }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
                showService(intent ,context,true);
            }
        } catch (Exception e) {
            Log.i("ContentValues",e.toString() );
        }
    }
    private void showService(Intent mIntent,Context mContext,boolean servicecheck){
        if(pref.getStatusControl()){
            // setClass retargets the received intent itself, so the service also gets the original
            // action.
            mIntent.setClass(mContext, IOSMyService.class);
            mIntent.putExtra("CHECK_SERVICE", servicecheck);
            mContext.startService(mIntent);
        }
    }

}
