package com.velreren.game.live.database.entity;

import android.database.SQLException;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Writes one entity type through its DAO.
 */
public class CommonDaoUtils<T> {
    private final AbstractDao<T, ?> dao;

    /** The entity class names the type the DAO writes. */
    public CommonDaoUtils(Class<T> entityClass, AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    /** Inserts the entity; false when it can't be (its key is taken). */
    public boolean insert(T entity) {
        try {
            dao.insert(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Inserts those of the entities whose key is not stored yet, in one transaction. */
    public boolean insertOrIgnoreMulti(final List<T> entities) {
        try {
            dao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T entity : entities) {
                        try {
                            dao.insert(entity);
                        } catch (SQLException stored) {
                            // its key is stored already: left as it is
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
