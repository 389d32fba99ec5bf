// Stand-in for Google Mobile Ads' banner, not served here: a grey strip once an ad is asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // The real banner requests an ad here. This only paints grey.
        setBackgroundColor(Color.LTGRAY);
    }
}
