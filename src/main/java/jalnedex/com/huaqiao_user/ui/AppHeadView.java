/*
 * Builds a reusable header bar by inflating include_head into this LinearLayout. It keeps
 * references to the left, center and right image and text views, a red unread dot and a search
 * row. Most setters skip empty text, a zero resource id or a null listener, so whatever the layout
 * already shows stays unchanged. initPop creates the dropdown list and the PopupWindow.
 * showImagePop, showTextPop and setListViewBacground use them and need initPop to have run first,
 * while dismiss and isShowing tolerate its absence.
 */
package jalnedex.com.huaqiao_user.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.MainPopAdapter;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.ScreenUtils;

public class AppHeadView extends LinearLayout {

    private ImageView iv_head_left, iv_head_center, iv_head_right;
    private TextView tv_head_left, tv_head_center, tv_head_right, tv_red_point;
    private EditText edt_search;
    private TextView tv_search_right, tv_title;

    private PopupWindow mPopupWindow;
    private ListView listView;

    private Context context;
    private Activity activity;
    private AutoLinearLayout ll_search;

    public AppHeadView(Context context) {
        super(context);
        // context is stored before init because init inflates the layout with it; the other
        // constructor keeps the same order.
        this.context = context;
        init();
    }

    public AppHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this header, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.include_head, this);

        iv_head_left = (ImageView) findViewById(R.id.iv_head_left);
        iv_head_center = (ImageView) findViewById(R.id.iv_head_center);
        iv_head_right = (ImageView) findViewById(R.id.iv_head_right);
        tv_head_left = (TextView) findViewById(R.id.tv_head_left);
        tv_head_center = (TextView) findViewById(R.id.tv_head_center);
        tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        tv_red_point = (TextView) findViewById(R.id.tv_red_point);

        ll_search = (AutoLinearLayout) findViewById(R.id.ll_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
    }
    /**
     * The red dot shows only when the center title is exactly 首页 and the count is positive. With
     * title 首页, 3 unread shows the dot and 0 hides it; any other title hides it whatever the
     * count.
     */
    public void IsRead(int messageUnreadCount) {

        if ("首页".equals(getTextCenter())) {
            if (messageUnreadCount > 0) {
                tv_red_point.setVisibility(View.VISIBLE);
            } else {
                tv_red_point.setVisibility(View.GONE);
            }
        } else {
            tv_red_point.setVisibility(View.GONE);

        }
    }

    public void dismiss() {
        if (null != mPopupWindow)
            mPopupWindow.dismiss();
    }

    /**
     * Returns null until initPop has run.
     */
    public ListView getListView() {
        return listView;
    }

    public String getTextCenter() {
        return tv_head_center.getText().toString();
    }

    /**
     * Each call replaces the list and the popup. Clicking row n passes clz[n] and isFinish to
     * IntentUtils.startActivity, so clz needs at least as many entries as listName has rows. The
     * popup is one third of the screen width, e.g. 360 px on a 1080 px screen, and as tall as its
     * content.
     */
    public void initPop(Activity activity, boolean isFinish, final Class[] clz, List<Map<String, Object>> listName) {
        this.activity = activity;
        // Inflated with this as parent but not attached, so the view gets layout params yet lives
        // only inside the popup.
        View view = LayoutInflater.from(context).inflate(R.layout.main_pop, this, false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new MainPopAdapter(context, listName));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // activity here is the method parameter, which shadows the field of the same name.
                IntentUtils.startActivity(activity, clz[position], isFinish);
            }
        });

        //设置popupWindow的相关属性
        mPopupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(activity) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);//设置点击区域之外，的点击是否可点击消失
        // 0000 is the int 0, a fully transparent colour, so the popup's own layout supplies its
        // look.
        ColorDrawable dw = new ColorDrawable(0000);
        mPopupWindow.setBackgroundDrawable(dw);//设置背景，即点击区域之外的背景
        mPopupWindow.update();
    }

    /**
     * Reports false rather than throwing when initPop has not run yet.
     */
    public boolean isShowing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    /**
     * Despite the name, this sets the image source, not the background. resId 0 is ignored,
     * keeping the current image, and the Left and Right variants below behave the same way.
     */
    public void setBackgroundResourceCenter(int resId) {
        if (0 != resId)
            iv_head_center.setImageResource(resId);
    }

    public void setBackgroundResourceLeft(int resId) {
        if (0 != resId)
            iv_head_left.setImageResource(resId);
    }

    public void setBackgroundResourceRight(int resId) {
        if (0 != resId)
            iv_head_right.setImageResource(resId);
    }

    /**
     * Bounds must be set because setCompoundDrawables does not size the drawable itself; here they
     * use its minimum width and height. Unlike the other setters, there is no check on resId.
     */
    public void setDrawableRight(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_head_right.setCompoundDrawables(null, null, drawable, null);
    }

    public void setImageOnClickListenerLeft(OnClickListener listener) {
        if (null != listener)
            iv_head_left.setOnClickListener(listener);
    }

    public void setImageOnClickListenerRight(OnClickListener listener) {
        if (null != listener)
            iv_head_right.setOnClickListener(listener);
    }

    /**
     * listView is null until initPop has run.
     */
    public void setListViewBacground(int resId) {
        listView.setBackgroundResource(resId);
    }

    public void setSearchETLinstener(OnClickListener listener) {
        if (null != listener)
            edt_search.setOnClickListener(listener);
    }

    public void setSearchHintTitle(String text) {
        if (!TextUtils.isEmpty(text))
            edt_search.setHint(text);
    }

    public void setSearchTextLeft(String text) {
        if (!TextUtils.isEmpty(text))
            tv_title.setText(text);
    }

    public void setSearchTextOnClickListenerRight(OnClickListener listener) {
        if (null != listener)
            tv_search_right.setOnClickListener(listener);
    }

    public void setSearchTextRight(String text) {
        if (!TextUtils.isEmpty(text))
            tv_search_right.setText(text);
    }

    public void setSearchTextTitle(String text) {
        if (!TextUtils.isEmpty(text))
            edt_search.setText(text);
    }

    /**
     * Neither setTextCenter overload can clear the title, because resId 0 and empty or null text
     * are both skipped.
     */
    public void setTextCenter(int resId) {
        if (0 != resId)
            tv_head_center.setText(resId);
    }

    public void setTextCenter(String text) {
        if (!TextUtils.isEmpty(text))
            tv_head_center.setText(text);
    }

    public void setTextLeft(int resId) {
        if (0 != resId)
            tv_head_left.setText(resId);

    }

    public void setTextLeft(String text) {
        if (!TextUtils.isEmpty(text))
            tv_head_left.setText(text);
    }

    public void setTextOnClickListenerLeft(OnClickListener listener) {
        if (null != listener)
            tv_head_left.setOnClickListener(listener);
    }

    public void setTextOnClickListenerRight(OnClickListener listener) {
        if (null != listener)
            tv_head_right.setOnClickListener(listener);
    }

    public void setTextRight(int resId) {
        if (0 != resId)
            tv_head_right.setText(resId);

    }

    public void setTextRight(String text) {
        if (!TextUtils.isEmpty(text))
            tv_head_right.setText(text);
    }

    /**
     * Despite the resource-like names, each argument is a visibility constant such as View.VISIBLE
     * or View.GONE. They are applied to the three images and then to the three texts.
     */
    public void setVisibilityHead(int indgeBackgroundIdLeft, int ImageBackgroundIdCenter, int ImageBackgroundIdRight,
            int textBackgroundIdLeft, int textBackgroundIdCenter, int textBackgroundIdRight) {

        iv_head_left.setVisibility(indgeBackgroundIdLeft);
        iv_head_center.setVisibility(ImageBackgroundIdCenter);
        iv_head_right.setVisibility(ImageBackgroundIdRight);
        tv_head_left.setVisibility(textBackgroundIdLeft);
        tv_head_center.setVisibility(textBackgroundIdCenter);
        tv_head_right.setVisibility(textBackgroundIdRight);
    }

    public void setVisibilityHead(int indgeBackgroundIdLeft, int ImageBackgroundIdCenter, int ImageBackgroundIdRight,
            int textBackgroundIdLeft, int textBackgroundIdCenter,
            int textBackgroundIdRight, int tv_title, int ll_search) {
        iv_head_left.setVisibility(indgeBackgroundIdLeft);
        iv_head_center.setVisibility(ImageBackgroundIdCenter);
        iv_head_right.setVisibility(ImageBackgroundIdRight);
        tv_head_left.setVisibility(textBackgroundIdLeft);
        tv_head_center.setVisibility(textBackgroundIdCenter);
        tv_head_right.setVisibility(textBackgroundIdRight);
        // The last two parameters shadow the fields of the same name, so this. is needed to reach
        // the views.
        this.tv_title.setVisibility(tv_title);
        this.ll_search.setVisibility(ll_search);
    }

    /**
     * Toggles the popup: if it is hidden, it shows below iv_head_right, offset 30 px right and 20
     * px down; if it is already showing, it is dismissed. mPopupWindow must exist, so initPop has
     * to come first.
     */
    public void showImagePop() {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(iv_head_right, 30, 20);//设置popupWindow显示的位置，参照某个控件
        } else {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same toggle, anchored to tv_head_right with an offset of 15 px right and 10 px down.
     */
    public void showTextPop() {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(tv_head_right, 15, 10);//设置popupWindow显示的位置，参照某个控件
        } else {
            mPopupWindow.dismiss();
        }
    }
}
