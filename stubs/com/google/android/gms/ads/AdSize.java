// Stand-in for the Mobile Ads SDK: the banner size is only a token, as no ad is ever shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
