/*
 * Drives a single ExoPlayer and a single PlayerView across the rows of this list. After scrolling
 * stops, or after any layout while the list is idle, playVideo measures each visible video row and
 * moves the surface into the media_container of the one with the most height on screen. It then
 * starts that row's URI from mediaObjects. playPosition and playingRow record the row holding the
 * surface, and stopVideo clears them whenever that row detaches or new data arrives, so the next
 * playVideo starts afresh. Pausing, resuming and freeing the player are left to the host, through
 * pausePlayer, resumePlayer and releasePlayer.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the jokes handed to setMediaObjects and, whenever the list of the fragment shown comes to
 * rest, plays the video of the video row (a row with a media_container) that is most in view, with
 * one ExoPlayer.
 */
public class VideoPlayerRecyclerView extends RecyclerView {

    /**
     * Package-private so the favourites subclass can cast its items in videoUriAt; playVideo
     * indexes it by adapter position, so it has to hold the items in the adapter's order.
     */
    List<?> mediaObjects = new ArrayList<>();
    SimpleExoPlayer player;
    PlayerView videoSurfaceView;
    /**
     * The row whose media_container holds the surface now, or null; the detach listener compares
     * each leaving row against it.
     */
    View playingRow;
    /**
     * -1 means nothing is playing; playVideo returns early when the best row equals this, so a
     * playing video is not restarted.
     */
    int playPosition = -1;

    public VideoPlayerRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoPlayerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without this listener, a row scrolled away and rebound to another joke would still carry
        // the surface of the earlier video.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // The row leaves the screen or is recycled for another joke: the player leaves it.
                if (view == playingRow) {
                    stopVideo();
                }
            }
        });
    }

    public void setMediaObjects(List<?> mediaObjects) {
        this.mediaObjects = mediaObjects;
        stopVideo();
    }

    /**
     * Casts every item to Jokers, so the list handed to setMediaObjects has to hold Jokers; the
     * favourites subclass overrides this for FavJokes.
     */
    String videoUriAt(int position) {
        return ((Jokers) mediaObjects.get(position)).getVideoUri();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a list at rest picks a row; during a drag or fling the current video keeps playing
        // where it is.
        if (state == SCROLL_STATE_IDLE) {
            playVideo();
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Any layout of the window, a page switch of the pager included, may bring a row into view.
            if (getScrollState() == SCROLL_STATE_IDLE) {
                // Posting defers playVideo until the layout pass is over, so the rows' getTop and
                // getBottom are final; extra posts cost little, since a second run finds the same
                // target equal to playPosition and returns.
                post(playVideo);
            }
        }
    };

    private final Runnable playVideo = new Runnable() {
        @Override
        public void run() {
            playVideo();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attachment and removed on detach, so a list taken out of the window
        // stops reacting to that window's layouts.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    void playVideo() {
        // The list of a fragment out of sight, such as a page of the pager beside the one shown,
        // plays nothing.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || !FragmentManager.findFragment(this).isResumed()) {
            return;
        }
        // FragmentManager.findFragment above throws IllegalStateException for a view outside any
        // fragment, so this list has to sit inside a fragment's layout.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int target = -1;
        int mostVisible = 0;
        // findFirstVisibleItemPosition is -1 (NO_POSITION) when nothing is laid out; the i >= 0
        // test then skips the loop and target stays -1.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i >= 0 && i <= layoutManager.findLastVisibleItemPosition(); i++) {
            ViewHolder holder = findViewHolderForAdapterPosition(i);
            // Rows not yet bound, positions past the end of mediaObjects and rows without a
            // media_container are skipped; the size check keeps videoUriAt from indexing beyond
            // the list.
            if (holder == null || i >= mediaObjects.size() || holder.itemView.findViewById(R.id.media_container) == null) {
                continue;
            }
            // Visible height clipped to the list's bounds: in an 800-pixel list, a row from -100
            // to 300 shows 300 - 0 = 300, and a row from 300 to 900 shows 800 - 300 = 500, so the
            // second one wins.
            int visible = Math.min(holder.itemView.getBottom(), getHeight()) - Math.max(holder.itemView.getTop(), 0);
            // Strictly greater, so on a tie the upper row keeps the win, and a row showing zero
            // pixels or less can never become the target.
            if (visible > mostVisible) {
                mostVisible = visible;
                target = i;
            }
        }
        // Nothing playable in view, or the best row is already playing: the player is left alone
        // so the video does not restart from the start.
        if (target == -1 || target == playPosition) {
            return;
        }
        // Player and surface are created lazily for the first playable row, and again after
        // releasePlayer has set them to null.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            videoSurfaceView = new PlayerView(getContext());
            videoSurfaceView.setUseController(false);
            videoSurfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            videoSurfaceView.setPlayer(player);
        }
        ViewHolder holder = findViewHolderForAdapterPosition(target);
        // A view can have only one parent, so the surface leaves its previous row before addView;
        // adding it while still attached would throw IllegalStateException.
        removeVideoView();
        ((ViewGroup) holder.itemView.findViewById(R.id.media_container)).addView(videoSurfaceView);
        playingRow = holder.itemView;
        playPosition = target;
        // setMediaItem replaces whatever the player held, prepare starts loading it, and
        // play-when-ready starts playback once enough is buffered.
        player.setMediaItem(MediaItem.fromUri(videoUriAt(target)));
        player.prepare();
        player.setPlayWhenReady(true);
        // Only rows of the jokes feed count a view, and a row counts again each time it becomes
        // the target after playPosition was reset.
        if (holder instanceof VideoPlayerViewHolder) {
            ((VideoPlayerViewHolder) holder).countView();
        }
    }

    private void removeVideoView() {
        if (videoSurfaceView != null && videoSurfaceView.getParent() != null) {
            ((ViewGroup) videoSurfaceView.getParent()).removeView(videoSurfaceView);
        }
    }

    /**
     * Stops without releasing, so the player can be reused; putting playPosition back to -1 lets
     * the next playVideo choose the same row again.
     */
    private void stopVideo() {
        removeVideoView();
        if (player != null) {
            player.stop();
        }
        playingRow = null;
        playPosition = -1;
    }

    /**
     * Keeps the media and the position, so resumePlayer continues from where playback stopped.
     */
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resumePlayer() {
        // The player resumes only while it holds a video; on a first resume or after
        // releasePlayer, playVideo is posted instead.
        if (player != null && playPosition != -1) {
            player.setPlayWhenReady(true);
        } else {
            // Nothing played yet: the row in view starts once the list is laid out.
            post(playVideo);
        }
    }

    /**
     * Stops playback, frees the player's resources and drops both objects; a later playVideo
     * builds a new player and surface, so the list stays usable afterwards.
     */
    public void releasePlayer() {
        stopVideo();
        if (player != null) {
            player.release();
            player = null;
        }
        videoSurfaceView = null;
    }
}
