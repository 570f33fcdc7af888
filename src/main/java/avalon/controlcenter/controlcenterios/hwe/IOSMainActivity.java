/*
 * Runs the app's main settings screen. It binds switch rows and option rows, shows stored
 * preferences in the switches, and writes changes back through IOSCustomeSharedpreference.
 * onCreate must create the preference object and run initView before initData, because initData
 * uses the views that initView finds. Every switch change goes through onCheckedChanged, and
 * tapping a row flips its switch so the same path runs; the control switch also starts or stops
 * IOSMyService. Choosing a photo background goes through an image picker and a crop, whose results
 * come back in onActivityResult.
 */
package avalon.controlcenter.controlcenterios.hwe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import avalon.controlcenter.controlcenterios.IOSAdManager;
import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.getw.IOSMyService;
import avalon.controlcenter.controlcenterios.getw.IOSSettingsActivity;
import avalon.controlcenter.controlcenterios.mncv.IOSAddAppActivity;
import avalon.controlcenter.controlcenterios.vbe.IOSCustomeClass;

import com.google.android.gms.ads.AdView;
import com.soundcloud.android.crop.Crop;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import java.io.File;
import java.util.Calendar;

/**
 * NewApi lint warnings are suppressed for the whole class. This activity is the single listener
 * for row clicks and switch changes.
 */
