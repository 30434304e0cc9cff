/*
 * Each test writes jokes to the Firestore file, starts the app, picks a row by its adapter
 * position and clicks a button inside it. Results are then read from the clipboard, the latest
 * toast, the share intent, the default shared preferences, the stored jokes, and the local
 * favourite and offline stores (DataAccessFav, DataAccessOff). The toasts are compared against the
 * exact Arabic strings the app shows.
 */
package com.home.harith.nokat2020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The actions of the jokes' rows: NativeAdapter's text and image rows, the video row, and the
 * offline rows of MyAdapterOff; and the offline copy that binding a text joke keeps.
 */
public class RowActionsTest extends AppHarness {

    /**
     * Passing the string "null" instead of a URL to joke() leaves a joke without an image or
     * video; this URL makes joke 2 an image joke.
     */
    private static final String IMAGE = "https://jokes-app.example/a.jpg";

    /** Home lists 3 video, 2 image, 1 text. */
    private void startHome() throws Exception {
        // With newest first, home position 0 is joke 3 (video), 1 is joke 2 (image) and 2 is joke
        // 1 (text); the row positions used below rely on this order.
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"),
                joke(3, "null", "https://jokes-app.example/3.mp4").put("imageThumbnailUri", "https://jokes-app.example/3.jpg"));
        start();
    }

    /**
     * The bookmark stores its adapter position under "bookmark" and the holder's class name under
     * "name", as the tests read them.
     */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void textRowCopiesSharesAndBookmarks() throws Exception {
        startHome();
        View row = row(R.id.my_recycler_view_home, 2);
        click(row, R.id.copyBtnTxt);
        assertEquals("joke 1", clipboardText());
        assertEquals("تم النسخ", ShadowToast.getTextOfLatestToast());

        click(row, R.id.shareBtnTxt);
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("joke 1\n"));

        click(row, R.id.bookmrkBtnTxt);
        // The bookmark keeps the tapped row's position, 2, and the simple class name of its view
        // holder.
        assertEquals(2, preferences().getInt("bookmark", -1));
        assertEquals("TextViewHolder", preferences().getString("name", null));
    }

    @Test
    public void favouriteRaisesTheServersCountOnceAndSavesTheJoke() throws Exception {
        startHome();
        // Text row (joke 1) and image row (joke 2); others favourite them after the list loaded.
        int[][] rows = {{2, 1, R.id.favBtnTxt}, {1, 2, R.id.favBtn}};
        for (int[] fav : rows) {
            // The stored count is set to 7 after the list loaded, so the expected 8 can only come
            // from an increment of the stored value, not from a count the row read earlier.
            FirebaseFirestore.getInstance().collection("Jokes").document("doc" + fav[1]).update("favsCount", 7);
            View row = row(R.id.my_recycler_view_home, fav[0]);
            click(row, fav[2]);
            assertEquals(8, storedJoke(fav[1]).getInt("favsCount"));
            assertTrue(isFavourite(fav[1]));
            assertEquals("تم الحفظ في المفضلة", ShadowToast.getTextOfLatestToast());

            // A second tap on the same joke must only report that it was already added; the stored
            // count staying 8 shows the increment happened once.
            click(row, fav[2]);
            assertEquals("تم اضافتها من قبل", ShadowToast.getTextOfLatestToast());
            assertEquals(8, storedJoke(fav[1]).getInt("favsCount"));
        }
    }

    @Test
    public void shareImageSharesThePictureThroughTheFileProvider() throws Exception {
        // With both storage permissions granted up front, the tap goes straight to the share
        // intent; the next test shows the request made when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startHome();
        click(row(R.id.my_recycler_view_home, 1), R.id.shareBtn);
        Intent share = sharedIntent();
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content URI of the app's FileProvider authority, with an
        // image MIME type and the joke's text.
        assertEquals("com.example.jokesapp.fileprovider", picture.getAuthority());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("joke 2\n"));
    }

    @Test
    public void shareImageWithoutPermissionAsksForIt() throws Exception {
        startHome();
        click(row(R.id.my_recycler_view_home, 1), R.id.shareBtn);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void videoRowSavesAVideoFavouriteAndBookmarksItsKind() throws Exception {
        startHome();
        View row = row(R.id.my_recycler_view_home, 0);
        click(row, R.id.favBtn);
        assertEquals(4, storedJoke(3).getInt("favsCount"));
        DataAccessFav favs = DataAccessFav.getInstances(app);
        favs.open();
        // Only one favourite is saved in this test, so it sits at index 0 and must keep the video
        // and thumbnail URLs.
        FavJokes saved = favs.getJokes().get(0);
        assertEquals("https://jokes-app.example/3.mp4", saved.getVideoUri());
        assertEquals("https://jokes-app.example/3.jpg", saved.getImageThumbnailUri());
        click(row, R.id.favBtn);
        assertEquals("تم اضافتها من قبل", ShadowToast.getTextOfLatestToast());
        assertEquals(4, storedJoke(3).getInt("favsCount"));

        click(row, R.id.copyBtn);
        assertEquals("joke 3", clipboardText());
        click(row, R.id.bookmrkBtn);
        assertEquals("VideoViewHolder", preferences().getString("name", null));
    }

    /**
     * Reads every joke from a fresh DataAccessOff, closes it before scanning, and returns null
     * when the id is absent, so a missing copy fails the assertEquals.
     */
    private String offlineJoke(int id) {
        DataAccessOff off = new DataAccessOff(app);
        off.open();
        ArrayList<JokersOff> jokes = off.getJokes();
        off.close();
        for (JokersOff joke : jokes) {
            if (joke.getId() == id) {
                return joke.getJoke();
            }
        }
        return null;
    }

    @Test
    public void boundTextJokesAreCopiedOfflineByTheInsertAndUpdateRules() throws Exception {
        // Newest online text id equals the bundled store's newest, 3: the stored joke is updated.
        writeJokes(joke(3, "null", "null"));
        start();
        assertEquals("joke 3", offlineJoke(3));

        // Online is ahead: the joke missing offline is inserted.
        writeJokes(joke(3, "null", "null"), joke(5, "null", "null"));
        start();
        assertEquals("joke 5", offlineJoke(5));
    }

    @Test
    public void offlineRowsCopyShareFavouriteAndBookmark() throws Exception {
        // Offline, row 0 of the text list is expected to show the bundled joke with id 3, which
        // offlineJoke(3) reads for comparison.
        goOffline();
        start();
        View row = row(R.id.my_recycler_view_text, 0);
        String joke = offlineJoke(3);
        click(row, R.id.copyBtn);
        assertEquals(joke, clipboardText());
        click(row, R.id.shareBtn);
        // The shared text is only required to contain the joke, not to start with it.
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).contains(joke));

        click(row, R.id.favBtn);
        assertTrue(isFavourite(3));
        assertEquals("تم الحفظ في المفضلة", ShadowToast.getTextOfLatestToast());
        click(row, R.id.favBtn);
        assertEquals("تم اضافتها من قبل", ShadowToast.getTextOfLatestToast());

        click(row, R.id.bookmrkBtn);
        // Offline rows are bookmarked under their own holder name, JokesOffHolder.
        assertEquals("JokesOffHolder", preferences().getString("name", null));
    }
}
