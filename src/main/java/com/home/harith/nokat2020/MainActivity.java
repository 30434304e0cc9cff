/*
 * Hosts the app's screen: a fragment container that starts on MainFragment, buttons that swap in
 * the about and favourites fragments, a banner ad and an interstitial ad. Item clicks from
 * NativeAdapter arrive in onClickItem, which saves a position and a holder-type name in default
 * shared preferences. The bookmark button later reads both back and scrolls the RecyclerView that
 * matches that name. The interstitial is loaded in onCreate and kept in mInterstitialAd, which is
 * cleared when the ad shows or fails to load. Back presses go first to the current fragment when
 * it implements IOnBackPressed.
 */
package com.home.harith.nokat2020;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity implements NativeAdapter.OnClickItemListener {
    Button bookmarkBtnMain;
    AdView bannerMainAdview;
    private final String TAG = MainActivity.class.getSimpleName();
    AdView adView;

    /**
     * Set only by the load callback and cleared when the ad is shown or the load fails, so null
     * means no ad is ready to show.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_copy);
        // The completion callback is empty, so the banner and interstitial requests below are
        // issued without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Must run after setContentView, because it looks up banner_main in the inflated layout.
        loadBannerMainAd();
        loadInterstitialAd();

        // This first transaction is also added to the back stack, so one back press pops it before
        // the activity itself handles back.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.frame_container,MainFragment.class,null).
                setReorderingAllowed(true)
                .addToBackStack(null).commit();

        Button aboutBtnMain = findViewById(R.id.homeBtnMain);
        aboutBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, AboutFragment.class, null)
                        .setReorderingAllowed(true)
                        .addToBackStack(null) // name can be null
                        .commit();
            }
        });

        Button favoriteBtnMain = findViewById(R.id.favBtnMain);
        favoriteBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The favourites database is opened here and closed at the end of the handler,
                // whichever branch runs.
                DataAccessFav dataAccessFav = DataAccessFav.getInstances(getApplicationContext());
                dataAccessFav.open();
                // When chkDb reports no favourites, a toast is shown and the fragment is not
                // replaced.
                if (!dataAccessFav.chkDb()){
                    Toast.makeText(MainActivity.this, "لا توجد اي مفضلات", Toast.LENGTH_LONG).show();
                }else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, FavFragment.class, null)
                            .setReorderingAllowed(true)
                            .addToBackStack(null) // name can be null
                            .commit();
                    // The interstitial is shown only on the path that opens the favourites, and
                    // only if a loaded ad is still held.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(MainActivity.this);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                }
                dataAccessFav.close();
            }
        });

        bookmarkBtnMain = findViewById(R.id.bookmarkBtnMain);
        bookmarkBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefInt = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // -1 is the "nothing saved" value, so no scroll happens before onClickItem has
                // stored a position.
                int bookmarkNum = sharedPrefInt.getInt("bookmark", -1);
                SharedPreferences sharedPrefStr = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String bookmarkStr = sharedPrefStr.getString("name", null);
                RecyclerView homeRV = findViewById(R.id.my_recycler_view_home);
                // Both keys must be present; they are written together by onClickItem, with the
                // name being the holder type that was clicked.
                if (bookmarkNum > -1 && bookmarkStr !=null){
                    switch (bookmarkStr){
                        case "HomeViewHolder":
                            // The home list exists only while its page is in the view tree, so a
                            // null lookup silently skips the scroll.
                            if ( homeRV !=null){
                                homeRV.getLayoutManager().scrollToPosition(bookmarkNum);
                            }
                            break;
                        // If the text list is not in the view tree but the home list is, the pager
                        // is moved to page 0 first and the lookup is repeated.
                        case "TextViewHolder":
                            RecyclerView jokesRv = findViewById(R.id.my_recycler_view_text);
                            TabLayout tabLayout = findViewById(R.id.jokesTabLayout);
                            ViewPager2 viewPager2 = findViewById(R.id.jokesViewPager);
                            if (jokesRv !=null){
                                jokesRv.scrollToPosition(bookmarkNum);
                            } else if ( homeRV !=null){
                                tabLayout.getTabAt(0).select();
                                viewPager2.setCurrentItem(0);
                                // the text page may only exist once the pager has switched to it
                                jokesRv = findViewById(R.id.my_recycler_view_text);
                                if (jokesRv != null) {
                                    jokesRv.scrollToPosition(bookmarkNum);
                                }
                            }
                            break;
                        case "JokesOffHolder":
                            // This holder type scrolls the same my_recycler_view_text list as
                            // TextViewHolder, but it has no tab-switching fallback.
                            RecyclerView jokesOffRv = findViewById(R.id.my_recycler_view_text);
                            if (jokesOffRv != null) {
                                jokesOffRv.scrollToPosition(bookmarkNum);
                            }
                            break;
                        // If the video list is not in the view tree, the home list is scrolled to
                        // the same position instead, e.g. a saved position 5 scrolls
                        // my_recycler_view_home to item 5.
                        case "VideoViewHolder":
                            RecyclerView videoRV = findViewById(R.id.my_recycler_view_video);
                            if (videoRV !=null){
                                videoRV.scrollToPosition(bookmarkNum);
                            } else if ( homeRV !=null){
                                homeRV.getLayoutManager().scrollToPosition(bookmarkNum);
                            }
                            break;
                    }
                }

            }
        });
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(),"YOUR_INTERSTITIAL_AD_UNIT_ID",adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                // The full-screen callback is attached as soon as the ad loads, so it is in place
                // before any show from the favourites button.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // Clearing the reference makes the favourites button log instead of trying to show
                // an ad.
                mInterstitialAd = null;

            }
        });
    }

    public void loadBannerMainAd(){
        bannerMainAdview = findViewById(R.id.banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerMainAdview.loadAd(adRequest);
    }


    /**
     * Implemented by MainFragment, which receives a click flag and the name of the holder type.
     */
    interface BookmarkBtnClick {
        public void isBtnClicked(boolean isClicked, String clickedFrom);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // super.onBackPressed runs unless the fragment implements IOnBackPressed and returns true,
        // which means it has handled the press itself.
        if (!(fragment instanceof IOnBackPressed && ((IOnBackPressed)fragment).onBackPressed()))
            super.onBackPressed();
    }

    /**
     * Fragments implement this to intercept back presses; returning false lets the default back
     * handling run.
     */
    public interface IOnBackPressed {
        boolean onBackPressed();
    }


    @Override
    public void onClickItem(int position, String fragment) {
        // Stores the position under "bookmark" and the holder name under "name" in two separate
        // applies; the bookmark button reads both keys, e.g. (5, "VideoViewHolder") later scrolls
        // the video list to item 5.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt("bookmark", position).apply();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("name",fragment).apply();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(new MainFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed only if loadBannerMainAd has already found it.
        if (bannerMainAdview != null) {
            bannerMainAdview.destroy();
        }
    }
}
