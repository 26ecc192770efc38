/*
 * Wraps SharedPreferences reads and writes for strings, ints, booleans and a serialized bookshelf
 * object. Most methods take a file name and a key. The overloads without a mode pass
 * Context.MODE_PRIVATE, and every write commits through Editor.apply, which updates memory at once
 * and writes to disk in the background. The methods ending in Util use their key both as the file
 * name and as the entry key. Login state is taken from the token entry named in SPConst.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookshelfBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPUtility {

    public static void setString(Context context, String fileName, int mode, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setString(Context context, String fileName, String key, String value) {
        setString(context, fileName, Context.MODE_PRIVATE, key, value);
    }

    /**
     * An absent key reads as an empty string rather than null.
     */
    public static String getString(Context context, String fileName, int mode, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(key, "");
    }

    public static String getString(Context context, String fileName, String key) {
        return getString(context, fileName, Context.MODE_PRIVATE, key);
    }

    public static void setInt(Context context, String fileName, int mode, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Absent int and long keys read as 0, which cannot be told apart from a stored 0.
     */
    public static int getInt(Context context, String fileName, int mode, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getInt(key, 0);
    }

    public static long getLong(Context context, String fileName, int mode, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getLong(key, 0L);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        setBoolean(context, fileName, Context.MODE_PRIVATE, key, value);
    }

    public static void setBoolean(Context context, String fileName, int mode, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * An absent key reads as false; the defValue overload lets the caller pick another default.
     */
    public static boolean getBoolean(Context context, String fileName, int mode, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getBoolean(context, fileName, Context.MODE_PRIVATE, key);
    }

    public static boolean getBoolean(Context context, String fileName, int mode, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getBoolean(key, defValue);
    }


    /**
     * 获取存在键值中的Boolean型值
     */
    public static boolean getSharedPreferencesBooleanUtil(Context context, String key, int type,
            Boolean defValue) {
        // The key doubles as the preferences file name, so each entry lives in a file named after
        // itself. Values written by the fileName-based methods show up here only when the file
        // name and the key are the same.
        SharedPreferences preferences = context.getSharedPreferences(key, type);
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 获取存在键值中的String型值
     */
    public static String getSharedPreferencestStringUtil(Context context, String key, int type,
            String defValue) {

        SharedPreferences preferences = context.getSharedPreferences(key, type);

        return preferences.getString(key, defValue);
    }

    /**
     * 获取存在键值中的Int型值
     */
    public static int getSharedPreferencestIntUtil(Context context, String key, int type, int defValue) {

        SharedPreferences preferences = context.getSharedPreferences(key, type);

        return preferences.getInt(key, defValue);
    }

    /**
     * 根据key保存Boolean型数据
     */
    public static void saveSharedPreferencesBooleanUtil(Context context, String key, int type,
            Boolean value) {

        SharedPreferences preferences = context.getSharedPreferences(key, type);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value).apply();
    }

    /**
     * 根据key保存String型数据
     */
    public static void saveSharedPreferencestStringUtil(Context context, String key, int type,
            String value) {

        SharedPreferences preferences = context.getSharedPreferences(key, type);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value).apply();
    }

    /**
     * 根据key保存Int型数据
     */
    public static void saveSharedPreferencestIntUtil(Context context, String key, int type,
            int value) {

        SharedPreferences preferences = context.getSharedPreferences(key, type);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value).apply();
    }

    /**
     * Removes only the token, which is enough for isLogin to return false. The other login fields
     * in that file stay stored.
     */
    public static void clear(Context context) {
        SharedPreferences login = context.getSharedPreferences(SPConst.NAME_LOGIN_BEAN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = login.edit();
        edit.remove(SPConst.KEY_LOGIN_BEAN_TOKEN);
        edit.apply();
    }

    public static boolean isLogin(Context context) {
        // Any non-empty token counts as logged in; its content is not checked.
        String token = getString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            return true;
        } else {
            return false;
        }
    }

    // 保存BookshelfBean到本地
    public static void saveBookShelf(Context context, String fileName, final String name, BookshelfBean bookShelf) {

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
        try {
            // Java serialization needs BookshelfBean and every object it holds to be serializable.
            // If writing fails, the error is printed and nothing is stored, so any earlier value
            // under name stays in place.
            new ObjectOutputStream(baos).writeObject(bookShelf);// 将序列化的BookshelfBean写入字节数组输出流
            // 随后把得到的字符串保存到SharedPreferences中
            // baos.toByteArray()转化后得到字节数组，然后Base64编码为string存入
            editor.putString(name, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 从本地读取BookshelfBean
    public static BookshelfBean getBookShelf(Context context, String fileName, final String name) {
        // Reads the Base64 string that saveBookShelf wrote under the same fileName and name.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String base64 = sp.getString(name, "");
        BookshelfBean bookShelf = null;
        if (base64 != null) {
            // When name is absent, the empty default decodes to zero bytes, so the
            // ObjectInputStream constructor fails reading its header and the method returns null.
            // Corrupt data or a class that no longer matches the stored form also ends in null.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(base64.getBytes(),
                    Base64.DEFAULT));
            // 读取字节
            try {
                // 与输出流对应
                bookShelf = (BookshelfBean) new ObjectInputStream(
                        bais).readObject();
            } catch (IOException | ClassNotFoundException e) {
                return null;
            }
        }
        return bookShelf;
    }


}
