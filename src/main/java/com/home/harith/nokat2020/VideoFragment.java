/*
 * Shows video jokes from the Firestore "Jokes" collection in a VideoPlayerRecyclerView and keeps a
 * local database copy in step with the server. onCreateView first fetches every remote document in
 * descending id order to find the newest remote id among documents with a video. It then fills the
 * local store from up to 150 documents when chkDb reports false, rewrites stored rows from the
 * newest 60 when both newest ids match, or inserts only the documents newer than the local newest
 * id. Pull-to-refresh repeats the same comparison, using 50 documents for the matching case. Each
 * path reads the local list back and shows it through a NativeAdapter wrapped in an
 * AdmobNativeAdAdapter, while the player inside the list follows the fragment's pause, resume and
 * destroy callbacks.
 */
package com.home.harith.nokat2020;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.efaso.admob_advanced_native_recyvlerview.AdmobNativeAdAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Passes itself to every NativeAdapter it builds, both as the owning fragment and as the
 * item-click listener, so clicks come back through onClickItem.
 */
public class VideoFragment extends Fragment implements NativeAdapter.OnClickItemListener, MyAdapterOff.OnClickItemListener {

    /**
     * The custom recycler view holds both the list and the video player. setMediaObjects,
     * pausePlayer, resumePlayer and releasePlayer are all called on it.
     */
    VideoPlayerRecyclerView jokesRecyclerViewVideo;
    SwipeRefreshLayout swipeRefreshLayoutVideo;
    /**
     * jokesListIdVideo collects the remote documents that have a video, in descending id order,
     * and only its first entry is used. jokesListVideo and jokesListNewVideo hold rows read back
     * from the local store, the second one after newer documents were inserted.
     */
    ArrayList<Jokers> jokesListVideo, jokesListNewVideo, jokesListIdVideo;
    /**
     * lastJokeIdVideo is the newest remote video id and lastJokeLocalIdVideo is the id of the
     * first row read locally. Comparing the two picks the sync path: equal means update, remote
     * higher means insert, remote lower means the error toast.
     */
    int lastJokeIdVideo, lastJokeLocalIdVideo;
    FirebaseFirestore dbVid;
    CollectionReference jokesRefVid;
    View viewVid;
    NativeAdapter nativeAdapterVideo;
    /**
     * Handed to each NativeAdapter and returned through onClickItem, where it is saved under the
     * "name" preference key.
     */
    String fragmentType = "VideoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        viewVid = inflater.inflate(R.layout.fragment_video, container, false);

        // Firestore instance
        FirebaseApp.initializeApp(getContext());
        // initializeApp on the line above makes sure the default Firebase app exists before
        // getInstance asks for it. Every query in this class runs against the "Jokes" collection
        // reference kept below.
        dbVid = FirebaseFirestore.getInstance();
        jokesRefVid = dbVid.collection("Jokes");

        jokesRecyclerViewVideo = viewVid.findViewById(R.id.my_recycler_view_video);
        // Tells RecyclerView that adapter changes do not alter the view's own size, so it can skip
        // a full relayout when items change.
        jokesRecyclerViewVideo.setHasFixedSize(true);
        jokesRecyclerViewVideo.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayoutVideo = viewVid.findViewById(R.id.swipeLayoutVideo);
        int spinColor = getResources().getColor(R.color.refreshSpin);
        int cycleColor = getResources().getColor(R.color.refreshcycle);
        // The refresh spinner cycles through three colours, starting with cycleColor and then
        // spinColor twice.
        swipeRefreshLayoutVideo.setColorSchemeColors(cycleColor, spinColor, spinColor);


        // All three lists must exist before any Firestore callback can append to them or call
        // clear on them.
        jokesListVideo = new ArrayList<>();
        jokesListNewVideo = new ArrayList<>();
        jokesListIdVideo = new ArrayList<>();



