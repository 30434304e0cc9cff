package com.home.harith.nokat2020;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The favourites list: plays the video of the favourite video row in view, as
 * VideoPlayerRecyclerView does for the jokes.
 */
public class VideoPlayerRecyclerViewFav extends VideoPlayerRecyclerView {

    public VideoPlayerRecyclerViewFav(@NonNull Context context) {
        super(context);
    }

    public VideoPlayerRecyclerViewFav(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String videoUriAt(int position) {
        return ((FavJokes) mediaObjects.get(position)).getVideoUri();
    }
}
