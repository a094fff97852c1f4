/*
 * Shows the photos in BitmapLoader.selectedPhotos as full-screen zoomable pages in a
 * ViewPagerFixed, and lets the user delete pages or confirm the selection. onCreate builds one
 * PhotoView per selected photo in list order, so index i of pageViews matches index i of
 * selectedPhotos. The delete handler relies on that match to remove both at currentPosition. The
 * integer parsed from the "position" extra decides which screen onBackPressed returns to, and the
 * send button shows the selected count against AppState.maxActivities. Deleting the last page
 * broadcasts "data.broadcast.action" so a listening grid can redraw.
 */
package jalnedex.com.huaqiao_user.activity.take_photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.EditRecordActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import uk.co.senab.photoview.PhotoView;
import jalnedex.com.huaqiao_user.activity.zoom.ViewPagerFixed;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import jalnedex.com.huaqiao_user.utils.AppState;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ResourceUtils;

public class GalleryActivity extends BaseActivity {

    private TextView deleteButton, sendButton, backButton;
    private ViewPagerFixed viewPager;
    private Intent intent;
    /**
     * Parsed from the "position" extra; on back, 1 returns to AlbumActivity, 2 to
     * ShowAllPhotoActivity, 3 to EditRecordActivity and 4 to InfoPublishActivity.
     */
    private int mode;

    private GalleryPagerAdapter adapter;
    private Context context;

