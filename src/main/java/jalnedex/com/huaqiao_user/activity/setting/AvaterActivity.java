/*
 * Shows and edits a user's profile (avatar, name, sex, birthday, address, phone, career and ID
 * number), reading stored values from SharedPrefs and writing them back. onCreate inflates the
 * layout, binds the views, then fills the rows from stored values. Tapping a row opens a picker, a
 * dialog, the avatar popup or AllergiesActivity, and edited values return through picker callbacks
 * or onActivityResult. Each change goes out as a PATCH, or as a multipart POST for the avatar, and
 * the handler field receives every response by its request code. The avatar path runs popup, then
 * camera or gallery, then crop, compression and upload.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.a.a_2;
import cn.qqtheme.framework.a.c_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.BitmapUtil;
import com.hyphenate.easeui.utils.FileUtil;
import com.hyphenate.easeui.utils.ImageLoaderUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.dialog.LoadingDialog;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.IdcardInfoExtractor;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.ui.CustomHeaderAndFooterPicker;
import jalnedex.com.huaqiao_user.utils.AvatarRefreshFlag;
import jalnedex.com.huaqiao_user.utils.CustomPopupWindow;
import jalnedex.com.huaqiao_user.utils.DateUtils2;
import jalnedex.com.huaqiao_user.utils.DialogLayoutHelper;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.Logger;
import jalnedex.com.huaqiao_user.utils.OkHttpRequests;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class AvaterActivity extends Activity implements OnClickListener {

    /**
     * Row that opens the camera/gallery popup; the other rows below each open the editor for one
     * profile field.
     */
    private RelativeLayout avatarLayout;
    private RelativeLayout nameLayout;//姓名
    private RelativeLayout sexLayout;//性别
    private RelativeLayout ageLayout;//生日
    private RelativeLayout addressLayout;//城市
    private RelativeLayout phoneLayout;//电话号码
    private RelativeLayout professionLayout;//职业
    private RelativeLayout cardLayout;//身份证

    private TextView nameText, sexText, ageText, addressText, phoneText, professionText, cardText,
            whyText;

    private ImageView avatarImage;

    /**
     * Root view of the inflated layout, kept because the avatar popup needs a parent view to
     * anchor to at the bottom of the screen.
     */
    private View contentView;

    // 弹窗
    private CustomPopupWindow popupWindow;
    private LinearLayout popupContent;

    /**
     * Fixed when the activity instance is created, so every camera capture in one instance writes
     * to the same file name under external storage.
     */
    private String photoFileName = System.currentTimeMillis() + ".png";

    /**
     * Despite its name, this is the request code for the gallery pick started from the popup's
     * photo item.
     */
    private static final int CAMERA_RESULT_CODE = 1000;//相册
    /**
     * Request code for the camera capture; its result goes straight on to cropping.
     */
    private static final int PHOTO_RESULT_CODE = 1001; //拍照
    /**
     * Request code for the crop activity, whose result carries the cropped Bitmap in the extras.
     */
    private static final int CROP_IMAGE_REQUEST_CODE = 3;//裁剪

    /**
     * Each edit row sent to AllergiesActivity has a request code and an expected result code;
     * onActivityResult acts only when both match.
     */
    private static final int NICKNAME_CODE = 203;
    private static final int NICKNAME_RESULT_CODE = 4;

    private static final int ALGGRIESADDRESS_CODE = 202;
    private static final int ALLERGIESADDRESS_RESULT_CODE = 5;

    private static final int CHOOSEPHONE_CODE = 204;
    private static final int CHOOSEPHONE_RESULT_CODE = 6;

    private static final int CHOOSEOCCUPATION_CODE = 205;
    private static final int CHOOSEOCCUPATION_RESULT_CODE = 7;

    private static final int CHOOSEIDENTITY_CODE = 206;
    private static final int CHOOSEIDENTITY_RESULT_CODE = 8;

    /**
     * This and the two save codes below double as Message.what values, so the handler can tell the
     * upload, general-save and ID-save responses apart.
     */
    private static final int REQUESTCODE_UPLOADAVATAR = 201;//上传头像
    private static final int REQUESTCODE_SAVEUSERINFO = 200;//保存用户信息

    private AppHeadView headView;

    /**
     * Set when the camera is launched and read back when its result arrives, because the capture
     * intent returns no data of its own.
     */
    private Uri cameraUri;
    private Uri pickedUri;

    /**
     * Shown only by uploadAvatar and dismissed by the handler after a response.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Needs bindViews to have run first, because showUserInfo writes into the TextViews it looks
     * up.
     */
    private void init() {
        initPopupWindow();//初始化弹窗
        showUserInfo();//显示用户基本信息

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.DialogTheme);
        }
    }

    /**
     * android裁切图片
     */
    private void cropImage(Uri uri) {
        // Requests a square crop (1:1 aspect) scaled to 256 by 256 pixels; return-data true makes
        // the result come back as a Bitmap under the "data" extra, which onActivityResult reads.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(File file) {
        // The dialog stays up until the handler gets the upload response or the what 0 message.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The upload URL is built from the stored userId, the same key onResume and the handler
        // use to reload the avatar image.
        String url = ImageUrlUtils.avatarUploadUrl(SharedPrefs.getString2("userId"));

        try {
            // Logging the file size is best effort; any error is only logged, so the upload still
            // goes out.
            Logger.logTagged("fileSize", String.valueOf(FileUtil.getFileSize(file)));
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        RequestParams params = new RequestParams(url);
        // Multipart body with the image under the part name "file"; the response arrives on the
        // handler as REQUESTCODE_UPLOADAVATAR.
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        XUtilsHttp.request2(HttpMethod.POST, handler, params, REQUESTCODE_UPLOADAVATAR, true, null);

    }

    /**
     * 更新用户基本信息
     *
     * @param field 字段
     * @param value 更新的值
     */
    private void saveUserInfo(String field, String value) {
        // Each call sends a single field plus role "user". If the put fails, the object may be
        // partly filled but is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(field, value);
            jsonObject.put("role", "user");
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        // The reply reaches the handler as REQUESTCODE_SAVEUSERINFO. On success the handler stores
        // every displayed field, not only this one.
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH,
                "https://api.health-service.example/passport/v1/user/info",
                handler,
                REQUESTCODE_SAVEUSERINFO,
                jsonObject.toString(),null);
    }

    private void showUserInfo() {
        // The name is set unconditionally; the other rows keep their layout defaults when the
        // stored value is empty.
        nameText.setText(SharedPrefs.getString2("name"));
        if (!TextUtils.isEmpty(SharedPrefs.getString2("sex"))) {
            sexText.setText(SharedPrefs.getString2("sex"));
        }
        if (!TextUtils.isEmpty(SharedPrefs.getString2("birthday"))) {
            ageText.setText(SharedPrefs.getString2("birthday"));
        }
        // Shows contactPhone when one is stored and falls back to the account's phone value
        // otherwise.
        if (TextUtils.isEmpty(SharedPrefs.getString2("contactPhone"))) {
            phoneText.setText(SharedPrefs.getString2("phone"));
        } else {
            phoneText.setText(SharedPrefs.getString2("contactPhone"));
        }
        if (!TextUtils.isEmpty(SharedPrefs.getString2("identity"))) {
            cardText.setText(SharedPrefs.getString2("identity"));
        }
        if (!TextUtils.isEmpty(SharedPrefs.getString2("career"))) {
            professionText.setText(SharedPrefs.getString2("career"));
        }
        if (!TextUtils.isEmpty(SharedPrefs.getString2("address"))) {
            addressText.setText(SharedPrefs.getString2("address"));
        }

    }

    /**
     * Uses the same endpoint as saveUserInfo; the separate code lets the handler run the
     * ID-specific follow-up steps.
     */
    private static final int REQUESTCODE_SAVEIDENTITY = 100;

    /**
     * 更新身份证
     *
     * @param field 字段
     * @param value 更新的值
     */
    private void saveIdentity(String field, String value) {
        // Builds the same body shape as saveUserInfo, but its reply is routed to the
        // REQUESTCODE_SAVEIDENTITY branch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(field, value);
            jsonObject.put("role", "user");
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        OkHttpRequests.send(OkHttpRequests.RequestMethod.PATCH,
                "https://api.health-service.example/passport/v1/user/info",
                handler,
                REQUESTCODE_SAVEIDENTITY,
                jsonObject.toString(),null);
    }

    /**
     * Must run before init and before any click, because showUserInfo and the handlers write into
     * these fields.
     */
    private void bindViews() {
        nameLayout = (RelativeLayout) findViewById(R.id.relative_name);
        sexLayout = (RelativeLayout) findViewById(R.id.relative_sex);
        ageLayout = (RelativeLayout) findViewById(R.id.relative_age);
        avatarLayout = (RelativeLayout) findViewById(R.id.relative_avater);
        addressLayout = (RelativeLayout) findViewById(R.id.relative_address);
        phoneLayout = (RelativeLayout) findViewById(R.id.relative_phone);
        professionLayout = (RelativeLayout) findViewById(R.id.relative_profession);
        cardLayout = (RelativeLayout) findViewById(R.id.relative_card);

        ageText = (TextView) findViewById(R.id.tv_age);
        sexText = (TextView) findViewById(R.id.tv_sex);
        nameText = (TextView) findViewById(R.id.tv_name);
        addressText = (TextView) findViewById(R.id.tv_address);

        avatarImage = (ImageView) findViewById(R.id.iv_icon);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        professionText = (TextView) findViewById(R.id.tv_profession);
        cardText = (TextView) findViewById(R.id.tv_card);
        whyText = (TextView) findViewById(R.id.tv_why);

        // Every row and the "why" text share this activity's onClick, which switches on the view
        // id.
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);

        whyText.setOnClickListener(this);


    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        // Only the first and fifth header elements are made visible; the left image acts as a back
        // button that reports RESULT_CANCELED.
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        headView.setImageOnClickListenerLeft(new OnClickListener() {
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        headView.setTextCenter("个人信息");
    }

    /**
     * 选择工作类型
     */
    private void showProfessionPicker() {
        // Ten options, with index 0 ("无") preselected; the picked text is shown and then PATCHed
        // as "career".
        String[] careerArr = {"无", "技术人员"
                , "公务员", "办公室白领",
                "服务行业工作者", "农/牧/渔/林业工作者", "生产有关工作者",
                "离退休人员", "学生", "其他"};
        CustomHeaderAndFooterPicker picker = new CustomHeaderAndFooterPicker(this, careerArr);
        picker.setSelectedIndex(0);
        picker.setOnOptionPickListener(new c_2.a_2() {
            @Override
            public void a(String option) {
                professionText.setText(option);
                // Saves from the TextView just set, so the stored value matches what the row
                // displays.
                saveUserInfo("career", professionText.getText().toString());
            }
        });
        picker.show();
    }

    /**
     * 显示为什么填写身份证的信息提示
     */
    private void showWhyIdcardDialog() {
        View v = getLayoutInflater().inflate(R.layout.setting_updateno_dialog, null);
        final Dialog dlg = new Dialog(this, R.style.review_dialogStyle);
        // The dialog is 4/5 of the screen width; for example, a 1080 px wide screen gives 1080 * 4
        // / 5 = 864 px.
        DialogLayoutHelper.showDialog(v, dlg, ScreenUtils.getScreenWidth(this) * 4 / 5);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        TextView contentText = (TextView) v.findViewById(R.id.tv_content);
        contentText.setText(R.string.why_idcard);
        // setTextSize with one argument uses scaled pixels, so this is 14sp.
        contentText.setTextSize(14);

        tv_sure.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 弹窗
     */
    private void initPopupWindow() {
        // Built once in init and reused each time the avatar row is tapped.
        popupWindow = new CustomPopupWindow(this, R.layout.item_popupwindows, false);
        popupContent = popupWindow.getContentLayout();
        TextView camera = (TextView) popupContent
                .findViewById(R.id.item_popupwindows_camera);
        TextView photo = (TextView) popupContent
                .findViewById(R.id.item_popupwindows_Photo);
        TextView cancel = (TextView) popupContent
                .findViewById(R.id.item_popupwindows_cancel);
        // 拍照
        camera.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The camera writes its full-size image to this file through EXTRA_OUTPUT;
                // cameraUri keeps the location for the crop step.
                File file = new File(Environment.getExternalStorageDirectory(), photoFileName);
                cameraUri = Uri.fromFile(file);
                Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent1, PHOTO_RESULT_CODE);
                overridePendingTransition(R.anim.translate_bottom_in,
                        R.anim.translate_nomal);
                // Dismissed after the launch, with the content animation cleared so the next
                // showing starts fresh.
                popupWindow.dismiss();
                popupContent.clearAnimation();
            }
        });
        // 相册
        photo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened
                // as a stream; the chosen Uri comes back in the result's data.
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "选择图片"),
                        CAMERA_RESULT_CODE);
                overridePendingTransition(R.anim.translate_bottom_in,
                        R.anim.translate_nomal);
                popupWindow.dismiss();
                popupContent.clearAnimation();
            }
        });
        // 关闭
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data means the pick returned nothing, so cropping is skipped.
        if (requestCode == CAMERA_RESULT_CODE) {// 相册
            if (data == null) {
                return;
            }
            pickedUri = data.getData();
            try {
                cropImage(pickedUri);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        } else if (requestCode == PHOTO_RESULT_CODE) {
            // 拍照
            if (cameraUri != null) {
                cropImage(cameraUri);
            }
        } else if (requestCode == CROP_IMAGE_REQUEST_CODE) {
            // The cropped Bitmap is compressed by BitmapUtil.comp, written to a file and uploaded.
            // If writing the file throws IOException, nothing is uploaded.
            if (data != null) {
                final Bundle extras = data.getExtras();
                final Bitmap b = extras != null ? (Bitmap) extras.get("data") : null;
                if (b != null) {
                    try {
                        File file = BitmapUtil.createBitmapFile(BitmapUtil.comp(b));
                        uploadAvatar(file);
                    } catch (IOException e) {
                    }
                }
            }
        } else if (requestCode == NICKNAME_CODE && resultCode == NICKNAME_RESULT_CODE) {// 保存修改姓名的返回信息,跟新untils,textview里的数据
            // The edited name is shown and PATCHed as "name"; SharedPrefs is updated only once the
            // handler sees a successful reply.
            String usernema = data.getStringExtra("username");
            nameText.setText(usernema);
            saveUserInfo("name", usernema);
        } else if (requestCode == ALGGRIESADDRESS_CODE
                && resultCode == ALLERGIESADDRESS_RESULT_CODE) {// 保存修改家庭住址的返回信息,跟新untils,textview里的数据
            String content = data.getStringExtra("content");
            addressText.setText(content);
            saveUserInfo("address", content);
        } else if (requestCode == CHOOSEPHONE_CODE
                && resultCode == CHOOSEPHONE_RESULT_CODE) {// 保存修改手机号的返回信息,跟新untils,textview里的数据
            String content = data.getStringExtra("phone");
            phoneText.setText(content);
            saveUserInfo("contactPhone", content);
        } else if (requestCode == CHOOSEOCCUPATION_CODE
                && resultCode == CHOOSEOCCUPATION_RESULT_CODE) {// 保存修改职业的返回信息,跟新untils,textview里的数据
            String content = data.getStringExtra("career");
            professionText.setText(content);
            saveUserInfo("career", content);
        } else if (requestCode == CHOOSEIDENTITY_CODE
                && resultCode == CHOOSEIDENTITY_RESULT_CODE) {// 保存修改身份证的返回信息,跟新untils,textview里的数据
            String idnumber = data.getStringExtra("identity");
            // Sex and birthday are derived from the ID number and shown right away; the birthday
            // is built as year-month-day.
            IdcardInfoExtractor ie = new IdcardInfoExtractor(idnumber);
            cardText.setText(idnumber);
            sexText.setText(ie.getGender());
            ageText.setText(ie.getYear() + "-" + ie.getMonth() + "-" + ie.getDay());

            if (!TextUtils.isEmpty(ageText.getText().toString())) {
                // Stores the age as the current year minus the birth year; for example, a birth
                // year 30 years before the current one stores "30".
                String year = DateUtils2.convertFormat(ageText.getText().toString(),"yyyy-MM-dd","yyyy");
                SharedPrefs.putString2("age",String.valueOf((Integer.parseInt(DateUtils2.getCurrentYear())-Integer.parseInt(year))));
            }

            // The ID is PATCHed only when it differs from the stored one. Its success branch then
            // saves sex and birthday through saveUserInfo.
            if (!idnumber.equals(SharedPrefs.getString2("identity"))) {
                saveIdentity("identity", idnumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // Lets the caller see that leaving by back carries no result, the same as the header's
        // left button.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_card:// 身份证
                // ID, name, address and phone all open AllergiesActivity with a "source" key
                // naming the field and "data" holding the current text; each uses its own request
                // code.
                HashMap<String, Object> maps4 = new HashMap<>();
                maps4.put("source", "identity");// 来源
                maps4.put("data", cardText.getText().toString());// 数据
                IntentUtils.startForResult(this, AllergiesActivity.class, maps4, CHOOSEIDENTITY_CODE);
                break;
            case R.id.relative_avater:// 用户头像
                // Anchored to the root layout so the popup appears at the bottom of the screen.
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.relative_name:// 昵称
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("source", "name");// 来源
                maps.put("data", nameText.getText().toString());// 数据
                IntentUtils.startForResult(this, AllergiesActivity.class, maps, NICKNAME_CODE);
                break;
            case R.id.relative_sex:// 性别
                c_2 picker = new c_2(this, new String[]{"男", "女"});
                picker.setOffset(2);
                picker.setSelectedIndex(1);
                // On a pick, the chosen text replaces the sex row and is PATCHed as "sex".
                picker.setOnOptionPickListener(new c_2.a_2() {
                    @Override
                    public void a(String option) {
                        sexText.setText(option);
                        saveUserInfo("sex", option);
                    }
                });
                picker.show();
                break;
            case R.id.relative_age:// 年龄
                a_2 datePicker = new a_2(this);

                // Month is 0-based in Calendar, hence the +1.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DATE);
                datePicker.a(1900, year);
                datePicker.a(year, month, day);

                datePicker.a(new a_2.c_2() {
                    @Override
                    public void a(String year, String month, String day) {
                        // The callback's strings are joined as year-month-day and parsed with
                        // yyyy-MM-dd. Only dates earlier than the current time are saved; for
                        // example, a date next year fails the check and shows the choose_true_date
                        // toast for 1000 ms.
                        String dateStr = year + "-" + month + "-" + day;
                        Date date = DateUtils2.parseDate(dateStr,"yyyy-MM-dd");
                        long time = date.getTime();
                        long currentTimeInMillis = System.currentTimeMillis();
                        if (time < currentTimeInMillis) {
                            ageText.setText(dateStr);
                            saveUserInfo("birthday", ageText.getText().toString());
                        } else {
                            ToastUtil2.showToastFor(AvaterActivity.this.getString(R.string.choose_true_date),1000);
                        }
                    }
                });
                datePicker.show();
                break;
            case R.id.relative_address:// 家庭住址
                HashMap<String, Object> maps2 = new HashMap<>();
                maps2.put("source", "address");// 来源
                maps2.put("data", addressText.getText().toString());// 数据
                IntentUtils.startForResult(this, AllergiesActivity.class, maps2, ALGGRIESADDRESS_CODE);
                break;
            case R.id.relative_phone:// 手机号码
                HashMap<String, Object> maps3 = new HashMap<>();
                maps3.put("source", "phone");// 来源
                maps3.put("data", phoneText.getText().toString());// 数据
                IntentUtils.startForResult(this, AllergiesActivity.class, maps3, CHOOSEPHONE_CODE);
                break;
            case R.id.relative_profession:// 职业
                showProfessionPicker();
                break;
            case R.id.tv_why:
                showWhyIdcardDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in contentView rather than set by layout id, so the popup has
        // an anchor view.
        contentView = getLayoutInflater().inflate(R.layout.setting_avater_activity, null);
        setContentView(contentView);
        // The order matters: header, then view lookups and listeners, then init, which fills the
        // views and builds the popup.
        initHeadView();
        bindViews();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar from the userId-based URL on every resume, so the image updates after
        // returning from other screens.
        ImageLoaderUtils.displayImage(
                ImageUrlUtils.avatarUrl(SharedPrefs.getString2("userId")),
                avatarImage, R.mipmap.icon_user_defult,true);

    }

    /**
     * Initialized with the instance, so it exists before onCreate and before any request that
     * posts to it.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUESTCODE_SAVEUSERINFO://保存用户基本信息
                    // The reply text in msg.obj is parsed into CommentData for its success flag
                    // and error code.
                    Type userInfoType = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData userInfoData = new Gson().fromJson(
                            msg.obj.toString(), userInfoType);
                    if (userInfoData.isSuccess()) {
                        ToastUtil2.showToastFor("保存成功",1000);
                        // On success, every displayed field is copied into SharedPrefs from its
                        // TextView, so pending edits shown in other rows are stored too.
                        SharedPrefs.putString2("name", nameText.getText().toString());
                        SharedPrefs.putString2("sex", sexText.getText().toString());
                        SharedPrefs.putString2("birthday", ageText.getText().toString());
                        SharedPrefs.putString2("address", addressText.getText().toString());
                        SharedPrefs.putString2("career", professionText.getText().toString());
                        SharedPrefs.putString2("contactPhone", phoneText.getText().toString());
                        if (!AvaterActivity.this.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        // Error code -5 puts the stored ID number back into the ID row and asks
                        // for a valid ID; other codes get the toast chosen by showToastByCode.
                        if (userInfoData.getErrcode() == -5) {
                            cardText.setText(SharedPrefs.getString2("identity"));
                            ToastUtil2.showToastFor("请输入正确的身份证号",1000);
                        } else {
                            ToastUtil2.showToastByCode(userInfoData.getErrcode());
                        }

                    }
                    break;
                case REQUESTCODE_SAVEIDENTITY://保存身份证
                    Type identityType = new TypeToken<CommentData>() {
                    }.getType();
                    CommentData identityData = new Gson().fromJson(
                            msg.obj.toString(), identityType);
                    if (identityData.isSuccess()) {

                        // The ID is stored only after the server accepts it; the two saves that
                        // follow make sure the derived sex and birthday are stored as well.
                        SharedPrefs.putString2("identity", cardText.getText().toString());

                        // These are two separate PATCHes, and each successful reply runs the
                        // general-save branch above.
                        saveUserInfo("sex", sexText.getText().toString());
                        saveUserInfo("birthday", ageText.getText().toString());
                    } else {
                        if (identityData.getErrcode() == -5) {
                            cardText.setText(SharedPrefs.getString2("identity"));
                            ToastUtil2.showToastFor("请输入正确的身份证号",1000);
                        } else {
                            ToastUtil2.showToastByCode(identityData.getErrcode());
                        }

                    }
                    break;
                case REQUESTCODE_UPLOADAVATAR://上传头像
                    // This branch shows the success toast without reading msg.obj, then reloads
                    // the avatar from its URL.
                    ToastUtil2.showToastByResource(R.string.msg_upload_success,1000);
                    ImageLoaderUtils.displayImage(
                            ImageUrlUtils.avatarUrl(SharedPrefs.getString2("userId")),
                            avatarImage, R.mipmap.icon_user_defult,true);

                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    // Sets the shared AvatarRefreshFlag to true after each upload response.
                    AvatarRefreshFlag.changed = true;
                    break;
                // Loads the image whose URL is msg.obj.toString() into the avatar view.
                case 202://加载头像
                    ImageLoaderUtils.displayImage(msg.obj.toString(),
                            avatarImage, R.mipmap.icon_user_defult,true);
                    break;

                // Shows the net_toast string, deletes 01.jpg and closes the loading dialog unless
                // the activity is finishing.
                case 0:
                    ToastUtil2.showToastByResource(R.string.net_toast,1000);
                    FileUtil.delFile("01.jpg");
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
