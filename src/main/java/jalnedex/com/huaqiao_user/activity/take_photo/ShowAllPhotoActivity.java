/*
 * Shows the photos of one folder, held in the static photoList, as a checkable grid and records
 * picks in the shared BitmapLoader.selectedPhotos. Each onResume builds or refreshes the
 * GridAdapter and then binds the check and finish handlers, because bindListeners needs the
 * adapter. A check allows a single photo while a PersonFileActivity is open, and otherwise up to
 * AppState.maxActivities photos; the bottom bar's label and enabled state follow the count.
 * Preview opens GalleryActivity with position "2", whose deletes come back as a
 * "data.broadcast.action" broadcast that redraws the grid. Finishing returns to EditRecordActivity
 * if one is open, else InfoPublishActivity.
 */
package jalnedex.com.huaqiao_user.activity.take_photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.EditRecordActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import jalnedex.com.huaqiao_user.adapter.GridAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.AppState;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ResourceUtils;

public class ShowAllPhotoActivity extends BaseActivity {

    private TextView previewButton, okButton, cancelButton, headTitle;
    private TextView backButton;
    private GridView gridView;
    private GridAdapter adapter;
    /**
     * The launch intent, reused with its extras by preview, the back button and back press.
     */
    private Intent intent;
    private ProgressBar progressBar;
    /**
     * Static, so it outlives this screen; it is filled outside these methods and only created here
     * when still null.
     */
    public static ArrayList<PhotoItem> photoList;
    /**
     * Folder key forwarded to GalleryActivity so its back press can return here.
     */
    private String js;

