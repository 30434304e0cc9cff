package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;

/**
 * The video tab plays, with ExoPlayer, the video of the row in view, and its player follows the
 * fragment's lifecycle.
 */
public class VideoTest extends AppHarness {

    private int viewsAtStart;

    private VideoPlayerRecyclerView startOnVideoTab() throws Exception {
        writeJokes(joke(1, "null", "https://jokes-app.example/1.mp4"), joke(2, "null", "https://jokes-app.example/2.mp4"));
        start();
        viewsAtStart = storedJoke(2).getInt("numOfViews");
        page(1);
        return activity.findViewById(R.id.my_recycler_view_video);
    }

    @Test
    public void theRowInViewHoldsThePlayerWithItsVideo() throws Exception {
        VideoPlayerRecyclerView list = startOnVideoTab();
        assertEquals("https://jokes-app.example/2.mp4", list.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(list.player.getPlayWhenReady());
        assertSame(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.media_container), list.videoSurfaceView.getParent());
    }

    @Test
    public void playingAVideoRaisesItsViewCount() throws Exception {
        VideoPlayerRecyclerView list = startOnVideoTab();
        // 20 at first: played once on the home tab, shown first, and not by the video tab out of
        // sight; then once on the video tab.
        assertEquals(21, viewsAtStart);
        assertEquals(22, storedJoke(2).getInt("numOfViews"));
        assertEquals(10, storedJoke(1).getInt("numOfViews"));
        TextView views = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewsCountTextView);
        // The video tab synced 20 when the app started, and shows its own play.
        assertEquals("21", views.getText().toString());
    }

    @Test
    public void pauseResumeAndReleaseReachThePlayer() throws Exception {
        VideoPlayerRecyclerView list = startOnVideoTab();
        SimpleExoPlayer player = list.player;
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());
        controller.pause().stop().destroy();
        assertNull(list.player);
        assertNull(list.videoSurfaceView);
    }
}
