/*
 * Reads and writes each setting straight through SharedPreferences on every call and keeps no copy
 * in memory, so every caller sees the same values. Getters fall back to fixed defaults when a key
 * was never written. Setters store whatever they get without checking its range.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellelin.zzy.myreader.MyApplication;

/**
 * The reader's settings, kept in SharedPreferences: brightness (0-100), full screen, text size
 * (px), font type and background colour.
 */
public class ReadSettingManager {
    private static final String NAME = "read_setting";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_TEXT_TYPE = "text_type";
    private static final String KEY_BG_COLOR = "bg_color";
    private static volatile ReadSettingManager sInstance;

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences preferences() {
        // The platform keeps one SharedPreferences object per name within a process, so fetching
        // it on each call is cheap.
        return MyApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getBrightness() {
        // 40 until the user changes it.
        return preferences().getInt(KEY_BRIGHTNESS, 40);
    }

    public void setBrightness(int brightness) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        preferences().edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    public boolean isFullScreen() {
        return preferences().getBoolean(KEY_FULL_SCREEN, false);
    }

    /**
     * The text size in px; 0 until the user picks one.
     */
    public int getTextSize() {
        return preferences().getInt(KEY_TEXT_SIZE, 0);
    }

    public void setTextSize(int textSize) {
        preferences().edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    public int getTextType() {
        // 0 when no font was ever chosen.
        return preferences().getInt(KEY_TEXT_TYPE, 0);
    }

    public void setTextType(int textType) {
        preferences().edit().putInt(KEY_TEXT_TYPE, textType).apply();
    }

    public int getBgColor() {
        // 0 when no background was ever chosen.
        return preferences().getInt(KEY_BG_COLOR, 0);
    }

    public void setBgColor(int bgColor) {
        preferences().edit().putInt(KEY_BG_COLOR, bgColor).apply();
    }
}
