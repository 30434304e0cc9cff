/*
 * Binds a list of Jokers to three row kinds in a RecyclerView: video rows, image rows and
 * text-only rows, chosen per item by whether its video or image URI equals the literal string
 * "null". getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it, handing video rows to VideoPlayerViewHolder.onBind. Binding a text
 * row also mirrors the joke into an offline store. Image and text rows show a favourite state read
 * from the local favourites store. Favourite clicks save the joke locally and raise a favsCount
 * field in Firestore, while share, copy and bookmark buttons are wired once in each holder's
 * constructor.
 */
package com.home.harith.nokat2020;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder to choose the
     * layout and holder class.
     */
    private static final int IS_VIDEO = 0;
    private static final int IS_IMAGE = 1;
    private static final int IS_TEXT  = 2;

    /**
     * Host fragment: it supplies the Context for inflation, database helpers and toasts, the
     * Activity for permission requests, and the Glide scope for image rows.
     */
    private Fragment contx;
    /**
     * Backing list indexed by adapter position; getItemCount returns its size and every bind reads
     * from it by position.
     */
    private ArrayList<Jokers> jokersArrayList;
    /**
     * Receives bookmark taps as a position plus a tag naming the row kind; it is also handed to
     * video rows.
     */
    OnClickItemListener getPositionListener;
    RecyclerView recyclerView;
    /**
     * Glide manager passed only to video rows; image rows load through Glide.with on the fragment
     * instead.
     */
    RequestManager requestManager;
    String fragmentType;

    /**
     * myDb is replaced by a new helper on each favourite click, and myDbOff on each bind; the
     * text-row path writes through myDbOff, so it must be set before onBindTextViewHolder runs.
     */
    private DatabaseHelperFav myDb;
    private DatabaseHelperOff myDbOff;
    /**
     * Firestore handle and target document, both reassigned on every favourite click, so they
     * always point at the row clicked last.
     */
    FirebaseFirestore db;
    DocumentReference documentReference ;
    List<NativeAd> mAdItems;
    /**
     * Request code passed to ActivityCompat.requestPermissions; the result comes back to the
     * fragment's activity under this code.
     */
    static final int REQUEST_CODE = 1;

    /**
     * Implemented by the owner to record a row position; image rows send "HomeViewHolder" and text
     * rows send "TextViewHolder".
     */
    interface OnClickItemListener {
        void onClickItem(int position, String type);
    }

    /**
     * Video is tested first, so an item with both a video and an image URI becomes IS_VIDEO; only
     * when both equal "null" is it IS_TEXT. Because equals is called on the value, a real null URI
     * throws instead of falling through.
     */
    @Override
    public int getItemViewType(int position) {
        if (!jokersArrayList.get(position).getVideoUri().equals("null"))
        return IS_VIDEO;
        else if (!jokersArrayList.get(position).getImageUri().equals("null"))
        return IS_IMAGE;
        else return IS_TEXT;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it need the usual
     * RecyclerView notify calls to show up.
     */
    NativeAdapter(Fragment contx, ArrayList<Jokers> jokersArrayList, OnClickItemListener getPositionListener, RecyclerView recyclerView, RequestManager requestManager,String fragmentType) {
        this.contx = contx;
        this.jokersArrayList = jokersArrayList;
        this.getPositionListener = getPositionListener;
        mAdItems = new ArrayList<>();
        this.recyclerView = recyclerView;
        this.requestManager = requestManager;
        this.fragmentType = fragmentType;
    }

    public NativeAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(contx.getContext());


        if (viewType == IS_VIDEO) {
            return new VideoPlayerViewHolder(inflater
                    .inflate(R.layout.video_row_layout, parent, false));
        } else if (viewType == IS_IMAGE){
            return new MyViewHolder(inflater
                    .inflate(R.layout.row_layout, parent, false));
        } else {
            return new textViewHolder(inflater
                    .inflate(R.layout.text_row_layout, parent, false));
        }



    }


    /**
     * Dispatches on the holder's class rather than the view type; image rows are bound inline
     * here, while text and video rows go to helper methods.
     */
    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position)
    {


        // Created afresh on every bind before dispatch; onBindTextViewHolder inserts and updates
        // through this helper, so it must stay ahead of that call.
        myDbOff = new DatabaseHelperOff(contx.getContext());

        if (holder instanceof textViewHolder) {
            onBindTextViewHolder((textViewHolder) holder, position);
        } else if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.jokesView.setText(jokersArrayList.get(position).getJokes());

            // The spinner is shown at the start of each bind because a recycled holder may have
            // hidden it after an earlier successful load.
            myViewHolder.progressBarImageView.setVisibility(View.VISIBLE);
            myViewHolder.jokesImageView.setVisibility(View.VISIBLE);
            myViewHolder.jokesImageView.layout(0,0,0,0);


            // Loads at the source's own pixel size and fits it centred. Both listener methods
            // return false, so Glide still applies the result to the view itself. The spinner is
            // hidden only on success and stays visible after a failed load.
            Glide.with(contx)
                    .load(jokersArrayList.get(position).getImageUri())
                    .fitCenter()
                    .placeholder(R.drawable.placeholders)
                    .override(Target.SIZE_ORIGINAL)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            myViewHolder.progressBarImageView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(myViewHolder.jokesImageView);

            // Counts of zero or less show as "0": favsCount -2 shows "0", and 7 shows "7".
            if (jokersArrayList.get(position).getFavsCount() > 0) {
                myViewHolder.favsCountTextView.setText(Integer.toString(jokersArrayList.get(position).getFavsCount()));

            } else {
                myViewHolder.favsCountTextView.setText(Integer.toString(0));

            }

            // The heart state comes from the local favourites store, keyed by the joke's id. Both
            // branches set the button and the count colour, so a recycled holder never keeps the
            // previous row's look.
            DataAccessFav dataAccessFav = DataAccessFav.getInstances(contx.getContext());
            dataAccessFav.open();
            if(dataAccessFav.alreadyFav(jokersArrayList.get(position).getId())){
                myViewHolder.favBtn.setBackgroundResource(R.drawable.fav_btn_clicked);
                myViewHolder.favsCountTextView.setTextColor(Color.parseColor("#fdcd01"));
            } else {
                myViewHolder.favBtn.setBackgroundResource(R.drawable.heart);
                myViewHolder.favsCountTextView.setTextColor(Color.parseColor("#4f312f"));
            }
            dataAccessFav.close();


            // The listener uses the position captured at bind time, not the holder's current
            // position, and looks the Firestore document up by uploadId, not by the local id.
            myViewHolder.favBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    db = FirebaseFirestore.getInstance();
                    documentReference = db.collection("Jokes").document(jokersArrayList.get(position).getUploadId());

                    // The UI is updated before the write completes. The cached Jokers object is
                    // not changed, so a rebind shows the old count again.
                    myViewHolder.favsCountTextView.setText(Integer.toString(jokersArrayList.get(position).getFavsCount()+1));
                    myViewHolder.favsCountTextView.setTextColor(Color.parseColor("#fdcd01"));
                    myViewHolder.favBtn.setBackgroundResource(R.drawable.fav_btn_clicked);

                    //Add to fav DB

                    Date c = Calendar.getInstance().getTime();
                    // Pattern for the timestamp stored with the favourite, formatted in the
                    // device's default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = df.format(c);
                    myDb = new DatabaseHelperFav(v.getContext());

                    DataAccessFav dataAccessFav = DataAccessFav.getInstances(v.getContext());
                    dataAccessFav.open();

                    // Read before any insert, so it tells whether the joke was already a favourite
                    // before this click; it gates both the Firestore increment and the local
                    // insert.
                    boolean checker = dataAccessFav.alreadyFav(jokersArrayList.get(position).getId());
                    if (!checker) {
                        // A server-side atomic increment, once per new favourite, that does not
                        // depend on the locally cached count.
                        documentReference.update("favsCount", FieldValue.increment(1));
                    }

                    String videoUri = jokersArrayList.get(position).getVideoUri();
                    String videoThumbUri = jokersArrayList.get(position).getImageThumbnailUri();
                    // No image shown: store the video joke
                    if(!checker && !myViewHolder.jokesImageView.isShown()){
                        // A video favourite is stored with imageUri "null" plus the video and
                        // thumbnail URIs, and an image favourite with "null" in both video fields,
                        // the same sentinel getItemViewType tests.
                        myDb.insertFavJokes(myViewHolder.jokesView.getText().toString(), formattedDate, jokersArrayList.get(position).getId(), "null", videoUri, videoThumbUri);
                        Toast.makeText(v.getContext(), "تم الحفظ في المفضلة" , Toast.LENGTH_SHORT).show();
                    }else {
                        String imageUri = jokersArrayList.get(position).getImageUri();
                        // An existing favourite stores nothing and only shows a toast, though the
                        // UI above has already shown the count plus one.
                        if (checker){
                            Toast.makeText(v.getContext(), "تم اضافتها من قبل" , Toast.LENGTH_SHORT).show();
                        }else{
                            myDb.insertFavJokes(myViewHolder.jokesView.getText().toString(), formattedDate, jokersArrayList.get(position).getId(), imageUri, "null", "null");
                            Toast.makeText(v.getContext(), "تم الحفظ في المفضلة" , Toast.LENGTH_SHORT).show();
                        }
                    }
                    dataAccessFav.close();

                }
            });

        } else {
            onBindVideoViewHolder((VideoPlayerViewHolder) holder, position);
        }


    }

    /**
     * Passes the whole Jokers plus its uploadId and view count separately, along with the
     * fragment, Glide manager, listener and fragment type.
     */
    private void onBindVideoViewHolder(VideoPlayerViewHolder holder, int position) {
        String uploadId = jokersArrayList.get(position).getUploadId();
        int viewNum = jokersArrayList.get(position).getNumOfViews();
        holder.onBind(contx,jokersArrayList.get(position),requestManager,position, getPositionListener, uploadId,viewNum,fragmentType);
    }

    private void onBindTextViewHolder(textViewHolder tholder, int position) {
        tholder.jokesView.setText(jokersArrayList.get(position).getJokes());

        // Latest id stored offline
        DataAccessOff dataAccessOff = new DataAccessOff(contx.getContext());
        dataAccessOff.open();
        ArrayList<JokersOff> offJokes = dataAccessOff.getJokes();
        dataAccessOff.close();
        // Each store's first element is taken as its latest id, in whatever order getJokes
        // returns; an empty store counts as 0.
        int offId;
        if (offJokes.size() > 0) {
            offId = offJokes.get(0).getId();
        } else {
            offId = 0;
        }

        // Latest id of the online text jokes
        DataAccessOnlineText dataAccessOnlineText = new DataAccessOnlineText(contx.getContext());
        dataAccessOnlineText.open();
        ArrayList<Jokers> onlineJokes = dataAccessOnlineText.getJokes();
        int onlineId;
        if (onlineJokes.size() > 0) {
            onlineId = onlineJokes.get(0).getId();
        } else {
            onlineId = 0;
        }
        dataAccessOnlineText.close();

        // Ids match: only update a joke that is already stored offline.
        if (onlineId == offId) {
            dataAccessOff.open();
            if (dataAccessOff.recordExists(jokersArrayList.get(position).getId())) {
                myDbOff.updatetJokes(jokersArrayList.get(position).getId(), tholder.jokesView.getText().toString());
            }
            dataAccessOff.close();
        }
        // When the online list is ahead, for example onlineId 55 and offId 40, a joke missing
        // offline is inserted, and rows already present are left alone. When offId is ahead,
        // neither branch runs and nothing is written.
        if (onlineId > offId) {
            dataAccessOff.open();
            if (!dataAccessOff.recordExists(jokersArrayList.get(position).getId())) {
                myDbOff.insertJokes(tholder.jokesView.getText().toString(), jokersArrayList.get(position).getId());
            }
            dataAccessOff.close();
        }

        // Same display rule as image rows: a count of zero or less shows "0".
        if (jokersArrayList.get(position).getFavsCount() > 0) {
            tholder.favsCountTextView.setText(Integer.toString(jokersArrayList.get(position).getFavsCount()));
        } else {
            tholder.favsCountTextView.setText(Integer.toString(0));
        }

        DataAccessFav dataAccessFav = DataAccessFav.getInstances(contx.getContext());
        dataAccessFav.open();
        if(dataAccessFav.alreadyFav(jokersArrayList.get(position).getId())){
            tholder.favBtn.setBackgroundResource(R.drawable.fav_btn_clicked);
            tholder.favsCountTextView.setTextColor(Color.parseColor("#fdcd01"));
        } else {
            tholder.favBtn.setBackgroundResource(R.drawable.heart);
            tholder.favsCountTextView.setTextColor(Color.parseColor("#4f312f"));
        }
        dataAccessFav.close();

        // Unlike the image row, this checks the favourites store first and then inserts and
        // increments together. The shown count is still the cached favsCount plus one whatever the
        // outcome.
        tholder.favBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                db = FirebaseFirestore.getInstance();
                documentReference = db.collection("Jokes").document(jokersArrayList.get(position).getUploadId());

                tholder.favsCountTextView.setText(Integer.toString(jokersArrayList.get(position).getFavsCount()+1));
                tholder.favsCountTextView.setTextColor(Color.parseColor("#fdcd01"));
                tholder.favBtn.setBackgroundResource(R.drawable.fav_btn_clicked);

                //Add to fav DB

                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c);
                myDb = new DatabaseHelperFav(v.getContext());

                DataAccessFav dataAccessFav = DataAccessFav.getInstances(v.getContext());
                dataAccessFav.open();
                if (dataAccessFav.alreadyFav(jokersArrayList.get(position).getId())){
                    Toast.makeText(v.getContext(), "تم اضافتها من قبل" , Toast.LENGTH_SHORT).show();
                }else{
                    // Text favourites carry "null" in all three URI fields.
                    myDb.insertFavJokes(tholder.jokesView.getText().toString(), formattedDate, jokersArrayList.get(position).getId(), "null", "null", "null");
                    // Raised once, when the joke becomes a favourite, as the image row does.
                    documentReference.update("favsCount", FieldValue.increment(1));
                    Toast.makeText(v.getContext(), "تم الحفظ في المفضلة" , Toast.LENGTH_SHORT).show();
                }
                dataAccessFav.close();
            }
        });
    }



    @Override
    public int getItemCount() {
        return jokersArrayList.size();
    }

    /**
     * Image-row holder. Copy, share and bookmark listeners are set once here, while the favourite
     * listener is set on each bind because it needs the position and the Firestore id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        Button shareBtn,copyBtn,favBtn, bookmarkBtn;
        ExpandableTextView jokesView;
        ImageView jokesImageView;
        TextView favsCountTextView;
        ProgressBar progressBarImageView;


        MyViewHolder(View itemView) {
            super(itemView);

            shareBtn = itemView.findViewById(R.id.shareBtn);
            copyBtn = itemView.findViewById(R.id.copyBtn);
            favBtn = itemView.findViewById(R.id.favBtn);
            bookmarkBtn = itemView.findViewById(R.id.bookmrkBtn);
            jokesView = itemView.findViewById(R.id.expand_text_view);
            jokesImageView = itemView.findViewById(R.id.jokesImageView);
            favsCountTextView = itemView.findViewById(R.id.favsCountTextView);
            progressBarImageView = itemView.findViewById(R.id.progressBarImageView);


            // Copies whatever text the view holds at tap time, so it follows the most recent bind
            // of this holder.
            copyBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v){
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label",jokesView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(v.getContext(),"تم النسخ" ,Toast.LENGTH_SHORT).show();

                }
            });

            shareBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The image is written to a file before the permission check, so each tap
                    // writes a new file even when permission is requested instead.
                    Uri bmpUri = getLocalBitmapUri(jokesImageView);
                    // Both permissions must be granted. If either is missing,
                    // requestStoragePermission runs and nothing is shared on this tap.
                    boolean isPermissionGranted = ContextCompat.checkSelfPermission(contx.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(contx.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (isPermissionGranted){

                        // Construct a ShareIntent with link to image
                        String msg = jokesView.getText().toString() + "\n\n\n" + "تطبيق نكت وصور مضحكة 2022"
                                + "\n" + "https://jokes-app.example/share";
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The read-grant flag lets the receiving app open the FileProvider content
                        // URI, which is set both as the data and as EXTRA_STREAM.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, msg);
                        shareIntent.setDataAndType(bmpUri, "image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        // Builds an empty VmPolicy and installs it, replacing any StrictMode VM
                        // policy in force, before the chooser starts.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        v.getContext().startActivity(Intent.createChooser(shareIntent, null));
                    }
                    else {
                        requestStoragePermission();
                    }



                }
            });

            // Reports getLayoutPosition, the position as currently laid out, unlike the favourite
            // listener, which uses the position from bind time.
            bookmarkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPositionListener.onClickItem(getLayoutPosition(),"HomeViewHolder");
                    Toast.makeText(v.getContext(),"تم حفظ الموقع" ,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Text-row holder, wired like the image row but with no image or spinner. Its view ids carry a
     * Txt suffix, except the text view, which shares expand_text_view with image rows.
     */
    public class textViewHolder extends RecyclerView.ViewHolder
    {
        Button shareBtn, copyBtn, favBtn , bookmarkBtn;
        ExpandableTextView jokesView;
        TextView favsCountTextView;

        public textViewHolder(View itemView) {
            super(itemView);

            shareBtn = itemView.findViewById(R.id.shareBtnTxt);
            copyBtn = itemView.findViewById(R.id.copyBtnTxt);
            favBtn = itemView.findViewById(R.id.favBtnTxt);
            bookmarkBtn = itemView.findViewById(R.id.bookmrkBtnTxt);
            jokesView = itemView.findViewById(R.id.expand_text_view);
            favsCountTextView = itemView.findViewById(R.id.favsCountTextViewTxt);

            // Copy Text
            copyBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label",jokesView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(v.getContext(),"تم النسخ" ,Toast.LENGTH_SHORT).show();

                }
            });

            // Share Intent Text
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Plain-text share: it attaches no stream or URI grant, so no storage
                    // permission is checked here.
                    String msg = jokesView.getText().toString() + "\n\n\n" + "تطبيق نكت وصور مضحكة 2022"
                            + "\n" + "https://jokes-app.example/share";
                    Intent intent=new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/*");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,msg);
                    view.getContext().startActivity(Intent.createChooser(intent,"شارك النكتة"));


                }
            });
            bookmarkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same callback as image rows, but tagged so the owner can tell text rows
                    // apart.
                    getPositionListener.onClickItem(getLayoutPosition(),"TextViewHolder");
                    Toast.makeText(v.getContext(),"تم حفظ الموقع" ,Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // An empty ImageView returns null from getDrawable, which fails instanceof, so this
        // returns null, as it does for any non-bitmap drawable.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the app's external files directory
        Uri bmpUri = null;
        try {
            // Use methods on Context to access package-specific directories on external storage.
            File file =  new File(contx.getContext().getExternalFilesDir("."), "image" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100, written to the file's stream, which is closed once
            // compress returns.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Maps the file to a content URI under this authority, which has to match the app's
            // declared FileProvider with a path covering this directory.
            bmpUri = FileProvider.getUriForFile(contx.getContext(), "com.example.jokesapp.fileprovider", file);
        } catch (IOException e) {
            // The IOException is printed and bmpUri stays null, so callers get null both for
            // non-bitmap drawables and for failed writes.
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Requests the Read and Write {@link android.Manifest.permission Permissions}.
     * If a rationale should be shown for both, a dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    public void requestStoragePermission() {
        // shouldShowRequestPermissionRationale is false on the first request and after the user
        // blocks further prompts, so those cases skip the dialog and go straight to the system
        // request.
        if(ActivityCompat.shouldShowRequestPermissionRationale(contx.getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) && (ActivityCompat.shouldShowRequestPermissionRationale(contx.getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE))){
            new AlertDialog.Builder(contx.getContext())
                    .setTitle("اذن صلاحية")
                    .setMessage("التطبيق يحتاج اذن صلاحية من اجل اظهار صور المشاركة")
                    .setPositiveButton("موافق", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(contx.getActivity(), new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                        }
                    }).setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
        else {
            ActivityCompat.requestPermissions(contx.getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }


}
