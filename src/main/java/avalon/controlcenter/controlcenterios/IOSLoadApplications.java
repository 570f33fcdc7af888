package avalon.controlcenter.controlcenterios;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;
import avalon.controlcenter.controlcenterios.mncv.IOSAppsInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects every app with a launcher activity, one entry per package, sorted by
 * IOSAppsInfoComparator. onPreExecute shows the progress bar. doInBackground queries the
 * PackageManager off the main thread. onPostExecute hands the finished list to the DataItemApp
 * callback and then hides the bar.
 */
public class IOSLoadApplications extends AsyncTask<Void, Void, ArrayList<IOSAppsInfo>> {
    private Context mContext ;
    private ProgressBar pbHeaderProgress ;
    private IOSCustomeSharedpreference pref;
    private DataItemApp dataItemApp ;
    public IOSLoadApplications(Context context, ProgressBar pbloading, DataItemApp dataItem) {
        mContext = context ;
        pbHeaderProgress = pbloading ;
        dataItemApp = dataItem ;
        pref = new IOSCustomeSharedpreference(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pbHeaderProgress.setVisibility(View.VISIBLE);
    }
    @Override
    protected ArrayList<IOSAppsInfo> doInBackground(Void... params) {
        ArrayList<IOSAppsInfo> arrItemApp = new ArrayList<IOSAppsInfo>() ;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = mContext.getPackageManager();
        // One ResolveInfo is returned per launcher activity, so a package with several launcher
        // activities appears several times here.
        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        for(ResolveInfo itemRes:packages) {
            String pkn =itemRes.activityInfo.packageName ;
            // If the label lookup fails, the entry is still added, with an empty name.
            String appname = "";
            ApplicationInfo ai = null;
            try {
                PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
                ai = packageManager.getApplicationInfo(pkn, PackageManager.GET_META_DATA);
                appname = packageManager.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            IOSAppsInfo item = new IOSAppsInfo(false, pkn, appname, 0) ;
            arrItemApp.add(item);

        }
        // Removes every later entry whose package matches an earlier one, keeping the first. The
        // j-- re-checks the slot that the removal shifted down. For example, packages [a, b, a,
        // a]: with i=0, index 2 is removed, then the new index 2 is removed too, leaving [a, b].
        for (int i = 0; i < arrItemApp.size() - 1; i++)
        {
            for (int j = i + 1; j < arrItemApp.size(); j++)
            {
                if (arrItemApp.get(i).getmPacketName().equals(arrItemApp.get(j).getmPacketName()))
                {
                    arrItemApp.remove(j);
                    j--;
                }
            }
        }
        Collections.sort(arrItemApp, new IOSAppsInfoComparator());
        return arrItemApp;
    }

    @Override
    protected void onPostExecute(ArrayList<IOSAppsInfo> arr) {
        super.onPostExecute(arr);
        dataItemApp.loadData(arr);
        pbHeaderProgress.setVisibility(View.GONE);
    }
    /**
     * Receives the sorted, de-duplicated list in onPostExecute, on the main thread.
     */
    public interface DataItemApp {
        public void loadData(ArrayList<IOSAppsInfo> arr) ;
    }


}
