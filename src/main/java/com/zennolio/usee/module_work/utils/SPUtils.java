/*
 * Wraps one named SharedPreferences file in typed read, write and remove helpers, plus storage of
 * Java-serialized objects. Each method reopens the file by name through the context taken from
 * AppStatus at construction, so instances built with the same file name see the same data. put,
 * remove and clear write through SharedPreferencesCompat.apply, which uses apply when reflection
 * finds it and commit otherwise. setObject always commits synchronously. put and get pick the
 * stored type from the runtime class of the value or of the default, so a value must be read back
 * with a default of the same boxed type it was written with.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zennolio.usee.module_common.application.AppStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * desc   : SharedPreferences 读写工具
 */

public class SPUtils {

    /**
     * Shared instance returned by getInstance. It is created lazily on first call and always uses
     * the default file name.
     */
    private static SPUtils instance;
     /**
     * 保存数据的文件名
     */
    private String fileName = "OneToOneProperties";


    private Context context;


    public SPUtils() {
        this.context = AppStatus.getIns().getApplicationContext();
    }
    /**
     * Points at a different preferences file. Instances made here are separate from the shared one
     * returned by getInstance.
     */
    public SPUtils(String fileName) {
        this.fileName = fileName;
        this.context = AppStatus.getIns().getApplicationContext();
    }
    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }


    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param key
     * @param object
     */
    public void put(String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // instanceof is false for null, so a null value skips every typed branch and reaches the
        // remove branch below.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // Storing null deletes the key, so contains(key) then returns false.
            editor.remove(key);
        } else {
            // Any other type, such as Double or a custom object, is stored as its toString text
            // and can only be read back with a String default. For example, put(k, 1.5d) stores
            // "1.5".
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public Object get(String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // The default's class decides which typed getter runs. Reading a key that was written as
        // another type makes SharedPreferences throw ClassCastException, e.g. get(k, 0) after
        // put(k, "5").
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default, or a default of a type with no typed getter, yields null even when
            // the key exists.
            return null;
        }

    }

    /**
     * Serializes object with ObjectOutputStream, Base64-encodes the bytes and stores the text
     * under key with commit, which blocks until written. A non-Serializable object makes
     * writeObject throw NotSerializableException, an IOException; it is only printed and nothing
     * is stored.
     */
    public void setObject(String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            String objectStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, objectStr);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reverses setObject: it reads the Base64 text, decodes it and deserializes it. It returns
     * null when the key is absent or when reading or class lookup fails. The cast to T is
     * unchecked, so a wrong type shows up as ClassCastException at the caller.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            String objectStr = sp.getString(key, null);

            byte[] bytes = Base64.decode(objectStr, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Object o = objectInputStream.readObject();
                return ((T) o);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    byteArrayInputStream.close();
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public void remove(String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @return
     */
    public Map<String, ?> getAll() {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, so every later apply call reuses
         * the same Method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            // A null result makes apply fall back to commit.
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Reflection errors are swallowed so control still reaches commit below. After a
            // successful invoke, the early return skips commit.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }



}
