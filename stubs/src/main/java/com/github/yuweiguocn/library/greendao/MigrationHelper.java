// Stand-in for GreenDaoUpgradeHelper (not served on Maven Central): upgrades greenDAO tables by recreating them while keeping their rows, in the columns the old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    /** Drops and creates every table of the schema (DaoMaster.dropAllTables / createAllTables). */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * The tables of daoClasses are copied aside, all tables are dropped and created anew through
     * the listener, and the copied rows go back into the new tables: columns that survive keep
     * their values, new columns get their default (0 or "" where they may not be null), dropped
     * columns are lost. Tables of other DAOs come back empty.
     */
    @SafeVarargs
    public static void migrate(Database database, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> savedTables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(database, daoClass).tablename;
            if (!tableExists(database, table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            database.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            database.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            savedTables.add(table);
        }

        listener.onDropAllTables(database, true);
        listener.onCreateAllTables(database, false);

        for (String table : savedTables) {
            String temp = table + TEMP_SUFFIX;
            Set<String> oldColumns = new HashSet<>(columnNames(database, temp));
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> values = new ArrayList<>();
            Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notNullIndex = cursor.getColumnIndex("notnull");
                int defaultIndex = cursor.getColumnIndex("dflt_value");
                int pkIndex = cursor.getColumnIndex("pk");
                while (cursor.moveToNext()) {
                    String column = cursor.getString(nameIndex);
                    if (oldColumns.contains(column)) {
                        append(into, quote(column));
                        append(select, quote(column));
                    } else if (cursor.getInt(notNullIndex) == 1 && cursor.isNull(defaultIndex) && cursor.getInt(pkIndex) == 0) {
                        // a new column that may not be null and has no default of its own
                        append(into, quote(column));
                        append(select, "?");
                        String type = cursor.getString(typeIndex).toUpperCase(Locale.ROOT);
                        values.add(type.contains("INT") || type.contains("REAL") || type.contains("NUM")
                                || type.contains("FLOA") || type.contains("DOUB") ? (Object) 0 : "");
                    }
                }
            } finally {
                cursor.close();
            }
            if (into.length() > 0) {
                database.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp), values.toArray());
            }
            database.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnNames(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }

    private static void append(StringBuilder list, String item) {
        if (list.length() > 0) {
            list.append(", ");
        }
        list.append(item);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
