// Stand-in for Google Mobile Ads: the banner size constant only.
package com.google.android.gms.ads;

/**
 * Carries no width or height, unlike the SDK's 320x50 banner.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
