// Stand-in for Google Play services' interstitial ad (not on any registry here): a loaded request
// makes it ready; show() opens the ad screen as an Intent whose action names it, once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {
    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        context.startActivity(new Intent(ACTION_SHOW).putExtra("adUnitId", adUnitId));
    }
}
