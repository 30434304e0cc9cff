/*
 * Shows jokes that have neither an image nor a video in a RecyclerView, keeping a local database
 * copy in step with the Firestore "Jokes" collection when the device is online, and listing a
 * separate offline store otherwise. Online, onCreateView reads every joke newest-first, keeps the
 * text-only ones, and compares their newest id with the newest id stored locally. When chkDb
 * reports false the newest 150 online jokes seed the store; otherwise equal ids rewrite the newest
 * online jokes into it, and a higher online id inserts the missing ones. Each successful path
 * re-reads the store and shows it through a NativeAdapter wrapped by an AdmobNativeAdAdapter. The
 * pull-to-refresh listener repeats the comparison on the same fields, so whatever one load leaves
 * in lastJokeIdText, lastJokeLocalIdText and the lists is where the next refresh starts.
 */
package com.home.harith.nokat2020;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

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
 * Both listener interfaces are served by the single onClickItem at the bottom, so the online
 * NativeAdapter and the offline MyAdapterOff report clicks the same way.
 */
public class TextFragment extends Fragment implements NativeAdapter.OnClickItemListener, MyAdapterOff.OnClickItemListener{

    /**
     * Gets a freshly built ad-wrapping adapter after every successful load or refresh, instead of
     * having one adapter's data changed.
     */
    RecyclerView jokesRecyclerViewText;
    /**
     * Rebuilt around whichever list was just read from the local store, then wrapped by the ad
     * adapter.
     */
    NativeAdapter nativeAdapterText;
    /**
     * Jokes read from the local store; its first element's id is taken as the newest local id. The
     * reference is reassigned from getJokes on each read.
     */
    ArrayList<Jokers> jokesListText;
    /**
     * Text-only jokes from the full online query, newest first; only element 0 is used, as the
     * newest online id. A refresh clears it first so that element stays current.
     */
    ArrayList<Jokers> jokesListIdText;
    /**
     * Local jokes re-read after new ones were inserted; on that path it is shown instead of
     * jokesListText and used to reset lastJokeIdText.
     */
    ArrayList<Jokers> jokesListNewText;
    FirebaseFirestore dbText;
    CollectionReference jokesRefText;
    /**
     * Newest text-only id online, or 0 when there is none. After an insert it is overwritten with
     * the newest local id, so the next comparison comes out equal when the first stored row is the
     * newest.
     */
    int lastJokeIdText;
    /**
     * Newest local id; the first load sets 0 when the store has no rows, while a refresh that
     * finds no rows keeps the earlier value.
     */
    int lastJokeLocalIdText;
    View viewText;

    /**
     * Passed unchanged to every NativeAdapter built here.
     */
    String fragmentType = "TextFragment";


    /**
     * Its refresh listener is attached only in the online branch, so offline a pull has no
     * listener.
     */
    SwipeRefreshLayout swipeRefreshLayoutText;

    public TextFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewText = inflater.inflate(R.layout.fragment_text, container, false);

        // Runs on every view creation, before getInstance, so Firestore has a default app to
        // attach to.
        FirebaseApp.initializeApp(getContext());
        dbText = FirebaseFirestore.getInstance();
        // All remote queries below start from this one collection reference.
        jokesRefText = dbText.collection("Jokes");

        jokesRecyclerViewText = viewText.findViewById(R.id.my_recycler_view_text);
        // Tells the list its own size does not depend on the adapter's contents, so item changes
        // don't force a full relayout.
        jokesRecyclerViewText.setHasFixedSize(true);

        jokesRecyclerViewText.setLayoutManager(new LinearLayoutManager(getContext()));

        //swipe refreshLayout
        swipeRefreshLayoutText = viewText.findViewById(R.id.swipeLayoutText);
        final int spinColor = getResources().getColor(R.color.refreshSpin);
        final int cycleColor = getResources().getColor(R.color.refreshcycle);
        // The spinner cycles through these colors in order, with spinColor listed twice.
        swipeRefreshLayoutText.setColorSchemeColors(cycleColor, spinColor, spinColor);


