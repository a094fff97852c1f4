package com.obrofen.ecg.sdk.endpoints;

/**
 * 接口列表
 */
public class ApiEndpoints {

    /**
     * 空
     */
    public static final String EMPTY_TEXT = "";

    /**
     * 事件类型统计
     */
    public static final String EVENT_STATISTICS_BY_TYPE = "ecg/app/event/statisticsByType";

    /**
     * 按告警查询事件
     */
    public static final String EVENT_LIST_BY_ALARM = "ecg/app/event/listByAlarm";

    /**
     * 事件详情
     */
    public static final String EVENT_DETAIL = "ecg/app/event/detail";

    /**
     * 分页:告警记录表查询
     */
    public static final String ALARM_PAGE_QUERY = "ecg/app/alarm/pageQuery";

    /**
     * 按时间查询告警记录
     */
    public static final String ALARM_LIST_BY_TIME = "ecg/app/alarm/listByTime";

    /**
     * 上传RR间期
     */
    public static final String UPLOAD_RR_DATA = "ecg/app/upload/rrData";

    /**
     * 上传姿态
     */
    public static final String UPLOAD_POSTURE = "ecg/app/upload/posture";

    /**
     * 上传事件
     */
    public static final String UPLOAD_EVENT = "ecg/app/upload/event";

    /**
     * 按时间查询事件
     */
    public static final String EVENT_LIST_BY_TIME = "ecg/app/event/listByTime";

    /**
     * 上传HRV数据
     */
    public static final String UPLOAD_HRV_DATA = "ecg/app/upload/hrvData";

    /**
     * 上传能量消耗
     */
    public static final String UPLOAD_ENERGY_CONSUMPTION = "ecg/app/upload/energyConsumption";

    /**
     * 上传呼吸数据
     */
    public static final String UPLOAD_BREATH = "ecg/app/upload/breath";


    /**
     * 登录
     */
    public static final String USER_LOGIN_V2 = "platform/app/user/login/v2";

    /**
     * 获取用户的target信息
     */
    public static final String USER_TARGET_INFO = "platform/app/user/targetInfo";

    /**
     * 更新target信息
     */
    public static final String TARGET_UPDATE_INFO = "platform/app/target/update/info";

    /**
     * 绑定指示
     */
    public static final String TARGET_BIND_INDICATE = "platform/app/target/bindIndicate";

    /**
     * 解除指示
     */
    public static final String TARGET_REMOVE_INDICATE = "platform/app/target/removeIndicate";

    /**
     * 检查固件版本
     */
    public static final String DEVICE_CHECK_FIRMWARE_VER = "platform/app/device/checkFirmwareVer";

    /**
     * 上传电池电量
     */
    public static final String DEVICE_UPLOAD_BATTERY = "platform/app/device/uploadBattery";

    /**
     * 上传设备状态
     */
    public static final String DEVICE_UPLOAD_STATUS = "platform/app/device/uploadStatus";


    /**
     * 上传心电数据
     */
    public static final String UPLOAD_ECG_DATA = "ecg/app/upload/ecgData";
}
