/*
 * Checks the excluded-folders dialog from start to finish. Two folders of images are created and
 * the app is launched. Camera is then excluded and later restored through the dialog. openDialogAt
 * opens the dialog from the drawer and finds the folder's row, and save commits the choice. After
 * each round trip, the test checks the drawer, the albums from Media and the toolbar title.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.talbero.cluttr.data.Album;
import org.talbero.cluttr.data.Media;

/** An excluded folder leaves the drawer and the albums until it is unchecked again. */
public class ExcludedFoldersTest extends AppTest {

    /** Opens the dialog from the drawer's last entry and returns the check box of the folder. */
    private CheckBox openDialogAt(File folder) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        // The entry is chosen by position, as the drawer's last item, so an item added after it
        // would open something else and the tag lookup would then find no dialog.
        menu.performIdentifierAction(menu.getItem(menu.size() - 1).getItemId(), 0);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("excluded_folders");
        assertEquals("Excluded folders", ((Toolbar) dialog.getView().findViewById(R.id.exclude_folders_toolbar)).getTitle());
        RecyclerView recycler = dialog.getView().findViewById(R.id.exclude_folders_recycler);
        // Only rows the RecyclerView has laid out are its children, so a folder whose row is off
        // screen is reported as not listed; each row must be a CheckBox labelled with an absolute
        // path.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            CheckBox box = (CheckBox) recycler.getChildAt(i);
            if (box.getText().toString().equals(folder.getAbsolutePath()))
                return box;
        }
        throw new AssertionError(folder + " not listed");
    }

    private void save() {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("excluded_folders");
        // The floating button commits the boxes' states, and the drawer is read only after this
        // click and idle().
        dialog.getView().findViewById(R.id.exclude_folders_fab).performClick();
        idle();
    }

    @Test
    public void excludedFolderIsHiddenUntilUnchecked() throws Exception {
        // image() returns the created file, so its parent is the DCIM/Camera folder whose absolute
        // path labels its row.
        File camera = image("DCIM/Camera", "a.jpg", "photo.jpg").getParentFile();
        image("Pictures", "b.png", "plain.png");
        launch(new Intent());
        assertTrue(drawer().contains("Camera"));

        CheckBox box = openDialogAt(camera);
        // A folder starts unchecked, meaning not excluded, and one click checks it.
        assertEquals(false, box.isChecked());
        box.performClick();
        save();
        // With Camera excluded, the drawer holds exactly two entries, with Pictures first.
        assertEquals(2, drawer().size());
        assertEquals("Pictures", drawer().get(0));
        for (Album album : Media.getAlbums())
            assertTrue(!album.getName().equals("Camera"));
        assertEquals("Pictures", ((Toolbar) activity.findViewById(R.id.media_toolbar)).getTitle());

        box = openDialogAt(camera);
        // The exclusion survives reopening the dialog, and a second click clears it again.
        assertEquals(true, box.isChecked());
        box.performClick();
        save();
        assertTrue(drawer().contains("Camera"));
    }
}
