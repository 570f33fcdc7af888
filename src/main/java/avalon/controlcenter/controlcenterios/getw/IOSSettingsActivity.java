/*
 * A settings screen with sliders for size, temperature and intensity and a left/right/bottom
 * position choice, each saved to IOSCustomeSharedpreference as it changes. After saving, it sends
 * IOSMyService an intent with a matching extra (CHANGE_SIZE, TEMPERATURE_VIEW, INTENSITY_VIEW or
 * CHANGE_POSITION), but only if the service is running. onCreate requests a banner and an
 * interstitial, and the interstitial is shown on leaving if it has loaded. initView must run
 * before initData, because initData uses the sliders and images that initView finds.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import avalon.controlcenter.controlcenterios.IOSAdManager;
import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;
import avalon.controlcenter.controlcenterios.vbe.IOSCustomeClass;

import com.google.android.gms.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("NewApi")
public class IOSSettingsActivity extends AppCompatActivity implements
        DiscreteSeekBar.OnProgressChangeListener {

	private DiscreteSeekBar dsb_size;
	private DiscreteSeekBar dsb_temperature;
	private DiscreteSeekBar dsb_intensity;
	private RadioGroup rg_position;
	private ImageView cimvintensity;
	private ImageView cimvtemperature;
	private IOSCustomeSharedpreference pref;
	private TextView txtintensity;
	private TextView txttemperature;
	private RadioButton rd_left;
	private RadioButton rd_right;
	private RadioButton rd_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iossetting_lay);
		AdView adView = this.findViewById(R.id.adView);
		IOSAdManager.RequestBanner(adView);
		IOSAdManager.RequsetInterstial(this);
		pref = new IOSCustomeSharedpreference(this);
		findViewById(R.id.img_back).setOnClickListener(new BackOnClickListener());
		initView();
		initData();
	}

	private void initData() {
		// Size gets its listener after its stored value is set, while temperature and intensity
		// get theirs before. The temperature and intensity text labels are only written inside
		// onProgressChanged.
		dsb_size.setProgress(pref.getSizeView());
		dsb_size.setOnProgressChangeListener(this);
		dsb_temperature.setOnProgressChangeListener(this);
		dsb_temperature.setProgress(pref.getTemperature());
		dsb_intensity.setOnProgressChangeListener(this);
		dsb_intensity.setProgress(pref.getIntensity());
		// Writes red, green and blue as six hex digits and parses them back, which drops the alpha
		// byte and gives an opaque color. For example, 255, 170 and 0 give "ffaa00", which parses
		// to 0xFFFFAA00.
		int color = IOSCustomeClass.getcolor(this, pref.getTemperature());
		String hextemperature = String.format("%02x%02x%02x", Color.red(color),
				Color.green(color), Color.blue(color));
		int colorid = Color.parseColor("#" + hextemperature);
		cimvtemperature.setBackgroundColor(colorid);
		cimvintensity.setBackgroundColor(colorid);
	}

	/**
	 * Init view
	 */
	private void initView() {
		rg_position = findViewById(R.id.rg_position);
		rd_left = findViewById(R.id.rd_left);
		rd_right = findViewById(R.id.rd_right);
		rd_bottom = findViewById(R.id.rd_bottom);
		// A stored index outside 0 to 2 leaves every position button unchecked. The button is
		// checked before the listener is attached at the end of this block, so restoring it
		// neither writes the preference nor contacts the service.
		switch (pref.getIndexPosition()) {
		case 0:
			rd_left.setChecked(true);
			break;
		case 1:
			rd_right.setChecked(true);
			break;
		case 2:
			rd_bottom.setChecked(true);
			break;

		default:
			break;
		}

		rg_position.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		dsb_size = findViewById(R.id.dsb_size);
		dsb_temperature = findViewById(R.id.dsb_temperature);
		dsb_intensity = findViewById(R.id.dsb_intensity);
		cimvtemperature = findViewById(R.id.profile_image_temperature);
		cimvintensity = findViewById(R.id.profile_image_intensity);
		txtintensity = findViewById(R.id.txt_intensity);
		txttemperature = findViewById(R.id.txt_temperature);

		// Allowed ranges: size 100 to 200, temperature 0 to 100, intensity 1 to 100.
		dsb_size.setMax(200);
		dsb_size.setMin(100);

		dsb_temperature.setMax(100);
		dsb_temperature.setMin(0);

		dsb_intensity.setMax(100);
		dsb_intensity.setMin(1);
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
			boolean fromUser) {

		switch (seekBar.getId()) {
		case R.id.dsb_size:
			pref.setSizeView(value);
			// The service is only notified when it is already running. When it is stopped, the
			// saved value is the only effect.
			if (IOSCustomeClass.isMyServiceRunning(this, IOSMyService.class)) {
				Intent mIntent = new Intent(this, IOSMyService.class);
				mIntent.putExtra("CHANGE_SIZE", "CHANGE_SIZE");
				startService(mIntent);
			}
			break;
		case R.id.dsb_temperature:
			int color = IOSCustomeClass.getcolor(this, value);
			String hextemperature = String.format("%02x%02x%02x",
					Color.red(color), Color.green(color), Color.blue(color));
			int colorid = Color.parseColor("#" + hextemperature);
			cimvtemperature.setBackgroundColor(colorid);
			cimvintensity.setBackgroundColor(colorid);
			pref.setTemperature(value);
			// Values up to 60 get the R.string.rela label and higher values get R.string.Ene. For
			// example, 60 gives rela and 61 gives Ene.
			if(value<=60){
				txttemperature.setText("#"+hextemperature+" "+getString(R.string.rela));
			}else{
				txttemperature.setText("#"+hextemperature+" "+getString(R.string.Ene));

			}


			if (IOSCustomeClass.isMyServiceRunning(this, IOSMyService.class)) {
				Intent mIntent = new Intent(this, IOSMyService.class);
				mIntent.putExtra("TEMPERATURE_VIEW","TEMPERATURE_VIEW");
				startService(mIntent);
			}
			break;
		case R.id.dsb_intensity:
			// The preview's opacity runs opposite to the value. Intensity 1 gives alpha 99, shown
			// at 0.99. Intensity 100 gives alpha 0, which is fully transparent.
			int alpha = 100 - value;
			cimvintensity.setAlpha(alpha / 100.0f);
			txtintensity.setText(value+"%");
			pref.setIntensity(value);
			if (IOSCustomeClass.isMyServiceRunning(this, IOSMyService.class)) {
				Intent mIntent = new Intent(this, IOSMyService.class);
				mIntent.putExtra("INTENSITY_VIEW", "INTENSITY_VIEW");
				startService(mIntent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
	}

	class BackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			// An unmatched id saves index 0, the left position.
			int index = 0 ;
			switch (checkedId) {
			case R.id.rd_left:
				index = 0;
				break;
			case R.id.rd_right:
				index = 1;
				break;
			case R.id.rd_bottom:
				index = 2;
				break;
			}
			pref.setIndexPosition(index);
			if(IOSCustomeClass.isMyServiceRunning(IOSSettingsActivity.this, IOSMyService.class)){
				Intent mIntent = new Intent(IOSSettingsActivity.this, IOSMyService.class);
				mIntent.putExtra("CHANGE_POSITION", "CHANGE_POSITION");
				startService(mIntent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The super call finishes the activity, then the exit transition plays, and then the
		// interstitial is shown if one has loaded.
		super.onBackPressed();
		overridePendingTransition(R.anim.anim3,R.anim.anim4);
		IOSAdManager.ShowInterstial();
	}
}
