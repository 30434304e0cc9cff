/*
 * Runs the three feeds against a Firestore file the test writes, then reads back the lists, the
 * local stores, the toasts and the refresh spinners. The checks cover which jokes each tab keeps
 * (every kind on home, text only, video only) and the newest-first order. They also cover the
 * offline path and how a second launch handles new, changed or missing server data. Finally, each
 * pull to refresh has to end its spinner even when a query fails or the local data is ahead of the
 * server. Several tests call start twice, so the second launch syncs stores the first one filled.
 */
package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home, text and video feeds: each syncs the "Jokes" collection into its own database and
 * lists it, newest first.
 */
public class FeedsTest extends AppHarness {

    private static final String IMAGE = "https://jokes-app.example/a.jpg";
    private static final String VIDEO = "https://jokes-app.example/a.mp4";

    /**
     * Ids 1 and 4 are text, 2 has an image and 3 a video, so each tab gets a different subset.
     */
    private void writeFourJokes() throws Exception {
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"), joke(3, "null", VIDEO), joke(4, "null", "null"));
    }

    /** Each row's id and kind as NativeAdapter picks it: 0 video, 1 image, 2 text. */
    private static List<String> rows(RecyclerView list) {
        // An entry such as "1:0" means position 1 shows a video row; a list without an adapter
        // gives an empty result.
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(i + ":" + list.getAdapter().getItemViewType(i));
        }
        return rows;
    }

    private static List<Integer> ids(ArrayList<Jokers> jokes) {
        List<Integer> ids = new ArrayList<>();
        for (Jokers joke : jokes) {
            ids.add(joke.getId());
        }
        return ids;
    }

    private ArrayList<Jokers> homeDb() {
        DataAccessOnlineHome data = DataAccessOnlineHome.getInstances(app);
        data.open();
        ArrayList<Jokers> jokes = data.getJokes();
        data.close();
        return jokes;
    }

    /** Each tab's page and the id of its SwipeRefreshLayout. */
    private static final int[][] TABS = {{2, R.id.swipeLayout}, {0, R.id.swipeLayoutText}, {1, R.id.swipeLayoutVideo}};

    private void pullToRefresh(int layoutId) throws Exception {
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(layoutId));
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the private OnRefreshListener as a finished pull would, without a touch gesture; a
        // real pull also turns the spinner on, so tests that check it call setRefreshing(true)
        // first.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void homeListsEveryJokeNewestFirstAndScrollsBackToTop() throws Exception {
        writeFourJokes();
        start();
        RecyclerView home = list(R.id.my_recycler_view_home);
        // Newest first: 4 text, 3 video, 2 image, 1 text; the home store holds all four, with no
        // cursor left open.
        assertEquals(Arrays.asList("0:2", "1:0", "2:1", "3:2"), rows(home));
        assertEquals(Arrays.asList(4, 3, 2, 1), ids(homeDb()));
        assertEquals(0, openCursors());

        home.scrollToPosition(3);
        idle();
        // faBtn scrolls the home list back to its first row.
        activity.findViewById(R.id.faBtn).performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) home.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void textTabListsTextJokesOnly() throws Exception {
        writeFourJokes();
        start();
        page(0);
        // Only ids 4 and 1, the text jokes, still newest first.
        assertEquals(Arrays.asList("0:2", "1:2"), rows(list(R.id.my_recycler_view_text)));
        DataAccessOnlineText data = DataAccessOnlineText.getInstances(app);
        data.open();
        assertEquals(Arrays.asList(4, 1), ids(data.getJokes()));
        assertEquals(0, openCursors());
    }

    @Test
    public void videoTabListsVideoJokesOnly() throws Exception {
        writeFourJokes();
        start();
        page(1);
        // Joke 3 is the only video joke and appears as a single video row.
        assertEquals(Arrays.asList("0:0"), rows(list(R.id.my_recycler_view_video)));
        assertEquals(0, openCursors());
    }

    @Test
    public void offlineTextTabListsTheBundledJokesAndTheOthersStayEmpty() throws Exception {
        writeFourJokes();
        goOffline();
        start();
        RecyclerView text = list(R.id.my_recycler_view_text);
        // Offline, the text tab falls back to MyAdapterOff over three bundled jokes, while home
        // and video get no adapter at all.
        assertTrue(text.getAdapter() instanceof MyAdapterOff);
        assertEquals(3, text.getAdapter().getItemCount());
        page(2);
        assertNull(list(R.id.my_recycler_view_home).getAdapter());
        page(1);
        assertNull(list(R.id.my_recycler_view_video).getAdapter());
    }

    @Test
    public void sameNewestIdRewritesTheNewestRows() throws Exception {
        writeFourJokes();
        start();
        // Same newest id, 4, but a changed favsCount: after relaunch the home store's first row
        // carries 99 and there are still four rows, so existing rows are rewritten, not added.
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"), joke(3, "null", VIDEO), joke(4, "null", "null").put("favsCount", 99));
        start();
        assertEquals(99, homeDb().get(0).getFavsCount());
        assertEquals(4, list(R.id.my_recycler_view_home).getAdapter().getItemCount());
    }

    @Test
    public void newerJokesOnlineAreAdded() throws Exception {
        writeFourJokes();
        start();
        // Ids 5 and 6 are newer than the stored 4, so they join at the top: 6, 5, 4, 3, 2, 1.
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"), joke(3, "null", VIDEO), joke(4, "null", "null"),
                joke(5, "null", "null"), joke(6, IMAGE, "null"));
        start();
        assertEquals(Arrays.asList(6, 5, 4, 3, 2, 1), ids(homeDb()));
        assertEquals(6, list(R.id.my_recycler_view_home).getAdapter().getItemCount());
    }

    @Test
    public void localDatabaseAheadOfTheServerShowsTheErrorToastAndTheStoredJokes() throws Exception {
        writeFourJokes();
        start();
        // The server's newest id is now 2, below the stored 4, so the app shows the error toast
        // and keeps its stores: home lists 4, text 2 (ids 4 and 1) and video 1 (id 3).
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"));
        // Drops the toasts of the first launch, so the check sees only this launch's toast.
        ShadowToast.reset();
        start();
        assertEquals("هناك خطأ ما!!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list(R.id.my_recycler_view_home).getAdapter().getItemCount());
        page(0);
        assertEquals(2, list(R.id.my_recycler_view_text).getAdapter().getItemCount());
        page(1);
        assertEquals(1, list(R.id.my_recycler_view_video).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshSyncsAgainAndStopsTheSpinner() throws Exception {
        writeFourJokes();
        start();
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"), joke(3, "null", VIDEO), joke(4, "null", "null"),
                joke(5, "null", "null"));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        // Spinner on, as a pull would leave it; the refresh has to load joke 5 and turn it off.
        swipe.setRefreshing(true);
        pullToRefresh(R.id.swipeLayout);
        idle();
        assertEquals(5, list(R.id.my_recycler_view_home).getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    /** Pulls to refresh this page's list, the sync's own query failing when asked, and checks that
     *  the spinner stops. */
    private void refreshStops(int page, int layoutId, boolean failTheSync) throws Exception {
        page(page);
        SwipeRefreshLayout swipe = activity.findViewById(layoutId);
        swipe.setRefreshing(true);
        // The file is saved here and restored after idling, so the next call starts from the same
        // jokes however this one broke them.
        byte[] jokes = Files.readAllBytes(firestore.toPath());
        pullToRefresh(swipe);
        // onRefresh has already returned when this write lands, so only the reads made while the
        // looper idles see the broken file.
        if (failTheSync) {
            Files.write(firestore.toPath(), "not json".getBytes());
        }
        idle();
        assertFalse(swipe.isRefreshing());
        Files.write(firestore.toPath(), jokes);
    }

    @Test
    public void everyRefreshStopsItsSpinner() throws Exception {
        // Nothing was online at the first sync, so the home store is empty.
        writeJokes();
        start();
        // An empty first sync, then four jokes: the home refresh has to fill its empty store with
        // all four.
        writeFourJokes();
        refreshStops(2, R.id.swipeLayout, false);
        assertEquals(4, list(R.id.my_recycler_view_home).getAdapter().getItemCount());
        // A fresh launch lets all three tabs sync the four jokes before the failure cases.
        start();

        // The sync's own query fails.
        for (int[] tab : TABS) {
            refreshStops(tab[0], tab[1], true);
        }
        // The local stores are ahead of the server.
        writeJokes(joke(1, "null", "null"), joke(2, IMAGE, "null"));
        for (int[] tab : TABS) {
            ShadowToast.reset();
            refreshStops(tab[0], tab[1], false);
            // Each tab compares against its own store and shows the same error toast.
            assertEquals("هناك خطأ ما!!", ShadowToast.getTextOfLatestToast());
        }
        // The newest-id query fails.
        Files.write(firestore.toPath(), "not json".getBytes());
        for (int[] tab : TABS) {
            ShadowToast.reset();
            refreshStops(tab[0], tab[1], false);
            // The toast shows the exception's text, which begins with the JSONException class
            // name.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
        }
    }

    @Test
    public void leavingWhileTheFeedsSyncIsSafe() throws Exception {
        writeFourJokes();
        start();
        List<SwipeRefreshLayout> layouts = new ArrayList<>();
        for (int[] tab : TABS) {
            layouts.add(page(tab[0]).requireView().findViewById(tab[1]));
        }
        for (SwipeRefreshLayout layout : layouts) {
            // All three refreshes are still in flight when the activity is destroyed; the test
            // passes if the callbacks that land afterwards throw nothing.
            pullToRefresh(layout);
        }
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void aQueryThatFailsShowsTheErrorToast() throws Exception {
        // The first query fails: each tab tells it, and the loading dialog closes.
        Files.write(firestore.toPath(), "not json".getBytes());
        start();
        // One toast per tab, since each of the three queries its own feed at launch.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
        // The loading dialog closes even though no data arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        writeFourJokes();
        start();
        pullToRefresh(R.id.swipeLayout);
        // The newest-id query is answered; the file is broken before the sync's own query runs.
        Files.write(firestore.toPath(), "not json".getBytes());
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
    }
}
