/*
 * Runs the app for a person to look at rather than to check. It starts MainActivity through
 * Launch, prints the text of each row of each list, and draws the whole window into a PNG. Unlike
 * the tests, it works on stubs/storage directly, not on a copy.
 */
package com.prisavo.prisavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: surefire runs it only when -Dtest=Start names it.
 * Starts the app signed in as -Duid (default u1) on stubs/seed.json and stubs/storage, prints the
 * visible texts of each list's rows and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Launch.start(System.getProperty("uid", "u1"), "stubs/storage");
        String[] names = {"Videos", "Saved videos", "Suggested videos"};
        int[] lists = {R.id.videosRv, R.id.saveVideosRv, R.id.suggestionVideosRv};
        for (int i = 0; i < lists.length; i++) {
            System.out.println("== " + names[i]);
            RecyclerView list = activity.findViewById(lists[i]);
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                StringBuilder texts = new StringBuilder();
                visibleTexts(Launch.row(activity, lists[i], position), texts);
                System.out.println(texts);
            }
            // After printing, each non-empty list is scrolled back to its first row, so the image
            // shows the top of every list.
            if (list.getAdapter().getItemCount() > 0) {
                Launch.row(activity, lists[i], 0);
            }
        }
        // The decor view is drawn at its laid-out size into an ARGB bitmap, at the window size the
        // qualifiers set. NATIVE graphics mode is what makes Robolectric render real pixels here.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, along with its children.
     * Each non-empty text is appended after a " | " separator.
     */
    private static void visibleTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