    private void initViews(){
        //建立广播接收器
        IntentFilter intent = new IntentFilter("data.broadcast.action");
        // Registered once in onCreate and unregistered in onDestroy through LogUtils.unregister.
        registerReceiver(mediaReceiver, intent);
        progressBar = (ProgressBar) findViewById(ResourceUtils.getIdRes("showallphoto_progressbar"));
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(ResourceUtils.getIdRes("showallphoto_myGrid"));
        okButton = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_ok_button"));
    }

    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the grid after GalleryActivity clears or changes the selection.
            adapter.notifyDataSetChanged();
        }
    };

    private class ImageFileNavListener implements View.OnClickListener{
        Intent intent;
        public ImageFileNavListener(Intent intent){
            this.intent = intent;
        }
        @Override
        public void onClick(View v) {
            // Returns to the folder list with the launch intent and closes this grid.
            intent.setClass(ShowAllPhotoActivity.this, ImageFileActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
        }
    }

    private void refreshAdapter() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // The adapter is built once around the shared selectedPhotos list, so later visits only
        // redraw it.
        if (adapter == null) {
            adapter = new GridAdapter(this, photoList, BitmapLoader.selectedPhotos);
            gridView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        // Runs on every onResume; each call sets the check listener again on the same adapter.
        adapter.setItemCheckListener(new GridAdapter.ItemCheckListener() {
            @Override
            public void onItemCheck(ToggleButton toggleButton, int position, boolean isChecked, Button checkBtn) {
                boolean flag = true;
                // Single-photo mode applies while any listed activity is named PersonFileActivity.
                for (Activity activity : ActivityCollector.getActivities()) {
                    if ("PersonFileActivity".equals(getActivityName(activity))) {
                        flag = false;
                    }
                }
                if (!flag) {
                    // In single mode a photo already chosen blocks new picks and the tapped box is
                    // unchecked. If the tapped photo is the chosen one it is deselected; otherwise
                    // a toast is shown.
                    if (BitmapLoader.selectedPhotos.size() > 0) {
                        toggleButton.setChecked(false);
                        checkBtn.setVisibility(View.GONE);
                        if (!deselectPhoto(photoList.get(position))) {
                            Toast.makeText(ShowAllPhotoActivity.this, "一次只能选择一张图片发送", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With nothing chosen yet, the check state decides whether the photo is
                        // added or removed.
                        if (isChecked) {
                            checkBtn.setVisibility(View.VISIBLE);
                            BitmapLoader.selectedPhotos.add(photoList.get(position));
                            okButton.setText(getString(R.string.finish));
                        } else {
                            checkBtn.setVisibility(View.GONE);
                            BitmapLoader.selectedPhotos.remove(photoList.get(position));
                            okButton.setText(getString(R.string.finish));
                        }
                        // Single mode uses resetBottomBar, so its label carries no count.
                        resetBottomBar();
                    }
                } else {
                    // Example: with a limit of 9 and 9 chosen, tapping a chosen photo removes it
                    // and the label ends in "(8/9)"; tapping any other photo shows the
                    // only_choose_num toast.
                    if (BitmapLoader.selectedPhotos.size() >= AppState.maxActivities) {
                        toggleButton.setChecked(false);
                        checkBtn.setVisibility(View.GONE);
                        if (!deselectWithCount(photoList.get(position))) {
                            Toast.makeText(ShowAllPhotoActivity.this, ResourceUtils.getStringValue("only_choose_num"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isChecked) {
                            checkBtn.setVisibility(View.VISIBLE);
                            BitmapLoader.selectedPhotos.add(photoList.get(position));
                            okButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
                        } else {
                            checkBtn.setVisibility(View.GONE);
                            BitmapLoader.selectedPhotos.remove(photoList.get(position));
                            okButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
                        }
                        // Multi mode refreshes the bar with the count label.
                        updateBottomBar();
                    }
                }

            }
        });

        /**
         * 完成按鈕的监听
         */
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start another navigation before this
                // screen closes.
                okButton.setClickable(false);
                finishSelection();
            }
        });
    }

    /**
     * Keeps the selection and returns to EditRecordActivity if any listed activity has that name,
     * else to InfoPublishActivity.
     */
    private void finishSelection() {
        boolean flag = false;
        for (Activity activity : ActivityCollector.getActivities()) {
            if("EditRecordActivity".equals(getActivityName(activity))) {
                flag = true;
            }
        }
        if (flag) {
            IntentUtils.openActivity(this, EditRecordActivity.class, false);
        } else {
            IntentUtils.openActivity(this, InfoPublishActivity.class, false);
        }
        this.finish();
    }

    private class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Preview does nothing while the selection is empty.
            if (BitmapLoader.selectedPhotos.size() > 0) {
                intent.setClass(ShowAllPhotoActivity.this, GalleryActivity.class);
                // Mode 2 makes GalleryActivity's back press return here, carrying js.
                intent.putExtra("position", "2");
                intent.putExtra("js", js);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
            }
        }
    }

    /**
     * 取消选中相片
     */
    private boolean deselectPhoto(PhotoItem photoItem) {
        // Returns true only when the photo was selected and is now removed; the label stays
        // without a count, as single mode shows it.
        if (BitmapLoader.selectedPhotos.contains(photoItem)) {
            BitmapLoader.selectedPhotos.remove(photoItem);
            okButton.setText(getString(R.string.finish));
            return true;
        }
        return false;
    }

    private boolean deselectWithCount(PhotoItem photoItem) {
        // Same as deselectPhoto, but the label shows the new count against AppState.maxActivities.
        if (BitmapLoader.selectedPhotos.contains(photoItem)) {
            BitmapLoader.selectedPhotos.remove(photoItem);
            okButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
            return true;
        }

        return false;
    }

    private class ClearAndCancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Drops every selection, not just this folder's, before returning to the form.
            BitmapLoader.selectedPhotos.clear();
            finishSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does not call super; like the back button, it reopens the folder list and
        // closes this grid.
        intent.setClass(ShowAllPhotoActivity.this, ImageFileActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in_fast, R.anim.push_right_out_fast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("plugin_camera_show_all_photo"));

        if (Build.VERSION.SDK_INT >= 19) { //4.4以上的设置透明
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintHelper = new SystemBarTintManager(this);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setStatusBarTintResource(R.color.grayF5F6F7);
        }

        AppState.activities.add(ShowAllPhotoActivity.this);
        // Reverses the whole shared list in place, so this screen moves to the front and every
        // earlier entry changes order.
        Collections.reverse(AppState.activities);
        Intent intentData = getIntent();
        js = intentData.getStringExtra("js");
        backButton = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_back"));
        cancelButton = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_cancel"));
        previewButton = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_preview"));


        okButton = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_ok_button"));
        headTitle = (TextView) findViewById(ResourceUtils.getIdRes("showallphoto_headtitle"));
        intent = getIntent();
        String folderName = intent.getStringExtra("folderName");
        // Names longer than 8 characters are cut; a 12-character name keeps its first 9 characters
        // and gains "...".
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        headTitle.setText(folderName);
        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        cancelButton.setOnClickListener(new ClearAndCancelListener());
        backButton.setOnClickListener(new ImageFileNavListener(intent));
        previewButton.setOnClickListener(new PreviewClickListener());
        // Sets up the receiver, grid and finish button; the grid adapter itself waits for
        // onResume.
        initViews();
    }
    boolean sleepStatus=false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.unregister(this, mediaReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String folderName = intent.getStringExtra("folderName");
        // Same truncation when the screen is reused for a new folder; photoList and the grid are
        // not reloaded here.
        if (folderName.length() > 8) {
            folderName = folderName.substring(0,9) + "...";
        }
        headTitle.setText(folderName);
    }

    @Override
    protected void onRestart() {
        // Re-syncs the bar on return, for example from GalleryActivity, whose deletes change the
        // count.
        updateBottomBar();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshAdapter must run before bindListeners, which dereferences adapter.
        refreshAdapter();
        bindListeners();
        updateBottomBar();
    }

    /**
     * Example: 2 selected with a limit of 9 gives a label ending in "(2/9)" with both buttons
     * enabled; with 0 the label ends in "(0/9)" and both buttons are greyed and unclickable.
     */
    public void updateBottomBar() {
        if (BitmapLoader.selectedPhotos.size() > 0) {
            okButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.parseColor("#585858"));
            previewButton.setTextColor(Color.parseColor("#585858"));
        } else {
            okButton.setText(ResourceUtils.getStringValue("finish") + "(" + BitmapLoader.selectedPhotos.size() + "/" + AppState.maxActivities + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    /**
     * Same enabled and disabled rules as updateBottomBar, but the label has no count; used after
     * single-mode picks.
     */
    public void resetBottomBar() {
        if (BitmapLoader.selectedPhotos.size() == 0) {
            okButton.setText(getString(R.string.finish));
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        } else {
            okButton.setText(getString(R.string.finish));
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.parseColor("#585858"));
            previewButton.setTextColor(Color.parseColor("#585858"));
        }
    }
}
