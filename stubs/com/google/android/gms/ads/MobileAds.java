/*
 * Stand-in for AdMob (an ad service, not rebuilt): lets the app's ad calls run; no ad is ever
 * served.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
