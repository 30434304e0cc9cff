/*
 * Stand-in for AdMob (an ad service, not rebuilt): lets the app's ad calls run; no ad is ever
 * served.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
