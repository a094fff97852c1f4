/*
 * Collects a surgery name and time as free text and returns them to the screen that started it.
 * Save puts both fields into the launch intent as the extras name and time and finishes with
 * result code 100, the value OperationActivity checks. The back image finishes without setting a
 * result.
 */
package jalnedex.com.huaqiao_user.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.ui.AppHeadView;

public class OperationAddActivity extends AppCompatActivity{
    private AppHeadView headView;
    private EditText nameEdit,timeEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_add);
        initHeadView();
        initEditTexts();
        initNothing();
    }

    private void initEditTexts() {
        nameEdit = (EditText) findViewById(R.id.ed_operation_name);
        timeEdit = (EditText) findViewById(R.id.ed_operation_time);
    }

    private void initHeadView() {
        headView = (AppHeadView) findViewById(R.id.headview);
        headView.setVisibilityHead(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        headView.setImageOnClickListenerLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTextCenter("添加");
        headView.setTextRight("保存");
        headView.setTextOnClickListenerRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch intent is reused to carry the result. The fields are sent as typed,
                // so empty text reaches the caller as an empty string, not null.
                Intent intent =getIntent();
                intent.putExtra("name",nameEdit.getText().toString());
                intent.putExtra("time",timeEdit.getText().toString());
                setResult(100,intent);
                finish();
            }
        });
    }

    private void initNothing() {

    }
}
