/*
 * Gives fragments one shared progress dialog and a check on whether the host activity is still
 * usable. Each show call overwrites the stored dialog reference, so dismissProgress closes only
 * the most recent dialog and does nothing if none was shown.
 */
package jalnedex.com.huaqiao_user.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

    private ProgressDialog progressDialog;


    /**
     * Close the progress dialog.
     */
    public void dismissProgress() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void showProgressRes(int resId) {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(resId));
        progressDialog.setCancelable(true);
    }

    public void showProgress(int resId,boolean cancelable) {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(resId));
        progressDialog.setCancelable(cancelable);
    }

    /**
     * True when the fragment has no activity or its host is finishing, so late callbacks can skip
     * UI work.
     */
    public boolean isActivityInvalid(){
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
