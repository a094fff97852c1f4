/*
 * Holds two independent checks. DoctorBaseInfoActivity, opened with a doctor id, fills the name,
 * introduction and rating bar from a backend reply, so the test waits for the name before reading
 * the rest. The upload-records list opens the record editor, whose photo grid starts with only the
 * add tile. Tapping that tile shows a popup whose photo item starts AlbumActivity. The static find
 * helper locates the grid by searching the view tree rather than by id.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorBaseInfoActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.EditRecordActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.UploadRecordActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;

/** Job 7: doctor base info from the backend; upload records -> edit a record -> pick photos. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TeamRecordsInfoTest extends DoctorTest {
    @Test
    public void doctorBaseInfoShowsTheDoctor() throws Exception {
        DoctorBaseInfoActivity info = Robolectric.buildActivity(DoctorBaseInfoActivity.class,
                new Intent().putExtra("userId", "200001")).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        // The name arriving shows the reply has been applied, so the other fields are read only
        // after it.
        TestSupport.idleUntil(() -> "李华".equals(name.getText().toString()));
        assertEquals("从事心血管内科临床工作二十年。", ((TextView) info.findViewById(R.id.tv_content)).getText().toString());
        // A delta of 0 demands exactly 5 stars.
        assertEquals(5f, ((RatingBar) info.findViewById(R.id.pro_progress_main)).getRating(), 0f); // rated "5"
    }

    @Test
    public void anUploadRecordOpensTheRecordEditorWhoseAddTileOpensTheAlbum() throws Exception {
        UploadRecordActivity records = Robolectric.buildActivity(UploadRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_data);
        // Row 0 is clicked with a null view; the editor intent is captured, not launched.
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(records).getNextStartedActivity();
        assertEquals(EditRecordActivity.class.getName(), edit.getComponent().getClassName());

        EditRecordActivity editor = Robolectric.buildActivity(EditRecordActivity.class, edit).setup().get();
        GridView grid = find(editor.getWindow().getDecorView());
        assertEquals(1, grid.getAdapter().getCount()); // only the add tile
        // The real tile view is built and passed as the clicked view, and the popup is then read
        // as the latest one on the application shadow.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first GridView, checking the view itself before its
     * children, or null if there is none. The editor's photo grid must be the first GridView in
     * its window.
     */
    static GridView find(android.view.View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
