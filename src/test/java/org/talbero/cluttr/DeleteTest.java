/*
 * Takes one album through a selection, a cancelled delete, a confirmed delete and the deletion of
 * its last file, checking the files on disk and the grid after each step.
 */
package org.talbero.cluttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/** Selected media are deleted after the dialog's OK, and kept after its cancel. */
public class DeleteTest extends AppTest {

    /**
     * Looked up by the tag that MediaFragment shows the dialog under.
     */
    private View dialog(int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete");
        return dialog.getView().findViewById(id);
    }

    private void delete() {
        ((Toolbar) activity.findViewById(R.id.media_file_toolbar)).getMenu()
                .performIdentifierAction(R.id.media_file_delete, 0);
        idle();
    }

    @Test
    public void selectedFilesAreDeletedOnlyAfterOk() throws Exception {
        File[] camera = {image("Camera", "a.jpg", "photo.jpg"), image("Camera", "b.png", "plain.png"),
                image("Camera", "c.png", "plain.png")};
        image("Pictures", "d.png", "plain.png");
        launch(new Intent());
        // Which album comes first depends on AlbumComparator; with two albums, the other one has
        // index 1.
        if (!"Camera".equals(((Toolbar) activity.findViewById(R.id.media_toolbar)).getTitle()))
            activity.showAlbum(1);
        idle();
        Toolbar toolbar = activity.findViewById(R.id.media_toolbar);
        RecyclerView grid = activity.findViewById(R.id.media_recycler);
        View card = activity.findViewById(R.id.media_card_container);
        Toolbar fileToolbar = activity.findViewById(R.id.media_file_toolbar);

        cell(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        // The file toolbar's back arrow clears the selection, which hides the card.
        back(R.id.media_file_toolbar);
        assertEquals(View.GONE, card.getVisibility());

        cell(0).performLongClick();
        // With a selection active, a tap toggles the cell instead of opening it.
        cell(1).performClick();
        idle();
        assertEquals("2 selected", fileToolbar.getTitle());
        delete();
        assertEquals("Delete 2 selected files?", ((TextView) dialog(R.id.action_dialog_message)).getText());
        dialog(R.id.action_dialog_cancel).performClick();
        idle();
        // Cancel only closes the dialog, so all three files remain.
        for (File file : camera)
            assertTrue(file.exists());

        delete();
        dialog(R.id.action_dialog_ok).performClick();
        idle();
        int left = 0;
        for (File file : camera)
            left += file.exists() ? 1 : 0;
        // Two of the three files are deleted; which two depends on the item order MediaComparator
        // gave.
        assertEquals(1, left);
        // Camera still holds one file, so refresh finds it by path again, and the cleared
        // selection hides the card.
        assertEquals("Camera", toolbar.getTitle());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, card.getVisibility());

        // The album's last file gone, the first album left shows.
        cell(0).performLongClick();
        delete();
        dialog(R.id.action_dialog_ok).performClick();
        idle();
        // No album has Camera's path any more, so refresh fell back to index 0, which is now
        // Pictures.
        assertEquals("Pictures", toolbar.getTitle());
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
