package com.home.harith.nokat2020;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Gives WorkManager its configuration, so that MyFirebaseMessagingService can enqueue work
 * without WorkManager's start-up provider.
 */
public class JokesApp extends Application implements Configuration.Provider {

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
