/*
 * Maps server codes for hospital level, checkup type, payment type and time slot to Chinese
 * display labels. An unknown hospital level gives an empty string. The other three methods return
 * the input unchanged when it does not match.
 */
package jalnedex.com.huaqiao_user.utils;

public class LabelUtils
{
    public static String getHospitalLevel(int level)
    {
        // Only levels 1 to 3 have labels, so 0, 4 or a negative number all give "".
        switch (level)
        {
            case 1:
                return "【三甲医院】";
            case 2:
                return "【二级医院】";
            case 3:
                return "【社区医院】";
            default:
                return "";
        }
    }

    public static String getCheckTypeLabel(String type)
    {
        // The parameter is reassigned, so unmatched codes, including null, are returned as they
        // came.
        if ("children".equals(type))
        {
            type = "儿童体检";
        } else if ("unit".equals(type))
        {
            type = "单位体检";
        } else if ("basis".equals(type))
        {
            type = "基础体检";
        } else if ("subHealth".equals(type))
        {
            type = "亚健康体检";
        } else if ("middleAgedOld".equals(type))
        {
            type = "中老年体检";
        }
        return type;
    }

    public static String getPaymentLabel(String type)
    {
        if ("SELF_PAYING".equals(type))
        {
            type = "自费";
        } else if ("MEDICAL_INSURANCE".equals(type))
        {
            type = "医保";
        }
        return type;
    }

    public static String getTimeSlotLabel(String slot)
    {
        // A switch on a String calls hashCode first, so a null slot throws NullPointerException
        // instead of reaching default.
        switch (slot)
        {
            case "Forenoon":
                return "上午";
            case "Noontime":
                return "中午";
            case "Afternoon":
                return "下午";
            case "Night":
                return "晚上";
            default:
                return slot;
        }
    }
}
