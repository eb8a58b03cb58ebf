/*
 * Keeps each alarm as JSON text under its name in one SharedPreferences file, and numbers alarms
 * from a counter kept in a second file. insertOrUpdate writes a bundle into the saved JSON through
 * BundleParser and stores the result. getAlarm and getAllAlarms parse the text back into Bundles,
 * logging and leaving out entries that fail to parse rather than throwing. delete removes only the
 * alarm text and leaves the counter where it is.
 */
package com.syvevia.opalib.notifications.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.syvevia.opalib.notifications.NotificationConstants;
import com.syvevia.opalib.notifications.repository.parsers.BundleParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved alarms, one JSON text per notification name in SharedPreferences, so they survive a
 * restart. Each saved alarm gets an op_notification_id of its own, kept when it is updated.
 */
public class AlarmRepository {
    private static final String ALARMS = "op_alarms";
    private static final String IDS = "op_alarm_ids";
    private static final String NEXT_ID_KEY = "next_id";

    private final SharedPreferences alarms;
    private final SharedPreferences ids;

    private AlarmRepository(Context context) {
        this.alarms = context.getSharedPreferences(ALARMS, Context.MODE_PRIVATE);
        this.ids = context.getSharedPreferences(IDS, Context.MODE_PRIVATE);
    }

    public static AlarmRepository create(Context context) {
        return new AlarmRepository(context);
    }

    /**
     * The id is put into the given bundle too, so the alarm registered with it carries the same id.
     */
    public boolean insertOrUpdate(String name, Bundle bundle) {
        try {
            String saved = alarms.getString(name, null);
            JSONObject json = saved != null ? new JSONObject(saved) : new JSONObject();
            // An id already in the saved JSON is kept, so an update does not renumber the alarm.
            // For example, the first new name gets 1, a second new name gets 2, and updating the
            // first keeps 1.
            int id = json.has(NotificationConstants.NOTIFICATION_ID) ? json.getInt(NotificationConstants.NOTIFICATION_ID) : nextId();
            bundle.putInt(NotificationConstants.NOTIFICATION_ID, id);
            return alarms.edit().putString(name, BundleParser.toJson(bundle, json).toString()).commit();
        } catch (JSONException e) {
            Log.e("AlarmRepository", "Could not save the alarm " + name, e);
            return false;
        }
    }

    private int nextId() {
        // When nothing is stored yet the id is 1, and the next value is committed before this id
        // is returned.
        int id = ids.getInt(NEXT_ID_KEY, 1);
        ids.edit().putInt(NEXT_ID_KEY, id + 1).commit();
        return id;
    }

    public Bundle getAlarm(String name) {
        String saved = alarms.getString(name, null);
        // An unknown name gives null, and so does saved text that is not valid JSON.
        if (saved == null) {
            return null;
        }
        try {
            return BundleParser.parse(new JSONObject(saved));
        } catch (JSONException e) {
            Log.e("AlarmRepository", "Could not read the alarm " + name, e);
            return null;
        }
    }

    public List<Bundle> getAllAlarms() {
        List<Bundle> result = new ArrayList<>();
        // Only names in the alarms file are read, each through getAlarm, so entries that fail to
        // parse are dropped and the list can be shorter than the number of stored names.
        for (String name : alarms.getAll().keySet()) {
            Bundle bundle = getAlarm(name);
            if (bundle != null) {
                result.add(bundle);
            }
        }
        return result;
    }

    public boolean delete(String name) {
        // An unknown name gives false, and nothing is written.
        if (!alarms.contains(name)) {
            return false;
        }
        return alarms.edit().remove(name).commit();
    }
}
