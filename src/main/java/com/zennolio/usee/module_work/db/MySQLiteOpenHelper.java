/*
 * Opens the greenDAO database and, on any schema version change, migrates it with MigrationHelper,
 * which is given callbacks that drop and recreate every table DaoMaster knows.
 */
package com.zennolio.usee.module_work.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.zennolio.usee.module_work.entity.ContactBeanDao;
import com.zennolio.usee.module_work.entity.DaoMaster;
import com.zennolio.usee.module_work.entity.MessageBeanDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper  extends DaoMaster.OpenHelper {


    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not examined, so every upgrade takes this same path; the
        // two DAO classes name the tables whose rows the migration carries across the drop and
        // recreate.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, MessageBeanDao.class, ContactBeanDao.class);

    }

}
