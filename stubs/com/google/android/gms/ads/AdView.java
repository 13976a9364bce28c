// Stand-in for Google Mobile Ads: an empty banner view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // No ad is ever served, so the banner takes no room.
        setVisibility(GONE);
    }

    /**
     * Ignored here; the SDK keeps the size and throws if set twice.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
