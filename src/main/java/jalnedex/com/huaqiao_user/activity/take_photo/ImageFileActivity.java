/*
 * Shows the album grid through an AlbumAdapter and, on cancel or back, undoes this session's picks
 * before returning to the form. Photos chosen in this session are listed in
 * AlbumActivity.selectedImages, and cancel and back first remove them from the shared
 * BitmapLoader.selectedPhotos. finishWithNavigation then clears that session list and opens
 * EditRecordActivity if one is still listed, else InfoPublishActivity. A 1003 result from a
 * launched screen is passed on to this screen's caller with the same code.
 */
package jalnedex.com.huaqiao_user.activity.take_photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.EditRecordActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoPublishActivity;
import jalnedex.com.huaqiao_user.adapter.AlbumAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import jalnedex.com.huaqiao_user.utils.ActivityCollector;
import jalnedex.com.huaqiao_user.utils.AppState;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ResourceUtils;

public class ImageFileActivity extends BaseActivity {

  private TextView cancelButton;
  private GridView gridView;

  private AlbumAdapter adapter;
  /**
   * Folder key from the launch intent, handed to the AlbumAdapter.
   */
  private String js;

  private void finishWithNavigation() {
    // Callers remove the session's picks from selectedPhotos before calling here; clearing this
    // list first would leave their loops nothing to remove.
    AlbumActivity.selectedImages.clear();
    boolean fromRecord = false;
    // An open EditRecordActivity, matched by name, wins; otherwise the publish screen is opened.
    for (Activity activity : ActivityCollector.getActivities()) {
      if("EditRecordActivity".equals(getActivityName(activity))) {
        fromRecord = true;
      }
    }
    if (fromRecord) {
      IntentUtils.openActivity(this, EditRecordActivity.class, false);
    } else {
      IntentUtils.openActivity(this, InfoPublishActivity.class, false);
    }
    this.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1003:
        // Passes the 1003 result on to this screen's caller and closes.
        setResult(1003, new Intent());
        this.finish();
        break;
      default:
        break;
    }
  }

  private class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Only this session's picks leave the shared selection; photos chosen on earlier visits
      // stay.
      for(PhotoItem item : AlbumActivity.selectedImages) {
        BitmapLoader.selectedPhotos.remove(item);
      }
      finishWithNavigation();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    for(PhotoItem item : AlbumActivity.selectedImages) {
      BitmapLoader.selectedPhotos.remove(item);
    }
    finishWithNavigation();
    overridePendingTransition(R.anim.alpha_in_300, R.anim.translate_top_in);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getLayoutId("plugin_camera_image_file"));

    if (Build.VERSION.SDK_INT >= 19) { //4.4以上的设置透明
      getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

      SystemBarTintManager tintHelper = new SystemBarTintManager(this);
      tintHelper.setStatusBarTintEnabled(true);
      tintHelper.setStatusBarTintResource(R.color.grayF5F6F7);
    }

    AppState.activities.add(ImageFileActivity.this);
    Intent intentData = getIntent();
    js = intentData.getStringExtra("js");
    cancelButton = (TextView)findViewById(ResourceUtils.getIdRes("cancel"));
    cancelButton.setOnClickListener(new CancelClickListener());
    gridView = (GridView) findViewById(ResourceUtils.getIdRes("fileGridView"));
    TextView head_title = (TextView) findViewById(ResourceUtils.getIdRes("headerTitle"));
    head_title.setText(ResourceUtils.getStringValue("photo"));
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The adapter is created by whichever of onNewIntent and onResume runs first; later calls only
    // redraw it so selection changes show.
    if (adapter == null) {
      adapter = new AlbumAdapter(this, js);
      gridView.setAdapter(adapter);
    }else{
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Same lazy creation as onNewIntent; returning from a photo grid redraws the album with the
    // current selection.
    if (adapter == null) {
      adapter = new AlbumAdapter(this, js);
      gridView.setAdapter(adapter);
    }else{
      adapter.notifyDataSetChanged();
    }
  }

}
