// Stand-in for the eu.amirs JSON helper, over org.json: wraps one JSON value; key() steps into an
// object's member.
package eu.amirs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSON {
    private final Object value;

    /** A text that is no JSON throws IllegalArgumentException; null holds no value. */
    public JSON(String json) {
        try {
            value = json == null ? null : new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSON(Object value, boolean wrapped) {
        this.value = value;
    }

    public JSON key(String name) {
        return new JSON(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null, true);
    }

    public int intValue() {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JSONArray getJsonArray() {
        return value instanceof JSONArray ? (JSONArray) value : null;
    }
}
