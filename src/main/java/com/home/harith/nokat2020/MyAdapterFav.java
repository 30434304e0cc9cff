/*
 * Shows the saved favourite jokes in a RecyclerView, using three row layouts chosen for each entry
 * from its stored video and image URIs. getItemViewType picks the type and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder sends text and video rows to their own
 * bind methods and binds image rows itself. Each row's delete button first removes the entry from
 * the shared list and notifies the adapter, then deletes it by id through a new DatabaseHelperFav.
 * Image rows share by writing the shown bitmap to a JPEG file through getLocalBitmapUri, and fall
 * back to a text share when that gives no URI.
 */
package com.home.harith.nokat2020;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyAdapterFav extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * Used to inflate every row and as Glide's context for image rows; video rows also receive it
     * in onBind.
     */
    private Activity contx;
    /**
     * The caller's own list object, stored by reference, so deletions made here also shrink the
     * caller's list.
     */
    private ArrayList<FavJokes> jokersArrayList;
    /**
     * Replaced with a new helper on every delete click, so it keeps nothing between clicks.
     */
    private DatabaseHelperFav myDb;
    /**
     * The values returned by getItemViewType; onCreateViewHolder treats any value other than
     * IS_VIDEO or IS_IMAGE as a text row.
     */
    private static final int IS_VIDEO = 0;
    private static final int IS_IMAGE = 1;
    private static final int IS_TEXT = 2;

     /**
      * Passed only to the video holders' onBind; image rows load through Glide.with(contx)
      * instead.
      */
     RequestManager requestManager;



    MyAdapterFav(Activity contx, ArrayList<FavJokes> jokersArrayList, RequestManager requestManager) {

        this.jokersArrayList = jokersArrayList;
        this.contx = contx;
        this.requestManager = requestManager;


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == IS_VIDEO) {
            View view = LayoutInflater.from(contx).inflate(R.layout.video_row_layout_sp, parent, false);
            return new VideoPlayerViewHolderFav(view);
        } else if (viewType == IS_IMAGE) {
            View view = LayoutInflater.from(contx).inflate(R.layout.row_layout_sp, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(contx).inflate(R.layout.text_row_layout_sp, parent, false);
            return new textViewHolder(view);
        }

    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int myPosition) {

        // Dispatches on the holder's class rather than the view type, so each branch matches the
        // holder onCreateViewHolder built; a holder that is neither text nor image is cast to the
        // video holder.
        if (holder instanceof textViewHolder) {

            onBindTextViewHolder((textViewHolder)holder, myPosition);

        } else if (holder instanceof MyViewHolder){


            final MyViewHolder imageHolder = (MyViewHolder) holder;

            // Captured at bind time, so the delete handler below deletes this object's id even
            // though it removes from the list by the holder's current position.
            final FavJokes favJokes = jokersArrayList.get(myPosition);
            imageHolder.jokesViewFav.setText(favJokes.getJoke());

            Glide.with(contx).load(jokersArrayList.get(myPosition).getImageUri()).fitCenter().into(imageHolder.imageViewFav);


            imageHolder.copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager myClipMan = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text as shown in the view, not the stored joke field.
                    ClipData myClip = ClipData.newPlainText("Label", imageHolder.jokesViewFav.getText().toString());
                    myClipMan.setPrimaryClip(myClip);
                    Toast.makeText(view.getContext(),"تم النسخ",Toast.LENGTH_SHORT).show();
                }
            });


            imageHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Null when the drawable is not a BitmapDrawable or the file write failed, and
                    // then the share takes the text-only branch below.
                    Uri bit_uri =  getLocalBitmapUri(imageHolder.imageViewFav);
                    String sharingBody = " " + imageHolder.jokesViewFav.getText().toString() + " \n" + "\n\n " + "تطبيق نكت وصور مضحكة 2022" + "\n " + " https://jokes-app.example/get";
                    if(bit_uri!=null)
                    {

                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);

                        share.putExtra(Intent.EXTRA_TEXT, sharingBody);
                        share.putExtra(Intent.EXTRA_STREAM, bit_uri);
                        share.setType("image/*");
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        view.getContext().startActivity(Intent.createChooser(share, "Share Image"));
                    }
                    else
                    {
                        sharingBody = " " + imageHolder.jokesViewFav.getText().toString() + " \n" + "\n\n " + "تطبيق نكت وصور مضحكة 2022)" + "\n " + " https://jokes-app.example/get";
                        Intent sharing = new Intent(Intent.ACTION_SEND);
                        sharing.setType("text/*");
                        sharing.putExtra(Intent.EXTRA_TEXT, sharingBody);
                        view.getContext().startActivity(Intent.createChooser(sharing,"شارك النكتة"));
                    }

                }
            });
            imageHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The entry is removed before the notify calls, so getItemCount already
                    // reports the new size when RecyclerView asks.
                    // Read once: after notifyItemRemoved, and on a second tap before the row is gone,
                    // the holder has no adapter position.
                    int adapterPosition = imageHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    jokersArrayList.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Rebinds the rows after the removed one, so their click listeners capture the
                    // entries now at those positions.
                    notifyItemRangeChanged(adapterPosition, jokersArrayList.size());

                    // The database delete runs after the list and UI are updated, and uses the id
                    // captured when the row was bound.
                    myDb = new DatabaseHelperFav(view.getContext());
                    myDb.deleteFavJoke(favJokes.id);

                }
            });
        } else
            onBindVideoViewHolder((VideoPlayerViewHolderFav) holder, myPosition);

    }

    public class textViewHolder extends RecyclerView.ViewHolder {
        Button copyBtn, shareBtn, deleteBtn;
        ExpandableTextView jokesView;


        public textViewHolder(View itemView) {

            super(itemView);

            shareBtn = itemView.findViewById(R.id.shareBtnTxtFav);
            copyBtn = itemView.findViewById(R.id.copyBtnTxtFav);
            jokesView = itemView.findViewById(R.id.expand_text_view);
            deleteBtn = itemView.findViewById(R.id.deleteBtnTxtFav);

        }

    }

    /**
     * Holder for image rows: the joke text plus an image, with copy, share and delete buttons.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        Button copyBtn, shareBtn, deleteBtn;
        ExpandableTextView jokesViewFav;
        ImageView imageViewFav;



        MyViewHolder(View itemView) {
            super(itemView);


            shareBtn = itemView.findViewById(R.id.shareBtn);
            copyBtn = itemView.findViewById(R.id.copyBtn);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            jokesViewFav = itemView.findViewById(R.id.expand_text_view);
            imageViewFav = itemView.findViewById(R.id.jokesImageViewSp);

        }

    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return jokersArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A URI field holding the literal string "null" means that media is absent, and video is
        // checked first. For example, video "null" with an image set gives IS_IMAGE, both "null"
        // gives IS_TEXT, and both set gives IS_VIDEO.
        if (!jokersArrayList.get(position).getVideoUri().equals("null")){


            return IS_VIDEO;

        } else if(!jokersArrayList.get(position).getImageUri().equals("null")) {


            return IS_IMAGE;

        } else
            return IS_TEXT;
    }

    private void onBindVideoViewHolder(final VideoPlayerViewHolderFav myViewHolder, int position) {

        // The video holder fills its own media and views; this method only adds the delete handler
        // on top.
        myViewHolder.onBind(contx,jokersArrayList.get(position),requestManager);

        final FavJokes favJokes = jokersArrayList.get(position);


        myViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read once: after notifyItemRemoved, and on a second tap before the row is gone,
                // the holder has no adapter position.
                int adapterPosition = myViewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                jokersArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, jokersArrayList.size());

                myDb = new DatabaseHelperFav(view.getContext());
                myDb.deleteFavJoke(favJokes.id);

            }
        });

    }

    private void onBindTextViewHolder(final textViewHolder holder, int position) {



        // Captured for the delete handler's database id, for the same reason as in the image
        // branch.
        final FavJokes favJokes = jokersArrayList.get(position);

        holder.jokesView.setText(jokersArrayList.get(position).getJoke());

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read once: after notifyItemRemoved, and on a second tap before the row is gone,
                // the holder has no adapter position.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                jokersArrayList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, jokersArrayList.size());

                myDb = new DatabaseHelperFav(view.getContext());
                myDb.deleteFavJoke(favJokes.id);

            }
        });

        holder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipMan = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", holder.jokesView.getText().toString());
                myClipMan.setPrimaryClip(myClip);
                Toast.makeText(view.getContext(),"تم النسخ",Toast.LENGTH_SHORT).show();
            }
        });


        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text rows share text only, using the same body as the image-row fallback.
                String sharingBody = " " + holder.jokesView.getText().toString() + " \n" + "\n\n " + "تطبيق نكت وصور مضحكة 2022" + "\n " + " https://jokes-app.example/get";
                Intent sharing = new Intent(Intent.ACTION_SEND);
                sharing.setType("text/*");
                sharing.putExtra(Intent.EXTRA_TEXT, sharingBody);
                view.getContext().startActivity(Intent.createChooser(sharing,"شارك النكتة"));
            }
        });




    }

    public Uri getLocalBitmapUri(ImageView imageView)  {
        Uri bmUri = null;
        if(imageView.getDrawable() instanceof BitmapDrawable)
        {


            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();

            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"share_image_" + System.currentTimeMillis() + ".jpg");
                // Creates Downloads if it is missing; the result is ignored, so a failure surfaces
                // as an IOException from the FileOutputStream.
                file.getParentFile().mkdirs();
                FileOutputStream out  = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
                out.close();
                // Set only after the stream has closed, so any failed write leaves bmUri null.
                bmUri= Uri.fromFile(file);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }



        return bmUri;

    }

}