@SuppressLint("NewApi")
public class IOSMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Delay in milliseconds before the menu's open or close animation starts.
     */
    private static final long RIPPLE_DURATION = 250;
    private ImageView contentHamburger;
    private Toolbar toolbar;
    private RelativeLayout root;
    private SwitchCompat sw_control, sw_vibration, sw_touch, sw_noti;
    private RelativeLayout rl_size, rl_color, rl_pos, rl_music_control, rl_bgr, rl_control, rl_vibration, rl_touch, rl_noti, rl_favo;
    private LinearLayout ll_control, ll_customize;
    private GuillotineAnimation guillotineAnimation;
    /**
     * Created in onCreate before any listener is registered, so every handler can use it.
     */
    private IOSCustomeSharedpreference pref;
    /**
     * Reused only by onClick, for the rows that build their own intent.
     */
    private Intent intent;
    /**
     * Opens this package's page in the store app. If no activity handles the market scheme, it
     * falls back to the store's web page, and any exception from that second attempt is caught and
     * ignored.
     */
    public void rate(){

        try {
            this.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.getPackageName() )));
        } catch (ActivityNotFoundException anfe) {
            try {
                this.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }catch (Exception e){

            }
        }
    }

    public void Deocare( View view ){


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ioshome_layout);
        AdView mAdView = findViewById(R.id.adView);
        IOSAdManager.RequestBanner(mAdView);

        pref = new IOSCustomeSharedpreference(this);

        // initView must run first, because initData reads toolbar, root, contentHamburger and the
        // switches that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }

        // The menu is inflated without a parent and added to root, so it overlays the content. The
        // builder takes the menu's own hamburger, the content hamburger as the opener, and the
        // toolbar to animate along with it.
        View guillotineMenu = LayoutInflater.from(this).inflate(R.layout.iosguillotine_lay, null);
        root.addView(guillotineMenu);

        guillotineAnimation = new GuillotineAnimation.GuillotineBuilder(guillotineMenu, guillotineMenu.findViewById(R.id.guillotine_hamburger), contentHamburger)
                .setStartDelay(RIPPLE_DURATION)
                .setActionBarViewForAnimation(toolbar)
                .setClosedOnStart(true).build();

        LinearLayout ll_profile = guillotineMenu.findViewById(R.id.profile_group);
        ll_profile.setOnClickListener(new CloseMenuOnClickListener());
        LinearLayout ll_policy = guillotineMenu.findViewById(R.id.policy);
        ll_policy.setOnClickListener(new PolicyOnClickListener());
        LinearLayout ll_rate = guillotineMenu.findViewById(R.id.rate_app);
        ll_rate.setOnClickListener(new RateOnClickListener());

        // The listeners are already attached, so setChecked fires onCheckedChanged whenever a
        // stored value differs from the switch's current state. With the control flag defaulting
        // to true, this can run checkControlService at startup.
        sw_control.setChecked(pref.getStatusControl());
        sw_vibration.setChecked(pref.getStatusVibration());
        sw_touch.setChecked(pref.getStatusTouch());
        sw_noti.setChecked(pref.getStatusShowNoti());
    }

    /**
     * Back never leaves the screen directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        exitdialog();
    }


    public void exitdialog() {

        // The dialog is not cancelable, so a tap outside it does not close it; only its buttons
        // do. Yes finishes the activity, Rate us opens the store page, and No cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        IOSMainActivity.this.finish();

                    }
                })
                .setNeutralButton("Rate us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        rate();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();




    }

    /**
     * Binds every row and switch, then registers this activity as the change listener of the four
     * switches and as the click listener of ten rows.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        root = findViewById(R.id.root);
        contentHamburger = findViewById(R.id.content_hamburger);
        ll_control = findViewById(R.id.ll_control);
        sw_control = findViewById(R.id.sw_control);
        rl_favo = findViewById(R.id.rl_favo);
        sw_vibration = findViewById(R.id.sw_vibration);
        sw_touch = findViewById(R.id.sw_touch);
        sw_noti = findViewById(R.id.sw_noti);
        rl_size = findViewById(R.id.rl_size);
        rl_color = findViewById(R.id.rl_color);
        rl_pos = findViewById(R.id.rl_pos);
        rl_music_control = findViewById(R.id.rl_music_control);
        rl_bgr = findViewById(R.id.rl_bgr);
        rl_control = findViewById(R.id.rl_control);
        rl_vibration = findViewById(R.id.rl_vibration);
        rl_touch = findViewById(R.id.rl_touch);
        rl_noti = findViewById(R.id.rl_noti);

        sw_control.setOnCheckedChangeListener(this);
        sw_vibration.setOnCheckedChangeListener(this);
        sw_touch.setOnCheckedChangeListener(this);
        sw_noti.setOnCheckedChangeListener(this);
        rl_size.setOnClickListener(this);
        rl_color.setOnClickListener(this);
        rl_pos.setOnClickListener(this);
        rl_music_control.setOnClickListener(this);
        rl_bgr.setOnClickListener(this);
        rl_vibration.setOnClickListener(this);
        rl_touch.setOnClickListener(this);
        rl_noti.setOnClickListener(this);
        rl_favo.setOnClickListener(this);
        rl_control.setOnClickListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Every switch change arrives here and is saved, whether it comes from a direct tap or
        // from a row click in onClick.
        switch (compoundButton.getId()) {
            case R.id.sw_control:
                checkControlService(b);
                break;
            case R.id.sw_vibration:
                pref.setStatusVibration(b);
                break;
            case R.id.sw_touch:
                pref.setStatusTouch(b);
                break;
            case R.id.sw_noti:
                pref.setStatusShowNoti(b);
                // The new notification flag is also sent to IOSMyService in extras, but only while
                // the service is running; otherwise only the preference changes.
                if (IOSCustomeClass.isMyServiceRunning(this, IOSMyService.class)) {
                    Intent intent = new Intent(this, IOSMyService.class);
                    intent.putExtra("PUT_SHOW_NOTI", b);
                    intent.putExtra("ACCESS_SHOW_NOTI", "ACCESS_SHOW_NOTI");
                    startService(intent);
                }
                break;
        }
    }

    /**
     * The flag is saved before anything else. When enabling, a missing notification-listener grant
     * only shows a prompt, and the service is still started in the same call if it is not already
     * running. Disabling always calls stopService.
     */
    private void checkControlService(boolean check) {
        pref.setStatusControl(check);
        if (check) {
            if (!checkNotificationAccessPermission()) {
                showDialog();
            }
            if (!IOSCustomeClass.isMyServiceRunning(this, IOSMyService.class)) {
                startService(new Intent(this, IOSMyService.class));
            }
        } else {
            stopService(new Intent(this, IOSMyService.class));
        }
    }

    /**
     * The secure setting lists the enabled listener components as one string. The check is a
     * substring match on this app's package name, and a null setting counts as not granted.
     */
    private boolean checkNotificationAccessPermission() {
        return Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") != null
                && Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners").contains(getApplicationContext().getPackageName());
    }

    /**
     * Yes opens the system notification-listener settings page, and No only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        builder.setTitle("Notification Listener Service")
                .setMessage("For the app to work you need to enable the Notification Listener Service. Enable it now?")
                .setPositiveButton(android.R.string.yes, new ListenerSettingsOnClickListener())
                .setNegativeButton(android.R.string.no, new DismissOnClickListener())
                .show();
    }

    /**
     * The menu's profile row closes the menu through the shared guillotineAnimation.
     */
    class CloseMenuOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            guillotineAnimation.close();
        }
    }

    class PolicyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy.html")));
        }
    }

    class RateOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            rate();
        }
    }

    class DismissOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ListenerSettingsOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // NEW_TASK starts the settings screen in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Toggle rows set their switch to the inverse of the stored value, not of the switch, and
     * onCheckedChanged then saves the new value. The size, color and position rows all open the
     * same IOSSettingsActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_control:
                sw_control.setChecked(!pref.getStatusControl());
                break;
            case R.id.rl_size:
                intent = new Intent(this, IOSSettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                break;
            case R.id.rl_color:
                startActivity(new Intent(this, IOSSettingsActivity.class));
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                break;
            case R.id.rl_pos:
                startActivity(new Intent(this, IOSSettingsActivity.class));
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                break;
            case R.id.rl_bgr:
                showSortDialog();
                break;
            case R.id.rl_music_control:
                // This row has no preference of its own; it sends the user to grant
                // notification-listener access.
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                break;
            case R.id.rl_favo:
                startActivity(new Intent(this, IOSAddAppActivity.class));
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
                break;
            case R.id.rl_vibration:
                sw_vibration.setChecked(!pref.getStatusVibration());
                break;
            case R.id.rl_touch:
                sw_touch.setChecked(!pref.getStatusTouch());
                break;
            case R.id.rl_noti:
                sw_noti.setChecked(!pref.getStatusShowNoti());
                break;
        }
    }

    /**
     * Shows the background choice dialog with the stored index preselected. Indices 1 to 4 map to
     * wallpaper, default, blur and photo, and any other stored value leaves no button checked.
     */
    private void showSortDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.iosbackground_lay);

        RadioButton rd_wallpaper, rd_default, rd_blur, rd_photo;
        rd_wallpaper = dialog.findViewById(R.id.rd_wallpaper);
        rd_default = dialog.findViewById(R.id.rd_default);
        rd_blur = dialog.findViewById(R.id.rd_blur);
        rd_photo = dialog.findViewById(R.id.rd_photo);
        switch (pref.getIndexBackground()) {
            case 1:
                rd_wallpaper.setChecked(true);
                break;
            case 2:
                rd_default.setChecked(true);
                break;
            case 3:
                rd_blur.setChecked(true);
                break;
            case 4:
                rd_photo.setChecked(true);
                break;
        }

        // The listener is attached after the preselection, so preselecting does not save the index
        // again. Any new choice dismisses the dialog.
        RadioGroup rg_bgr = dialog.findViewById(R.id.rg_bgr);
        rg_bgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rd_wallpaper:
                        pref.setIndexBackground(1);
                        break;
                    case R.id.rd_default:
                        pref.setIndexBackground(2);
                        break;
                    case R.id.rd_blur:
                        pref.setIndexBackground(3);
                        break;
                    case R.id.rd_photo:
                        // the photo index is stored once cropping succeeds
                        Crop.pickImage(IOSMainActivity.this);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    /**
     * On success, stores the crop output URI string and sets the index to 4. On error, shows a
     * failure toast. On cancel, both preferences stay unchanged.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            pref.setPathBgr(Crop.getOutput(result).toString());
            Toast.makeText(this, "Change Success!", Toast.LENGTH_LONG).show();
            pref.setIndexBackground(4);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, "Change Fail, Try Again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each crop writes to a new file named with the current time in milliseconds. Its path is
     * saved before cropping starts, so the next crop deletes it even if this crop fails. The crop
     * is fixed at a 7:10 aspect ratio.
     */
    private void beginCrop(Uri source) {
        // remove the previously cropped background before writing a new one
        File file_old = new File(pref.getUriPathBgr());
        if (file_old.exists()) {
            file_old.delete();
        }
        File destination = new File(Environment.getExternalStorageDirectory(), "DemoStudio" + Calendar.getInstance().getTimeInMillis());
        pref.setUriPathBgr(destination.getPath());
        Crop.of(source, Uri.fromFile(destination)).withAspect(7, 10).start(this);
    }
}
