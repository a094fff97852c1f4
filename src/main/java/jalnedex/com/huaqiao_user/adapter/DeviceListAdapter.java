/*
 * Fills a fixed list of five device rows, each showing the same picture, default name and serial
 * text, and lets the user rename a row inline or go through an unbind confirmation. getView builds
 * or recycles a row, then attaches a rename listener and an unbind listener. The rename listener
 * switches between edit and display modes using the adapter-wide editing flag, so that one flag is
 * shared by every row. Unbinding opens a confirm dialog; its yes button opens a success dialog
 * that a background thread dismisses, and showFullWidthDialog sizes and shows both dialogs.
 */
package jalnedex.com.huaqiao_user.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;

public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * When true, the next rename click enters edit mode; when false, the next click commits or
     * cancels the edit.
     */
    private boolean editing = true;

    public DeviceListAdapter(Activity _c) {
        this.activity = _c;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The row count is fixed at five with no backing data, and getItem and getItemId simply
        // return the position.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; its child views are looked up
        // once into a ViewHolder kept as the tag, so a recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.setting_devicelist_item, null);
            holder.seatImage = (ImageView) convertView.findViewById(R.id.iv_seat_cushion);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nameEdit = (EditText) convertView.findViewById(R.id.et_reset_name);
            holder.serialView = (TextView) convertView.findViewById(R.id.tv_serial_number);
            holder.resetButton = (Button) convertView.findViewById(R.id.btn_reset_name);
            holder.unbindButton = (Button) convertView.findViewById(R.id.btn_unbind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.seatImage.setImageResource(R.drawable.bg_seat_cushion);
        holder.nameView.setText("智能马桶");
        // Splitting at the colon gives "序列号" and the digits, and rejoining them with a line break
        // puts the number on a second line under its label.
        String newStr = "序列号:1927-7762-6666-6666";
        String[] strs = newStr.split(":");
        newStr = strs[0] + ":" + "\r\n" + strs[1];
        holder.serialView.setText("" + newStr);
        // The listener is replaced on every getView call, so a recycled row always acts on the
        // views of its current holder.
        ViewHolder finalHolder = holder;
        holder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    // Entering edit mode shows the input box, puts a prompt in the name label and
                    // relabels the button as a confirm action.
                    finalHolder.nameEdit.setVisibility(View.VISIBLE);
                    finalHolder.nameView.setText("产品名称");
                    finalHolder.resetButton.setText("确定");
                    editing = false;
                } else {
                    String s = finalHolder.nameEdit.getText().toString();
                    // Non-empty input becomes the new name and the box is cleared; empty input
                    // restores the default name. Either way the row leaves edit mode and the
                    // keyboard is hidden.
                    if (!TextUtils.isEmpty(s)) {
                        finalHolder.nameView.setText(s);
                        finalHolder.nameEdit.setText("");
                        finalHolder.nameEdit.setVisibility(View.GONE);
                        finalHolder.resetButton.setText("名称修改");
                        editing = true;
                        hideKeyboard(finalHolder.nameEdit);
                    } else {
                        finalHolder.nameEdit.setVisibility(View.GONE);
                        finalHolder.nameView.setText("智能马桶");
                        finalHolder.resetButton.setText("名称修改");
                        editing = true;
                        hideKeyboard(finalHolder.nameEdit);
                    }
                }
            }
        });
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnbindDialog();
            }
        });
        return convertView;
    }

    private void showUnbindDialog() {
        final View dialogView = inflater.inflate(R.layout.setting_unbind_dialog, null);
        // Both dialogs are sized by showFullWidthDialog to the ScreenUtils width minus 20.
        final Dialog dialog = new Dialog(activity, R.style.review_dialogStyle);
        showFullWidthDialog(dialogView, dialog, ScreenUtils.getScreenWidth(activity) - 20);

        Button noButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showUnbindSuccessDialog();
            }
        });
    }

    public static void showFullWidthDialog(View dialogView, Dialog dialog, int width) {
        // The content view is set before the window attributes are read and changed, then
        // onWindowAttributesChanged applies the centred gravity, given width and wrapped height.
        // Touches outside do not close the dialog, so the user must press a button.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is tied to the window token of the given EditText; the flag 0 requests no
        // special hide behaviour.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showUnbindSuccessDialog() {
        final View dialogView = inflater.inflate(R.layout.setting_unbind_sccuss_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.review_dialogStyle);
        showFullWidthDialog(dialogView, dialog, ScreenUtils.getScreenWidth(activity) - 20);
        // Close the success dialog automatically after two seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, dismiss is skipped and the exception goes to
                    // LogUtils, so the dialog stays open.
                    Thread.sleep(2000);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    LogUtils.logException(e);
                }
            }
        }).start();
    }

    /**
     * Caches the views of one row so that getView does not repeat the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView seatImage;
        private TextView nameView;
        private EditText nameEdit;
        private TextView serialView;
        private Button resetButton;
        private Button unbindButton;
    }
}
