/*
 * Both methods drive the real screens through Screens and CategoryPathTest instead of asserting,
 * and each waits for a visible result before reporting it. Image cells fill in asynchronously, so
 * start waits for the first cell's drawable before drawing. downloadMenu waits until the menu
 * action has started another activity.
 */
package com.Lanvitix.walppapersheroescharge.pefe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.Lanvitix.walppapersheroescharge.pefe.activities.CategoryPathTest;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README): not a test. start() shows the launcher, draws its window
 * into target/start.png and prints its texts; downloadMenu() opens the first category and selects
 * the download menu, then prints the address it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        GridView grid = activity.findViewById(R.id.gridView_main);
        // getChildAt(0) needs the grid laid out with at least one cell; the loop idles until that
        // cell's image is set.
        Screens.waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen texts: " + Screens.texts(root));
        System.out.println("Window drawn into target/start.png");
    }

    @Test
    public void downloadMenu() throws Exception {
        Activity gallery = CategoryPathTest.openCategory(0);
        shadowOf(gallery).clickMenuItem(R.id.download_wp);
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        Screens.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        System.out.println("Opened: " + shadowOf(gallery).getNextStartedActivity().getData());
    }
}
