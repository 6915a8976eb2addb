package org.talbero.cluttr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.talbero.cluttr.activities.MainActivity;

/**
 * Runs the app as Android would, in Robolectric: images of the test's own in the storage,
 * MainActivity launched, views tapped and read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    /** Copies a test image from src/test/resources/images into a folder of the storage. */
    protected static File image(String folder, String name, String resource) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = AppTest.class.getResourceAsStream("/images/" + resource)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /** Grants the storage permission and launches MainActivity with the given intent. */
    protected MainActivity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call())
                return;
        }
        fail("timed out");
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the navigation button (the back arrow) of a toolbar. */
    protected void back(int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        idle();
    }

    /** The drawer's entries, as their titles. */
    protected List<String> drawer() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The grid cell of the given position, once the grid has laid it out. */
    protected View cell(int position) throws Exception {
        final RecyclerView grid = activity.findViewById(R.id.media_recycler);
        idleUntil(() -> grid.getChildCount() > 0);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
