/* Stand-in for Google Mobile Ads (see MobileAds): a banner size; no banner is shown, so it holds nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
