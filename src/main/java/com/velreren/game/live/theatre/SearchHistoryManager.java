/*
 * Keeps up to ten recent search strings in one lazily loaded list, shared by every caller through
 * the single instance. Each public method is synchronized and goes through load(), which on first
 * use fills the list from a JSON array string in preferences. add and clear change that list in
 * place, and save() then writes the whole list back as JSON. getHistories hands out a copy, so a
 * caller's changes never reach the stored list.
 */
package com.velreren.game.live.theatre;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.request.AppContextHolder;

/**
 * The theatre search history: the last searches, newest first and each once, kept in the app's
 * preferences so that they outlive the screen.
 */
public class SearchHistoryManager {

    private static final String PREFS = "theatre_search_history";
    private static final String KEY = "history";
    /**
     * Package-visible limit; add trims the tail until the list holds at most this many entries.
     */
    static final int MAX_COUNT = 10;

    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    /**
     * Null until the first load(); after that it is the one in-memory list that the synchronized
     * methods read and change.
     */
    private List<String> histories;

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getCount() {
        return load().size();
    }

    public synchronized List<String> getHistories() {
        return new ArrayList<>(load());
    }

    /** Puts the search first; an earlier copy goes, and the oldest beyond the limit are dropped. */
    public synchronized void add(String history) {
        // Null, empty and whitespace-only input is ignored, so a blank search never becomes an
        // entry.
        if (TextUtils.isEmpty(history) || history.trim().isEmpty()) {
            return;
        }
        String text = history.trim();
        List<String> list = load();
        // Duplicates never get in, so this drops the only earlier copy, and re-adding moves it to
        // the front; for example [b, a, c] plus " a " gives [a, b, c].
        list.remove(text);
        list.add(0, text);
        // Removes from the end, where the oldest entries are; with ten stored, a new search pushes
        // out the last one.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        save();
    }

    public synchronized void clear() {
        // Going through load() makes sure the list exists before it is emptied, so an empty array
        // is then saved.
        load().clear();
        save();
    }

    private List<String> load() {
        if (histories == null) {
            histories = new ArrayList<>();
            SharedPreferences prefs = prefs();
            // Without a context nothing is read and the history starts empty in memory; save()
            // then writes nothing either.
            String json = prefs == null ? null : prefs.getString(KEY, null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        histories.add(array.getString(i));
                    }
                } catch (JSONException ignored) {
                    // A malformed stored value gives an empty history rather than a partly read
                    // one; the bad value stays stored until the next save overwrites it.
                    histories.clear();
                }
            }
        }
        return histories;
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() writes in the background; the in-memory list is already current, so later
            // reads don't wait for the write.
            prefs.edit().putString(KEY, new JSONArray(histories).toString()).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
