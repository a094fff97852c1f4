/*
 * Static entry point that holds the application context, the running SDK service, and a lazily
 * created singleton carrying the device list and a message count. init stores the context, starts
 * ObrofenEcgSdkService, sets up the networking and database layers and prunes stored ECG events.
 * getEcgSdkService returns null until registerEcgSdkService is called, so callers such as
 * LiveEcgChart check for it.
 */
package com.obrofen.ecg.sdk;

import android.content.Context;
import android.content.Intent;

import com.obrofen.ecg.sdk.db.DatabaseManager;
import com.obrofen.ecg.sdk.db.dao.EcgEventEntityDao;
import com.obrofen.ecg.sdk.db.entity.EcgEventEntity;
import com.obrofen.products.Device;
import com.obrofen.volley.sdk.ObrofenVolley;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ObrofenECGSDK {

    private static Context sContext;
    private static ObrofenEcgSdkService sEcgSdkService;
    private static ObrofenECGSDK sObrofenECGSDK;
    /**
     * Static, so every instance and the setter share one login flag.
     */
    private static boolean isUserLogged=false;
    private List<Device> deviceList;
    private int msgNum = 0;

    /**
     * Deletes only events whose occur_datetime falls between 00:00:00 and 23:59:59 of the day two
     * days before now, compared against those two formatted strings. A query with no match deletes
     * nothing.
     */
    private static void deleteECGEventDataByTwoDaysAgo() {
        EcgEventEntityDao ecgDao = DatabaseManager.getInstance(getContext()).getDaoSession().getEcgEventEntityDao();
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(new Date(System.currentTimeMillis())); //设置时间为当前时间
        ca.add(Calendar.DATE, -2);
        java.util.Date resultDate = ca.getTime(); //结果
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(resultDate);
        String dateafter = date + " 00:00:00";
        String datebefore = date + " 23:59:59";
        List<EcgEventEntity> listEcgEventEntity = ecgDao.queryRawCreate("WHERE " + EcgEventEntityDao.Properties.Occur_datetime.columnName + "<=?" +
                "AND " + EcgEventEntityDao.Properties.Occur_datetime.columnName + ">=?", datebefore, dateafter).list();
        if (listEcgEventEntity == null || listEcgEventEntity.size() == 0) {
            return;
        } else {
            ecgDao.deleteInTx(listEcgEventEntity);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static ObrofenEcgSdkService getEcgSdkService() {
        return sEcgSdkService;
    }

    /**
     * Created on the first call; nothing else assigns the field, so the instance is never
     * replaced.
     */
    public static ObrofenECGSDK getInstance() {
        if (sObrofenECGSDK == null) {
            sObrofenECGSDK = new ObrofenECGSDK();
        }
        return sObrofenECGSDK;
    }

    public static boolean init(Context context) {

        // getContext returns this application context, not the context that was passed in.
        sContext = context.getApplicationContext();

        sContext.startService(new Intent(sContext, ObrofenEcgSdkService.class));

        ObrofenVolley.init(context);
        DatabaseManager.getInstance(context).open();
        // Runs after the database is opened, since the pruning query needs its DAO session.
        deleteECGEventDataByTwoDaysAgo();

        return true;
    }


    static void registerEcgSdkService(ObrofenEcgSdkService service) {
        sEcgSdkService = service;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public boolean isUserLogged() {
        return isUserLogged;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public void setMsgNum(Integer num) {
        this.msgNum=num;
    }

    public void setUserLogged(boolean userLogged) {
        isUserLogged = userLogged;
    }
}
