/*
 * Remembers up to ten key/value pairs, newest first, mirrored into SharedPreferences under size,
 * keyN and valueN. load must run before put, which writes through the stored preferences.
 */
package com.melberen.camera;

import android.content.SharedPreferences;

public final class HistoryStore {
    HistoryItem[] items = new HistoryItem[10];
    SharedPreferences preferences;
    int size;

    void load(SharedPreferences preferences) {
        this.preferences = preferences;
        // A stored size above ten is clamped to ten, and a missing size gives an empty history.
        size = Math.min(preferences.getInt("size", 0), items.length);
        for (int i = 0; i < size; i++) {
            items[i] = new HistoryItem(this, preferences.getString("key" + i, ""), preferences.getString("value" + i, ""));
        }
    }

    String get(String key) {
        for (int i = 0; i < size; i++) {
            if (items[i].key.equals(key)) {
                return items[i].value;
            }
        }
        return null;
    }

    /** The newest entry goes first; past the capacity the oldest is dropped. */
    void put(String key, String value) {
        int i = 0;
        while (i < size && !items[i].key.equals(key)) {
            i++;
        }
        // When i equals size the key is new. At capacity, size stays ten and the shift starts at
        // index nine, dropping the oldest entry. A key found at index 3 instead shifts items 0-2
        // down one slot, overwriting its own old entry.
        if (i == size && size < items.length) {
            size++;
        }
        for (i = Math.min(i, items.length - 1); i > 0; i--) {
            items[i] = items[i - 1];
        }
        items[0] = new HistoryItem(this, key, value);
        SharedPreferences.Editor editor = preferences.edit().putInt("size", size);
        for (i = 0; i < size; i++) {
            editor.putString("key" + i, items[i].key).putString("value" + i, items[i].value);
        }
        editor.apply();
    }
}
