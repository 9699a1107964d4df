/*
 * Represents one custom variable of a screen view and renders arrays of them either as a log
 * string or as the JSON object sent with a screen view. The constructor rejects a null name or
 * value through Kotlin's null check, so both renderings can rely on them.
 */
package app.capture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom variable of a screen view: a slot index with a name and a value (the app's facade
 * called it u8.a_2; the SDK's files imported it as customvar/customvars/vars.CustomVar).
 */
public final class CustomVar {
    public static final Formatter FORMATTER = new Formatter();

    public final int index;
    public final String name;
    public final String value;

    public CustomVar(int index, String name, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        this.index = index;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // Renders as index:name=value, the form the Formatter joins.
        return index + ":" + name + "=" + value;
    }

    /** Renders custom variables for log lines, e.g. "[1:age=3, 2:mini=off]". */
    public static final class Formatter {
        public String format(CustomVar[] customVars) {
            StringBuilder sb = new StringBuilder("[");
            // A separator goes before every element but the first, so an empty array gives "[]"
            // and one element gives "[1:a=b]".
            for (int i = 0; i < customVars.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(customVars[i]);
            }
            return sb.append(']').toString();
        }
    }

    /** The "cv" value of a screen view: {"index": ["name", "value"], ...}. */
    public static final class Serializer {
        private Serializer() {
        }

        public static JSONObject serialize(CustomVar[] customVars) throws JSONException {
            JSONObject json = new JSONObject();
            for (CustomVar customVar : customVars) {
                JSONArray pair = new JSONArray();
                pair.put(customVar.name);
                pair.put(customVar.value);
                // The key is the slot index as a string, so two variables with the same index keep
                // only the later one. For example, index 2 sent twice keeps the second pair.
                json.put(String.valueOf(customVar.index), pair);
            }
            return json;
        }
    }
}
