// Stand-in for the ad service's banner (an ad service is not rebuilt here): loadAd shows a plain
// "Pub" box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
        setText("Pub");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setPadding(0, 24, 0, 24);
        setVisibility(VISIBLE);
    }
}
