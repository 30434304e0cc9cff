/*
 * Gives each test a fresh app before it runs. resetApp points the Firestore file at the cache
 * folder, clears the self-typed static fields of the listed singletons and of WorkManager, and
 * empties FileProvider's cache and the recorded CloseGuard errors. Tests then write jokes as JSON
 * with joke and writeJokes, launch MainActivity with start, and drive it through page, row and
 * click, each of which runs the main looper afterwards. clipboardText, sharedIntent, storedJoke,
 * isFavourite and openCursors read back what the app did.
 */
package com.home.harith.nokat2020;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Shared set-up of the app's tests: a Firestore file of the test's own jokes, the app's and
 * FileProvider's static state cleared (Robolectric keeps it from one test to the next), and MainActivity
 * started as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    Context app;
    File firestore;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A file in the app's cache folder; its path is published as the system property
        // firestore.file before any activity starts.
        firestore = new File(app.getCacheDir(), "firestore.json");
        System.setProperty("firestore.file", firestore.getPath());
        for (Class<?> c : new Class<?>[]{DataAccessFav.class, DataAccessOff.class, DataAccessOnlineHome.class,
                DataAccessOnlineText.class, DataAccessOnlineVideo.class, InternetStatus.class, androidx.work.impl.WorkManagerImpl.class}) {
            for (Field field : c.getDeclaredFields()) {
                // Only fields typed as the class itself are cleared, so each getInstance builds a
                // new object for this test's application; field.set(null, null) works on static
                // fields only, and an instance field of that type would throw NullPointerException
                // here.
                if (field.getType() == c) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FileProvider keeps the roots it found, of an earlier test's folders, in a static cache.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Clears the CloseGuard errors of earlier tests, so openCursors counts only what this test
        // left open.
        ShadowCloseGuard.reset();
    }

    /** The cursors that the app's data classes opened and left open. */
    static long openCursors() {
        // Keeps the CloseGuard errors that mention AbstractCursor and whose stack has a frame in a
        // class whose name starts with com.home.harith.nokat2020.DataAccess, so a cursor opened by
        // any other class is not counted.
        return ShadowCloseGuard.getErrors().stream().filter(opened -> opened.getMessage().contains("AbstractCursor")
                && java.util.Arrays.stream(opened.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(
                "com.home.harith.nokat2020.DataAccess"))).count();
    }

    /**
     * All values derive from id: joke(3, …) gives text "joke 3", uploadId "doc3", favsCount 3 and
     * numOfViews 30; an absent URI is passed as the string "null".
     */
    static JSONObject joke(int id, String imageUri, String videoUri) throws Exception {
        return new JSONObject().put("id", id).put("joke", "joke " + id).put("imageUri", imageUri)
                .put("videoUri", videoUri).put("imageThumbnailUri", "null").put("uploadId", "doc" + id)
                .put("userId", "user").put("favsCount", id).put("numOfViews", 10 * id);
    }

    void writeJokes(JSONObject... jokes) throws Exception {
        JSONObject collection = new JSONObject();
        for (JSONObject joke : jokes) {
            // Keyed by uploadId, so two jokes with the same id overwrite each other and the last
            // one stays; calling it with no jokes writes an empty Jokes collection.
            collection.put(joke.getString("uploadId"), joke);
        }
        // Replaces the whole file each time, so a test changes the server's data by writing all of
        // it again.
        Files.write(firestore.toPath(), new JSONObject().put("Jokes", collection).toString().getBytes(StandardCharsets.UTF_8));
    }

    JSONObject storedJoke(int id) throws Exception {
        JSONObject collection = new JSONObject(new String(Files.readAllBytes(firestore.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("Jokes");
        // Searches by the id field, not by document key, and returns null when no joke has that
        // id.
        for (Iterator<String> it = collection.keys(); it.hasNext(); ) {
            JSONObject joke = collection.getJSONObject(it.next());
            if (joke.getInt("id") == id) {
                return joke;
            }
        }
        return null;
    }

    void goOffline() {
        // With no active network, InternetStatus.isOnline returns false; it has to come before
        // start for the app to launch offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    MainActivity start() {
        // setup takes the activity through create, start, resume and visible; every call builds a
        // new MainActivity and repoints controller and activity at it, which tests use to relaunch
        // the app.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        // Three passes, so work that callbacks post back to the main thread during one pass still
        // runs before the test goes on.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The pager's page 0 text, 1 video or 2 home, shown and laid out. */
    Fragment page(int position) {
        activity.<androidx.viewpager2.widget.ViewPager2>findViewById(R.id.jokesViewPager).setCurrentItem(position, false);
        idle();
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, which here is the
        // position; a page never created gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** The row at this position, scrolled into view. */
    android.view.View row(int listId, int position) {
        RecyclerView list = list(listId);
        // Scrolling and idling lay the row out so its holder exists; for a position beyond the
        // list the holder is null and this throws NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(android.view.View row, int buttonId) {
        row.findViewById(buttonId).performClick();
        idle();
    }

    String clipboardText() {
        return ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The intent that the next started chooser offers. */
    android.content.Intent sharedIntent() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next launch, and a call with nothing started fails.
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
    }

    boolean isFavourite(int id) {
        DataAccessFav favs = DataAccessFav.getInstances(app);
        favs.open();
        return favs.alreadyFav(id);
    }
}
