/*
 * Turns health readings, keyed by the type codes "17", "18", "21", "22", "23" and "24", into list
 * rows, advice text and line charts. createServiceList builds placeholder rows and sets the unit
 * and grid columns. fillServiceData later writes one reading into those rows by position, so both
 * must get the same type code. toDataList and toPressureDataList turn raw records into timestamped
 * points, buildXAxis makes time boundaries and labels for a year, month, week or day view, and
 * setupLineChart places the points on those boundaries through buildEntries and draws up to two
 * series. Every method is static and no state is kept between calls.
 */
package jalnedex.com.huaqiao_user.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.adapter.HealthyServiceAdapter;
import jalnedex.com.huaqiao_user.model.Data;
import jalnedex.com.huaqiao_user.model.HealthyDataHome;
import jalnedex.com.huaqiao_user.model.HealthyServiceList;
import jalnedex.com.huaqiao_user.model.XAxisData;

public class HealthDataHelper {
    /**
     * A null bean and a bean with an empty name both give the same fixed text.
     */
    public static String getProductName(HealthyDataHome.ProductBean productBean) {
        return productBean != null ? (TextUtils.isEmpty(productBean.getName()) ? "手动输入" : productBean.getName()) : "手动输入";
    }

    /**
     * Each known code gets a value row and a final row; "18" also gets a second value row between
     * them. The grid gets one column per row, so "18" gives three columns and the other codes two.
     * Every row starts as "--" with a fixed time string, and the unit is written to textView. An
     * unknown code leaves both views unchanged and returns an empty list.
     */
    public static List<HealthyServiceList> createServiceList(String str, GridView gridView, TextView textView) {
        List<HealthyServiceList> list = new ArrayList<>();
        HealthyServiceList healthyServiceList = new HealthyServiceList();
        HealthyServiceList healthyServiceList2 = new HealthyServiceList();
        HealthyServiceList healthyServiceList3 = new HealthyServiceList();
        // A null code throws NullPointerException from the string switch.
        switch (str) {
            case "17":
                textView.setText("bpm");
                healthyServiceList.setTitle("心率值");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList3);
                gridView.setNumColumns(2);
                break;
            case "18":
                textView.setText("mmHg");
                healthyServiceList.setTitle("收缩压");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList2.setTitle("舒张压");
                healthyServiceList2.setData("--");
                healthyServiceList2.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList2);
                list.add(healthyServiceList3);
                gridView.setNumColumns(3);
                break;
            case "23":
                textView.setText("℃");
                healthyServiceList.setTitle("体温值");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList3);
                gridView.setNumColumns(2);
                break;
            case "22":
                textView.setText("%");
                healthyServiceList.setTitle("血氧值");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList3);
                gridView.setNumColumns(2);
                break;
            case "21":
                textView.setText("mmol/L");
                healthyServiceList.setTitle("血糖值");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList3);
                gridView.setNumColumns(2);
                break;
            case "24":
                textView.setText("次/分");
                healthyServiceList.setTitle("心率值");
                healthyServiceList.setData("--");
                healthyServiceList.setTime("2015-8-2 11:42");
                healthyServiceList3.setTitle("设备来源");
                healthyServiceList3.setData("--");
                healthyServiceList3.setTime("2015-8-2 11:42");
                list.add(healthyServiceList);
                list.add(healthyServiceList3);
                gridView.setNumColumns(2);
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Kept records stay in list order. With useSecondValue the point takes getValue_second(),
     * though the emptiness test still reads only getValue(). Text that Float.parseFloat rejects
     * throws NumberFormatException out of this method.
     */
    public static List<Data> toDataList(List<HealthyDataHome> list, boolean useSecondValue) {
        List<Data> linkedList = new LinkedList<>();
        for (HealthyDataHome healthyDataHome : list) {
            Data data = new Data();
            // The timestamp is parsed before the value test, so dropped records also go through
            // DateUtils2.parseDate.
            data.setTimestamp(DateUtils2.parseDate(healthyDataHome.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"));
            // entries without a value are skipped
            if (TextUtils.isEmpty(healthyDataHome.getValue())) {
                continue;
            }
            if (useSecondValue) {
                data.setValue(Float.parseFloat(healthyDataHome.getValue_second()));
            } else {
                data.setValue(Float.parseFloat(healthyDataHome.getValue()));
            }
            linkedList.add(data);
        }
        return linkedList;
    }

    /**
     * Places each point in the slot i where times[i] <= timestamp < times[i+1]; the last slot
     * takes any timestamp at or after the final boundary, and a point before the first boundary
     * gets no entry. On a day axis a point at 10:30 lands in slot 10, between the 10:00 and 11:00
     * boundaries. Each entry stores the value, the slot as its x index and the timestamp as its
     * data.
     */
    private static List<Entry> buildEntries(XAxisData xAxisData, List<Data> list) {
        List<Entry> linkedList = new LinkedList<>();
        for (Data data : list) {
            Date timestamp = data.getTimestamp();
            float value = data.getValue();
            // The boundaries built in this class ascend, so a point matches at most one slot.
            for (int i = 0; i < xAxisData.times.size(); i++) {
                if (xAxisData.times.size() == i + 1) {
                    Date date = xAxisData.times.get(i);
                    if (timestamp.after(date) || timestamp.equals(date)) {
                        // Merging starts only at slot 1: at slot 0, or while nothing has been
                        // added, a new entry is appended. Otherwise a point in the same slot as
                        // the last entry added overwrites its value and timestamp, so only
                        // consecutive points sharing a slot fold into one, keeping the later
                        // point.
                        if (i <= 0 || linkedList.size() <= 0) {
                            linkedList.add(new Entry(value, i, timestamp));
                        } else if (linkedList.get(linkedList.size() - 1).getXIndex() == i) {
                            linkedList.get(linkedList.size() - 1).setData(timestamp);
                            linkedList.get(linkedList.size() - 1).setVal(value);
                        } else {
                            linkedList.add(new Entry(value, i, timestamp));
                        }
                    }
                } else {
                    Date date2 = xAxisData.times.get(i);
                    Date date3 = xAxisData.times.get(i + 1);
                    // A point exactly on times[i+1] fails this test and is placed in slot i+1
                    // instead.
                    if ((timestamp.after(date2) && timestamp.before(date3)) || timestamp.equals(date2)) {
                        if (i <= 0 || linkedList.size() <= 0) {
                            linkedList.add(new Entry(value, i, timestamp));
                        } else if (linkedList.get(linkedList.size() - 1).getXIndex() == i) {
                            linkedList.get(linkedList.size() - 1).setData(timestamp);
                            linkedList.get(linkedList.size() - 1).setVal(value);
                        } else {
                            linkedList.add(new Entry(value, i, timestamp));
                        }
                    }
                }
                // Once the entry count reaches the label count, the slot scan stops for this
                // point; later points are still tried.
                if (linkedList.size() >= xAxisData.labels.size()) {
                    break;
                }
            }
        }
        // Collections.sort is stable, so entries with the same x index keep their insertion order.
        Collections.sort(linkedList, new Comparator<Entry>() {
            public int compareByXIndex(Entry entry, Entry entry2) {
                return entry.getXIndex() - entry2.getXIndex();
            }

            @Override
            public int compare(Entry obj, Entry obj2) {
                return compareByXIndex(obj, obj2);
            }
        });
        // Keeps fewer entries than labels. A 25-label day axis keeps at most 24, and an 8-label
        // week axis at most 7.
        while (linkedList.size() >= xAxisData.labels.size()) {
            linkedList.remove(linkedList.size() - 1);
        }
        return linkedList;
    }

    /**
     * Builds 13 month boundaries, set in GMT+8.
     */
    private static XAxisData buildYearAxis(int year) {
        int month = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.CHINA);
        XAxisData xAxisData = new XAxisData();
        xAxisData.labels = new LinkedList<>();
        xAxisData.times = new LinkedList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.YEAR, year);
        // Starting from midnight on the first day of the year means the loop below only has to
        // move the month.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (month < 13) {
            // MONTH 12 is past December; the lenient Calendar rolls it into January of the next
            // year, which gives the closing boundary.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            Date time = calendar.getTime();
            xAxisData.times.add(time);
            if (month == 12) {
                xAxisData.labels.add("");
            } else {
                // Labels are the month name as the "MMM" pattern formats it in the Chinese locale.
                xAxisData.labels.add(simpleDateFormat.format(time));
            }
            month++;
        }
        return xAxisData;
    }

    /**
     * Starts at the given day itself, not at the first of the month, and adds one boundary per day
     * of that month plus a closing one, each exactly 24 hours after the previous. A 30-day month
     * gives 31 boundaries and 30 day-number labels, the last label empty. If parsing fails the
     * start stays at the current moment, while the day count still comes from the year and month
     * split out of str.
     */
    private static XAxisData buildMonthAxis(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.CHINA);
        XAxisData xAxisData = new XAxisData();
        xAxisData.labels = new LinkedList<>();
        xAxisData.times = new LinkedList<>();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat2.parse(str);
        } catch (ParseException e) {
            LogUtils.logException(e);
        }
        long time = date.getTime();
        String[] split = str.split("-");
        int daysInMonth = DateUtils.getMaxDayOfMonth(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        for (long j = 0; j < daysInMonth + 1; j++) {
            // j is a long, so the product in milliseconds cannot overflow int.
            Date date2 = new Date((j * 60) * (60 * 24) * 1000 + time);
            xAxisData.times.add(date2);
            if (j == daysInMonth) {
                xAxisData.labels.add("");
            } else {
                xAxisData.labels.add(simpleDateFormat.format(date2));
            }
        }
        return xAxisData;
    }

    /**
     * 2 gives the year axis, which uses only the year part of date. 5 gives the month axis, 7 the
     * week axis, and 11 or any other value the day axis.
     */
    public static XAxisData buildXAxis(String date, int timeType) {
        switch (timeType) {
            case 2:
                // Only the text before the first '-' is used; if it is not a number,
                // Integer.parseInt throws NumberFormatException.
                return buildYearAxis(Integer.parseInt(date.split("-")[0]));
            case 5:
                return buildMonthAxis(date);
            case 7:
                return buildWeekAxis(date);
            case 11:
                return buildDayAxis(date);
            default:
                return buildDayAxis(date);
        }
    }

    /**
     * Writes one reading into rows built by createServiceList for the same code str3: str2 is the
     * value, str goes into the last row for every code but "24", and str4 only matters for "21".
     * textView, when not null, gets an advice string chosen from the classifier's level. Row
     * indexes are fixed per code, so rows built for a different code can throw
     * IndexOutOfBoundsException. Every path that returns normally notifies the adapter.
     */
    public static void fillServiceData(TextView textView, String str, String str2, String str3, List<HealthyServiceList> list, HealthyServiceAdapter healthyServiceAdapter, String str4) {
        int level;
        // An empty value resets every row to "--", shows a fixed no-data text and never reaches
        // the classifiers.
        if (TextUtils.isEmpty(str2)) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setData("--");
            }
            if (textView != null) {
                textView.setText("暂无数据");
            }
            healthyServiceAdapter.notifyDataSetChanged();
            return;
        }
        switch (str3) {
            case "17":
                level = HealthMetricClassifier.classifyHeartRate(Float.parseFloat(str2));
                if (textView != null) {
                    // Every level other than 1 and 2 shows the warn_heart_l text.
                    if (level == 1) {
                        textView.setText(R.string.warn_heart_n);
                    } else if (level == 2) {
                        textView.setText(R.string.warn_heart_h);
                    } else {
                        textView.setText(R.string.warn_heart_l);
                    }
                }
                list.get(0).setData(DateUtils2.formatNumber(Float.parseFloat(str2), "##0") + "bpm");
                list.get(1).setData(str);
                break;
            case "24":
                // Code "24" shows the raw text with the unit and leaves the advice text and the
                // second row unchanged.
                list.get(0).setData(str2 + "bpm");
                break;
            case "18":
                // Only the bracketed "[a,b]" form is handled, with a as diastolic and b as
                // systolic: "[80,120]" puts 120mmHg in row 0 and 80mmHg in row 1. Without a
                // bracket the rows keep their earlier data.
                if (DateUtils.contains(str2, "[")) {
                    String[] split = str2.replace("[", "").replace("]", "").split(",");
                    int diastolic = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(split[0]), "##0"));
                    int systolic = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(split[1]), "##0"));
                    list.get(0).setData(systolic + "mmHg");
                    list.get(1).setData(diastolic + "mmHg");
                    list.get(2).setData(str);
                    if (textView != null) {
                        // The classifier takes systolic first; a level outside 1 to 5 shows a
                        // fixed no-advice text.
                        switch (HealthMetricClassifier.classifyBloodPressure(systolic, diastolic)) {
                            case 1:
                                textView.setText(R.string.warn_press_n);
                                break;
                            case 2:
                                textView.setText(R.string.warn_press_h_low_grade);
                                break;
                            case 3:
                                textView.setText(R.string.warn_press_h_moder_grade);
                                break;
                            case 4:
                                textView.setText(R.string.warn_press_h_high_grade);
                                break;
                            case 5:
                                textView.setText(R.string.warn_press_l);
                                break;
                            default:
                                textView.setText("暂无建议");
                                break;
                        }
                    }
                }
                break;
            case "23":
                // Levels 2 and 3 share one text, 4 and 5 share another, and any other level gets
                // warn_thermometer_flat.
                level = HealthMetricClassifier.classifyTemperature(Float.parseFloat(DateUtils2.formatDecimal(str2)));
                if (textView != null) {
                    if (level == 1) {
                        textView.setText(R.string.warn_thermometer_n);
                    } else if (level == 2) {
                        textView.setText(R.string.warn_thermometer_l);
                    } else if (level == 3) {
                        textView.setText(R.string.warn_thermometer_l);
                    } else if (level == 4) {
                        textView.setText(R.string.warn_thermometer_h);
                    } else if (level == 5) {
                        textView.setText(R.string.warn_thermometer_h);
                    } else {
                        textView.setText(R.string.warn_thermometer_flat);
                    }
                }
                // The unit follows the float's own text, so 37 shows as "37.0℃" and 36.5 as
                // "36.5℃".
                list.get(0).setData(Float.parseFloat(DateUtils2.formatDecimal(str2)) + "℃");
                list.get(1).setData(str);
                break;
            case "22":
                float oxygen = Float.parseFloat(str2);
                // A value at or below 1 is read as a fraction: 0.97 becomes 97, and str2 is
                // replaced so the shown value matches the scaled one.
                if (oxygen <= 1) {
                    oxygen = 100 * oxygen;
                    str2 = DateUtils2.formatNumber(oxygen, "##0");
                }
                level = HealthMetricClassifier.classifyOxygen(oxygen);
                // Levels other than 1 and 2 leave the advice text as it was.
                if (textView != null) {
                    if (level == 1) {
                        textView.setText(R.string.warn_oxygen_n);
                    } else if (level == 2) {
                        textView.setText(R.string.warn_oxygen_l);
                    }
                }
                list.get(0).setData(Float.parseFloat(DateUtils2.formatDecimal(str2)) + "%");
                list.get(1).setData(str);
                break;
            case "21":
                int sugarMode;
                // str4 picks the glucose mode for the classifier: empty gives 2, "01" gives 1,
                // "02", "10" and "12" give 2, "03", "11" and "13" give 3, and any other code gives
                // 0. For example "11" selects mode 3.
                if (TextUtils.isEmpty(str4)) {
                    sugarMode = 2;
                } else if ("01".equals(str4)) {
                    sugarMode = 1;
                } else if ("02".equals(str4) || "10".equals(str4) || "12".equals(str4)) {
                    sugarMode = 2;
                } else if (!"03".equals(str4) && !"11".equals(str4) && !"13".equals(str4)) {
                    sugarMode = 0;
                } else {
                    sugarMode = 3;
                }
                level = HealthMetricClassifier.classifyGlucose(Float.parseFloat(DateUtils2.formatDecimal(str2)), sugarMode);
                // Levels other than 1, 2 and 3 leave the advice text as it was.
                if (textView != null) {
                    if (level == 1) {
                        textView.setText(R.string.warn_sugar_n);
                    } else if (level == 2) {
                        textView.setText(R.string.warn_sugar_l);
                    } else if (level == 3) {
                        textView.setText(R.string.warn_sugar_h);
                    }
                }
                list.get(0).setData(Float.parseFloat(DateUtils2.formatDecimal(str2)) + "mmol/L");
                list.get(1).setData(str);
                break;
            default:
                break;
        }
        healthyServiceAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one series from list and one from list2, each placed on xAxisData's slots by
     * buildEntries, with the axis labels as the chart's x values. A null list adds no series; when
     * both are null a series with no entries is still added. The styling hides the right axis,
     * grid lines and legend, starts the left axis at 0, and allows drag and pinch zoom but not
     * double-tap zoom.
     */
    public static void setupLineChart(XAxisData xAxisData, LineChart lineChart, List<Data> list, List<Data> list2, OnChartValueSelectedListener onChartValueSelectedListener) {
        List<String> labels = null;
        if (xAxisData != null) {
            labels = xAxisData.labels;
        }
        ArrayList<LineDataSet> arrayList = new ArrayList<>();
        // The two series differ only in color, which is how list and list2 are told apart on the
        // chart.
        if (list != null) {
            List<Entry> entries = buildEntries(xAxisData, list);
            LineDataSet lineDataSet = new LineDataSet(entries, "DataSet 1");
            lineDataSet.setDrawValues(false);
            lineDataSet.setCircleSize(3.0f);
            lineDataSet.setColor(Color.rgb(181, 207, 58));
            lineDataSet.setCircleColor(Color.rgb(181, 207, 58));
            lineDataSet.setHighLightColor(Color.rgb(181, 207, 58));
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillColor(Color.rgb(181, 207, 58));
            lineDataSet.setLineWidth(1.5f);
            arrayList.add(lineDataSet);
        }
        if (list2 != null) {
            List<Entry> entries2 = buildEntries(xAxisData, list2);
            LineDataSet lineDataSet2 = new LineDataSet(entries2, "DataSet 2");
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setCircleSize(3.0f);
            lineDataSet2.setColor(Color.rgb(0, 113, 183));
            lineDataSet2.setCircleColor(Color.rgb(0, 113, 183));
            lineDataSet2.setHighLightColor(Color.rgb(0, 113, 183));
            lineDataSet2.setDrawCircles(true);
            lineDataSet2.setDrawFilled(true);
            lineDataSet2.setFillColor(Color.rgb(0, 113, 183));
            lineDataSet2.setLineWidth(1.5f);
            arrayList.add(lineDataSet2);
        }
        lineChart.setNoDataText("");
        lineChart.setDrawBorders(false);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("暂无数据");
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.rgb(255, 255, 255));
        lineChart.setDrawGridBackground(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setAxisMinValue(0.0f);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setAvoidFirstLastClipping(true);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.setDrawBorders(false);
        lineChart.getLegend().setEnabled(false);
        // animateX takes milliseconds, so the x-axis animation lasts 2.5 seconds.
        lineChart.animateX(2500);
        if (list == null && list2 == null) {
            ArrayList<Data> arrayList2 = new ArrayList<>();
            Data data = new Data();
            data.setTimestamp(new Date(System.currentTimeMillis()));
            data.setValue(0.0f);
            List<Entry> entries3 = buildEntries(xAxisData, arrayList2);
            LineDataSet lineDataSet3 = new LineDataSet(entries3, "DataSet 1");
            lineDataSet3.setDrawValues(false);
            lineDataSet3.setCircleSize(3.0f);
            lineDataSet3.setColor(Color.rgb(0, 113, 183));
            lineDataSet3.setCircleColor(Color.rgb(0, 113, 183));
            lineDataSet3.setHighLightColor(Color.rgb(0, 113, 183));
            lineDataSet3.setDrawCircles(true);
            lineDataSet3.setDrawFilled(true);
            lineDataSet3.setFillColor(Color.rgb(0, 113, 183));
            lineDataSet3.setLineWidth(1.5f);
            arrayList.add(lineDataSet3);
        }
        // Entries point at labels by x index, so the labels and the series must come from the same
        // axis.
        lineChart.setData(new LineData(labels, arrayList));
        // A null listener leaves any listener set earlier in place.
        if (onChartValueSelectedListener != null) {
            lineChart.setOnChartValueSelectedListener(onChartValueSelectedListener);
        }
        lineChart.invalidate();
    }

    /**
     * Makes one point per record with a non-empty value, taking the second bracketed number when
     * useSystolic is true and the first otherwise: "[80,120]" gives 120 or 80. A plain number is
     * taken as the first value, and the second then stays at its default. Unlike toDataList, only
     * kept records have their timestamp parsed.
     */
    public static List<Data> toPressureDataList(List<HealthyDataHome> list, boolean useSystolic) {
        List<Data> linkedList = new LinkedList<>();
        for (HealthyDataHome healthyDataHome : list) {
            if (!TextUtils.isEmpty(healthyDataHome.getValue())) {
                Data data = new Data();
                data.setTimestamp(DateUtils2.parseDate(healthyDataHome.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ"));
                String value = healthyDataHome.getValue();
                int diastolic = 0;
                // Defaults of 0 and 80 stand for any number the parse does not reach.
                int systolic = 80;
                try {
                    if (DateUtils.contains(value, "[")) {
                        String[] split = value.replace("[", "").replace("]", "").split(",");
                        // The first number waits in a local until the second parses, so if the
                        // second fails or is missing, both defaults stand.
                        int parseInt = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(split[0]), "##0"));
                        systolic = Integer.parseInt(DateUtils2.formatNumber(Float.parseFloat(split[1]), "##0"));
                        diastolic = parseInt;
                    } else {
                        diastolic = Integer.parseInt(value);
                    }
                } catch (Exception e) {
                    // malformed values keep the defaults
                }
                if (useSystolic) {
                    data.setValue((float) systolic);
                } else {
                    data.setValue((float) diastolic);
                }
                linkedList.add(data);
            }
        }
        return linkedList;
    }

    /**
     * Builds eight daily boundaries, the last a closing one with an empty label, like the other
     * axes. If str fails to parse, the axis is returned empty.
     */
    private static XAxisData buildWeekAxis(String str) {
        XAxisData xAxisData = new XAxisData();
        xAxisData.labels = new LinkedList<>();
        xAxisData.times = new LinkedList<>();
        try {
            Date startDate = DateUtils.stringToDate(str, "yyyy-MM-dd");
            for (int i = 0; i < 8; i++) {
                // Each step adds exactly 24 hours, widened to long before the millisecond
                // multiply.
                Date date = new Date(startDate.getTime() + ((long) (i * 60)) * (60 * 24) * 1000);
                xAxisData.times.add(date);
                xAxisData.labels.add(i == 7 ? "" : DateUtils.appendWeekday("周", date));
            }
        } catch (ParseException e) {
            LogUtils.logException(e);
        }
        return xAxisData;
    }

    /**
     * Builds 25 hourly boundaries from midnight of the given day in the device's default time
     * zone, labeled "HH:mm" except for the empty closing one, which gives 24 one-hour slots. If
     * str fails to parse, the boundaries start at the current moment instead of midnight.
     */
    private static XAxisData buildDayAxis(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        XAxisData xAxisData = new XAxisData();
        xAxisData.labels = new LinkedList<>();
        xAxisData.times = new LinkedList<>();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat2.parse(str);
        } catch (ParseException e) {
            LogUtils.logException(e);
        }
        long time = date.getTime();
        for (int i = 0; i < 25; i++) {
            Date date2 = new Date(((long) (i * 60)) * 60 * 1000 + time);
            xAxisData.times.add(date2);
            if (i == 24) {
                xAxisData.labels.add("");
            } else {
                xAxisData.labels.add(simpleDateFormat.format(date2));
            }
        }
        return xAxisData;
    }
}
