/*
 * Shows a doctor's profile with two purchasable offerings: family-doctor packages, where three
 * tabs each carry four period prices, and home visits priced per visit with a visit counter.
 * onCreateView reads the doctor from the arguments and sends two service-package requests whose
 * replies reach messageHandler under codes 1 and 200. The handler fills the package lists and the
 * visit price, or hides the related layouts. The grid adapter is bound to currentDetails, and the
 * tab clicks swap that list's contents. On Next, buildOrderJson turns the checked row and visit
 * count into order JSON, a price total and a summary, which are passed to SignSureActivity.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ImageLoaderUtils;
import com.hyphenate.easeui.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.TeamActivity;
import jalnedex.com.huaqiao_user.adapter.TeamAdapter;
import jalnedex.com.huaqiao_user.adapter2.DoctorDetailAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.DoctorDetail;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.model.SignDoctorDetail;
import jalnedex.com.huaqiao_user.model.SignSetMeal;
import jalnedex.com.huaqiao_user.utils.ImageUrlUtils;
import jalnedex.com.huaqiao_user.utils.IntentUtils;
import jalnedex.com.huaqiao_user.utils.LogUtils;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import jalnedex.com.huaqiao_user.utils.StringUtils;
import jalnedex.com.huaqiao_user.utils.ToastUtil2;
import jalnedex.com.huaqiao_user.utils.UserInfoChecker;
import jalnedex.com.huaqiao_user.utils.XUtilsHttp;

public class SignDoctorFragment extends BaseFragment implements View.OnClickListener{

    private GridView homeGrid;
    private TextView mealText,loveTab,richTab,superTab,nextButton;
    private LinearLayout listLayout,doorLayout,payLayout;
    private TextView teamNameText,serviceText;
    private CircleImageView avatar;
    private TextView nameText,addressText,positionText,goodAtText;
    private RatingBar ratingBar;
    private ImageView leftButton,rightButton;
    private TextView myDoctorText,centerText;
    private LinearLayout numberLayout;
    private GridView teamGrid;
    private View teamLine;

    /**
     * Each tab list holds the four period rows built from one package. currentDetails is the same
     * list object handed to DoctorDetailAdapter, so it must be changed in place with clear/addAll
     * and not reassigned, or the grid would keep showing the old list.
     */
    private List<DoctorDetail> loveDetails,richDetails,superDetails,currentDetails;
    private DoctorDetailAdapter mealAdapter;

    /**
     * When a tab's flag is true, the next click on that tab selects it alone and sets the flag
     * false. When the flag is false, the next click clears all three tabs. Clicking any tab resets
     * the other two flags to true.
     */
    private boolean loveToggle = false;
    private boolean richToggle = true;
    private boolean superToggle = true;
    /**
     * When true, the next click on the visit price selects it and sets the count to 1. When false,
     * the click deselects it and sets the count to 0.
     */
    private boolean mealToggle = false;

    private SearchDoctor doctor;
    private List<SignSetMeal> mealList;
    /**
     * setMealText and amount are cleared and rebuilt on each buildOrderJson call. selectedTitle is
     * the label of the last tab clicked, or the first tab's label after the home-visit reply
     * arrives.
     */
    private String setMealText = "";
    private String selectedTitle = "";
    private double amount = 0.0;
    /**
     * Id of the first per-visit package from the code-200 reply, sent as the visit item's id in
     * the order JSON.
     */
    private String timesMealId = "";

    @Override
    public void onClick(View v) {

        // Handles clicks for the Next button, the three package tabs, the visit price and the
        // visit counter arrows, all registered in initViews.
        switch (v.getId()){
            case R.id.tv_next:
                // If the profile check fails, the click ends here, so no order is built and no
                // screen opens.
                if(!UserInfoChecker.isProfileComplete(getActivity())){
                    return;
                }
                try {
                    Map<String,Object> map = new HashMap<>();
                    map.put("doctor",doctor);
                    // buildOrderJson returns null after showing its own toast when neither a
                    // package row nor a visit count is chosen, and the next line then stops before
                    // navigation.
                    map.put("signFamilyDoctorData",buildOrderJson());
                    if (map.get("signFamilyDoctorData") == null) return; // no package: 请选择套餐 shown
                    // Read only after buildOrderJson has run, because that call resets and refills
                    // setMealText and amount.
                    map.put("setMeal",setMealText);
                    map.put("amount",String.valueOf(amount));
                    map.put("type","homedocctor");
                    IntentUtils.startWithExtras(getActivity(), SignSureActivity.class,false,map);
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
                break;
            case R.id.tv_love:
                // Whether this click selects or clears the tab, the grid is then filled with this
                // tab's rows, so a cleared tab still shows its prices, with the grid disabled.
                if(loveToggle){
                    richTab.setSelected(false);
                    superTab.setSelected(false);
                    loveTab.setSelected(true);
                    loveToggle = false;
                    richToggle = true;
                    superToggle = true;
                }else{
                    richTab.setSelected(false);
                    superTab.setSelected(false);
                    loveTab.setSelected(false);
                    richToggle = true;
                    superToggle = true;
                    loveToggle = true;
                }
                // Runs on the outgoing rows before the swap. If every tab is now unselected, it
                // disables the grid and unchecks those rows. If a tab is selected, the old tab's
                // checked row stays checked and shows again when that tab returns.
                updateEnabled(currentDetails);
                currentDetails.clear();
                currentDetails.addAll(loveDetails);
                selectedTitle = loveTab.getText().toString();
                mealAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_rich:
                if(richToggle){
                    richTab.setSelected(true);
                    superTab.setSelected(false);
                    loveTab.setSelected(false);
                    richToggle = false;
                    loveToggle = true;
                    superToggle = true;
                }else{
                    richTab.setSelected(false);
                    superTab.setSelected(false);
                    loveTab.setSelected(false);
                    richToggle = true;
                    loveToggle = true;
                    superToggle = true;
                }
                updateEnabled(currentDetails);
                currentDetails.clear();
                currentDetails.addAll(richDetails);
                selectedTitle = richTab.getText().toString();
                mealAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_super:
                if(superToggle){
                    richTab.setSelected(false);
                    superTab.setSelected(true);
                    loveTab.setSelected(false);
                    superToggle = false;
                    loveToggle = true;
                    richToggle = true;
                }else{
                    richTab.setSelected(false);
                    superTab.setSelected(false);
                    loveTab.setSelected(false);
                    richToggle = true;
                    loveToggle = true;
                    superToggle = true;
                }
                updateEnabled(currentDetails);
                currentDetails.clear();
                currentDetails.addAll(superDetails);
                selectedTitle = superTab.getText().toString();
                mealAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_meal:
                // Selecting the visit option starts the count at 1, and deselecting it sets 0, so
                // buildOrderJson's nonzero-and-selected test agrees with what is shown.
                if(mealToggle){
                    mealText.setSelected(true);
                    mealToggle = false;
                    centerText.setText("1");
                }else{
                    mealText.setSelected(false);
                    mealToggle = true;
                    centerText.setText("0");
                }
                break;
            case R.id.iv_left:
                // The count never drops below 0. Stepping from 1 to 0 also deselects the visit
                // option and re-arms mealToggle, so the next tap on the price selects it again at
                // 1.
                int left = Integer.parseInt(centerText.getText().toString());
                if(left != 0){
                    centerText.setText(String.valueOf(--left));
                    if(left == 0){
                        mealText.setSelected(false);
                        mealToggle = true;
                    }
                }
                break;
            case R.id.iv_right:
                // There is no upper limit. Stepping from 0 to 1 selects the visit option, just as
                // tapping the price would.
                int right = Integer.parseInt(centerText.getText().toString());
                centerText.setText(String.valueOf(++right));
                if(right == 1){
                    mealText.setSelected(true);
                    mealToggle = false;
                }
                break;
        }
    }


    /**
     * The arguments must contain a "source" string and a "doctor" SearchDoctor. "doorsee" hides
     * the family-package list, which also makes buildOrderJson ignore any checked package rows.
     * "team" shows a team-name link to TeamActivity in place of the service line.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        String mark = bundle.getString("source");
        doctor = (SearchDoctor) bundle.get("doctor");

        View view = inflater.inflate(R.layout.doctor_detail_fragment,null);
        initViews(view);
        if(mark.equals("doorsee")){
            listLayout.setVisibility(View.GONE);
        }else if(mark.equals("team")){
            teamNameText.setVisibility(View.VISIBLE);
            serviceText.setVisibility(View.GONE);
            teamNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.start(getActivity(), TeamActivity.class,false);
                }
            });
        }

        //获取家庭医生服务包
        requestData(doctor.getUserId(),"FamilyDoctor",1);
        //获取上门看病服务包
        requestData(doctor.getUserId(),"DoorDoctor",200);

        // Must stay in onCreateView, because it creates mealList, the tab lists and the adapter
        // that messageHandler's code-1 branch fills and refreshes.
        bindDoctor(doctor);

        return view;
    }

    /**
     * Looks up every view and registers this fragment for clicks. The first tab starts selected
     * with loveToggle true, so a click on it keeps it selected. The visit option starts unselected
     * with mealToggle true.
     */
    private void initViews(View view) {
        homeGrid = (GridView) view.findViewById(R.id.gv_home);
        mealText = (TextView) view.findViewById(R.id.tv_meal);
        loveTab = (TextView) view.findViewById(R.id.tv_love);
        richTab = (TextView) view.findViewById(R.id.tv_rich);
        superTab = (TextView) view.findViewById(R.id.tv_super);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        listLayout = (LinearLayout) view.findViewById(R.id.lienar);
        doorLayout = (LinearLayout) view.findViewById(R.id.linea_door);
        payLayout = (LinearLayout) view.findViewById(R.id.linear_pay);
        teamNameText = (TextView) view.findViewById(R.id.tv_teamname);
        serviceText = (TextView) view.findViewById(R.id.tv_service);
        avatar = (CircleImageView) view.findViewById(R.id.iv_icon);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        positionText = (TextView) view.findViewById(R.id.tv_position);
        goodAtText = (TextView) view.findViewById(R.id.tv_begoodat);
        ratingBar = (RatingBar) view.findViewById(R.id.pro_progress_main);
        leftButton = (ImageView) view.findViewById(R.id.iv_left);
        rightButton = (ImageView) view.findViewById(R.id.iv_right);
        myDoctorText = (TextView) view.findViewById(R.id.tv_myhomedoctr);
        centerText = (TextView) view.findViewById(R.id.tv_center);
        numberLayout = (LinearLayout) view.findViewById(R.id.lienar_number);
        teamGrid = (GridView) view.findViewById(R.id.gv_team);
        teamLine = view.findViewById(R.id.view_line);


        loveTab.setOnClickListener(this);
        richTab.setOnClickListener(this);
        superTab.setOnClickListener(this);
        loveTab.setSelected(true);
        loveToggle = true;
        mealText.setSelected(false);
        mealToggle = true;
        nextButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        mealText.setOnClickListener(this);
    }

    /**
     * Receives the replies of both requestData calls: code 1 holds the family-doctor packages, 200
     * the per-visit package, and 0 shows the network-error toast.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Type type1 = new TypeToken<CommentData<SignDoctorDetail>>() {}.getType();
                    CommentData<SignDoctorDetail> data1 = new Gson().fromJson(msg.obj.toString(), type1);
                    if(data1.isSuccess()) {
                        if(data1.getData() != null) {
                            List<SignSetMeal> list = data1.getData().getPackageInfo().getDatePackageInfo();
                            // Replies are appended, not replacing earlier ones. At least three
                            // packages are needed; only the first three become tabs, and any
                            // further entries are ignored. With fewer than three, or no data, the
                            // whole package list is hidden.
                            mealList.addAll(list);
                            // 三个套餐标签都需要数据
                            if(mealList.size() >= 3){
                                loveDetails.addAll(buildMealDetails(mealList, 0));
                                richDetails.addAll(buildMealDetails(mealList, 1));
                                superDetails.addAll(buildMealDetails(mealList, 2));
                                loveTab.setText(mealList.get(0).getPackageName());
                                richTab.setText(mealList.get(1).getPackageName());
                                superTab.setText(mealList.get(2).getPackageName());
                                // The first tab is shown by default, matching its initial selected
                                // state from initViews.
                                currentDetails.addAll(loveDetails);
                                mealAdapter.notifyDataSetChanged();
                            }else{
                                listLayout.setVisibility(View.GONE);
                            }
                        }else{
                            listLayout.setVisibility(View.GONE);
                        }
                    }else{
                        ToastUtil2.showToast(data1.getMessage());
                    }
                    break;

                case 200:
                    Type type200 = new TypeToken<CommentData<SignDoctorDetail>>() {}.getType();
                    CommentData<SignDoctorDetail> data200 = new Gson().fromJson(msg.obj.toString(), type200);
                    // A failed home-visit reply does nothing here, unlike code 1, which shows the
                    // server message.
                    if(data200.isSuccess()) {
                        if(data200.getData() != null && data200.getData().getPackageInfo().getTimePackageInfo().size() != 0){
                            // The price is shown as the number followed by the per-visit suffix,
                            // for example 50 becomes "50元/次". buildOrderJson strips that exact
                            // suffix and parses the rest, so the two must stay in step.
                            mealText.setText(data200.getData().getPackageInfo().getTimePackageInfo().get(0).getTimesPrice()+"元/次");
                            timesMealId = data200.getData().getPackageInfo().getTimePackageInfo().get(0).getId();
                            selectedTitle = loveTab.getText().toString();
                            doorLayout.setVisibility(View.VISIBLE);
                        }else{
                            doorLayout.setVisibility(View.GONE);
                            myDoctorText.setVisibility(View.GONE);
                            numberLayout.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 0:
                    ToastUtil2.showNetErrorToast();
                    break;
            }
        }
    };

    /**
     * Sends a GET to the doctor's service-package URL with serviceType as a body parameter. The
     * mark value becomes the handler code that selects the parsing branch.
     */
    private void requestData(String userId, String param,int mark) {
        RequestParams entity = new RequestParams(ImageUrlUtils.getServicePackageUrl(userId));
        entity.addBodyParameter("serviceType",param);
        XUtilsHttp.request2(HttpMethod.GET, messageHandler, entity, mark, true,null);
    }

    /**
     * Builds the four rows for the package at index which: month, quarter, half-year and year.
     * Each title is the price plus a unit suffix, for example monthPrice 30 gives "30元/月" with
     * dateType "MONTH". The month row starts checked, so each tab opens with one choice made. The
     * caller must make sure index which exists.
     */
    private List<DoctorDetail> buildMealDetails(List<SignSetMeal> list,int which){
        List<DoctorDetail> details = new ArrayList<>();
        SignSetMeal meal = list.get(which);
        details.add(new DoctorDetail(meal.getMonthPrice() + "元/月",true,meal.getId(), "MONTH"));
        details.add(new DoctorDetail(meal.getQuarterPrice() + "元/季",false,meal.getId(),"QUARTER"));
        details.add(new DoctorDetail(meal.getHalfYearPrice() + "元/半年",false,meal.getId(),"HALF_YEAR"));
        details.add(new DoctorDetail(meal.getYearPrice() + "元/年",false,meal.getId(),"YEAR"));
        return details;
    }

    /**
     * The loop only repeats the same test once per row, and with an empty list it never runs,
     * leaving the grid's enabled state unchanged.
     */
    private void updateEnabled(List<DoctorDetail> details){

        for(int i=0;i<details.size();i++){
            if(loveTab.isSelected() || richTab.isSelected() || superTab.isSelected()){
                homeGrid.setEnabled(true);
            }else{
                homeGrid.setEnabled(false);
                for(DoctorDetail detail : currentDetails){
                    detail.setCheck(false);
                }
            }
        }
    }

    /**
     * Creates the shared lists and the adapter, then fills the profile header from the doctor
     * object.
     */
    private void bindDoctor(SearchDoctor doctor) {
        //初始化数据源
        loveDetails = new ArrayList<>();
        richDetails = new ArrayList<>();
        superDetails = new ArrayList<>();
        mealList = new ArrayList<>();
        currentDetails = new ArrayList<>();

        //绑定列表adapter
        mealAdapter = new DoctorDetailAdapter(currentDetails, getActivity());
        homeGrid.setAdapter(mealAdapter);
        //点击列表adapter
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at most one checked row. Tapping a checked row unchecks it; tapping
                // another row clears all rows first and then checks the tapped one.
                if (currentDetails.get(position).isCheck()) {
                    currentDetails.get(position).setCheck(false);
                }else {
                    for (DoctorDetail detail : currentDetails) {
                        detail.setCheck(false);
                    }
                    if (!currentDetails.get(position).isCheck()) {
                        currentDetails.get(position).setCheck(true);
                    }
                }
                mealAdapter.notifyDataSetChanged();
            }
        });

        // The rating fills the stars, e.g. "4.5" fills four and a half.
        ratingBar.setRating(StringUtils.parseRating(this.doctor.getRating()));
        ImageLoaderUtils.displayImage(ImageUrlUtils.getAvatarUrl(doctor.getUserId()), avatar,R.mipmap.icon_doctor_defult,true);
        nameText.setText(doctor.getName());
        // Only the parenthesis characters are removed and the text between them is kept, so "A(B)"
        // shows as "AB".
        positionText.setText(doctor.getTitle().replace("(","").replace(")",""));

        // The team divider and grid appear only when the doctor has at least one team. Otherwise
        // the divider is hidden and no adapter is set.
        if(doctor.getTeams() != null && doctor.getTeams().size() > 0){
            teamLine.setVisibility(View.VISIBLE);
            teamGrid.setAdapter(new TeamAdapter(getActivity(), doctor.getTeams()));
        }else{
            teamLine.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(doctor.getHospital())) {
            addressText.setVisibility(View.GONE);
        }else{
            addressText.setText(doctor.getHospital());
        }

        // 擅长疾病
        List<SearchDoctor.DiseasesBean> diseases = doctor.getDiseases();
        // Joins the disease names with "/", for example A and B give "A/B". While td is still
        // empty, the next name starts the text instead of being appended.
        String td = "";
        if(diseases != null && diseases.size() > 0){
            for(SearchDoctor.DiseasesBean bean : diseases){
                if(TextUtils.isEmpty(td)){
                    td = bean.getName();
                }else{
                    td = td + "/" + bean.getName();
                }
            }
        }
        // With no disease names, the whole line is hidden instead of showing the bare prefix.
        if(TextUtils.isEmpty(td)){
            goodAtText.setVisibility(View.GONE);
        }else{
            goodAtText.setText("擅长" + td);
        }

        // 科室与已服务人数
        if(TextUtils.isEmpty(doctor.getDepartment1()) && TextUtils.isEmpty(doctor.getDepartment2())){
            serviceText.setText(Html.fromHtml("已服务<font color=\"#9BDB50\">"+doctor.getPast_service_count()+"</font>人"));
        }else{
            serviceText.setText(Html.fromHtml(doctor.getDepartment1()+" "+doctor.getDepartment2()+"  已服务<font color=\"#9BDB50\">"+doctor.getPast_service_count()+"</font>人"));
        }

        // A stored "can_not_sign" flag hides the payment area, so Next cannot be reached.
        if (SharedPrefs.getString2("is_sign").equals("can_not_sign")) {
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds {"doctorId", "packages"} from the current choices. A package row counts only when it
     * is checked and the package list is visible; if several are checked, the last one wins. Its
     * price comes from the title with the unit suffix removed, so "30元/季" gives 30.0. The visit
     * item is added when the count is not "0" and the price is selected, and it adds price times
     * count. For example, 30 plus 50 per visit times 2 gives an amount of 130.0.
     */
    private String buildOrderJson() throws JSONException{
        setMealText = "";
        amount = 0.0;
        JSONObject data = new JSONObject();
        JSONArray packages = new JSONArray();
        String id = "";
        String dateType = "";
        boolean isChecked1 = false;
        boolean isChecked2 = false;
        // These are the rows the adapter currently shows, meaning the selected tab's four rows.
        List<DoctorDetail> list = mealAdapter.getDoctors();
        for(DoctorDetail detail : list){
            // 添加家庭医生套餐
            if(detail.isCheck() && listLayout.getVisibility() == View.VISIBLE){
                isChecked1 = true;
                id = detail.getId();
                dateType = detail.getDateType();
                setMealText = selectedTitle + " " + detail.getTitle();
                String temp = detail.getTitle().replace("元/月","").replace("元/季","").replace("元/半年","").replace("元/年","");
                amount = Double.parseDouble(temp);
            }
        }
        if(isChecked1){
            // 如果有家庭医生的套餐,就添加到json数组
            JSONObject k200 = new JSONObject();
            k200.put("id", id);
            k200.put("dateType", dateType);
            packages.put(k200);
        }

        // 添加上门看病的套餐
        if((!centerText.getText().toString().equals("0")) && mealText.isSelected()) {
            isChecked2 = true;
            JSONObject temp = new JSONObject();
            temp.put("id", timesMealId);
            // The quantity is stored as the counter's text, so it goes into the JSON as a string
            // and not a number.
            temp.put("quantity", centerText.getText().toString());
            setMealText += "\n上门看病 ￥" + mealText.getText().toString().replace("元/次","") + "*" + centerText.getText().toString() + "次";
            String m = mealText.getText().toString().replace("元/次","");
            amount += Double.parseDouble(m) * Double.valueOf(centerText.getText().toString());
            packages.put(temp);

        }

        // 如果两个同时添加
        if(isChecked1 && isChecked2){
            SharedPrefs.putString2("homedocctor", "data_home_docctor_one");
        }
        // 如果只是家庭套餐
        else if(isChecked1 && !isChecked2){
            SharedPrefs.putString2("homedocctor", "data_home_docctor_home");
        }
        // 如果只是上门看病
        else if(!isChecked1 && isChecked2){
            SharedPrefs.putString2("homedocctor", "data_home_docctor_door");
        }

        // setMealText and amount have already been reset to empty and 0.0 before this return.
        if(!isChecked1 && !isChecked2){
            ToastUtil2.showToastFor("请选择套餐",1000);
            return null;
        }

        data.put("doctorId", doctor.getUserId());
        data.put("packages", packages);
        return data.toString();
    }
}
