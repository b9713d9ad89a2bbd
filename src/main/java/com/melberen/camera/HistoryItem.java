/*
 * A key/value pair held in a HistoryStore's array, linked to the store that created it.
 */
package com.melberen.camera;

public final class HistoryItem {
    final HistoryStore owner;
    String key;
    String value;

    HistoryItem(HistoryStore historyStore, String key, String value) {
        this.owner = historyStore;
        this.key = key;
        this.value = value;
    }
}
