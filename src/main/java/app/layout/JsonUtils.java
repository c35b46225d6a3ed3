/*
 * Null-tolerant readers for Gson trees. Each typed getter first checks hasValue (object present,
 * key present, value not JSON null), then converts, and on a conversion exception logs the key and
 * the whole object before falling back to the caller's default or an empty container. The parsers
 * turn strings into arrays, lists and objects with the same logging fallback. One lazily created
 * pretty-printing Gson is kept in a static field for serialization.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import log.Logger;

public final class JsonUtils {
    public static final JsonUtils instance = new JsonUtils();
    /**
     * Second name bound to the same object, so both spellings refer to one instance.
     */
    public static final JsonUtils INSTANCE = instance;
    /**
     * Created by the first getGson call and reused for every later one.
     */
    private static Gson gson;

    private JsonUtils() {
    }

    /**
     * Output has newlines and indentation because the shared Gson is built with setPrettyPrinting.
     */
    public static String toJsonString(JsonObject json) {
        Gson gson2 = getGson();
        Intrinsics.checkNotNull(gson2);
        String value = gson2.toJson(json);
        Intrinsics.checkNotNullExpressionValue(value, "toJson(...)");
        return value;
    }

    /**
     * Gson converts numbers and numeric strings, e.g. "1.5" gives 1.5f; a value such as true or an
     * object throws, is logged, and f is returned.
     */
    public static float getFloat(JsonObject json, String key, float f) {
        Intrinsics.checkNotNullParameter(key, "key");
        float f2 = f;
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                return json.get(key).getAsFloat();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Int - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return f2;
    }

    public static int getInt(JsonObject json, String key, int i) {
        Intrinsics.checkNotNullParameter(key, "key");
        int i2 = i;
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                return json.get(key).getAsInt();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Int - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return i2;
    }

    public static long getLong(JsonObject json, String key, long j) {
        Intrinsics.checkNotNullParameter(key, "key");
        long j2 = j;
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                return json.get(key).getAsLong();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Long - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return j2;
    }

    /**
     * Non-string primitives come back as their text, e.g. 12 gives "12"; an object value throws
     * and falls back to def.
     */
    public static String getString(JsonObject json, String key, String def) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(def, "def");
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                String value = json.get(key).getAsString();
                Intrinsics.checkNotNullExpressionValue(value, "getAsString(...)");
                return value;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("String - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return def;
    }

    public static boolean getBool(JsonObject json, String key, boolean def) { return getBoolean(json, key, def); }

    public static boolean getBoolean(JsonObject json, String key, boolean def) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean z = def;
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                // Besides boolean literals, Gson reads the string "true" in any case as true; any
                // other string, such as "yes" or "1", gives false rather than def.
                return json.get(key).getAsBoolean();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Boolean - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return z;
    }

    public static JsonArray getJsonArray(JsonObject json, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                JsonArray array = json.get(key).getAsJsonArray();
                Intrinsics.checkNotNullExpressionValue(array, "getAsJsonArray(...)");
                return array;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        // The fallback is a new empty array on every call, detached from json.
        return new JsonArray();
    }

    /**
     * A non-int element ends the loop, and the list keeps the values read before it; e.g. [1, 2,
     * "x"] returns [1, 2].
     */
    public static ArrayList<Integer> getIntList(JsonObject json, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (hasValue(json, key)) {
            try {
                JsonArray jsonArray = getJsonArray(json, key);
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(Integer.valueOf(jsonArray.get(i).getAsInt()));
                }
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return arrayList;
    }

    /**
     * Alias of getStringList, whose elements are JSON objects.
     */
    public static ArrayList<JsonObject> getJsonList(JsonObject json, String key) { return getStringList(json, key); }

    /** ActMyItems' names: getList = getStringList, has = hasValue. */
    public static ArrayList<JsonObject> getList(JsonObject json, String key) { return getStringList(json, key); }

    public static boolean has(JsonObject json, String key) { return hasValue(json, key); }

    /**
     * Each element must be an object; a string or number element ends the loop, and only the
     * objects before it are returned.
     */
    public static ArrayList<JsonObject> getStringList(JsonObject json, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ArrayList<JsonObject> arrayList = new ArrayList<>();
        if (hasValue(json, key)) {
            try {
                JsonArray jsonArray = getJsonArray(json, key);
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(jsonArray.get(i).getAsJsonObject());
                }
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return arrayList;
    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                JsonObject object = json.get(key).getAsJsonObject();
                Intrinsics.checkNotNullExpressionValue(object, "getAsJsonObject(...)");
                return object;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        // The fallback is a new empty object, detached from json.
        return new JsonObject();
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().create();
        }
        return gson;
    }

    public static boolean getYesNoBoolean(JsonObject json, String key, boolean def) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean z = def;
        if (hasValue(json, key)) {
            try {
                Intrinsics.checkNotNull(json);
                String value = json.get(key).getAsString();
                String str = "Y";
                // Only "Y" or "true", in any case, give true; any other readable value, such as
                // "N", "yes" or 1, gives false, and def is used only when the key is missing, null
                // or cannot be read as a string.
                return StringsKt.equals(str, value, true) || StringsKt.equals("true", value, true);
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("YN - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return z;
    }

    public static boolean hasValue(JsonObject json, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        boolean z = false;
        // A key present with JSON null counts as absent, so every getter returns its default for
        // it.
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            z = true;
        }
        return z;
    }

    public static JsonArray parseJsonArray(String json) {
        JsonArray array;
        // Null or empty text gives an empty array; malformed text or a non-array root throws,
        // since this method catches nothing.
        if (TextUtils.isEmpty(json)) {
            array = new JsonArray();
        } else {
            array = JsonParser.parseString(json).getAsJsonArray();
            Intrinsics.checkNotNullExpressionValue(array, "getAsJsonArray(...)");
        }
        return array;
    }

    public static ArrayList<JsonObject> parseStringList(String json) {
        ArrayList<JsonObject> arrayList = new ArrayList<>();
        // Errors are caught here: bad text gives an empty list, and a non-object element ends the
        // list early with the objects read so far.
        try {
            JsonArray parseJsonArray = parseJsonArray(json);
            int size = parseJsonArray.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(parseJsonArray.get(i).getAsJsonObject());
            }
        } catch (Exception e) {
            Logger logger = Logger.instance;
            logger.log("json:" + json);
            logger.logException(e);
        }
        return arrayList;
    }

    public static JsonObject parseJsonObject(String str) {
        // Returns null, not an empty object, for null, empty, malformed or non-object input, so
        // callers must check for null.
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            return JsonParser.parseString(str).getAsJsonObject();
        } catch (Exception e) {
            Logger logger = Logger.instance;
            logger.log("json:" + str);
            logger.logException(e);
            return null;
        }
    }
}
