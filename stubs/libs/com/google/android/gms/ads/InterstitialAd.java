// Stand-in for the ad service's full-screen ad (an ad service is not rebuilt here): show() opens a
// plain "Pub" dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Pub").setPositiveButton("Fermer", null).show();
    }
}
