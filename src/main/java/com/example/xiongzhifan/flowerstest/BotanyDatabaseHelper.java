/*
 * Manages a SQLite database holding a botany table and a botanyCategory table through
 * SQLiteOpenHelper. insert maps a Botany or BotanyCategory to ContentValues whose keys match the
 * column names in the create statements. It then writes them to the table chosen by the object's
 * type. onCreate and onUpgrade both run the create statements.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description Database管理工具类
 */
public class BotanyDatabaseHelper extends SQLiteOpenHelper{
    private Context mContext;
    /**
     * Column names equal the ContentValues keys used for Botany in insert; the recorded flag has
     * no column.
     */
    private static final String CREATE_BOTANY_TABLE = "create table if not exists botany (" +
            "id integer primary key autoincrement, " +
            "name text, " +
            "category text, " +
            "classKind text, " +
            "englishName text, " +
            "family text, " +
            "localName text, " +
            "florescence text, " +
            "thumbUrl text, " +
            "contentDesc text, " +
            "collect Boolean)";

    /**
     * The category and url columns receive getCategoryTitle and getThumbUrl.
     */
    private static final String CREATE_BOTANY_CATEGORY_TABLE = "create table if not exists botanyCategory (" +
            "id integer primary key autoincrement, " +
            "category text, " +
            "url text)";

    /**
     * Maps each table to the name the insert call writes to.
     */
    public enum TableType {
        BOTANY_TABLE("botany"), BOTANY_CATEGORY_TABLE("botanyCategory");
        private String name;

        TableType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public BotanyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * null and objects of any other type are ignored without writing a row.
     */
    public void insert(Object object){
        if(object != null){
            // Opening the writable database creates it on first use, which runs onCreate, even
            // when the object turns out to be of an unsupported type.
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            if(object instanceof Botany){
                Botany botany = (Botany)object;
                values.put("name", botany.getName());
                values.put("category", botany.getCategory());
                values.put("classKind", botany.getClassKind());
                values.put("englishName", botany.getEnglishName());
                values.put("family", botany.getFamily());
                values.put("localName", botany.getLocalName());
                values.put("florescence", botany.getFlorescence());
                values.put("thumbUrl", botany.getThumbUrl());
                values.put("contentDesc", botany.getContentDesc());
                // booleanValue throws NullPointerException when collect is null.
                values.put("collect", botany.getCollect().booleanValue());
            }else {
                if(object instanceof BotanyCategory){
                    BotanyCategory botanyCategory = (BotanyCategory)object;
                    values.put("category", botanyCategory.getCategoryTitle());
                    values.put("url", botanyCategory.getThumbUrl());
                }else{
                    return;
                }
            }
            // Only the two supported types reach this point, so the type test picks the table.
            db.insert(object instanceof BotanyCategory ? TableType.BOTANY_CATEGORY_TABLE.getName()
                    : TableType.BOTANY_TABLE.getName(), null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOTANY_CATEGORY_TABLE);
        db.execSQL(CREATE_BOTANY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both statements use if not exists, so an upgrade creates only missing tables and leaves
        // existing tables and rows unchanged; the onCreate call repeats the same statements.
        db.execSQL(CREATE_BOTANY_CATEGORY_TABLE);
        db.execSQL(CREATE_BOTANY_TABLE);
        onCreate(db);
    }
}