        // jokesListIdText and jokesListNewText must exist before the callbacks run, because those
        // add to or clear them.
        jokesListText = new ArrayList<>();
        jokesListNewText = new ArrayList<>();
        jokesListIdText = new ArrayList<>();

        // Online status is checked once per view creation and decides between the Firestore sync
        // and the offline store.
        if(InternetStatus.getInstance(getContext()).isOnline()) {

            // Shared with the nested callbacks of the first load, several of which dismiss it when
            // their query finishes or fails.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());

            // First query reads every joke of every type, highest id first, only to learn the
            // newest text-only id.
            jokesRefText
                    .orderBy("id", Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (getContext() == null) return; // the fragment was left while the query ran
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Jokers jokers = document.toObject(Jokers.class);
                                    // keep text-only jokes
                                    if (!jokers.getVideoUri().equals("null") || !jokers.getImageUri().equals("null")) {
                                    } else {
                                        // A joke counts as text-only only when both its video and
                                        // image fields hold the literal text "null"; any other
                                        // joke falls into the empty branch and is skipped.
                                        jokesListIdText.add(jokers);
                                    }
                                }

                                //get the last joke to check
                                if(jokesListIdText.size() == 0){
                                    lastJokeIdText =0;
                                }else {
                                    // Index 0 holds the highest id because the query sorted
                                    // descending; e.g. text ids 57, 54 and 50 give 57, even if a
                                    // newer image joke has id 60.
                                    lastJokeIdText = jokesListIdText.get(0).getId();
                                }
                                // One shared instance, opened and closed around each use here and
                                // again inside the callbacks below.
                                final DataAccessOnlineText dataAccessOnlineText = DataAccessOnlineText.getInstances(getContext());
                                dataAccessOnlineText.open();
                                // The result of chkDb picks between seeding the store with a fresh
                                // batch (false) and comparing the newest ids (true).
                                if (!dataAccessOnlineText.chkDb()) {
                                    // Closed before the async query and reopened inside its
                                    // success callback.
                                    dataAccessOnlineText.close();

                                    // Fetches the newest 150 jokes of any type, so after filtering
                                    // fewer may be stored: if 40 of them carry an image or video,
                                    // at most 110 are inserted.
                                    Query query = jokesRefText.orderBy("id", Query.Direction.DESCENDING).limit(150);

                                    final DatabaseHelperOnlineText databaseHelperOnlineText = new DatabaseHelperOnlineText(getContext());

                                    query
                                            .get()
                                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                @Override
                                                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    dataAccessOnlineText.open();
                                                    for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                        Jokers joke = documentSnapshot.toObject(Jokers.class);

                                                        // recordExists keeps an id from being inserted
                                                        // twice; it needs the access object open, as done
                                                        // just above the loop.
                                                        if (!dataAccessOnlineText.recordExists(joke.getId())) {
                                                            if (!joke.getVideoUri().equals("null") || !joke.getImageUri().equals("null")) {
                                                            } else {
                                                                databaseHelperOnlineText.insertJokes(joke.getId(), joke.getJokes(), joke.getImageUri(), joke.getUploadId(), joke.getUserId(), joke.getFavsCount(), joke.getVideoUri(), joke.getImageThumbnailUri(), joke.getNumOfViews());
                                                            }
                                                        }
                                                    }
                                                    progressDialog.dismiss();
                                                    dataAccessOnlineText.close();

                                                    // Reopened to read back everything stored, the rows
                                                    // just inserted included.
                                                    dataAccessOnlineText.open();
                                                    jokesListText = dataAccessOnlineText.getJokes();

                                                    //get the last joke to check
                                                    if (jokesListText.size() > 0) {
                                                        // The first stored row is treated as newest,
                                                        // matching how lastJokeIdText comes from a
                                                        // descending list.
                                                        lastJokeLocalIdText = jokesListText.get(0).getId();
                                                    } else {
                                                        lastJokeLocalIdText = 0;
                                                    }

                                                    // A new adapter is built around the freshly read
                                                    // list rather than updating an old one; initGlide
                                                    // supplies the image loader with its placeholder.
                                                    nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);

