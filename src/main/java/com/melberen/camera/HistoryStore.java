package com.melberen.camera;

import android.content.SharedPreferences;

public final class HistoryStore {
    /**
     * Fixed capacity of 10; size is tracked apart from the array length.
     */
    HistoryItem[] items = new HistoryItem[10];
    SharedPreferences preferences;
    int size;
}
