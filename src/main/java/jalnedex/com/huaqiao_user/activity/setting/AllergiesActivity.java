/*
 * Edits one text field of the user's record and hands the value back to the calling screen through
 * setResult. initData reads the source and data extras, then picks the title, hint, input type and
 * a numeric allergyType for that field, and fills the box with the current value. The header's
 * save text calls submit, which checks the text for that type and puts it under a per-type extra
 * key. It then finishes with allergyType as the result code. If a check fails, it shows a toast
 * and the screen stays open.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.common.BaseActivity;
import jalnedex.com.huaqiao_user.ui.AppHeadView;
import jalnedex.com.huaqiao_user.utils.IdCardValidator;
import jalnedex.com.huaqiao_user.utils.WeakActivityHandler;

/*
* 历史病史
* */
public class AllergiesActivity extends BaseActivity {
    private EditText contentEdit;
    private AppHeadView headView;
    private ImageView deleteView;
    private void initViews() {
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The delete icon only empties the box; nothing is sent back until save is tapped.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setText("");
            }
        });
    }
    /**
     * Stays -1 until initData matches a known source. Values 1 to 8 follow the order of the source
     * branches there and select the checks in submit.
     */
    private int allergyType = -1;

    private void initData() {
        Intent intent = getIntent();
        // Both extras are read with toString, so the caller must supply source and data. An
        // unmatched source changes no title or hint and leaves allergyType at -1.
        String source = intent.getSerializableExtra("source").toString();
        String data = intent.getSerializableExtra("data").toString();
        if ("drug".equals(source)) {
            headView.setTextCenter("药物过敏");
            contentEdit.setHint("请输入药物名");
            allergyType = 1;
        } else if ("heredity".equals(source)) {
            headView.setTextCenter("遗传病史");
            contentEdit.setHint("请输入遗传病史");
            allergyType = 2;
        } else if ("hpc".equals(source)) {
            headView.setTextCenter("现病史");
            contentEdit.setHint("请输入现病史");
            allergyType = 3;
        } else if ("name".equals(source)) {
            headView.setTextCenter("姓名");
            contentEdit.setHint("请输入名字");
            allergyType = 4;
        } else if ("address".equals(source)) {
            headView.setTextCenter("地址");
            contentEdit.setHint("请输入地址");
            allergyType = 5;
        } else if ("phone".equals(source)) {
            headView.setTextCenter("联系电话");
            contentEdit.setHint("请输入联系号码");
            contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            allergyType = 6;
        } else if ("career".equals(source)) {
            headView.setTextCenter("职业");
            contentEdit.setHint("请输入职业");
            allergyType = 7;
        } else if ("identity".equals(source)) {
            headView.setTextCenter("身份证号");
            contentEdit.setHint("请输入身份证号");
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            allergyType = 8;
        }
        // The current value is shown for editing after any type-specific input type has been set.
        contentEdit.setText(data);
    }

    private WeakActivityHandler handler = new WeakActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
            }

        }
    };

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);

        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllergiesActivity.this.finish();
            }
        });
        headView.setTextRight("保存");
        // Save runs submit, which decides whether the screen closes.
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

    }

    /*
    * 提交信息进行保存
    * */
    private void submit() {
        // The result code is allergyType, so the caller tells fields apart by result code. Types
        // 1–3 return the text under "content"; -1 matches no branch below and returns no extras.
        Intent intent = new Intent();
        String content = contentEdit.getText().toString();
        if (allergyType >= 1 && allergyType <= 3) {
            intent.putExtra("content", content);
        }
        // The keys differ by type: 1 to 3 and 5 use content, 4 uses username, 6 phone, 7 career
        // and 8 identity. An empty value for types 4 to 8 shows a toast and returns without
        // setting a result.
        if (allergyType == 4) {
            if (TextUtils.isEmpty(content)) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("username", contentEdit.getText().toString());
        }
        if (allergyType == 5) {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("content", content);
        }
        if (allergyType == 6) {
            if (TextUtils.isEmpty(content)) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                return;
            }
            // A 20-character number passes and a 21-character one is rejected; there is no format
            // check beyond emptiness and length.
            if (content.length() > 20) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                Toast.makeText(this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("phone", content);
        }
        if (allergyType == 7) {
            if (TextUtils.isEmpty(content)) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                Toast.makeText(this, "请输入职业", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("career", content);
        }
        if (allergyType == 8) {
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            //如果身份证号码格式正确才可以提交
            IdCardValidator idCardValidator = new IdCardValidator();
            // The length picks the validator: 15 characters go to check15Digit, 18 go to
            // check18Digit, and any other length, such as 17, gets the length-error toast.
            if (content.length() == 15 || content.length() == 18) {
                boolean valid;
                if (content.length() == 15)
                    valid = idCardValidator.check15Digit(content);
                else {
                    valid = idCardValidator.check18Digit(content);
                }
                // This branch sets the result and finishes on its own. The return below keeps the
                // shared setResult at the end from running for type 8, so an invalid number leaves
                // the screen open for another try.
                if (valid) {
                    intent.putExtra("identity", content);
                    setResult(allergyType, intent);
                    finish();
                } else {
                    Toast.makeText(this, "身份证号格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(this, "身份证号长度错误，请重新输入", Toast.LENGTH_SHORT).show();
            }
            return;


        }
        // Reached by types 1 to 7 after their checks pass, and by an unmatched type, with whatever
        // extras were added above.
        setResult(allergyType, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_allergies_activity);
        initHeadView();
        initViews();
        // initData runs last because it writes into headView and contentEdit, which the two calls
        // above look up.
        initData();

    }
}
