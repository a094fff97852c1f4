/*
 * Tests the picture grid of the news-publishing screen. The trailing add cell opens a popup
 * offering the camera or the album; a camera result adds a photo cell, and tapping a photo opens
 * the gallery preview. BitmapLoader.selectedImages is static and shared by these screens, so it is
 * cleared around every test to keep photos from leaking into the next one. Native graphics mode
 * lets the test encode a real PNG for the camera result.
 */
package jalnedex.com.huaqiao_user.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.GalleryActivity;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;

/** Publishing news: photos from the camera join the grid; the album and the preview are reached from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    @Before
    @After
    public void noPhotos() {
        BitmapLoader.selectedImages.clear();
    }

    static void cell(Activity a, int position) {
        GridView grid = a.findViewById(R.id.have_chosen_pictures);
        shadowOf(grid).populateItems();
        // The position is passed as both the item position and the id, and the child must be laid
        // out first, or getChildAt returns null.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static View popup(int id) {
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting that the popup is showing makes a click on a dismissed popup fail here instead
        // of silently doing nothing.
        assertTrue(shown.isShowing());
        return shown.getContentView().findViewById(id);
    }

    @Test
    public void cameraPhotoJoinsTheGridAndOpensInThePreview() throws Exception {
        ActivityController<InfoPublishActivity> controller = Robolectric.buildActivity(InfoPublishActivity.class).setup();
        InfoPublishActivity screen = controller.get();
        GridView grid = screen.findViewById(R.id.have_chosen_pictures);
        // With no photos chosen, the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());

        cell(screen, 0);
        popup(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera app runs, so the test writes the picture itself to the file the capture intent
        // asked for, here a 1600×1200 PNG.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The screen is paused and stopped before the result is delivered and restarted
        // afterwards, in the order an activity goes through when another one covers it and then
        // returns.
        controller.pause().stop();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        // Idling the main looper lets any work the result handler posted finish before the cells
        // are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two cells: the new photo plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 now holds the photo, so this click opens the preview instead of the popup.
        cell(screen, 0);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("4", preview.getStringExtra("position"));
        // The publishing screen finishes itself when it hands over to the preview, and the album
        // path below does the same.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumButtonOpensTheAlbum() {
        InfoPublishActivity screen = Robolectric.buildActivity(InfoPublishActivity.class).setup().get();
        cell(screen, 0);
        // The popup's Photo button leads to AlbumActivity rather than to the camera.
        popup(R.id.item_popupwindows_Photo).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
