/*
 * Keeps a static, process-wide list of activities so screens can be finished all at once, by class
 * name, or all except the main screen. Activities join with add and leave with removeActivity. The
 * finish methods walk that same list. getActivities returns the live list itself, so a caller's
 * changes affect every other method. Any method that adds to or reads the list creates it again if
 * it is null.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//用来对所有的活动进行管理的类
public class ActivityCollector
{
    /**
     * Registration order is kept, and the same activity can be added twice because add does not
     * check membership.
     */
    private static List <Activity> activities = new ArrayList <>();

    private static List <Activity> pendingActivities = new ArrayList <>();

    //添加活动到活动列表
    public static void add(Activity activity)
    {
        if (null != activities)
        {
            activities.add(activity);
        } else
        {
            activities = new ArrayList <>();
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity)
    {
        if (null != activities)
            activities.remove(activity);
    }

    public static List <Activity> getActivities()
    {
        return activities != null ? activities : (activities = new ArrayList <>());
    }

    //根据activity的类名来销毁该activity,当该类名和该类对象相等时才销毁
    public static void finishByClassName(String className)
    {
        if (activities != null && activities.size() > 0)
        {
            for (int i = 0; i < activities.size(); i++)
            {
                if (activities.get(i) != null)
                {
                    // Compares against the fully qualified name from getClass().getName(), such as
                    // "jalnedex.com.huaqiao_user.MainActivity", not the simple name.
                    if (activities.get(i).getClass().getName().equals(className))
                    {
                        activities.get(i).finish();
                        activities.remove(activities.get(i));
                    }
                }
            }
        }
    }

    //销毁所有activity
    public static void finishAll()
    {
        if (activities == null)
        {
            return;
        }
        // Only calls finish, so entries stay in the list until removeActivity is called for them.
        for (Activity activity : activities)
        {
            if (!activity.isFinishing())
            {
                activity.finish();
            }
        }

    }

    //isFinsihAll为false时销毁除MainActivity外的所有activity
    public static void finishActivities(boolean isFinsihAll)
    {
        if (activities == null)
        {
            return;
        }
        for (Activity activity : activities)
        {
            if (isFinsihAll)
            {
                if (!activity.isFinishing())
                {
                    activity.finish();
                }
            } else
            {
                String className = getSimpleActivityName(activity);
                // Matches the simple name exactly, so any activity named MainActivity is spared,
                // whatever its package.
                if (!"MainActivity".equals(className))
                {
                    if (!activity.isFinishing())
                    {
                        activity.finish();
                    }
                }
            }
        }
    }

    public static String getSimpleActivityName(Activity activity)
    {
        String activityName = activity.toString();
        // Takes the text between the last "." and the first "@" of the default
        // "package.Class@hash" form of toString, so "a.b.MainActivity@1f2e" gives "MainActivity".
        // If toString returns text without "@", substring throws.
        String simpleName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.indexOf("@"));
        return simpleName;

    }
}
