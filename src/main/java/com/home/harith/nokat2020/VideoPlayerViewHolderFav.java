package com.home.harith.nokat2020;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * A favourite video row of MyAdapterFav: the joke and its thumbnail under the player, and the
 * delete button that MyAdapterFav wires.
 */
public class VideoPlayerViewHolderFav extends RecyclerView.ViewHolder {

    ExpandableTextView jokesView;
    ImageView thumbnail;
    Button deleteBtn;

    public VideoPlayerViewHolderFav(View itemView) {
        super(itemView);
        jokesView = itemView.findViewById(R.id.expand_text_view);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
    }

    public void onBind(Activity contx, FavJokes favJokes, RequestManager requestManager) {
        jokesView.setText(favJokes.getJoke());
        requestManager.load(favJokes.getImageThumbnailUri()).into(thumbnail);
    }
}
