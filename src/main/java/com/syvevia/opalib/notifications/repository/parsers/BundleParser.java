/*
 * Converts notification data between Bundle and JSONObject. parse reads a fixed set of eleven keys
 * with the typed getters, so a missing key or a value that can't be coerced throws JSONException
 * and no partial bundle is returned. toJson goes the other way over whatever keys the bundle
 * holds, so a bundle built by parse maps back to the same keys.
 */
package com.syvevia.opalib.notifications.repository.parsers;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleParser {
    public static Bundle parse(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        
        bundle.putString("op_action", jsonObject.getString("op_action"));
        bundle.putString("op_notification_type", jsonObject.getString("op_notification_type"));
        bundle.putString("op_activity", jsonObject.getString("op_activity"));
        bundle.putString("op_notification_name", jsonObject.getString("op_notification_name"));
        bundle.putInt("op_notification_id", jsonObject.getInt("op_notification_id"));
        bundle.putString("op_title", jsonObject.getString("op_title"));
        bundle.putString("op_message", jsonObject.getString("op_message"));
        bundle.putInt("op_hours", jsonObject.getInt("op_hours"));
        bundle.putInt("op_minutes", jsonObject.getInt("op_minutes"));
        bundle.putInt("op_time_repeat", jsonObject.getInt("op_time_repeat"));
        bundle.putBoolean("op_repeat", jsonObject.getBoolean("op_repeat"));

        return bundle;
    }

    public static JSONObject toJson(Bundle bundle) throws JSONException {
        return toJson(bundle, new JSONObject());
    }

    public static JSONObject toJson(Bundle bundle, JSONObject jsonObject) throws JSONException {
        // Writes into the given object and returns it; keys already present are overwritten, and a
        // null bundle value is stored as JSONObject.NULL by wrap.
        for (String key : bundle.keySet()) {
            jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
        }
        return jsonObject;
    }
}
