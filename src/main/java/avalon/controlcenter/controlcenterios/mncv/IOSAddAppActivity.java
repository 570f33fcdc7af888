/*
 * Shows four favourite-app slots read from the preferences and lets the user change each one
 * through the chooser screen. Each slot view carries its index as a tag, and a tap sends that
 * index as EXTRA_POS and waits for a result. An OK result re-reads all four stored entries into
 * the rows. A stored package of NON_APP marks an empty slot. A banner ad is requested when the
 * screen is created.
 */
package avalon.controlcenter.controlcenterios.mncv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import avalon.controlcenter.controlcenterios.IOSAdManager;
import avalon.controlcenter.controlcenterios.IOSChooseApplication;
import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;

import com.google.android.gms.ads.AdView;

/**
 * The four favourite app slots. A slot opens the chooser for that slot, and the rows are read
 * again when the chooser returns.
 */
public class IOSAddAppActivity extends Activity {
    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int REQUEST_CHOOSE = 1;
    /**
     * The array order fixes each slot's index: slot1 is 0 and pairs with getItemAppDataMore1, up
     * to slot4 as 3.
     */
    private static final int[] SLOT_IDS = {R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4};
    private IOSCustomeSharedpreference pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iosaddapp_lay);
        AdView adView = this.findViewById(R.id.adView);
        IOSAdManager.RequestBanner(adView);
        pref = new IOSCustomeSharedpreference(this);
        findViewById(R.id.img_back).setOnClickListener(new BackOnClickListener());
        for (int i = 0; i < SLOT_IDS.length; i++) {
            View slot = findViewById(SLOT_IDS[i]);
            // The tag is the slot, 0 to 3, that the chooser gets as EXTRA_POS.
            slot.setTag(i);
            slot.setOnClickListener(new MySlotOnClickListener());
        }
        showSlots();
    }

    private void showSlots() {
        // Index i here must match the tag i set in onCreate, or a slot would show another slot's
        // app.
        IOSAppsInfo[] items = {pref.getItemAppDataMore1(), pref.getItemAppDataMore2(),
                pref.getItemAppDataMore3(), pref.getItemAppDataMore4()};
        for (int i = 0; i < SLOT_IDS.length; i++) {
            View slot = findViewById(SLOT_IDS[i]);
            TextView txt_app_name = slot.findViewById(R.id.txt_app_name);
            ImageView img_icon = slot.findViewById(R.id.img_icon);
            // An empty slot shows like the chooser's placeholder row.
            if (items[i].getmPacketName().equals("NON_APP")) {
                txt_app_name.setText("NON APP");
                img_icon.setImageResource(R.drawable.blackbg);
            } else {
                txt_app_name.setText(items[i].getmAppName());
                // If the stored package is no longer installed, the lookup throws; the name is
                // still shown, but the icon keeps whatever it showed before.
                try {
                    img_icon.setImageDrawable(getPackageManager().getApplicationIcon(items[i].getmPacketName()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser has saved the tapped app already; it answers RESULT_OK when it closes.
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            showSlots();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set right after finish so that closing uses the app's own animation
        // pair.
        overridePendingTransition(R.anim.anim3, R.anim.anim4);
    }

    class MySlotOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(IOSAddAppActivity.this, IOSChooseApplication.class);
            intent.putExtra("EXTRA_POS", (Integer) v.getTag());
            // Started for a result so that the rows refresh when the chooser answers OK.
            startActivityForResult(intent, REQUEST_CHOOSE);
            overridePendingTransition(R.anim.anim1, R.anim.anim2);
        }
    }

    class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Goes through the back key's path, so both ways out use the same animation.
            onBackPressed();
        }
    }
}
