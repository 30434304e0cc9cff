/*
 * Shows a scrolling feed of jokes and keeps a local database in step with the remote Firestore
 * "Jokes" collection, wrapping the list in a native-ad adapter. When online, onCreateView first
 * asks the remote collection for its highest id, then compares it with the first id in the local
 * store. Depending on the result it fills the store, rewrites the newest 50 entries, or inserts
 * the newer ones, and then rebuilds the adapter from the local data. A swipe-to-refresh repeats
 * the same comparison. The asynchronous callbacks share the fields jokesList, jokesListNew,
 * lastJokeId and lastJokeLocalId and reassign them, while the lifecycle hooks forward pause,
 * resume and destroy to the recycler view's player.
 */
package com.home.harith.nokat2020;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.efaso.admob_advanced_native_recyvlerview.AdmobNativeAdAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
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
 * Passes itself into every NativeAdapter it builds, and onClickItem saves the clicked position.
 * Fields are filled in onCreateView and then read and reassigned by the query callbacks. Task
 * listeners added without an executor run on the main thread, so those callbacks never overlap.
 */
public class HomeFragment extends Fragment  implements NativeAdapter.OnClickItemListener, MyAdapterOff.OnClickItemListener {
    /**
     * Every query in this fragment orders this collection by its "id" field, newest first.
     */
    CollectionReference jokesRef;
    VideoPlayerRecyclerView jokesRecyclerView;
    FirebaseFirestore db;
    View view;
    /**
     * Jokes read back from the local store. The newer-ids branches bind jokesListNew instead of
     * this list.
     */
    ArrayList<Jokers> jokesList;
    /**
     * Replaced by the list from getJokes() after new rows are inserted, so its earlier contents
     * are dropped.
     */
    ArrayList<Jokers> jokesListNew;
    /**
     * Holds the result of the one-document query for the highest remote id. Only index 0 is read,
     * so it must be empty before each new query, which is why the refresh clears it.
     */
    ArrayList<Jokers> jokesListId;
    NativeAdapter nativeAdapter;
    /**
     * Highest id in the remote collection, or 0 when that collection is empty. After new rows are
     * inserted, it is overwritten with the first local id.
     */
    int lastJokeId;
    /**
     * Id of the first joke returned by getJokes(), or 0 when the store is empty. Comparing it with
     * lastJokeId chooses the sync branch.
     */
    int lastJokeLocalId;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Handed to every NativeAdapter. onClickItem stores the string it receives as a parameter, not
     * this field.
     */
    String fragmentType ="HomeFragment";
    PlayerView playerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home,container,false);


         // Sets up the default app before FirebaseFirestore.getInstance() reads it on the next
         // line.
         FirebaseApp.initializeApp(getContext());
            db = FirebaseFirestore.getInstance();
            jokesRef = db.collection("Jokes");

            jokesRecyclerView = view.findViewById(R.id.my_recycler_view_home);
            // Tells the RecyclerView that its own size does not depend on adapter contents, so
            // item changes do not force it to remeasure itself.
            jokesRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            jokesRecyclerView.setLayoutManager(layoutManager);
            playerView = view.findViewById(R.id.jokesVideoView);

            swipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        // setColorSchemeColors steps through its arguments in order: the cycle color once, then
        // the spin color twice.
        int spinColor = this.getResources().getColor(R.color.refreshSpin);
        int cycleColor = this.getResources().getColor(R.color.refreshcycle);
        swipeRefreshLayout.setColorSchemeColors(cycleColor, spinColor,spinColor);


            // All three lists start empty so that size(), add() and clear() work on them before
            // any query has returned.
            jokesList = new ArrayList<>();
            jokesListNew = new ArrayList<>();
            jokesListId = new ArrayList<>();

          // Every data load and the refresh listener are set up only when isOnline() reports true.
          // Offline, the list gets no adapter and pulling down has no listener.
          if(InternetStatus.getInstance(getContext()).isOnline()){
              final ProgressDialog progressDialog = new ProgressDialog(getContext());
              progressDialog.setMessage("جاري تحميل النكت...");
              progressDialog.show();
              // Touches outside the dialog do not close it. The query callbacks dismiss it when
              // their load path finishes.
              progressDialog.setCanceledOnTouchOutside(false);

            // Descending order with limit(1) returns only the document with the largest id. That
            // id is the remote top id the local store is compared against.
            jokesRef.orderBy("id", Query.Direction.DESCENDING)
                    .limit(1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (getContext() == null) return; // the fragment was left while the query ran
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            // toObject maps the document's fields onto a Jokers instance by
                            // property name.
                            Jokers jokers = document.toObject(Jokers.class);
                            jokesListId.add(jokers);
                        }
                        // An empty remote collection yields 0, so the comparisons below always
                        // have a number to work with.
                        if(jokesListId.size() ==0){
                                lastJokeId =0;
                        }else {
                            lastJokeId = jokesListId.get(0).getId();
                        }
                            // Captured by the callbacks below, which open and close it around each
                            // batch of reads and writes.
                            final DataAccessOnlineHome dataAccessOnlineHome = DataAccessOnlineHome.getInstances(getContext());
                            dataAccessOnlineHome.open();
                        // When chkDb() returns false, the store is filled from the 150 newest
                        // remote jokes. Otherwise the local and remote top ids are compared.
                        if(!dataAccessOnlineHome.chkDb()){
                            dataAccessOnlineHome.close();
                            // Selects the 150 largest ids; with fewer documents, all of them are
                            // returned.
                            Query firstQuery = jokesRef.orderBy("id", Query.Direction.DESCENDING)
                                    .limit(150);
                            // Inserts and updates go through DatabaseHelperOnlineHome, while
                            // existence checks and reads go through dataAccessOnlineHome.
                            final DatabaseHelperOnlineHome databaseHelperOnlineHome = new DatabaseHelperOnlineHome(getContext());
                            firstQuery.get()
                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                        @Override
                                        public void onSuccess(QuerySnapshot documentSnapshots) {
                                            if (getContext() == null) return; // the fragment was left while the query ran
                                            // Reopened inside the callback because the outer code
                                            // closed it before the query was sent.
                                            dataAccessOnlineHome.open();
                                            //loop over the found doucments
                                            for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                                                Jokers j = documentSnapshot.toObject(Jokers.class);
                                                // Inserting only ids that recordExists does not
                                                // report keeps each id stored once, even if part of
                                                // this batch was saved earlier.
                                                if (!dataAccessOnlineHome.recordExists(j.getId())) {
                                                    databaseHelperOnlineHome.insertJokes(j.getId(), j.getJokes(),
                                                            j.getImageUri(), j.getUploadId(), j.getUserId(), j.getFavsCount(), j.getVideoUri(), j.getImageThumbnailUri(),
                                                            j.getNumOfViews());
                                                }
                                            }
                                            progressDialog.dismiss();
                                            dataAccessOnlineHome.close();
                                            dataAccessOnlineHome.open();
                                            // The feed is read back from the store rather than
                                            // taken from the snapshot, so it shows whatever the
                                            // store holds after the inserts.
                                            jokesList = dataAccessOnlineHome.getJokes();
                                            if(jokesList.size()>0){
                                            // For example, after ids 1 to 150 are stored and
                                            // getJokes() lists 150 first, lastJokeLocalId becomes
                                            // 150 and matches lastJokeId.
                                            lastJokeLocalId = jokesList.get(0).getId();
                                        }else {
                                                lastJokeLocalId = 0;
                                            }
                                            // The same list object goes to setMediaObjects and to
                                            // the NativeAdapter, so both work from one set of
                                            // items.
                                            jokesRecyclerView.setMediaObjects(jokesList);
                                            nativeAdapter = new NativeAdapter(HomeFragment.this, jokesList, HomeFragment.this
                                                    , jokesRecyclerView, initGlide(),fragmentType);
                                            // The joke adapter is wrapped so native ads are
                                            // interleaved with its rows. The wrapper, not
                                            // nativeAdapter, becomes the RecyclerView's adapter.
                                            AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                                    , nativeAdapter
                                                    ,"custom")
                                                    .adItemIterval(6) // an ad every 6 items
                                                    .build();
                                            jokesRecyclerView.setAdapter(admobNativeAdAdapter);
                                            admobNativeAdAdapter.notifyDataSetChanged();
                                            dataAccessOnlineHome.close();
                                        }

                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (getContext() == null) return; // the fragment was left while the query ran
                                    // Shows the exception text as it is and closes the dialog. No
                                    // adapter is set on this path.
                                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            });
                        }else {
                            // Reads the stored jokes to find the local top id.
                            dataAccessOnlineHome.open();
                            jokesList = dataAccessOnlineHome.getJokes();
                            dataAccessOnlineHome.close();
                                // The id of the first stored joke serves as the local top id for
                                // the three-way choice below.
                                lastJokeLocalId = jokesList.get(0).getId();

                            // Equal ids mean the remote has no newer jokes. The 50 newest remote
                            // documents are then passed to updatetJokes with all their fields,
                            // including favsCount and numOfViews.
                            if(lastJokeId ==lastJokeLocalId){
                                Query fetchMoreQuery = jokesRef.orderBy("id", Query.Direction.DESCENDING)
                                        .limit(50);
                            // A new helper instance is created for each branch and used only by
                            // that branch's callback.
                            final DatabaseHelperOnlineHome databaseHelperOnlineHome = new DatabaseHelperOnlineHome(getContext());
                                fetchMoreQuery.get().
                                        addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                            @Override
                                            public void onSuccess(QuerySnapshot documentSnapshots) {
                                                if (getContext() == null) return; // the fragment was left while the query ran
                                            for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                                                Jokers j = documentSnapshot.toObject(Jokers.class);
                                                databaseHelperOnlineHome.updatetJokes(j.getId(), j.getJokes(),
                                                        j.getImageUri(), j.getUploadId(), j.getUserId(), j.getFavsCount(), j.getVideoUri(), j.getImageThumbnailUri(),
                                                        j.getNumOfViews());
                                                progressDialog.dismiss();
                                            }
                                                dataAccessOnlineHome.open();
                                                // clear() empties the list object the current
                                                // adapter still holds. The variable is then pointed
                                                // at a fresh list from getJokes() for the new
                                                // adapter.
                                                jokesList.clear();
                                                jokesList = dataAccessOnlineHome.getJokes();
                                                jokesRecyclerView.setMediaObjects(jokesList);
                                                nativeAdapter = new NativeAdapter(HomeFragment.this, jokesList, HomeFragment.this
                                                        , jokesRecyclerView, initGlide(),fragmentType);
                                                // This path uses the "medium" ad layout, while every
                                                // other path uses "custom".
                                                AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                                        , nativeAdapter
                                                        ,"medium")
                                                        .adItemIterval(6) // an ad every 6 items
                                                        .build();
                                                // Replacing the adapter rebinds the whole feed, so
                                                // rows show the values updatetJokes just wrote.
                                                jokesRecyclerView.setAdapter(admobNativeAdAdapter);
                                                admobNativeAdAdapter.notifyDataSetChanged();
                                                dataAccessOnlineHome.close();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        if (getContext() == null) return; // the fragment was left while the query ran
                                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                });
                            }else if(lastJokeId>lastJokeLocalId){
                                // The remote top id is higher, so every remote joke with a larger
                                // id than the local top is fetched, with no limit. For example,
                                // local 115 against remote 120 fetches whichever of ids 116 to 120
                                // exist. Firestore requires the first orderBy to use the same
                                // field as the inequality filter.
                                Query fetchMoreQuery = jokesRef.whereGreaterThan("id",lastJokeLocalId)
                                        .orderBy("id", Query.Direction.DESCENDING);
                            final DatabaseHelperOnlineHome databaseHelperOnlineHome = new DatabaseHelperOnlineHome(getContext());
                            dataAccessOnlineHome.open();
                                fetchMoreQuery.get().
                                        addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                            @Override
                                            public void onSuccess(QuerySnapshot documentSnapshots) {
                                                if (getContext() == null) return; // the fragment was left while the query ran
                                                dataAccessOnlineHome.open();
                                                    for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                                                        Jokers j = documentSnapshot.toObject(Jokers.class);
                                                        // The same existence check as the seeding path, so a
                                                        // document already stored is not inserted again.
                                                        if (!dataAccessOnlineHome.recordExists(j.getId())) {
                                                            databaseHelperOnlineHome.insertJokes(j.getId(), j.getJokes(),
                                                                    j.getImageUri(), j.getUploadId(), j.getUserId(), j.getFavsCount(), j.getVideoUri(), j.getImageThumbnailUri(),
                                                                    j.getNumOfViews());
                                                        }
                                                }
                                                // The dialog closes once all inserts are done,
                                                // before the feed is rebuilt.
                                                progressDialog.dismiss();
                                                dataAccessOnlineHome.close();
                                                dataAccessOnlineHome.open();
                                                    // Reloads the whole store, old and new rows
                                                    // together, into jokesListNew.
                                                    jokesListNew = dataAccessOnlineHome.getJokes();
                                                    if(jokesListNew.size()>0){
                                                    // Resets lastJokeId from the store so that a later
                                                    // comparison starts from what is actually saved.
                                                    lastJokeId = jokesListNew.get(0).getId();
                                                }else {
                                                        lastJokeId = 0;
                                                    }
                                                    jokesRecyclerView.setMediaObjects(jokesListNew);
                                                // The adapter receives jokesListNew, so from here
                                                // the feed and setMediaObjects use that list rather
                                                // than jokesList.
                                                nativeAdapter = new NativeAdapter(HomeFragment.this, jokesListNew, HomeFragment.this
                                                        , jokesRecyclerView, initGlide(),fragmentType);
                                                AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                                        , nativeAdapter
                                                        ,"custom")
                                                        .adItemIterval(6) // an ad every 6 items
                                                        .build();
                                                jokesRecyclerView.setAdapter(admobNativeAdAdapter);
                                                admobNativeAdAdapter.notifyDataSetChanged();
                                                dataAccessOnlineHome.close();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        if (getContext() == null) return; // the fragment was left while the query ran
                                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                });
                            }else {
                                // Reached when the local top id is larger than the remote one, for
                                // example local 130 against remote 120. No further query is made.
                                Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                // The stored jokes are listed all the same.
                                jokesRecyclerView.setMediaObjects(jokesList);
                                nativeAdapter = new NativeAdapter(HomeFragment.this, jokesList, HomeFragment.this
                                        , jokesRecyclerView, initGlide(),fragmentType);
                                // No notifyDataSetChanged here, since setting a new adapter
                                // already makes the RecyclerView bind from scratch.
                                jokesRecyclerView.setAdapter(AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                        , nativeAdapter, "custom").adItemIterval(6).build());
                            }
                        }
                    } else {
                        // For a failed task, getException() holds the cause, which is shown before
                        // the dialog closes.
                        Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            });

            // Registered only on the online path. Each pull re-reads the local top id and then
            // asks the remote for its own top id again.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // Initialized once, when the listener object is created inside onCreateView, so
                // every refresh reuses this instance.
                final DataAccessOnlineHome dataAccessOnlineHome = DataAccessOnlineHome.getInstances(getContext());
                @Override
                public void onRefresh() {
                    dataAccessOnlineHome.open();
                    // The local top id is read synchronously, before the remote query is sent.
                    jokesList = dataAccessOnlineHome.getJokes();
                    dataAccessOnlineHome.close();
                    if(jokesList.size()>0){
                        lastJokeLocalId = jokesList.get(0).getId();
                    }else {
                        lastJokeLocalId = 0;
                    }
                    // Without this clear, index 0 would still hold the joke from the previous
                    // query and lastJokeId would never change.
                    jokesListId.clear();
                    jokesRef.orderBy("id", Query.Direction.DESCENDING)
                            .limit(1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (getContext() == null) return; // the fragment was left while the query ran
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    Jokers jokers = document.toObject(Jokers.class);
                                    jokesListId.add(jokers);
                                }
                                // An empty remote collection gives 0, which with an empty store
                                // selects the equal branch.
                                if(jokesListId.size()>0){
                                lastJokeId = jokesListId.get(0).getId();
                                }else {
                                        lastJokeId = 0;
                                    }
                                // Refresh repeats the same three-way comparison as the initial
                                // load.
                                if(lastJokeId ==lastJokeLocalId){
                                    // Same as the initial equal-ids path: the 50 newest documents
                                    // are rewritten over their stored copies.
                                    Query fetchMoreQuery = jokesRef.orderBy("id", Query.Direction.DESCENDING)
                                            .limit(50);
                                    final DatabaseHelperOnlineHome databaseHelperOnlineHome = new DatabaseHelperOnlineHome(getContext());
                                    fetchMoreQuery.get().
                                            addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                @Override
                                                public void onSuccess(QuerySnapshot documentSnapshots) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                                                        Jokers j = documentSnapshot.toObject(Jokers.class);
                                                        databaseHelperOnlineHome.updatetJokes(j.getId(), j.getJokes(),
                                                                j.getImageUri(), j.getUploadId(), j.getUserId(), j.getFavsCount(), j.getVideoUri(), j.getImageThumbnailUri(),
                                                                j.getNumOfViews());
                                                        progressDialog.dismiss();
                                                    }
                                                    dataAccessOnlineHome.open();
                                                    jokesList.clear();
                                                    jokesList = dataAccessOnlineHome.getJokes();
                                                    // The freshly read list goes to both the player
                                                    // handling and the new adapter.
                                                    jokesRecyclerView.setMediaObjects(jokesList);
                                                    nativeAdapter = new NativeAdapter(HomeFragment.this, jokesList, HomeFragment.this
                                                            , jokesRecyclerView, initGlide(),fragmentType);
                                                    // The refresh always uses the "custom" layout,
                                                    // including in this branch.
                                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                                            , nativeAdapter
                                                            ,"custom")
                                                            .adItemIterval(6) // an ad every 6 items
                                                            .build();
                                                    jokesRecyclerView.setAdapter(admobNativeAdAdapter);
                                                    admobNativeAdAdapter.notifyDataSetChanged();
                                                    dataAccessOnlineHome.close();
                                                    // Every path through the refresh ends with
                                                    // setRefreshing(false), so the spinner stops after
                                                    // success, failure, and the local-ahead case.
                                                    swipeRefreshLayout.setRefreshing(false);
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            if (getContext() == null) return; // the fragment was left while the query ran
                                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                            // On failure the current adapter stays in place, so
                                            // the feed keeps its previous rows.
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }else if(lastJokeId>lastJokeLocalId){
                                   // Fetches only jokes newer than the local top id, with no
                                   // limit, exactly as in the initial load.
                                   Query fetchMoreQuery = jokesRef.whereGreaterThan("id",lastJokeLocalId)
                                            .orderBy("id", Query.Direction.DESCENDING);
                                    final DatabaseHelperOnlineHome databaseHelperOnlineHome = new DatabaseHelperOnlineHome(getContext());
                                   fetchMoreQuery.get().
                                            addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                @Override
                                                public void onSuccess(QuerySnapshot documentSnapshots) {
                                                    if (getContext() == null) return; // the fragment was left while the query ran
                                                    // Opened inside the callback because the refresh
                                                    // reads and closed the store before sending the
                                                    // query.
                                                    dataAccessOnlineHome.open();
                                                    for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                                                        Jokers j = documentSnapshot.toObject(Jokers.class);
                                                        // Already stored ids are skipped, so repeated pulls
                                                        // never insert duplicates.
                                                        if (!dataAccessOnlineHome.recordExists(j.getId())) {
                                                            databaseHelperOnlineHome.insertJokes(j.getId(), j.getJokes(),
                                                                    j.getImageUri(), j.getUploadId(), j.getUserId(), j.getFavsCount(), j.getVideoUri(), j.getImageThumbnailUri(),
                                                                    j.getNumOfViews());}
                                                    }
                                                    dataAccessOnlineHome.close();
                                                    progressDialog.dismiss();
                                                    dataAccessOnlineHome.open();
                                                    // Empties the list the previous adapter may still
                                                    // hold before the variable is replaced by a new
                                                    // list.
                                                    jokesListNew.clear();
                                                    jokesListNew = dataAccessOnlineHome.getJokes();
                                                    if(jokesListNew.size()>0){
                                                        // Moves lastJokeId to the first local id so that the
                                                        // next pull compares against the updated store.
                                                        lastJokeId = jokesListNew.get(0).getId();
                                                    }else {
                                                        lastJokeId = 0;
                                                    }
                                                    jokesRecyclerView.setMediaObjects(jokesListNew);
                                                    nativeAdapter = new NativeAdapter(HomeFragment.this, jokesListNew, HomeFragment.this
                                                            , jokesRecyclerView, initGlide(),fragmentType);
                                                    AdmobNativeAdAdapter admobNativeAdAdapter = AdmobNativeAdAdapter.Builder.with("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                                                            , nativeAdapter
                                                            ,"custom")
                                                            .adItemIterval(6) // an ad every 6 items
                                                            .build();
                                                    // The new wrapper replaces the old one, dropping the
                                                    // previous adapter and its list.
                                                    jokesRecyclerView.setAdapter(admobNativeAdAdapter);
                                                    admobNativeAdAdapter.notifyDataSetChanged();
                                                    dataAccessOnlineHome.close();
                                                    swipeRefreshLayout.setRefreshing(false);
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            if (getContext() == null) return; // the fragment was left while the query ran
                                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }else {
                                    // The adapter is not rebuilt here, so the feed keeps showing
                                    // what it had before the pull.
                                    Toast.makeText(getContext(), "هناك خطأ ما!!", Toast.LENGTH_SHORT).show();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            } else {
                                // A failed top-id query leaves the feed untouched and only stops
                                // the spinner.
                                Toast.makeText(getContext(), task.getException().toString(), Toast.LENGTH_LONG).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                }
            });

        }
            // The button and the scroll listener are set up on both the online and the offline
            // paths.
            final FloatingActionButton fabBtn = view.findViewById(R.id.faBtn);
            // Hidden at first, the button appears only after an upward scroll.
            fabBtn.hide();
            fabBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Jumps to the first position without animation, then hides the button until
                    // the next upward scroll.
                    jokesRecyclerView.scrollToPosition(0);
                    fabBtn.hide();
                }
            });

            // Shows the button while the user scrolls up and hides it while the user scrolls down.
            jokesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A dy of 0 leaves the button as it is.
                    if (dy > 0) { // scrolling down
                        if (fabBtn.isShown()){
                            fabBtn.hide();
                        }
                    } else if (dy < 0) { // scrolling up
                        if (!fabBtn.isShown()) {
                            fabBtn.show();
                        }
                    }
                }
            });

        return view;
    }



    @Override
    public void onDestroy() {
        // Null when onCreateView never ran. Otherwise the recycler view's player is released
        // before the fragment goes away.
        if (jokesRecyclerView != null)
            jokesRecyclerView.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses playback when the fragment leaves the foreground. The null check covers a pause
        // before the view exists.
        if (jokesRecyclerView != null)
            jokesRecyclerView.pausePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the player paused in onPause, and is skipped when no view was created.
        if (jokesRecyclerView != null)
            jokesRecyclerView.resumePlayer();
        super.onResume();
    }
    /**
     * Builds a RequestManager tied to this fragment's lifecycle, showing the same placeholder
     * drawable while loading and on error. A new one is made for each adapter built.
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholders)
                .error(R.drawable.placeholders);

        // Glide.with(this) cancels pending loads when the fragment stops or is destroyed.
        return    Glide.with(this).setDefaultRequestOptions(options);

    }
    /**
     * Moves the feed to adapter position i. It needs onCreateView to have run, since
     * jokesRecyclerView is assigned there.
     */
    public void HomeRecyclerViewScroll(int i){
        jokesRecyclerView.scrollToPosition(i);
    }

    /**
     * Saves the clicked position under "bookmark" and the given fragmentType under "name" in the
     * default shared preferences. Each apply() writes asynchronously, and a later click overwrites
     * both keys.
     */
    @Override
    public void onClickItem(int position, String fragmentType) {
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().putInt("bookmark",position).apply();
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit().putString("name",fragmentType).apply();
    }




}