        // Everything up to the end of this block runs only when InternetStatus reports online,
        // including attaching the refresh listener. When offline at view creation, no refresh
        // listener is attached here.
        if (InternetStatus.getInstance(getContext()).isOnline()) {
            // One dialog instance is captured by every callback below, and each success, failure
            // and error path calls dismiss on it.
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            // Reads the whole collection only to learn the newest remote id. The nested queries
            // below do the actual loading into the local store.
            jokesRefVid.orderBy("id", Query.Direction.DESCENDING).get().
                    addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            if (getContext() == null) return; // the fragment was left while the query ran
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Jokers upload = document.toObject(Jokers.class);
                                    // Documents whose video URI is the literal text "null" are
                                    // treated as having no video and are skipped. This filter
                                    // appears in every loop of this class.
                                    if (!upload.getVideoUri().equals("null"))
                                        jokesListIdVideo.add(upload);
                                }
                                // For example, if the first video document has id 120,
                                // lastJokeIdVideo becomes 120. If no document has a video, it
                                // becomes 0.
                                if (jokesListIdVideo.size() == 0) {
                                    lastJokeIdVideo = 0;
                                } else {
                                    lastJokeIdVideo = jokesListIdVideo.get(0).getId();
                                }
                                // Shared data-access object from getInstances. It is opened before
                                // each read or check and closed afterwards, also inside the async
                                // callbacks.
                                DataAccessOnlineVideo dataAccessOnlineVid = DataAccessOnlineVideo.getInstances(getContext());
                                dataAccessOnlineVid.open();
                                // When chkDb returns false, the local store is filled from
                                // scratch. Otherwise, the else branch below compares local and
                                // remote ids.
                                if (!dataAccessOnlineVid.chkDb()) {
                                    dataAccessOnlineVid.close();
                                    // Takes at most the 150 newest documents. Only those with a
                                    // video that are not already stored get inserted, so fewer
                                    // than 150 rows may be added.
                                    Query query = jokesRefVid.orderBy("id", Query.Direction.DESCENDING).limit(150);
                                    DatabaseHelperOnlineVideo databaseHelperOnlineVid = new DatabaseHelperOnlineVideo(getContext());

                                    query.get()
                                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                @Override
                                                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    dataAccessOnlineVid.open();
                                                    for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                        Jokers upload = documentSnapshot.toObject(Jokers.class);
                                                        // recordExists keeps a repeated download from
                                                        // inserting the same id twice.
                                                        if (!dataAccessOnlineVid.recordExists(upload.getId()) && !upload.getVideoUri().equals("null")) {
                                                            databaseHelperOnlineVid.insertJokes(upload.getId(), upload.getJokes(), upload.getImageUri(), upload.getUploadId(), upload.getUserId(), upload.getFavsCount(), upload.getVideoUri(), upload.getImageThumbnailUri(), upload.getNumOfViews());

                                                        }
                                                    }
                                                    // The dialog is dismissed before the local
                                                    // read-back. Closing and reopening the connection
                                                    // separates the insert pass from the read.
                                                    progressDialog.dismiss();
                                                    dataAccessOnlineVid.close();
                                                    dataAccessOnlineVid.open();
                                                    // The list read back from the store drives the UI,
                                                    // and its element 0 is taken as the newest local id
                                                    // for later comparisons.
                                                    jokesListVideo = dataAccessOnlineVid.getJokes();
                                                    if (jokesListVideo.size() > 0) {
                                                        lastJokeLocalIdVideo = jokesListVideo.get(0).getId();
                                                    } else
                                                        lastJokeLocalIdVideo = 0;

