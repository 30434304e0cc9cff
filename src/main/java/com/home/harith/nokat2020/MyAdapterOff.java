/*
 * Lists offline jokes in a RecyclerView with one row layout and buttons to copy, share as text,
 * add to favourites and save the reading position. The favourite button looks up the joke id
 * through DataAccessFav and inserts through DatabaseHelperFav only when no entry is found.
 * DataAccessFav is opened before that check and closed after it. The bookmark button reports the
 * row position to the OnClickItemListener given to the constructor, which decides what to do with
 * it.
 */
package com.home.harith.nokat2020;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyAdapterOff extends RecyclerView.Adapter<MyAdapterOff.MyViewHolder> {


    /**
     * The caller's list, held by reference; this adapter only reads it.
     */
    ArrayList <JokersOff> mArrayList;
    DatabaseHelperFav myDb;
    DataAccessFav dataAccessFav;
    MyAdapterOff.OnClickItemListener getPositionListener;

    /**
     * Callback for the bookmark button; this class always passes "JokesOffHolder" as holderName.
     */
    interface OnClickItemListener{
        void onClickItem(int position, String holderName);


    }

    public MyAdapterOff(ArrayList <JokersOff> arrayList, MyAdapterOff.OnClickItemListener listener) {
        mArrayList = arrayList;

        this.getPositionListener = listener;

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        Button copyBtn, shareBtn, bookmarkBtn, favBtn;

        ExpandableTextView jokesView;
        ImageView imageViewOff;

        ProgressBar progressBar;


        MyViewHolder (View view) {
            super(view);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            copyBtn = itemView.findViewById(R.id.copyBtn);
            favBtn = itemView.findViewById(R.id.favBtn);
            bookmarkBtn = itemView.findViewById(R.id.bookmrkBtn);
            jokesView = itemView.findViewById(R.id.expand_text_view);
            imageViewOff = itemView.findViewById(R.id.jokesImageView);

            progressBar = itemView.findViewById(R.id.progressBarImageView);
            // Hidden from the start, and this adapter's binding never shows it.
            progressBar.setVisibility(View.GONE);

        }



    }

    @Override
    public MyAdapterOff.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.row_layout, parent, false);

        MyAdapterOff.MyViewHolder holder = new MyAdapterOff.MyViewHolder(row);

        return holder ;
    }



    @Override
    public void onBindViewHolder(final MyAdapterOff.MyViewHolder holder, final int position) {


        // Captured per bind; the favourite handler uses its id and joke text.
        final JokersOff jokes = mArrayList.get(position);
        holder.jokesView.setText(jokes.getJoke());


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

                String sharingBody = " " + holder.jokesView.getText().toString() + " \n" + "\n\n " + "تطبيق نكت وصور مضحكة 2022" + "\n " + " https://jokes-app.example/get";
                Intent sharing = new Intent(Intent.ACTION_SEND);
                sharing.setType("text/*");
                sharing.putExtra(Intent.EXTRA_TEXT, sharingBody);
                view.getContext().startActivity(Intent.createChooser(sharing,"شارك النكتة"));
            }
        });


        holder.favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Timestamp stored with the favourite, taken in the default time zone and
                // formatted with a 24-hour clock.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String oDate = df.format(c);
                myDb = new DatabaseHelperFav(view.getContext());
                // The shared DataAccessFav instance has to be opened before alreadyFav; the close
                // below runs on both branches.
                dataAccessFav = DataAccessFav.getInstances(view.getContext());
                dataAccessFav.open();



                // The duplicate check is by joke id, so tapping again shows the "already added"
                // toast instead of inserting a second row.
                if(dataAccessFav.alreadyFav(jokes.getId())) {

                    Toast.makeText(view.getContext(),"تم اضافتها من قبل" ,Toast.LENGTH_SHORT).show();
                }
                else {
                    // Saved as NativeAdapter saves a text favourite: the three URIs are "null".
                    myDb.insertFavJokes(jokes.getJoke(), oDate, jokes.getId(), "null", "null", "null");
                    Toast.makeText(view.getContext(),"تم الحفظ في المفضلة" ,Toast.LENGTH_SHORT).show();
                }

                dataAccessFav.close();



            }
        });

        holder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the position captured when this row was bound, not one read again at
                // click time.
                getPositionListener.onClickItem(position,"JokesOffHolder");

                Toast.makeText(view.getContext(),"تم حفظ الموقع" ,Toast.LENGTH_SHORT).show();



            }
        });


    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }
}
