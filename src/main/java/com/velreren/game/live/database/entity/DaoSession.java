/*
 * Builds this session's ImMessageDao from the master's shared config map and registers it, so
 * generic session calls on ImMessage are routed to it. clear() empties this session's cache of
 * loaded entities.
 */
package com.velreren.game.live.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig imMessageDaoConfig;
    private final ImMessageDao imMessageDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        // Cloned so that the identity scope set next belongs to this session alone. If
        // ImMessageDao was never registered, map.get returns null and the clone call throws.
        this.imMessageDaoConfig = map.get(ImMessageDao.class).clone();
        this.imMessageDaoConfig.initIdentityScope(identityScopeType);
        this.imMessageDao = new ImMessageDao(this.imMessageDaoConfig, this);
        registerDao(ImMessage.class, this.imMessageDao);
    }

    public void clear() {
        this.imMessageDaoConfig.clearIdentityScope();
    }

    public ImMessageDao getImMessageDao() {
        return this.imMessageDao;
    }
}
