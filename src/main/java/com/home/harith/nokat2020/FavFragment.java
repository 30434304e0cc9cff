/*
 * Shows the saved favourite jokes in a vertical list of video items. When the view is created, it
 * reads the jokes through DataAccessFav and gives that same list both to the custom recycler view
 * as its media objects and to MyAdapterFav. It then closes the data access.
 */
package com.home.harith.nokat2020;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FavFragment extends Fragment {

    View viewFav;

    public FavFragment(){
        //require a empty public constructor
    }

    ArrayList<FavJokes> myArray = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFav =  inflater.inflate(R.layout.fragment_fav, container, false);

        VideoPlayerRecyclerViewFav mRecyclerViewFav = viewFav.findViewById(R.id.fav_recycler_view);
        mRecyclerViewFav.setHasFixedSize(true);
        mRecyclerViewFav.setLayoutManager(new LinearLayoutManager(getContext()));

        //get the array
        DataAccessFav dataAccessFav = DataAccessFav.getInstances(getContext());
        // open must come before getJokes, and close only after the list has been taken, because
        // the list is read while the connection is open.
        dataAccessFav.open();
        myArray = dataAccessFav.getJokes();

        mRecyclerViewFav.setMediaObjects(myArray);
        mRecyclerViewFav.setAdapter(new MyAdapterFav(getActivity(), myArray, initGlide()));

        dataAccessFav.close();



        return viewFav;
    }


    /**
     * Glide.with(this) ties image loads to this fragment's lifecycle; the same placeholder
     * drawable shows while an image loads and when a load fails.
     */
    private RequestManager initGlide() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholders)
                .error(R.drawable.placeholders);

        return Glide.with(this)
                .setDefaultRequestOptions(options);
    }
}
