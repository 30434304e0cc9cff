/*
 * Stand-in for AdMob (an ad service, not rebuilt): lets the app's ad calls run; no ad is ever
 * served.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
