/*
 * Drives the favourites screen through the main favourites button. With none saved, it checks the
 * toast and that MainFragment stays in place. With three saved, one of each kind, it checks
 * FavFragment's row kinds, copying, sharing and deleting after a double tap.
 */
package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The favourites button and FavFragment's list of saved jokes.
 */
public class FavouritesTest extends AppHarness {

    @Test
    public void noFavouritesShowsTheToast() {
        start();
        activity.findViewById(R.id.favBtnMain).performClick();
        idle();
        assertEquals("لا توجد اي مفضلات", ShadowToast.getTextOfLatestToast());
        // The frame still holds MainFragment, so FavFragment is not opened when nothing is saved.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
    }

    @Test
    public void favouritesAreListedCopiedSharedAndDeleted() {
        DatabaseHelperFav favs = new DatabaseHelperFav(app);
        // Ids 1 to 3 give one text, one image and one video favourite, with "null" marking each
        // absent URI.
        favs.insertFavJokes("text joke", "2026-01-01 10:00:00", 1, "null", "null", "null");
        favs.insertFavJokes("image joke", "2026-01-01 10:00:00", 2, "https://jokes-app.example/a.jpg", "null", "null");
        favs.insertFavJokes("video joke", "2026-01-01 10:00:00", 3, "null", "https://jokes-app.example/v.mp4", "https://jokes-app.example/v.jpg");
        start();
        activity.findViewById(R.id.favBtnMain).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FavFragment);
        // FavFragment logs under the tag TAG when it opens; this only checks that something was
        // logged.
        assertFalse(ShadowLog.getLogsForTag("TAG").isEmpty());

        RecyclerView list = list(R.id.fav_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // The list shows the saved jokes in reverse order, so position 0 is the video joke (kind
        // 0), 1 the image (kind 1) and 2 the text (kind 2).
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals(2, list.getAdapter().getItemViewType(2));

        View text = row(R.id.fav_recycler_view, 2);
        click(text, R.id.copyBtnTxtFav);
        assertEquals("text joke", clipboardText());
        click(text, R.id.shareBtnTxtFav);
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).contains("text joke"));
        // Image rows share through shareBtn, while text rows use shareBtnTxtFav.
        click(row(R.id.fav_recycler_view, 1), R.id.shareBtn);
        assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).contains("image joke"));

        // Delete tapped twice before the row is gone: one joke is deleted.
        View delete = row(R.id.fav_recycler_view, 2).findViewById(R.id.deleteBtnTxtFav);
        // The second click reaches the same button before the list updates; the checks below show
        // it removes nothing more.
        delete.performClick();
        delete.performClick();
        idle();
        // Both the adapter and the database hold two jokes, and joke 1, the text one, is gone.
        assertEquals(2, list.getAdapter().getItemCount());
        DataAccessFav data = DataAccessFav.getInstances(app);
        data.open();
        assertEquals(2, data.getJokes().size());
        assertFalse(data.alreadyFav(1));
    }
}
