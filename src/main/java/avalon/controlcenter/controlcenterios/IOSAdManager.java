/*
 * Wraps AdMob calls in static methods. RequsetInterstial creates an interstitial in the shared
 * static iad and starts loading it. RequestBanner loads a banner into a given AdView.
 * ShowInterstial shows iad only once it has loaded. Every exception is caught and dropped, so
 * calling ShowInterstial before any request does nothing.
 */
package avalon.controlcenter.controlcenterios;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class IOSAdManager {
    static  InterstitialAd iad=null;
    public  static void  RequsetInterstial(Context mcontext) {
        try {
            // Each call replaces iad, so an ad still loading from an earlier call is dropped.
            iad = new InterstitialAd(mcontext);
            iad.setAdUnitId(mcontext.getString(R.string.full));
            AdRequest adRequest = new AdRequest.Builder().build();
            iad.loadAd(adRequest);
        } catch (Exception e) {

        }

    }

    public static void RequestBanner(AdView adView) {
        try {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
        } catch (Exception e) {

        }
    }

    public static void ShowInterstial() {

        try {
            if (iad.isLoaded()) {
                iad.show();
            }
        } catch (Exception e) {

        }
    }
}
