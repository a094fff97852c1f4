/*
 * Lets the user write a post with text and pictures kept in the shared static list
 * BitmapLoader.selectedImages. onCreate binds the views and builds the bottom popup before
 * setupViews, because the grid's click handler shows that popup. setupViews then wires the header
 * and a picture grid backed by PublishedImageAdapter. Tapping the cell after the last picture
 * opens the popup, which offers the camera or AlbumActivity; tapping a picture opens
 * GalleryActivity, and both of those ways out finish this screen. A camera result is made into a
 * bitmap, written out and added to the shared list, and onRestart asks the adapter to update.
 */
package jalnedex.com.huaqiao_user.activity.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.utils.BitmapUtil;
import com.hyphenate.easeui.utils.ImgUtil;

import java.io.File;
import java.io.IOException;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter3.PublishedImageAdapter;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.GalleryActivity;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.DateUtils;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

public class InfoPublishActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    private AppHeadView headView;
    private GridView picGrid;
    private EditText contentEdit;
    private PublishedImageAdapter imageAdapter;
    /**
     * Millisecond timestamp name given to the camera's output file by takePhoto.
     */
    private String imageFileName;
    private CustomPopupWindow popupHelper;
    private LinearLayout popupContainer;
    /**
     * Set in takePhoto and read again in onActivityResult: the camera writes to this location, and
     * the result intent's data is never read.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.info_publish_activity, null);
        setContentView(contentView);
        findViews();
        initPopupWindow();
        setupViews();
        initData();
    }

    /**
     * findViews()
     * 功能：初始化
     */

    private void findViews() {
        headView = (AppHeadView) findViewById(R.id.headview);
        picGrid = (GridView) findViewById(R.id.have_chosen_pictures);
        contentEdit = (EditText) findViewById(R.id.topic_content);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared picture list may have changed while another screen was in front, so the grid
        // is told to update each time this screen comes back.
        imageAdapter.sendUpdateMessage();
    }

    // 初始化弹出框
    private void initPopupWindow() {
        popupHelper = new CustomPopupWindow(this, R.layout.item_popupwindows, true);
        popupContainer = popupHelper.getContentLayout();
        TextView cameraText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_camera);
        TextView photoText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_Photo);
        TextView cancelText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_cancel);

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed after the camera intent has been started, and its
                // container's animation is cleared so nothing keeps running on the hidden view.
                takePhoto();
                popupHelper.dismiss();
                popupContainer.clearAnimation();
            }
        });
        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoPublishActivity.this, AlbumActivity.class);
                startActivity(intent);
                // The screen finishes before the album opens, and nothing in this class saves the
                // text typed in contentEdit.
                InfoPublishActivity.this.finish();
                InfoPublishActivity.this.overridePendingTransition(R.anim.translate_bottom_in, R.anim.translate_nomal);
                popupHelper.dismiss();
                popupContainer.clearAnimation();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.dismiss();
            }
        });

    }

    private void initData() {

    }

    private void setupViews() {
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoPublishActivity.this.finish();
            }
        });
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        headView.setTextRight("发布");
        headView.setTextCenter("发布资讯");

        // A transparent selector removes the default pressed highlight from the grid cells.
        picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new PublishedImageAdapter(this);
        // Sent before the adapter is attached, so the first layout already reflects whatever is in
        // the shared list.
        imageAdapter.sendUpdateMessage();
        picGrid.setAdapter(imageAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DateUtils.hideKeyboard(InfoPublishActivity.this, v);
                // A position equal to the picture count is the cell just past the last picture.
                // With 3 pictures, positions 0 to 2 open the gallery and position 3 opens the
                // popup.
                if (position == BitmapLoader.selectedImages.size()) {
                    popupHelper.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(InfoPublishActivity.this, GalleryActivity.class);
                    // The gallery receives the string "4" under "position" and the tapped index
                    // under "ID".
                    intent.putExtra("position", "4");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                    InfoPublishActivity.this.finish();
                }
            }
        });

    }

    // 拍照
    public void takePhoto() {
        imageFileName = System.currentTimeMillis() + ".png";
        // The photo file goes at the root of external storage. Its Uri is a file Uri, which the
        // camera app is asked to write to through EXTRA_OUTPUT.
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // The count check runs first. With 9 pictures already chosen, a successful capture
                // only shows the math_remove_img toast and adds nothing. A capture that is not
                // RESULT_OK matches neither branch and does nothing.
                if (BitmapLoader.selectedImages.size() < 9 && resultCode == RESULT_OK) {
                    try {
                        Bitmap bitmap;
                        // Reads the image back from imageUri rather than from the result intent,
                        // because the camera was told to save there.
                        bitmap = ImgUtil.getThumbnail(imageUri, 1000, InfoPublishActivity.this);
                        BitmapUtil.createBitmapFile(bitmap);
                        PhotoItem item = new PhotoItem();
                        item.setBitmap(bitmap);
                        // Adding to the shared static list is what makes the new picture appear in
                        // the grid and moves the "add" cell one place further.
                        BitmapLoader.selectedImages.add(item);
                    } catch (IOException e) {
                        e.fillInStackTrace();
                    }
                } else if (resultCode == RESULT_OK) {
                    ToastUtil2.showToastFor(getString(R.string.math_remove_img),
                            Toast.LENGTH_SHORT);
                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Message code 1 redraws the grid. The null check covers a message that arrives before
     * setupViews has created imageAdapter.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 添加图片
                case 1:
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };
}
