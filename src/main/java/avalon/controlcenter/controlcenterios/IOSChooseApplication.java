/*
 * Lists the launchable apps so the user can pick one for the slot given by the EXTRA_POS extra.
 * onCreate starts an IOSLoadApplications task that shows and hides the header progress bar. When
 * the task finishes, MyDataItemApp receives the list and builds an IOSMyBaseAdptr for the slot,
 * and that adapter saves the pick itself. Both the back button and the back key set RESULT_OK with
 * an empty Intent, finish, and play the anim3/anim4 transition.
 */
package avalon.controlcenter.controlcenterios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.getw.IOSMyBaseAdptr;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class IOSChooseApplication extends Activity {
    private ArrayList<IOSAppsInfo> arrItemApp ;
    private ListView lv_item_add;
    private IOSMyBaseAdptr adapter;
    private ProgressBar pbHeaderProgress ;
    private IOSLoadApplications loadDataApp ;
    private int extra = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iosactivity_chooseapplication);
        AdView adView = this.findViewById(R.id.adView);
        IOSAdManager.RequestBanner(adView);
        // Slot index 0 to 3 that the adapter uses to choose which stored app to read and write. A
        // missing extra gives slot 0.
        extra = getIntent().getIntExtra("EXTRA_POS", 0);
        pbHeaderProgress = findViewById(R.id.pbHeaderProgress) ;
        lv_item_add =findViewById(R.id.lv_item_add);
        findViewById(R.id.img_back).setOnClickListener(new BackOnClickListener());
        arrItemApp = new ArrayList<IOSAppsInfo>();
        loadDataApp = new IOSLoadApplications(IOSChooseApplication.this, pbHeaderProgress, new MyDataItemApp());
        loadDataApp.execute();
    }
    class MyDataItemApp implements IOSLoadApplications.DataItemApp {
        @Override
        public void loadData(ArrayList<IOSAppsInfo> arr) {
            // The list arrives on the main thread. It is appended to the field, so the adapter and
            // the activity hold the same items.
            arrItemApp.addAll(arr) ;
            adapter = new IOSMyBaseAdptr(IOSChooseApplication.this, arrItemApp, extra);
            lv_item_add.setAdapter(adapter);
        }
    }
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish() ;
        overridePendingTransition(R.anim.anim3,R.anim.anim4);
    }
    class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.anim3,R.anim.anim4);
        }
    }
}
