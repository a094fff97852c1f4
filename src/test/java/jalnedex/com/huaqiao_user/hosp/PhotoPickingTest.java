/*
 * A Robolectric test of choosing photos for a news post. A fake picture provider, registered under
 * the media store authority, supplies 13 image rows in two folders. The test walks from the
 * publish screen through the album, the folder grid, the photo grid and the preview, then back.
 * Selected photos live in static lists of BitmapLoader and AlbumActivity, so they are cleared
 * before and after the test. ActivityCollector's list is also cleared first, so the screens it
 * holds are only this test's.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.GalleryActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.ImageFileActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.ShowAllPhotoActivity;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;

/** Photo picking for a news post: folders, up to 9 photos, one removed in the preview, handed back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest {

    /** The device's picture store: 12 photos in Camera, 1 in Screenshots. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has the caller's own projection columns, and every query returns the same
            // rows whatever the uri, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(projection);
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            for (int i = 1; i <= 13; i++) {
                // Photos 1 to 12 fall in Camera and photo 13 in Screenshots, giving two folders
                // holding 12 and 1.
                String folder = i <= 12 ? "Camera" : "Screenshots";
                File photo = new File(dir, "IMG_" + i + ".jpg");
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // DATA gets the photo's path under the cache directory, BUCKET_DISPLAY_NAME
                    // gets the folder, and every other column gets the file name. Row 3, for
                    // example, gives the path ending "IMG_3.jpg", then "Camera", then "IMG_3.jpg".
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? photo.getPath()
                            : projection[c].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? folder : photo.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not needed by the picking flow and change nothing here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void pictures() {
        // Queries on MediaStore image uris now reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        BitmapLoader.selectedPhotos.clear();
        AlbumActivity.selectedImages.clear();
        // A fresh start: no screen of an earlier test (e.g. EditRecordActivity) is still collected.
        ActivityCollector.getActivities().clear();
    }

    /** The picked photos are shared by every screen of the process: none is left for a later test. */
    @After
    public void noPhotosLeft() {
        BitmapLoader.selectedPhotos.clear();
        AlbumActivity.selectedImages.clear();
    }

    private static void check(ShowAllPhotoActivity photos, GridView grid, int position) {
        // A fresh cell is built from the adapter for position, so the grid does not need to be
        // laid out. The ToggleButton is taken as the cell's second child.
        View cell = grid.getAdapter().getView(position, null, grid);
        ToggleButton toggle = (ToggleButton) ((android.view.ViewGroup) cell).getChildAt(1);
        // The toggle's click runs the grid's selection handling, which adds the photo or refuses
        // it once nine are selected.
        toggle.performClick();
    }

    @Test
    public void pickNinePhotosFromAFolderRemoveOneInThePreviewAndHandThemBack() throws Exception {
        InfoPublishActivity publish = Robolectric.buildActivity(InfoPublishActivity.class).setup().get();
        GridView chosen = publish.findViewById(R.id.have_chosen_pictures);
        chosen.performItemClick(chosen, 0, 0); // the "add" cell
        // The popup's photo entry starts the album screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();

        // The album starts the folder screen without any further tap.
        AlbumActivity album = follow(publish, AlbumActivity.class);
        ImageFileActivity folders = follow(album, ImageFileActivity.class);
        GridView folderGrid = folders.findViewById(R.id.fileGridView);
        // The two folders come from the provider's bucket names.
        assertEquals(2, folderGrid.getCount());
        shadowOf(folderGrid).populateItems();
        // The first folder cell shows the folder name followed by its count, 12.
        assertTrue(HospSteps.texts(folderGrid.getChildAt(0)).contains("Camera|12|"));
        // Tapping the folder's image opens that folder's photos.
        folderGrid.getChildAt(0).findViewById(R.id.file_image).performClick();

        ShowAllPhotoActivity photos = follow(folders, ShowAllPhotoActivity.class);
        GridView grid = photos.findViewById(R.id.showallphoto_myGrid);
        assertEquals(12, grid.getCount());
        // Ten taps try to select one more photo than the cap allows: the tenth is refused with a
        // toast, and nine stay selected.
        for (int i = 0; i < 10; i++) {
            check(photos, grid, i);
        }
        assertEquals("最多只能选择9张图片", HospSteps.toast());
        assertEquals(9, BitmapLoader.selectedPhotos.size());
        TextView ok = photos.findViewById(R.id.showallphoto_ok_button);
        // The done label counts the selected photos against the cap of nine.
        assertEquals("完成(9/9)", ok.getText().toString());
        photos.findViewById(R.id.showallphoto_preview).performClick();

        GalleryActivity gallery = follow(photos, GalleryActivity.class);
        // The preview pages through the nine selected photos.
        assertEquals(9, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.gallery01)).getAdapter().getCount());
        // Deleting removes the current photo from the shared list, which drops to eight.
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals(8, BitmapLoader.selectedPhotos.size());
        // The preview's own button reads the same shared count.
        assertEquals("完成(8/9)", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());
        gallery.findViewById(R.id.send_button).performClick();
        // 1003 is the result code that the preview finishes with.
        assertEquals(1003, shadowOf(gallery).getResultCode());

        // Done on the photo grid starts a new publish screen.
        ok.performClick();
        InfoPublishActivity back = follow(photos, InfoPublishActivity.class);
        // With eight photos left, the grid reports 9 cells, the add cell at position 0 included.
        assertEquals(9, ((GridView) back.findViewById(R.id.have_chosen_pictures)).getAdapter().getCount());
    }
}
