/*
 * Supplies fixed label and unit pairs for building an indicator entry form: INDICATOR gives the
 * group headings, and each row array holds the label at index 0 and the unit at index 1.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The laboratory indicators a user can enter. INDICATOR names the three groups (blood fat, liver
 * function, renal function, in that order); every other array is a row {label, unit}.
 */
public class CheckIndicator {

    /**
     * final fixes only the array reference; every caller shares these same arrays, so writing into
     * an element changes that row for all of them.
     */
    public static final String[] INDICATOR = {"血脂", "肝功能", "肾功能"};

    /**
     * These two rows and the last one have no unit, so code that shows index 1 must allow for an
     * empty unit.
     */
    public static final String[] CEILTIME = {"采样时间", ""};
    public static final String[] UPLOAD = {"上传化验单", ""};

    // 血脂
    public static final String[] DANGUCHUN = {"胆固醇", "mmol/L"};
    public static final String[] GANYOUSANZHI = {"甘油三酯", "mmol/L"};
    public static final String[] XUEQINGDIMIDU = {"血清低密度脂蛋白", "mmol/L"};
    public static final String[] XUEQINGGAOMIDU = {"血清高密度脂蛋白", "mmol/L"};

    // 肝功能
    public static final String[] GUBINGZHUANAN = {"谷丙转氨酶", "U/L"};
    public static final String[] GUCAOZHUANAN = {"谷草转氨酶", "U/L"};
    public static final String[] BAIDANBAI = {"白蛋白", "g/L"};
    public static final String[] TOTALDANHONGSU = {"总胆红素", "μmol/L"};
    public static final String[] JIEHEDANHONGSU = {"结合胆红素", "μmol/L"};

    // 肾功能
    public static final String[] XUEQINGJIGAN = {"血清肌酐", "μmol/L"};
    public static final String[] XUENIAOSUDAN = {"血尿素氮", "mmol/L"};
    public static final String[] XUEJIANONGDU = {"血钾浓度", "mmol/L"};
    public static final String[] XUENANONGDU = {"血钠浓度", "mmol/L"};
    public static final String[] JINGSHENZHUANTAI = {"精神状态", ""};
}
