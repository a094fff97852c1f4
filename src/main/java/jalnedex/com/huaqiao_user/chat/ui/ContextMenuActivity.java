/*
 * Shows a vertical list of menu entries for one message and finishes with the tapped entry's code
 * as the result, for the caller to act on. Copy appears only for a text message; delete and
 * forward always appear.
 */
package jalnedex.com.huaqiao_user.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import jalnedex.com.huaqiao_user.R;

/**
 * The long-press menu of a message (extra message): copy (text only), delete, forward; the chosen
 * entry is the result code: 1 copy, 2 delete, 3 forward.
 */
public class ContextMenuActivity extends Activity {
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    /**
     * These codes differ from RESULT_OK (-1) and RESULT_CANCELED (0), so leaving with back, which
     * gives RESULT_CANCELED, chooses nothing.
     */
    public static final int RESULT_CODE_FORWARD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMMessage message = (EMMessage) getIntent().getSerializableExtra("message");
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        if (message != null && message.getType() == EMMessage.Type.TXT) {
            addItem(menu, R.string.ease_copy, RESULT_CODE_COPY);
        }
        addItem(menu, R.string.ease_delete, RESULT_CODE_DELETE);
        addItem(menu, R.string.ease_forward, RESULT_CODE_FORWARD);
        setContentView(menu);
    }

    private void addItem(LinearLayout menu, int textRes, final int resultCode) {
        TextView item = new TextView(this);
        item.setText(textRes);
        item.setPadding(48, 36, 48, 36);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultCode is final so that each click listener captures the code of its own
                // entry.
                setResult(resultCode);
                finish();
            }
        });
        menu.addView(item);
    }
}
