/*
 * Static helpers read and write String, int, boolean and long values in the app's default
 * SharedPreferences. Reads go through one SharedPreferences instance and writes through one
 * Editor, both cached in static fields on first use. The Context passed in is used only to create
 * them, so later calls ignore it. Each setter calls commit(), which writes to storage
 * synchronously before returning.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类
 */

public class PreferencesHelper {
        /**
         * Shared by all callers and built from the first Context that reaches
         * getSharedPreferences.
         */
        private static SharedPreferences sharedPreferences = null;
        private static SharedPreferences.Editor editor = null;

        private PreferencesHelper(){

        }

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops a thread that waited on the lock from creating a second one.
         */
        private static SharedPreferences getSharedPreferences(Context context){          //获取SharedPreferences
            if(sharedPreferences == null){
                synchronized (PreferencesHelper.class){
                    if(sharedPreferences == null)
                        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                }
            }
            return sharedPreferences;
        }

        /**
         * One Editor is reused by every setter, and each setter commits its single put straight
         * away.
         */
        private static SharedPreferences.Editor getEditor(Context context){         //获取Editor
            if(editor == null){
                editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            }
            return editor;
        }

        //String
        public static String getStringValue(Context context,String key,String defValue){
            return getSharedPreferences(context).getString(key,defValue);
        }

        public static void setStringValue(Context context,String key,String defValue){
            getEditor(context).putString(key,defValue).commit();
        }

        //Integer
        public static int getIntValue(Context context,String key,int defValue){
            return getSharedPreferences(context).getInt(key,defValue);
        }

        public static void setIntValue(Context context,String key,int value){
            getEditor(context).putInt(key,value).commit();
        }

        //boolean
        public static boolean getBooleanValue(Context context,String key,boolean defValue){
            return getSharedPreferences(context).getBoolean(key,defValue);
        }

        public static void setBooleanValue(Context context,String key,boolean value){
            getEditor(context).putBoolean(key,value).commit();
        }

        //long
        public static long getLongValue(Context context,String key,long defValue){
            return getSharedPreferences(context).getLong(key,defValue);
        }

        public static void setLongValue(Context context,String key,long value){
            getEditor(context).putLong(key,value).commit();
        }

 }
