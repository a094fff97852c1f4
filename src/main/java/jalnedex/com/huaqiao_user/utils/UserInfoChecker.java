/*
 * Checks that five stored profile values (name, birthday, address, sex and identity) are all
 * non-empty. If any is empty, a two-button dialog is shown and false is returned at once, without
 * waiting for the user; otherwise true is returned. The dialog's confirm button opens
 * AvaterActivity and then dismisses the dialog.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.AvaterActivity;
import jalnedex.com.huaqiao_user.dialog.DialogHelper;

public class UserInfoChecker {

    public static boolean isProfileComplete(final Activity act) {
        if(TextUtils.isEmpty(SharedPrefs.getString2("name"))||TextUtils.isEmpty(SharedPrefs.getString2("birthday"))||
                TextUtils.isEmpty(SharedPrefs.getString2("address"))||
                TextUtils.isEmpty(SharedPrefs.getString2("sex"))||TextUtils.isEmpty(SharedPrefs.getString2("identity"))){
            final Dialog dialog =DialogHelper.showTwoButtonDialog((Context) act,
                    "请先完善您的个人信息");
            TextView sure = (TextView) dialog
                    .findViewById(R.id.tv_sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity starts before the dialog is dismissed; only the confirm button
                    // gets a listener here.
                    IntentUtils.startActivity(act, AvaterActivity.class,false);

                    dialog.dismiss();
                }

            });
            dialog.show();
            return false;
        }else {
            return true;
        }
    }
}
