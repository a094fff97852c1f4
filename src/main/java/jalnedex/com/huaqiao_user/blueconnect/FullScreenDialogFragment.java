/*
 * Dialog fragment that, when created, removes the title bar and applies the app's full-screen
 * dialog theme.
 */
package jalnedex.com.huaqiao_user.blueconnect;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jalnedex.com.huaqiao_user.R;

public class FullScreenDialogFragment extends DialogFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_FullScreenDialog);
	}
}
