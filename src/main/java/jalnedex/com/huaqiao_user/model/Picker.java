/*
 * Holds fixed option labels as public static string arrays, one per question.
 */
package jalnedex.com.huaqiao_user.model;

public class Picker {
    /**
     * Reordering entries changes which label a given index maps to.
     */
    public static final String[] DIET = {"荤素均匀", "荤食为主", "素食为主"};
    public static final String[] SPORT = {"每天", "每周一次", "偶尔", "从不"};
    public static final String[] YESNO = {"是", "否"};
    public static final String[] SMOKE = {"从不吸烟", "已戒烟", "吸烟"};
    public static final String[] DRINK = {"从不", "偶尔", "经常", "每天", "已戒酒"};
    public static final String[] RULE = {"规律", "间断", "不服药"};

}
