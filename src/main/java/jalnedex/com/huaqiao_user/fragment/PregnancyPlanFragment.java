/*
 * Shows a fixed schedule of thirteen prenatal check-ups, each with a status, a visit label and a
 * gestational week, all built in code with no request. The root view is inflated once and kept
 * across onCreateView calls, while loadPlans rebuilds the list and adapter on every call.
 */
package jalnedex.com.huaqiao_user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter5.PlanListAdapter;
import jalnedex.com.huaqiao_user.adapter5.PregnancyPlanAdapter;
import jalnedex.com.huaqiao_user.common.BaseFragment;
import jalnedex.com.huaqiao_user.model.PrognancyPlan;

public class PregnancyPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached so that a later onCreateView reuses the same view tree instead of inflating it again.
     */
    private View rootView;
    private ListView listView;
    private List<PrognancyPlan> planList;
    private PregnancyPlanAdapter planAdapter;
    private PlanListAdapter infoAdapter;
    private List<PlanListAdapter.PlanItem> infoList;

    private void loadPlans() {
        // A new list is made on each call, so recreating the view does not duplicate rows.
        planList = new ArrayList<>();

        // Arguments are status, visit label, week and a false flag. The first visit is completed,
        // the second is booked and the rest are not yet done, with weeks running from 12 to 40.
        planList.add(new PrognancyPlan("已完成", "第一次产检", "12周", false));
        planList.add(new PrognancyPlan("已预约", "第二次产检", "16周", false));
        planList.add(new PrognancyPlan("未产检", "第三次产检", "20周", false));
        planList.add(new PrognancyPlan("未产检", "第四次产检", "24周", false));
        planList.add(new PrognancyPlan("未产检", "第五次产检", "28周", false));
        planList.add(new PrognancyPlan("未产检", "第六次产检", "30周", false));
        planList.add(new PrognancyPlan("未产检", "第七次产检", "32周", false));
        planList.add(new PrognancyPlan("未产检", "第八次产检", "34周", false));
        planList.add(new PrognancyPlan("未产检", "第九次产检", "36周", false));
        planList.add(new PrognancyPlan("未产检", "第十次产检", "37周", false));
        planList.add(new PrognancyPlan("未产检", "第十一次产检", "38周", false));
        planList.add(new PrognancyPlan("未产检", "第十二次产检", "39周", false));
        planList.add(new PrognancyPlan("未产检", "第十三次产检", "40周", false));
        planAdapter = new PregnancyPlanAdapter(planList);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_heard_pregnan_plan, null);

        infoList =new ArrayList<>();
        infoList.add(new PlanListAdapter.PlanItem("怀孕时间：","",false));
        infoList.add(new PlanListAdapter.PlanItem("孕       期：","",false));


        infoAdapter =new PlanListAdapter(infoList);

        listView.setAdapter(planAdapter);


    }

    private void findViews(){
        // Runs after rootView is set, so lv_data is looked up in the cached tree.
        listView=(ListView)rootView.findViewById(R.id.lv_data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_pregnan_plan, container, false);
        }
        // findViews must come before loadPlans, which sets the adapter on listView.
        findViews();
        loadPlans();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }
}
