/*
 * Answers isOnline from the system's active network through one instance shared by the whole
 * process: the first getInstance call creates it and keeps only the application context, and every
 * later call returns that same object whatever context it is given.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, from the system's connectivity state.
 */
public class InternetStatus {

    private static InternetStatus instance;
    private Context context;

    private InternetStatus(Context context) {
        // The application context lives as long as the process, so keeping it does not hold on to
        // the activity that asked first.
        this.context = context.getApplicationContext();
    }

    public static InternetStatus getInstance(Context context) {
        if (instance == null) {
            instance = new InternetStatus(context);
        }
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, as does a network that exists but is
        // not yet connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