                                                    // The player gets the same list object as the
                                                    // adapter, so positions in the player and in the
                                                    // adapter refer to the same jokes.
                                                    jokesRecyclerViewVideo.setMediaObjects(jokesListVideo);
                                                    // Arguments are the fragment, the list, the click
                                                    // listener, the recycler view, a Glide manager with
                                                    // placeholders, and the fragment type that comes
                                                    // back in clicks.
                                                    nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                                    // Wraps the joke adapter so that the ad library
                                                    // interleaves native ads, with 6 passed as the
                                                    // interval. This first-fill path passes "custom" as
                                                    // the layout name, while the others pass "medium".
                                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "custom")
                                                            .adItemIterval(6)
                                                            .build();
                                                    jokesRecyclerViewVideo.setAdapter(admobNativeAdAdapter);
                                                    // The wrapper becomes the adapter before
                                                    // notifyDataSetChanged, so the refresh applies to
                                                    // the ad-interleaved list.
                                                    admobNativeAdAdapter.notifyDataSetChanged();
                                                    dataAccessOnlineVid.close();
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            if (getContext() == null) return; // the fragment was left while the query ran
                                            // Firestore's error text is shown as a long toast. No
                                            // list is set on this path, so the recycler view stays
                                            // empty.
                                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }
                                    });

                                } else {
                                    // The local store is already filled, so its current first row
                                    // gives the local newest id used in the three-way comparison.
                                    dataAccessOnlineVid.open();
                                    jokesListVideo = dataAccessOnlineVid.getJokes();
                                    dataAccessOnlineVid.close();
                                    lastJokeLocalIdVideo = jokesListVideo.get(0).getId();
                                    // When the newest ids match, nothing new was posted, but
                                    // stored rows are rewritten from the 60 newest documents, for
                                    // example to pick up changed favourite or view counts.
                                    if (lastJokeIdVideo == lastJokeLocalIdVideo) {
                                        Query query = jokesRefVid.orderBy("id", Query.Direction.DESCENDING).limit(60);
                                        DatabaseHelperOnlineVideo databaseHelperOnlineVid = new DatabaseHelperOnlineVideo(getContext());

                                        query.get()
                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                            Jokers upload = documentSnapshot.toObject(Jokers.class);
                                                            if (!upload.getVideoUri().equals("null")) {
                                                                // updatetJokes rewrites the stored row for this id
                                                                // with the fields just downloaded; recordExists is
                                                                // not checked first.
                                                                databaseHelperOnlineVid.updatetJokes(upload.getId(), upload.getJokes(), upload.getImageUri(), upload.getUploadId(), upload.getUserId(), upload.getFavsCount(), upload.getVideoUri(), upload.getImageThumbnailUri(), upload.getNumOfViews());
                                                                progressDialog.dismiss();
                                                            }
                                                        }

                                                        dataAccessOnlineVid.open();
                                                        // clear empties the list object the previous state
                                                        // was built on, and then the field points to a
                                                        // freshly read list.
                                                        jokesListVideo.clear();
                                                        jokesListVideo = dataAccessOnlineVid.getJokes();
                                                        jokesRecyclerViewVideo.setMediaObjects(jokesListVideo);
                                                        nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                                        // Same wrapping as the first fill, but passing
                                                        // "medium" as the layout name.
                                                        AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "medium")
                                                                .adItemIterval(6)
                                                                .build();
                                                        jokesRecyclerViewVideo.setAdapter(admobNativeAdAdapter);
                                                        admobNativeAdAdapter.notifyDataSetChanged();
                                                        dataAccessOnlineVid.close();

                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                if (getContext() == null) return; // the fragment was left while the query ran
                                                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                progressDialog.dismiss();
                                            }
                                        });

                                    } else if (lastJokeIdVideo > lastJokeLocalIdVideo) {

                                        // Here the remote side is ahead. For example, with a local
                                        // newest id of 115 and a remote newest of 120, this query
                                        // returns ids 116 to 120, newest first.
                                        Query query = jokesRefVid.whereGreaterThan("id", lastJokeLocalIdVideo).orderBy("id", Query.Direction.DESCENDING);
                                        DatabaseHelperOnlineVideo databaseHelperOnlineVid = new DatabaseHelperOnlineVideo(getContext());

                                        query.get()
                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        dataAccessOnlineVid.open();
                                                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                            Jokers upload = documentSnapshot.toObject(Jokers.class);
                                                            // Only ids missing locally that have a video are
                                                            // inserted, so an overlap with stored rows adds
                                                            // nothing twice.
                                                            if (!dataAccessOnlineVid.recordExists(upload.getId()) && !upload.getVideoUri().equals("null")) {
                                                                databaseHelperOnlineVid.insertJokes(upload.getId(), upload.getJokes(), upload.getImageUri(), upload.getUploadId(), upload.getUserId(), upload.getFavsCount(), upload.getVideoUri(), upload.getImageThumbnailUri(), upload.getNumOfViews());

                                                            }
                                                        }
                                                        dataAccessOnlineVid.close();
                                                        progressDialog.dismiss();
                                                        dataAccessOnlineVid.open();
                                                        // The refreshed list goes into jokesListNewVideo;
                                                        // jokesListVideo keeps the rows read before the
                                                        // insert.
                                                        jokesListNewVideo = dataAccessOnlineVid.getJokes();
                                                        // After the insert, the newest local id should match
                                                        // the remote one, so lastJokeIdVideo is taken from
                                                        // the refreshed first row.
                                                        lastJokeIdVideo = jokesListNewVideo.get(0).getId();

                                                        jokesRecyclerViewVideo.setMediaObjects(jokesListNewVideo);
                                                        nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListNewVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                                        AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "medium")
                                                                .adItemIterval(6)
                                                                .build();

                                                        jokesRecyclerViewVideo.setAdapter(admobNativeAdAdapter);
                                                        admobNativeAdAdapter.notifyDataSetChanged();
                                                        dataAccessOnlineVid.close();

                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                if (getContext() == null) return; // the fragment was left while the query ran
                                                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                progressDialog.dismiss();
                                            }
                                        });

                                    } else {
                                        // Reached when the remote newest id is below the local
                                        // one, for example 110 remotely against 115 locally. After
                                        // the short toast, the stored list is still shown.
                                        Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        // The stored jokes are listed all the same.
                                        jokesRecyclerViewVideo.setMediaObjects(jokesListVideo);
                                        nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                        // No notifyDataSetChanged follows here; setting a new
                                        // adapter already makes RecyclerView bind from scratch.
                                        jokesRecyclerViewVideo.setAdapter(AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "medium").adItemIterval(6).build());
                                    }
                                }
                            } else {
                                // Covers the top-level query failing; the task's exception text
                                // becomes the toast message.
                                Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }
                    });

            swipeRefreshLayoutVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // This data-access object is fetched once, when the listener is created, and every
                // refresh reuses it.
                DataAccessOnlineVideo dataAccessOnlineVid = DataAccessOnlineVideo.getInstances(getContext());

                @Override
                public void onRefresh() {

                    // Each refresh first re-reads the local store, so the comparison uses whatever
                    // earlier callbacks have stored. An empty store gives a local newest id of 0.
                    dataAccessOnlineVid.open();
                    jokesListVideo = dataAccessOnlineVid.getJokes();
                    dataAccessOnlineVid.close();
                    if (jokesListVideo.size() > 0) {
                        lastJokeLocalIdVideo = jokesListVideo.get(0).getId();
                    } else
                        lastJokeLocalIdVideo = 0;
                    // The listener below only appends. Without this clear, index 0 would still
                    // hold the newest document from the previous query, and a newer remote id
                    // would be missed.
                    jokesListIdVideo.clear();

                    // Same full descending query as the first load, repeated on every pull.
                    jokesRefVid.orderBy("id", Query.Direction.DESCENDING).get().
                            addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task) {
                                    if (getContext() == null) return; // the fragment was left while the query ran
                                    if (task.isSuccessful()) {
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            Jokers upload = document.toObject(Jokers.class);
                                            if (!upload.getVideoUri().equals("null"))
                                                jokesListIdVideo.add(upload);
                                        }
                                        if (jokesListIdVideo.size() > 0) {
                                            lastJokeIdVideo = jokesListIdVideo.get(0).getId();
                                        } else
                                            lastJokeIdVideo = 0;
                                        // Same comparison as the first load.
                                        if (lastJokeIdVideo == lastJokeLocalIdVideo) {
                                            // The refresh update pass uses the 50 newest
                                            // documents, against 60 on the first load.
                                            Query query = jokesRefVid.orderBy("id", Query.Direction.DESCENDING).limit(50);
                                            DatabaseHelperOnlineVideo databaseHelperOnlineVid = new DatabaseHelperOnlineVideo(getContext());
                                            query.get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                                Jokers upload = documentSnapshot.toObject(Jokers.class);
                                                                if (!upload.getVideoUri().equals("null")) {
                                                                    databaseHelperOnlineVid.updatetJokes(upload.getId(), upload.getJokes(), upload.getImageUri(), upload.getUploadId(), upload.getUserId(), upload.getFavsCount(), upload.getVideoUri(), upload.getImageThumbnailUri(), upload.getNumOfViews());
                                                                    progressDialog.dismiss();
                                                                }
                                                            }

                                                            // Reopened for the read-back only; updatetJokes goes
                                                            // through its own helper.
                                                            dataAccessOnlineVid.open();
                                                            jokesListVideo.clear();
                                                            jokesListVideo = dataAccessOnlineVid.getJokes();
                                                            jokesRecyclerViewVideo.setMediaObjects(jokesListVideo);
                                                            nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                                            AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "medium")
                                                                    .adItemIterval(6)
                                                                    .build();
                                                            jokesRecyclerViewVideo.setAdapter(admobNativeAdAdapter);
                                                            admobNativeAdAdapter.notifyDataSetChanged();
                                                            dataAccessOnlineVid.close();
                                                            // Every ending path of a refresh calls
                                                            // setRefreshing(false), so the spinner stops on
                                                            // success, on failure and on the error toast.
                                                            swipeRefreshLayoutVideo.setRefreshing(false);
                                                        }
                                                    }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                    // The shared dialog from view creation is dismissed
                                                    // here too, even though this path started from a
                                                    // swipe.
                                                    progressDialog.dismiss();
                                                    swipeRefreshLayoutVideo.setRefreshing(false);
                                                }
                                            });

                                        } else if (lastJokeIdVideo > lastJokeLocalIdVideo) {

                                            // Same newer-than query as the first load. With a
                                            // local newest of 0, every remote document counts as
                                            // newer.
                                            Query query = jokesRefVid.whereGreaterThan("id", lastJokeLocalIdVideo).orderBy("id", Query.Direction.DESCENDING);
                                            DatabaseHelperOnlineVideo databaseHelperOnlineVid = new DatabaseHelperOnlineVideo(getContext());

                                            query.get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            dataAccessOnlineVid.open();
                                                            for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                                Jokers upload = documentSnapshot.toObject(Jokers.class);
                                                                // recordExists keeps a repeated refresh from
                                                                // inserting rows that an earlier pass already
                                                                // stored.
                                                                if (!dataAccessOnlineVid.recordExists(upload.getId()) && !upload.getVideoUri().equals("null")) {
                                                                    databaseHelperOnlineVid.insertJokes(upload.getId(), upload.getJokes(), upload.getImageUri(), upload.getUploadId(), upload.getUserId(), upload.getFavsCount(), upload.getVideoUri(), upload.getImageThumbnailUri(), upload.getNumOfViews());

                                                                }
                                                            }
                                                            dataAccessOnlineVid.close();
                                                            progressDialog.dismiss();
                                                            dataAccessOnlineVid.open();
                                                            // Clears the list object from the earlier pass
                                                            // before the field is replaced with the fresh read.
                                                            jokesListNewVideo.clear();
                                                            jokesListNewVideo = dataAccessOnlineVid.getJokes();
                                                            // Unlike the first-load insert path, this one guards
                                                            // the empty case: with no stored rows,
                                                            // lastJokeIdVideo becomes 0 instead of reading
                                                            // element 0.
                                                            if (jokesListNewVideo.size() > 0) {
                                                                lastJokeIdVideo = jokesListNewVideo.get(0).getId();
                                                            } else lastJokeIdVideo = 0;

                                                            // The player and the new adapter both take
                                                            // jokesListNewVideo, so jokesListVideo still holds
                                                            // the rows read when the pull began.
                                                            jokesRecyclerViewVideo.setMediaObjects(jokesListNewVideo);
                                                            nativeAdapterVideo = new NativeAdapter(VideoFragment.this, jokesListNewVideo, VideoFragment.this, jokesRecyclerViewVideo, initGlide(), fragmentType);
                                                            AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("YOUR_ADMOB_AD_UNIT_ID", nativeAdapterVideo, "medium")
                                                                    .adItemIterval(6)
                                                                    .build();

                                                            jokesRecyclerViewVideo.setAdapter(admobNativeAdAdapter);
                                                            admobNativeAdAdapter.notifyDataSetChanged();
                                                            dataAccessOnlineVid.close();
                                                            swipeRefreshLayoutVideo.setRefreshing(false);


                                                        }
                                                    }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                    swipeRefreshLayoutVideo.setRefreshing(false);
                                                }
                                            });

                                        } else {
                                            // Remote newest lower than local: only the toast is
                                            // shown and the spinner is stopped. The current
                                            // adapter stays unchanged.
                                            Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                            swipeRefreshLayoutVideo.setRefreshing(false);
                                        }
                                    } else {
                                        // The top-level refresh query failed; the list stays as it
                                        // was, and only the spinner is stopped.
                                        Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                                        swipeRefreshLayoutVideo.setRefreshing(false);
                                    }
                                }
                            });
                }


            });

        }

        // Set up outside the online check, so the scroll-to-top button works offline too. It
        // starts hidden.
        final FloatingActionButton fabBtn = viewVid.findViewById(R.id.faBtn);
        fabBtn.hide();
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Jumps straight to the first item without animating, then hides the button,
                // because the list is already at the top.
                jokesRecyclerViewVideo.scrollToPosition(0);
                fabBtn.hide();
            }
        });
        jokesRecyclerViewVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the button and scrolling up (dy < 0) shows it.
                // Purely sideways scrolls leave it as it is, and isShown avoids repeating show or
                // hide.
                if (dy > 0) {
                    if (fabBtn.isShown()) {
                        fabBtn.hide();
                    }
                } else if (dy < 0) {
                    if (!fabBtn.isShown()) {
                        fabBtn.show();
                    }
                }
            }

        });
        return viewVid;

    }

    /**
     * Frees the video player before the fragment is destroyed. The null check covers a fragment
     * destroyed before onCreateView assigned the view.
     */
    @Override
    public void onDestroy() {
        if (jokesRecyclerViewVideo != null) {
            jokesRecyclerViewVideo.releasePlayer();
        }

        super.onDestroy();
    }

    /**
     * Builds a Glide manager bound to this fragment's lifecycle, with one drawable used both while
     * loading and when loading fails. A new manager is built for every adapter.
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholders)
                .error(R.drawable.placeholders);
        // setDefaultRequestOptions applies the placeholder options to every request this manager
        // starts.
        return Glide.with(this).setDefaultRequestOptions(options);

    }

    /**
     * Saves the clicked position under "bookmark" and the fragment type under "name" in the
     * default shared preferences, as two separate asynchronous edits.
     */
    @Override
    public void onClickItem(int position, String fType) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("bookmark", position).apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("name", fType).apply();
    }


    /**
     * Pauses playback before the fragment leaves the foreground; the null check covers a view that
     * was never created.
     */
    @Override
    public void onPause() {

        if (jokesRecyclerViewVideo != null) {
            jokesRecyclerViewVideo.pausePlayer();

        }
        super.onPause();
    }

    /**
     * Resumes playback when the fragment returns; it pairs with pausePlayer in onPause.
     */
    @Override
    public void onResume() {
        if (jokesRecyclerViewVideo != null) {
            jokesRecyclerViewVideo.resumePlayer();
        }

        super.onResume();

    }
}
