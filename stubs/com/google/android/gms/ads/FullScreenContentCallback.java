/*
 * Stand-in for AdMob (an ad service, not rebuilt): lets the app's ad calls run; no ad is ever
 * served.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
