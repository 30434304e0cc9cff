/*
 * A runnable start of the app rather than a check: it has no assertions. It runs on a fresh copy
 * of the sample jokes file, waits until the home list has rows, prints what each row shows, then
 * draws the window into a PNG.
 */
package com.home.harith.nokat2020;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app as a user would (README: the start command): MainActivity on a copy of the
 * sample Firestore file, prints the rows the home list shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Writes the app makes (favourites, view counts) land in the copy, so the sample stays
        // unchanged; REPLACE_EXISTING resets the copy on every run, and the target folder must
        // already exist.
        Files.copy(Paths.get("stubs/jokes.json"), Paths.get("target/start-jokes.json"), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("firestore.file", "target/start-jokes.json");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view_home);
        // Up to 50 passes, each advancing the main looper by 100 ms and sleeping 20 ms of real
        // time so work from other threads can post its results; it stops at the first row, and if
        // none appears nothing is printed but the screenshot is still taken.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.expandable_text);
            // The kind comes from which view the row holds: media_container means video, otherwise
            // jokesImageView means image, otherwise text; every row is expected to have
            // expandable_text.
            String kind = row.findViewById(R.id.media_container) != null ? "video"
                    : row.findViewById(R.id.jokesImageView) != null ? "image" : "text";
            System.out.println("row " + i + " (" + kind + "): " + text.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the decor view's size comes from
        // the w400dp-h800dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
