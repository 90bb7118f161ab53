/*
 * Tests the gallery grid and the image viewer. Before each test it writes three 3-byte pictures
 * into the image directory with last-modified times 1000000, 2000000 and 3000000 ms. The grid is
 * expected to list them newest, middle, oldest, and the viewer's "image" extra indexes the same
 * order. The tests then cover opening the viewer, deleting, sharing, and an empty folder.
 */
package com.cyneria.camera.mobile.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.cyneria.camera.R;
import com.cyneria.camera.mobile.App;
import com.cyneria.camera.mobile.DisplayImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private File oldest;
    private File middle;
    private File newest;

    @Before
    public void makePictures() throws Exception {
        // The names and the times both rise together, so the expected order is newest, middle,
        // oldest.
        oldest = picture("IMG_1.jpg", 1000000L);
        middle = picture("IMG_2.jpg", 2000000L);
        newest = picture("IMG_3.jpg", 3000000L);
    }

    private static File picture(String name, long modified) throws Exception {
        File file = new File(App.getImageDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Builds a DisplayImageActivity through its full setup lifecycle, opened at the given
     * position.
     */
    private static DisplayImageActivity viewer(int position) {
        Intent intent = new Intent().putExtra("image", position);
        return Robolectric.buildActivity(DisplayImageActivity.class, intent).setup().get();
    }

    /**
     * Maps the ViewPager's current page to the file in the viewer's list.
     */
    private static File shown(DisplayImageActivity viewer) {
        return viewer.getFiles().get(((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void galleryShowsNewestFirstAndATapOpensTheViewerThere() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);

        assertEquals(Arrays.asList(newest, middle, oldest), Arrays.asList(
                grid.getItemAtPosition(0), grid.getItemAtPosition(1), grid.getItemAtPosition(2)));

        shadowOf(grid).performItemClick(1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("image", -1));
        // Position 1 in the grid and position 1 in the viewer both give middle, so the two lists
        // share one order.
        assertEquals(middle, shown(viewer(1)));
    }

    @Test
    public void deleteAfterYesRemovesTheShownPictureAndShowsTheNext() {
        DisplayImageActivity viewer = viewer(1);

        viewer.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the delete posts before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(middle.exists());
        // After middle at position 1 is deleted, oldest moves up from position 2 and is shown.
        assertEquals(oldest, shown(viewer));
    }

    @Test
    public void shareSendsTheShownPictureAsJpeg() {
        // Position 2 is oldest.
        DisplayImageActivity viewer = viewer(2);

        viewer.findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(oldest), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerClosesWhenTheFolderIsEmpty() {
        // With every picture deleted, position 0 no longer exists, so the viewer must finish
        // during setup.
        oldest.delete();
        middle.delete();
        newest.delete();

        assertTrue(viewer(0).isFinishing());
    }
}