                                                    // Wraps the joke adapter so the list shows native
                                                    // ads among the jokes, configured with item interval
                                                    // 6 and the "medium" style.
                                                    AdmobNativeAdAdapter adAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build();

                                                    jokesRecyclerViewText.setAdapter(adAdapter);
                                                    adAdapter.notifyDataSetChanged();
                                                    dataAccessOnlineText.close();
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    // The exception's own text is what the user sees.
                                                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                }
                                            });

                                } else {

                                    // The store already has data, so its newest id is read for
                                    // comparison before any further query.
                                    dataAccessOnlineText.open();
                                    jokesListText = dataAccessOnlineText.getJokes();
                                    dataAccessOnlineText.close();

                                    //get the last joke to check
                                    if (jokesListText.size() > 0) {
                                        lastJokeLocalIdText = jokesListText.get(0).getId();
                                    } else {
                                        lastJokeLocalIdText = 0;
                                    }
                                    // Equal ids mean no newer text joke exists online; each text
                                    // joke among the newest online ones then has its current
                                    // fields, favourite and view counts included, passed to
                                    // updatetJokes.
                                    if (lastJokeIdText == lastJokeLocalIdText) {
                                        // Limited to 60 jokes of any type, so older stored rows
                                        // are not rewritten on this path.
                                        Query query = jokesRefText.orderBy("id", Query.Direction.DESCENDING).limit(60);

                                        final DatabaseHelperOnlineText databaseHelperOnlineText = new DatabaseHelperOnlineText(getContext());

                                        query
                                                .get()
                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                            Jokers joke = documentSnapshot.toObject(Jokers.class);
                                                            // Same text-only test as elsewhere; jokes with an
                                                            // image or video are not written here.
                                                            if (!joke.getVideoUri().equals("null") || !joke.getImageUri().equals("null")) {
                                                            } else {
                                                                databaseHelperOnlineText.updatetJokes(joke.getId(), joke.getJokes(), joke.getImageUri(), joke.getUploadId(), joke.getUserId(), joke.getFavsCount(), joke.getVideoUri(), joke.getImageThumbnailUri(), joke.getNumOfViews());
                                                                progressDialog.dismiss();
                                                            }
                                                        }

                                                        // Opened for the read that follows; the updates
                                                        // above went through databaseHelperOnlineText
                                                        // instead.
                                                        dataAccessOnlineText.open();
                                                        jokesListText.clear(); //clear the arraylist
                                                        jokesListText = dataAccessOnlineText.getJokes();
                                                        // Built the same way as on the seeding path, around
                                                        // the list just re-read.
                                                        nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);

                                                        AdmobNativeAdAdapter adAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build();

                                                        jokesRecyclerViewText.setAdapter(adAdapter);
                                                        adAdapter.notifyDataSetChanged();
                                                        dataAccessOnlineText.close();
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                        progressDialog.dismiss();
                                                    }
                                                });

                                    } else if (lastJokeIdText > lastJokeLocalIdText) { //last online id is greater than last local id
                                        // Only ids above the newest local id are requested, newest
                                        // first, all of them: the newest local id then matches the
                                        // online one, so none left out here would be fetched later.
                                        Query queryNew = jokesRefText.whereGreaterThan("id", lastJokeLocalIdText).orderBy("id", Query.Direction.DESCENDING);
                                        // Worked case: online newest text id 57 against local
                                        // newest 54 requests every id above 54; any image or video
                                        // joke among them is dropped by the filter below.
                                        final DatabaseHelperOnlineText databaseHelperOnlineTextNew = new DatabaseHelperOnlineText(getContext());
                                        queryNew
                                                .get()
                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        dataAccessOnlineText.open();
                                                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                            Jokers joke = documentSnapshot.toObject(Jokers.class);

                                                            // Ids already stored are skipped, so an overlap with
                                                            // the local rows gives no duplicates.
                                                            if (!dataAccessOnlineText.recordExists(joke.getId())) {
                                                                if (!joke.getVideoUri().equals("null") || !joke.getImageUri().equals("null")) {
                                                                } else {
                                                                    databaseHelperOnlineTextNew.insertJokes(joke.getId(), joke.getJokes(), joke.getImageUri(), joke.getUploadId(), joke.getUserId(), joke.getFavsCount(), joke.getVideoUri(), joke.getImageThumbnailUri(), joke.getNumOfViews());
                                                                }
                                                            }
                                                        }
                                                        dataAccessOnlineText.close();
                                                        // Closed and at once reopened, so the read below
                                                        // starts on a fresh open.
                                                        dataAccessOnlineText.open();
                                                        jokesListNewText = dataAccessOnlineText.getJokes();

                                                        //get the last joke to check
                                                        if (jokesListNewText.size() > 0) {
                                                            // lastJokeIdText now takes the newest local id;
                                                            // after a full insert this equals the newest online
                                                            // text id, e.g. 57, so the next refresh takes the
                                                            // equal-ids branch.
                                                            lastJokeIdText = jokesListNewText.get(0).getId();
                                                        } else {
                                                            lastJokeIdText = 0;
                                                        }


                                                        // This path shows jokesListNewText, while
                                                        // jokesListText still holds the read taken before
                                                        // the insert.
                                                        nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListNewText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);
                                                        AdmobNativeAdAdapter adAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build();
                                                        jokesRecyclerViewText.setAdapter(adAdapter);
                                                        adAdapter.notifyDataSetChanged();
                                                        dataAccessOnlineText.close();
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        if (getContext() == null) return; // the fragment was left while the query ran
                                                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        // Reached when the newest online text id is below the
                                        // newest local one, e.g. 50 online against 54 stored;
                                        // nothing is fetched and a short error toast is shown.
                                        Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        // The stored jokes are listed all the same.
                                        nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);
                                        // Set without a notify call, since a RecyclerView reads a
                                        // newly set adapter on its own.
                                        jokesRecyclerViewText.setAdapter(AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build());
                                    }
                                }

                            } else {
                                // A failed full query ends the load with its exception text, and
                                // no adapter is set on this path.
                                Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
            //swipe refresh
            swipeRefreshLayoutText.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // Fetched once when the listener is created, during onCreateView while a context
                // exists, and reused by every refresh.
                final DataAccessOnlineText dataAccessOnlineText = DataAccessOnlineText.getInstances(getContext());

                @Override
                public void onRefresh() {

                    // Each refresh starts by re-reading the store to learn the current newest
                    // local id.
                    dataAccessOnlineText.open();
                    jokesListText = dataAccessOnlineText.getJokes();
                    dataAccessOnlineText.close();

                    //get the last joke to check
                    if (jokesListText.size() > 0) {
                        // With no rows the previous value stays, rather than being reset to 0 as
                        // on first load.
                        lastJokeLocalIdText = jokesListText.get(0).getId();
                    }


                    // Cleared so element 0 comes from this refresh; otherwise the old newest id
                    // would stay in front and a newer joke would never be noticed.
                    jokesListIdText.clear();

                    // The same full, descending read as on first load.
                    jokesRefText
                            .orderBy("id", Query.Direction.DESCENDING)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (getContext() == null) return; // the fragment was left while the query ran
                                    if (task.isSuccessful()) {
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            Jokers jokers = document.toObject(Jokers.class);
                                            if (!jokers.getVideoUri().equals("null") || !jokers.getImageUri().equals("null")) {
                                            } else {
                                                jokesListIdText.add(jokers);
                                            }
                                        }

                                        //get the last joke to check
                                        if (jokesListIdText.size() > 0) {
                                            lastJokeIdText = jokesListIdText.get(0).getId();
                                        }else {
                                            lastJokeIdText = 0;
                                        }


                                        // The refresh's equal-ids path rewrites the text jokes
                                        // among the newest 50 online jokes, ten fewer than the
                                        // first load's 60.
                                        if (lastJokeIdText == lastJokeLocalIdText) {
                                            Query query = jokesRefText.orderBy("id", Query.Direction.DESCENDING).limit(50);

                                            final DatabaseHelperOnlineText databaseHelperOnlineText = new DatabaseHelperOnlineText(getContext());

                                            query
                                                    .get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            dataAccessOnlineText.open();
                                                            for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                                Jokers joke = documentSnapshot.toObject(Jokers.class);

                                                                // The text-only test written directly, equivalent to
                                                                // the negated form used elsewhere.
                                                                if (joke.getVideoUri().equals("null") && joke.getImageUri().equals("null")) {
                                                                    databaseHelperOnlineText.updatetJokes(joke.getId(), joke.getJokes(), joke.getImageUri(), joke.getUploadId(), joke.getUserId(), joke.getFavsCount(), joke.getVideoUri(), joke.getImageThumbnailUri(), joke.getNumOfViews());
                                                                }

                                                            }

                                                            progressDialog.dismiss();
                                                            dataAccessOnlineText.close();
                                                            dataAccessOnlineText.open();
                                                            jokesListText.clear();
                                                            jokesListText = dataAccessOnlineText.getJokes();
                                                            // The adapter is rebuilt even when no new joke
                                                            // arrived.
                                                            nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);
                                                            AdmobNativeAdAdapter adAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build();
                                                            jokesRecyclerViewText.setAdapter(adAdapter);
                                                            adAdapter.notifyDataSetChanged();
                                                            dataAccessOnlineText.close();
                                                            // Every outcome of a refresh stops its spinner.
                                                            swipeRefreshLayoutText.setRefreshing(false);

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(@NonNull Exception e) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                            progressDialog.dismiss();
                                                            swipeRefreshLayoutText.setRefreshing(false);
                                                        }
                                                    });
                                        } else if (lastJokeIdText > lastJokeLocalIdText) {
                                            // This is the same newer-than-local query as on first
                                            // load.
                                            Query query = jokesRefText.whereGreaterThan("id", lastJokeLocalIdText).orderBy("id", Query.Direction.DESCENDING);

                                            // Inserts the text jokes newer than the newest local
                                            // id, skipping ids already stored; e.g. local 54 and
                                            // online 57 fetch every id above 54.
                                            final DatabaseHelperOnlineText databaseHelperOnlineText = new DatabaseHelperOnlineText(getContext());

                                            query
                                                    .get()
                                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                        @Override
                                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            dataAccessOnlineText.open();
                                                            for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                                                Jokers joke = documentSnapshot.toObject(Jokers.class);
                                                                if (!dataAccessOnlineText.recordExists(joke.getId())) {
                                                                    if (!joke.getVideoUri().equals("null") || !joke.getImageUri().equals("null")) {
                                                                    } else {
                                                                        databaseHelperOnlineText.insertJokes(joke.getId(), joke.getJokes(), joke.getImageUri(), joke.getUploadId(), joke.getUserId(), joke.getFavsCount(), joke.getVideoUri(), joke.getImageThumbnailUri(), joke.getNumOfViews());
                                                                    }
                                                                }

                                                            }
                                                            // The insert helper is closed once its writes are
                                                            // done, before the access object reads the result.
                                                            databaseHelperOnlineText.close();
                                                            progressDialog.dismiss();

                                                            dataAccessOnlineText.open();
                                                            jokesListNewText.clear();
                                                            jokesListNewText = dataAccessOnlineText.getJokes();
                                                            //get the last joke to check
                                                            if (jokesListNewText.size() > 0) {
                                                                // As on first load, the newest local id becomes
                                                                // lastJokeIdText so the next refresh compares equal.
                                                                lastJokeIdText = jokesListNewText.get(0).getId();
                                                            } else {
                                                                lastJokeIdText = 0;
                                                            }
                                                            nativeAdapterText = new NativeAdapter(TextFragment.this,jokesListNewText, TextFragment.this, jokesRecyclerViewText, initGlide(),fragmentType);
                                                            AdmobNativeAdAdapter adAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-0000000000000000/0000000000", nativeAdapterText, "medium").adItemIterval(6).build();
                                                            jokesRecyclerViewText.setAdapter(adAdapter);
                                                            adAdapter.notifyDataSetChanged();
                                                            dataAccessOnlineText.close();
                                                            // The spinner stops only after the new adapter is in
                                                            // place.
                                                            swipeRefreshLayoutText.setRefreshing(false);

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(@NonNull Exception e) {
                                                            if (getContext() == null) return; // the fragment was left while the query ran
                                                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                                            progressDialog.dismiss();
                                                            swipeRefreshLayoutText.setRefreshing(false);
                                                        }
                                                    });
                                        } else {
                                            // A lower online id on refresh shows a toast and stops
                                            // the spinner, leaving the current list as it was.
                                            Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                            swipeRefreshLayoutText.setRefreshing(false);
                                        }
                                    } else {
                                        // A failed full query ends the refresh with its exception
                                        // text.
                                        Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                                        swipeRefreshLayoutText.setRefreshing(false);
                                    }
                                }
                            });
                }
            });
        } else {
            //if it offline
            Log.d("##offline access", "true");
            // Offline rows come from a separate store of JokersOff records, not from the synced
            // online copy.
            DataAccessOff dataAccessOff = new DataAccessOff(getContext());
            dataAccessOff.open();
            ArrayList<JokersOff> arrayList = dataAccessOff.getJokes();

            // The fragment is passed as MyAdapterOff's click listener, so the same onClickItem
            // handles offline clicks.
            MyAdapterOff adapterOff = new MyAdapterOff(arrayList, this);
            jokesRecyclerViewText.setAdapter(adapterOff);
            // Closed after the rows are read and handed to the adapter.
            dataAccessOff.close();
            // getActivity() must be non-null here, since the result is dereferenced directly. The
            // pager is then moved to the text page, 0, which holds the offline jokes.
            ViewPager2 jokesViewPager = getActivity().findViewById(R.id.jokesViewPager);
            jokesViewPager.setCurrentItem(0);
        }

        // Fab button
        final FloatingActionButton fabBtn = viewText.findViewById(R.id.faBtn);
        // Hidden at start, since the list opens at its top.
        fabBtn.hide();
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item without animation, then hides the button again.
                jokesRecyclerViewText.scrollToPosition(0);
                fabBtn.hide();
            }
        });

        jokesRecyclerViewText.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positive dy means scrolling toward later items, which hides the button; negative
                // dy, back toward the top, shows it; zero changes nothing.
                if (dy > 0 ){
                    if(fabBtn.isShown()){
                        fabBtn.hide();
                    }
                }else if(dy <0 ){
                    if (!fabBtn.isShown()){
                        fabBtn.show();
                    }
                }
            }
        });

        return viewText;
    }

    /**
     * Only defers to the base class; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the image loader handed to each NativeAdapter, using one drawable both while loading
     * and on error; Glide.with(this) ties its loads to this fragment's lifecycle.
     */
    private RequestManager initGlide(){
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholders)
                .error(R.drawable.placeholders);

        return Glide.with(this).setDefaultRequestOptions(options);
    }
    //     when item Clicked
    @Override
    public void onClickItem(int position , String FragName) {
        // Written with apply, which updates the in-memory preferences at once and saves to disk in
        // the background; each click overwrites the previous bookmark.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().putInt("bookmark", position)
                .apply();
        // Stored under "name" through a separate editor and apply, so the two keys are not written
        // in one commit.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().putString("name", FragName)
                .apply();

    }
}