    //当前页面
    private int currentPosition = 0;
    /**
     * Stays null until addPageView runs, so it is still null when nothing is selected.
     */
    private ArrayList<View> pageViews = null;
    public List<Bitmap> bitmapList = new ArrayList<>();
    public List<String> pathList = new ArrayList<>();
    public List<String> selectedPathList = new ArrayList<>();
    /**
     * Folder key handed back to ShowAllPhotoActivity when mode is 2.
     */
    private String js;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            // Tracks the visible page so the delete handler knows which photo to remove.
            currentPosition = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };



    private class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        }
    }
    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With one page left, deleting it empties the whole selection and closes the viewer
            // rather than leaving an empty pager.
            if (pageViews.size() == 1) {
                BitmapLoader.selectedPhotos.clear();
                BitmapLoader.selectedCount = 0;
                sendButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
                // ShowAllPhotoActivity listens for this action and redraws its grid so the cleared
                // checkmarks disappear.
                Intent intent = new Intent("data.broadcast.action");
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
            } else {
                PhotoItem si = BitmapLoader.selectedPhotos.get(currentPosition);
                BitmapLoader.selectedPhotos.remove(currentPosition);
                // Keeps the album's list of this session's picks in step with selectedPhotos.
                AlbumActivity.selectedImages.remove(si);
                BitmapLoader.selectedCount--;
                // Detaches every page; because getItemPosition returns POSITION_NONE,
                // notifyDataSetChanged then rebuilds all pages from the shortened list.
                viewPager.removeAllViews();

                // Example: pages A, B, C with currentPosition 1 leave A, C, the same order
                // selectedPhotos has after the removal above.
                pageViews.remove(currentPosition);
                // Must run before notifyDataSetChanged, because the adapter refreshes its cached
                // count only here and in its constructor.
                adapter.setPageViews(pageViews);
                sendButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns result code 1003 with the launch intent; ImageFileActivity answers this code
            // by finishing with the same code.
            setResult(1003, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    class GalleryPagerAdapter extends PagerAdapter {
        /**
         * Cached size of pageViews, refreshed only by the constructor and setPageViews, so a list
         * changed any other way leaves it stale.
         */
        private int count;
        private ArrayList<View> pageViews;

        public GalleryPagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            count = pageViews == null ? 0 : pageViews.size();
        }

        public void setPageViews(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
            count = pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view itself, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on a data change, so the pager instantiates all pages
            // again after a delete.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(pageViews.get(position % count));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed, and the same view is still returned as the
            // page key.
            try {
                ((ViewPagerFixed) container).addView(pageViews.get(position % count), 0);
            } catch (Exception e) {

            }

            // The modulo maps position back into range; with count 4, position 5 gives page 1.
            return pageViews.get(position % count);
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes this viewer and reopens the screen chosen by mode, reusing the launch intent
        // so its extras travel along.
        if (mode == 1) {
            finish();
            intent.setClass(GalleryActivity.this, AlbumActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        } else if (mode == 2) {
            finish();
            intent.setClass(GalleryActivity.this, ShowAllPhotoActivity.class);
            intent.putExtra("js", js);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        } else if (mode == 3) {
            finish();
            // Modes 3 and 4 go straight back to the form, so this session's album picks are taken
            // out of the shared selection before the session list is cleared.
            for(PhotoItem item : AlbumActivity.selectedImages) {
                BitmapLoader.selectedPhotos.remove(item);
            }
            AlbumActivity.selectedImages.clear();
            intent.setClass(GalleryActivity.this, EditRecordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        } else if (mode == 4) {
            finish();
            for(PhotoItem item : AlbumActivity.selectedImages) {
                BitmapLoader.selectedPhotos.remove(item);
            }
            AlbumActivity.selectedImages.clear();
            intent.setClass(GalleryActivity.this, InfoPublishActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        }
    }

    /**
     * 把图片添加至pageViews
     */
    private void addPageView(Bitmap bitmap) {
        // Created lazily, so an empty selection leaves pageViews null and the adapter count at 0.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        PhotoView photoView = new PhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setImageBitmap(bitmap);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(photoView);

    }

    /**
     * Example: with 3 selected and a maxActivities of 9 the label reads the finish string plus
     * "(3/9)". With none selected the label is left as it was, and the button is greyed and made
     * unclickable.
     */
    public void updateSendButton() {
        if (BitmapLoader.selectedPhotos.size() > 0) {
            sendButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
            sendButton.setPressed(true);
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.parseColor("#585858"));
        } else {
            sendButton.setPressed(false);
            sendButton.setClickable(false);
            sendButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);

        if (Build.VERSION.SDK_INT >= 19) { //4.4以上的设置透明
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintHelper = new SystemBarTintManager(this);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setStatusBarTintResource(R.color.grayF5F6F7);
        }

        // Registers this screen in the shared activity list.
        AppState.activities.add(GalleryActivity.this);
        context = this;
        backButton = (TextView) findViewById(ResourceUtils.getIdRes("gallery_back"));
        sendButton = (TextView) findViewById(ResourceUtils.getIdRes("send_button"));
        deleteButton = (TextView) findViewById(ResourceUtils.getIdRes("gallery_del"));
        backButton.setOnClickListener(new BackClickListener());
        sendButton.setOnClickListener(new SendClickListener());
        deleteButton.setOnClickListener(new DeleteClickListener());

        intent = getIntent();
        intent.getExtras();
        // The "position" extra must be a numeric string; Integer.parseInt throws on anything else,
        // including a missing extra.
        mode = Integer.parseInt(intent.getStringExtra("position"));

        // Needs sendButton, so it comes after the findViewById calls above.
        updateSendButton();

        viewPager = (ViewPagerFixed) findViewById(ResourceUtils.getIdRes("gallery01"));
        // Attached before the adapter and the starting item are set, so page changes, including
        // the jump below, reach currentPosition.
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Pages are built in selectedPhotos order, which keeps the page and selection indexes
        // aligned.
        for(int i = 0; i < BitmapLoader.selectedPhotos.size(); i++) {
            addPageView(BitmapLoader.selectedPhotos.get(i).getBitmap());
        }

        adapter = new GalleryPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(this.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("space_10")));

        // "ID" picks the starting page and defaults to the first.
        int id = intent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);

        // Only needed for the mode 2 return trip in onBackPressed.
        js = getIntent().getStringExtra("js");

    }

}
