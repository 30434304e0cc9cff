/*
 * Binds one video joke to its row and wires the row's buttons, working against two stores: the
 * local favourites database through DataAccessFav and DatabaseHelperFav, and the joke's document
 * in Firestore's Jokes collection. onBind fills the views, looks up whether the joke is already
 * saved, and sets click listeners that close over the joker and position of this bind. countView
 * is called later, by the list, and relies on the uploadId and viewNum that the latest onBind
 * stored.
 */
package com.home.harith.nokat2020;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A video joke row of NativeAdapter: the joke, its thumbnail under the player, its favourite and
 * view counts, and the same copy, share, favourite and bookmark actions as the other rows.
 */
public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {

    Button shareBtn, copyBtn, favBtn, bookmarkBtn;
    ExpandableTextView jokesView;
    ImageView thumbnail;
    TextView favsCountTextView, viewsCountTextView;
    /**
     * Kept from onBind because countView runs outside it, when the list plays the video; binding
     * the holder to another joke replaces both.
     */
    String uploadId;
    int viewNum;

    public VideoPlayerViewHolder(View itemView) {
        super(itemView);
        shareBtn = itemView.findViewById(R.id.shareBtn);
        copyBtn = itemView.findViewById(R.id.copyBtn);
        favBtn = itemView.findViewById(R.id.favBtn);
        bookmarkBtn = itemView.findViewById(R.id.bookmrkBtn);
        jokesView = itemView.findViewById(R.id.expand_text_view);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        favsCountTextView = itemView.findViewById(R.id.favsCountTextView);
        viewsCountTextView = itemView.findViewById(R.id.viewsCountTextView);
    }

    /**
     * uploadId names the joke's Firestore document and viewNum is its view count, which countView
     * raises when the joke's video is played.
     */
    public void onBind(Fragment contx, final Jokers joker, RequestManager requestManager, final int position,
                       final NativeAdapter.OnClickItemListener listener, String uploadId, int viewNum, String fragmentType) {
        this.uploadId = uploadId;
        this.viewNum = viewNum;
        jokesView.setText(joker.getJokes());
        requestManager.load(joker.getImageThumbnailUri()).into(thumbnail);
        // Negative counts show as 0, so -3 displays "0" and 7 displays "7".
        favsCountTextView.setText(Integer.toString(Math.max(joker.getFavsCount(), 0)));
        viewsCountTextView.setText(Integer.toString(viewNum));

        // The favourites database is opened for this single lookup and closed right after it, so
        // the heart shows the saved state as soon as the row is bound.
        DataAccessFav dataAccessFav = DataAccessFav.getInstances(contx.getContext());
        dataAccessFav.open();
        showFav(dataAccessFav.alreadyFav(joker.getId()));
        dataAccessFav.close();

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text the row shows rather than the joker's field, so the clipboard
                // gets whatever the expandable view holds.
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", jokesView.getText().toString()));
                Toast.makeText(v.getContext(), "تم النسخ", Toast.LENGTH_SHORT).show();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = jokesView.getText().toString() + "\n" + joker.getVideoUri() + "\n\n\n" + "تطبيق نكت وصور مضحكة 2022"
                        + "\n" + "https://jokes-app.example/share";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                v.getContext().startActivity(Intent.createChooser(intent, "شارك النكتة"));
            }
        });

        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count and heart change before the database check, so they change on every tap
                // whether or not the joke was saved before; the shown count is favsCount + 1, so 7
                // shows 8.
                favsCountTextView.setText(Integer.toString(joker.getFavsCount() + 1));
                showFav(true);

                DataAccessFav dataAccessFav = DataAccessFav.getInstances(v.getContext());
                dataAccessFav.open();
                // A joke already saved is neither inserted nor counted in Firestore again.
                if (dataAccessFav.alreadyFav(joker.getId())) {
                    Toast.makeText(v.getContext(), "تم اضافتها من قبل", Toast.LENGTH_SHORT).show();
                } else {
                    // Local time in yyyy-MM-dd HH:mm:ss form, stored with the favourite.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    // The image URI is stored as the string "null", the marker FavJokes uses for
                    // an absent URI, since this is a video joke.
                    new DatabaseHelperFav(v.getContext()).insertFavJokes(jokesView.getText().toString(), date, joker.getId(),
                            "null", joker.getVideoUri(), joker.getImageThumbnailUri());
                    // FieldValue.increment adds 1 on the server instead of writing a value read
                    // earlier, so taps from other devices at the same time are not lost; this uses
                    // the joker's uploadId, while countView uses the one passed to onBind.
                    FirebaseFirestore.getInstance().collection("Jokes").document(joker.getUploadId())
                            .update("favsCount", FieldValue.increment(1));
                    Toast.makeText(v.getContext(), "تم الحفظ في المفضلة", Toast.LENGTH_SHORT).show();
                }
                dataAccessFav.close();
            }
        });

        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder only reports its position with the tag VideoViewHolder; what a
                // bookmark stores is up to the listener.
                listener.onClickItem(position, "VideoViewHolder");
                Toast.makeText(v.getContext(), "تم حفظ الموقع", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showFav(boolean isFav) {
        // Just two looks, saved and unsaved, each with its own drawable for the button and its own
        // text colour for the count.
        favBtn.setBackgroundResource(isFav ? R.drawable.fav_btn_clicked : R.drawable.heart);
        favsCountTextView.setTextColor(Color.parseColor(isFav ? "#fdcd01" : "#4f312f"));
    }

    /**
     * Called by VideoPlayerRecyclerView when it starts playing this row's video.
     */
    void countView() {
        // Raises numOfViews by one on the server and the shown count by one locally, so viewNum 30
        // becomes 31, without reading the document back.
        FirebaseFirestore.getInstance().collection("Jokes").document(uploadId)
                .update("numOfViews", FieldValue.increment(1));
        viewNum++;
        viewsCountTextView.setText(Integer.toString(viewNum));
    }
}
