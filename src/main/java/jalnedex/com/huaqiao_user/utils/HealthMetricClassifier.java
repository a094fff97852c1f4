/*
 * Turns single health readings into integer level codes by fixed ranges: heart rate, blood glucose
 * by measuring time, blood pressure, body temperature and oxygen saturation. It also maps
 * meal-time labels to two-digit codes, and every method is stateless and independent.
 */
package jalnedex.com.huaqiao_user.utils;

public class HealthMetricClassifier {

    /**
     * Level 1 is 60 to 100 inclusive, 2 is above 100 and 3 is below 60; for example 101 gives 2
     * and 59.5 gives 3, and only NaN, which fails every comparison, keeps 0.
     */
    public static int classifyHeartRate(float heart) {
        int level = 0;
        if (heart >= 60 && heart <= 100) {
            level = 1;
        } else if (heart > 100) {
            level = 2;
        } else if (heart < 60) {
            level = 3;
        }
        return level;
    }

    // type selects the reference range; unknown types yield 0
    public static int classifyGlucose(float glucose, int type) {
        int level = 0;
        if (type == 1) {
            if (glucose < 3.9) {
                level = 2;
            } else {
                if (glucose >= 3.9 && glucose <= 6.2) {
                    level = 1;
                } else {
                    level = 3;
                }
            }
        } else if (type == 2) {
            if (glucose < 7.8) {
                level = 2;
            } else {
                if (glucose >= 7.8 && glucose <= 9.0) {
                    level = 1;
                } else {
                    level = 3;
                }
            }
        }else if (type==3){
            if (glucose<3.9){
                level=2;
            }else{
                // The check above already rules out values under 3.9, so this gives 1 from 3.9 up
                // to but not including 7.9: 7.85 gives 1 and 7.9 gives 3.
                if (glucose>3.8 && glucose<7.9){
                    level=1;
                }else {
                    level=3;
                }
            }
        }
        return level;
    }

    // values outside every listed range fall back to level 2
    public static int classifyBloodPressure(int sbp, int dbp) {
        int level=2;
        // Both readings must fall in the same band; 150/85 matches no branch because dbp is below
        // 90, so it keeps the starting 2.
        if (sbp>=80 && sbp<140 && dbp>=50 && dbp<90){
            level=1;
        }else if (sbp>=140 && sbp<160 && dbp>=90 && dbp<100){
            level=2;
        }else if (sbp>=160 && sbp<180 && dbp>=100 && dbp<110){
            level=3;
        }else if (sbp>=180 && dbp>=110){
            level=4;
        }else if (sbp<80 && dbp<50){
            level=5;
        }
        return level;
    }

    /**
     * Only the three exact labels map to 01, 02 and 03; any other text, or null, gets 02.
     */
    public static String mealTimeCode(String mealTime) {
        if ("空腹".equals(mealTime)) {
            return "01";
        } else if ("饭后一小时".equals(mealTime)) {
            return "02";
        } else if ("饭后两小时".equals(mealTime)) {
            return "03";
        }
        return "02";
    }

    public static int classifyTemperature(float temperature) {
        if (temperature >= 36.0 && temperature < 37.5) {
            return 1;
        }else if (temperature>=37.5 && temperature<38.0){
            return 2;
        } else if (temperature >= 38.0 && temperature < 39.0) {
            return 3;
        }else if (temperature>=39.0 && temperature<40){
            return 4;
        } else if (temperature >= 40) {
            return 5;
        }
        // Readings below 36.0, and NaN, reach this final 6.
        return 6;
    }

    /**
     * Only 95 to 100 inclusive gives 1; anything else, including values above 100, gives 2.
     */
    public static int classifyOxygen(float oxygen) {
        if (oxygen>=95 && oxygen<=100){
            return 1;
        }
        return 2;
    }
}
