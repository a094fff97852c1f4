/*
 * Holds one unit of work over the database. For each of ten entity types it copies the shared DAO
 * configuration, gives the copy its own identity scope of the requested type, builds the DAO on it
 * and registers the DAO under its entity class. Because configs are cloned, entities cached in one
 * session are not seen by another session made from the same DaoMaster, while all sessions share
 * the same SQLiteDatabase. Callers reach the DAOs through the getters or through the inherited
 * generic methods that find a DAO by entity class, and clearCaches empties the per-session caches.
 */
package com.obrofen.ecg.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoSession;

import com.obrofen.ecg.sdk.db.dao.ActivityDataEntityDao;
import com.obrofen.ecg.sdk.db.dao.AlarmEntityDao;
import com.obrofen.ecg.sdk.db.dao.BreathEntityDao;
import com.obrofen.ecg.sdk.db.dao.CareDetailEntityDao;
import com.obrofen.ecg.sdk.db.dao.EcgEventEntityDao;
import com.obrofen.ecg.sdk.db.dao.EnergyEntityDao;
import com.obrofen.ecg.sdk.db.dao.MyCareListEntityDao;
import com.obrofen.ecg.sdk.db.dao.RREntityDao;
import com.obrofen.ecg.sdk.db.dao.SportStatusEntityDao;
import com.obrofen.ecg.sdk.db.dao.UploadRequestEntityDao;
import com.obrofen.ecg.sdk.db.entity.ActivityDataEntity;
import com.obrofen.ecg.sdk.db.entity.AlarmEntity;
import com.obrofen.ecg.sdk.db.entity.BreathEntity;
import com.obrofen.ecg.sdk.db.entity.CareDetailEntity;
import com.obrofen.ecg.sdk.db.entity.EcgEventEntity;
import com.obrofen.ecg.sdk.db.entity.EnergyEntity;
import com.obrofen.ecg.sdk.db.entity.MyCareListEntity;
import com.obrofen.ecg.sdk.db.entity.RREntity;
import com.obrofen.ecg.sdk.db.entity.SportStatusEntity;
import com.obrofen.ecg.sdk.db.entity.UploadRequestEntity;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies. They own the identity scopes that clearCaches empties, so they
     * are kept as fields after the DAOs are built.
     */
    private final de.greenrobot.dao.internal.DaoConfig alarmDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig rrDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig sportStatusDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig energyDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig breathDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig activityDataDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig uploadRequestDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig myCareListDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig careDetailDaoConfig;
    private final de.greenrobot.dao.internal.DaoConfig ecgEventDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned by the getters, so repeated
     * getter calls give the same instance and the same cache.
     */
    private final AlarmEntityDao alarmEntityDao;
    private final RREntityDao rrEntityDao;
    private final SportStatusEntityDao sportStatusEntityDao;
    private final EnergyEntityDao energyEntityDao;
    private final BreathEntityDao breathEntityDao;
    private final ActivityDataEntityDao activityDataEntityDao;
    private final UploadRequestEntityDao uploadRequestEntityDao;
    private final MyCareListEntityDao myCareListEntityDao;
    private final CareDetailEntityDao careDetailEntityDao;
    private final EcgEventEntityDao ecgEventEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, de.greenrobot.dao.internal.DaoConfig> daoConfigMap) {
        // The base session keeps the database that every DAO in this session writes through.
        super(db);

        // clone leaves the master's map untouched, so initIdentityScope changes only this
        // session's copy. If AlarmEntityDao had not been registered in DaoMaster, get returns null
        // and the clone call throws NullPointerException.
        alarmDaoConfig = daoConfigMap.get(AlarmEntityDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        rrDaoConfig = daoConfigMap.get(RREntityDao.class).clone();
        rrDaoConfig.initIdentityScope(type);

        sportStatusDaoConfig = daoConfigMap.get(SportStatusEntityDao.class).clone();
        sportStatusDaoConfig.initIdentityScope(type);

        energyDaoConfig = daoConfigMap.get(EnergyEntityDao.class).clone();
        energyDaoConfig.initIdentityScope(type);

        breathDaoConfig = daoConfigMap.get(BreathEntityDao.class).clone();
        breathDaoConfig.initIdentityScope(type);

        activityDataDaoConfig = daoConfigMap.get(ActivityDataEntityDao.class).clone();
        activityDataDaoConfig.initIdentityScope(type);

        uploadRequestDaoConfig = daoConfigMap.get(UploadRequestEntityDao.class).clone();
        uploadRequestDaoConfig.initIdentityScope(type);

        myCareListDaoConfig = daoConfigMap.get(MyCareListEntityDao.class).clone();
        myCareListDaoConfig.initIdentityScope(type);

        careDetailDaoConfig = daoConfigMap.get(CareDetailEntityDao.class).clone();
        careDetailDaoConfig.initIdentityScope(type);

        ecgEventDaoConfig = daoConfigMap.get(EcgEventEntityDao.class).clone();
        ecgEventDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their identity scope, since each DAO takes
        // its config at construction. Passing this lets a DAO reach its session.
        alarmEntityDao = new AlarmEntityDao(alarmDaoConfig, this);
        rrEntityDao = new RREntityDao(rrDaoConfig, this);
        sportStatusEntityDao = new SportStatusEntityDao(sportStatusDaoConfig, this);
        energyEntityDao = new EnergyEntityDao(energyDaoConfig, this);
        breathEntityDao = new BreathEntityDao(breathDaoConfig, this);
        activityDataEntityDao = new ActivityDataEntityDao(activityDataDaoConfig, this);
        uploadRequestEntityDao = new UploadRequestEntityDao(uploadRequestDaoConfig, this);
        myCareListEntityDao = new MyCareListEntityDao(myCareListDaoConfig, this);
        careDetailEntityDao = new CareDetailEntityDao(careDetailDaoConfig, this);
        ecgEventEntityDao = new EcgEventEntityDao(ecgEventDaoConfig, this);

        // Keying by entity class lets inherited calls such as insert(entity) pick the right DAO.
        // An entity class without a line here cannot be used through those calls.
        registerDao(AlarmEntity.class, alarmEntityDao);
        registerDao(RREntity.class, rrEntityDao);
        registerDao(SportStatusEntity.class, sportStatusEntityDao);
        registerDao(EnergyEntity.class, energyEntityDao);
        registerDao(BreathEntity.class, breathEntityDao);
        registerDao(ActivityDataEntity.class, activityDataEntityDao);
        registerDao(UploadRequestEntity.class, uploadRequestEntityDao);
        registerDao(MyCareListEntity.class, myCareListEntityDao);
        registerDao(CareDetailEntity.class, careDetailEntityDao);
        registerDao(EcgEventEntity.class, ecgEventEntityDao);
    }
    
    /**
     * Empties every identity scope, so later loads read rows from the database again instead of
     * returning cached objects. Stored rows are unchanged.
     */
    public void clearCaches() {
        alarmDaoConfig.getIdentityScope().clear();
        rrDaoConfig.getIdentityScope().clear();
        sportStatusDaoConfig.getIdentityScope().clear();
        energyDaoConfig.getIdentityScope().clear();
        breathDaoConfig.getIdentityScope().clear();
        activityDataDaoConfig.getIdentityScope().clear();
        uploadRequestDaoConfig.getIdentityScope().clear();
        myCareListDaoConfig.getIdentityScope().clear();
        careDetailDaoConfig.getIdentityScope().clear();
        ecgEventDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the session's single DAO for each table and never create one.
     */
    public AlarmEntityDao getAlarmEntityDao() {
        return alarmEntityDao;
    }

    public RREntityDao getRREntityDao() {
        return rrEntityDao;
    }

    public SportStatusEntityDao getSportStatusEntityDao() {
        return sportStatusEntityDao;
    }

    public EnergyEntityDao getEnergyEntityDao() {
        return energyEntityDao;
    }

    public BreathEntityDao getBreathEntityDao() {
        return breathEntityDao;
    }

    public ActivityDataEntityDao getActivityDataEntityDao() {
        return activityDataEntityDao;
    }

    public UploadRequestEntityDao getUploadRequestEntityDao() {
        return uploadRequestEntityDao;
    }

    public MyCareListEntityDao getMyCareListEntityDao() {
        return myCareListEntityDao;
    }

    public CareDetailEntityDao getCareDetailEntityDao() {
        return careDetailEntityDao;
    }

    public EcgEventEntityDao getEcgEventEntityDao() {
        return ecgEventEntityDao;
    }

}
