// Stand-in for Google Mobile Ads: no ad is ever served, so onAdLoaded never fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
