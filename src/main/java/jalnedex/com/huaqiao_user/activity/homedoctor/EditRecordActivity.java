/*
 * Builds the edit-record screen in code: a header, a description field and a four-column grid of
 * photos backed by the shared BitmapLoader.images list. Tapping the tile after the last photo
 * opens a popup to shoot with the camera or browse the album, and tapping a photo opens
 * GalleryActivity in mode 3. Camera shots come back through onActivityResult and are thumbnailed
 * and appended while fewer than nine are held; album changes are picked up in onRestart. Both
 * paths ask the adapter to refresh, and the public handler redraws the grid on message 1.
 */
package jalnedex.com.huaqiao_user.activity.homedoctor;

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

import com.hyphenate.easeui.utils.ImgUtil;

import java.io.File;
import java.io.IOException;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.take_photo.AlbumActivity;
import jalnedex.com.huaqiao_user.activity.take_photo.GalleryActivity;
import jalnedex.com.huaqiao_user.adapter.ImageGridAdapter;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.BitmapLoader;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.PhotoItem;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;

/**
 * 编辑病历记录: a description and up to nine photos (BitmapLoader.images) taken with the camera or
 * picked in the album flow, which comes back here while this screen is open (ImageFileActivity,
 * ShowAllPhotoActivity and GalleryActivity mode 3 look for it by name).
 */
public class EditRecordActivity extends BaseActivity {

    private GridView picGrid;
    private ImageGridAdapter imageAdapter;
    private CustomPopupWindow popupHelper;
    /**
     * File URI of the pending camera shot. It is set just before the capture intent starts and
     * read when request 1 returns, so it must still hold that value when the camera screen closes.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code rather than inflated, so views appear in the order they are
        // added: header, description, grid.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        AppHeadView headView = new AppHeadView(this);
        layout.addView(headView);
        EditText contentEdit = new EditText(this);
        contentEdit.setHint("病历描述");
        layout.addView(contentEdit);
        picGrid = new GridView(this);
        picGrid.setNumColumns(4);
        layout.addView(picGrid);
        setContentView(layout);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setTextCenter("编辑记录");
        headView.setTextRight(R.string.success);
        // Shared by the back image and the right-hand text: either one finishes the screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        headView.setImageOnClickListenerLeft(close);
        headView.setTextOnClickListenerRight(close);
        // Runs during onCreate, so popupHelper is already set by the time any grid tap can show
        // it.
        initPopupWindow();

        // A transparent selector hides the default highlight on tapped cells.
        picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this);
        picGrid.setAdapter(imageAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cell past the last photo is the add tile; the others open the preview, which
                // comes back here in mode "3".
                if (position == BitmapLoader.images.size()) {
                    // With three photos, positions 0 to 2 open the preview and position 3, equal
                    // to the list size, shows the popup at the bottom of the screen.
                    popupHelper.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(EditRecordActivity.this, GalleryActivity.class);
                    // The mode is passed as the string "3", not an int; ID is the tapped photo's
                    // index in BitmapLoader.images.
                    intent.putExtra("position", "3");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The album screens change BitmapLoader.images while this screen waits below them.
        imageAdapter.sendRefreshMessage();
    }

    /**
     * Builds the camera, album and cancel popup once; each choice dismisses it first, so it never
     * stays over the next screen.
     */
    private void initPopupWindow() {
        popupHelper = new CustomPopupWindow(this, R.layout.item_popupwindows, true);
        LinearLayout popupContainer = popupHelper.getContentLayout();
        TextView cameraText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_camera);
        TextView photoText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_Photo);
        TextView cancelText = (TextView) popupContainer.findViewById(R.id.item_popupwindows_cancel);
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.dismiss();
                // A new name from the current time in milliseconds gives each shot its own file on
                // external storage, e.g. a time of 123456789 ms gives 123456789.png.
                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 1 is the only one onActivityResult accepts. With EXTRA_OUTPUT set,
                // the camera writes the image to imageUri instead of returning it in the result
                // intent.
                startActivityForResult(intent, 1);
            }
        });
        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.dismiss();
                // Started without a result; the album's picks reach this screen through
                // BitmapLoader.images and show up in onRestart.
                startActivity(new Intent(EditRecordActivity.this, AlbumActivity.class));
                overridePendingTransition(R.anim.translate_bottom_in, R.anim.translate_nomal);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupHelper.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result counts; a cancelled shot or any other request code
        // leaves the list untouched.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        // Nine photos at most: with nine already held, the new shot is not added and a message is
        // shown instead.
        if (BitmapLoader.images.size() < 9) {
            try {
                // ImgUtil.getThumbnail reads the file at imageUri with 1000 as its size argument.
                // An IOException is shown as a toast with its message, and nothing is added.
                Bitmap bitmap = ImgUtil.getThumbnail(imageUri, 1000, this);
                PhotoItem item = new PhotoItem();
                item.setBitmap(bitmap);
                BitmapLoader.images.add(item);
                // Asks the adapter to refresh so the new photo appears and the add tile moves one
                // cell on.
                imageAdapter.sendRefreshMessage();
            } catch (IOException e) {
                ToastUtil2.showToastFor(e.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil2.showToastFor(getString(R.string.math_remove_img), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled there and may touch the grid.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: the photo list changed.
            if (msg.what == 1 && imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
}
