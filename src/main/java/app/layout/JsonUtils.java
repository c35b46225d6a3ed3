package app.layout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import app.layout.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import logging.Logger;

public final class JsonUtils {
    /**
     * Shared stateless singleton; every helper is reached through this instance.
     */
    public static final JsonUtils instance = new JsonUtils();
    /**
     * Created on first use by getGson and reused after that.
     */
    private static Gson gson;

    private JsonUtils() {
    }

    /**
     * Serialises with the shared Gson from getGson, so every caller gets the same configuration.
     */
    public final String toJsonString(JsonObject json) {
        Gson gson2 = getGson();
        Intrinsics.e(gson2);
        String value = gson2.r(json);
        Intrinsics.g(value, "toJson(...)");
        return value;
    }

    /**
     * Returns f when json is null, when hasValue rejects the key, or when conversion throws (the
     * failure is logged). The default is never null-checked, so any float is allowed.
     */
    public final float getFloat(JsonObject json, String key, float f) {
        Intrinsics.h(key, "key");
        float f2 = f;
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                return json.E(key).g();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Int - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return f2;
    }

    public final int getInt(JsonObject json, String key, int i) {
        Intrinsics.h(key, "key");
        int i2 = i;
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                return json.E(key).i();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Int - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return i2;
    }

    public final long getLong(JsonObject json, String key, long j) {
        Intrinsics.h(key, "key");
        long j2 = j;
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                return json.E(key).o();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Long - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return j2;
    }

    public final String getString(JsonObject json, String key, String def) {
        Intrinsics.h(key, "key");
        Intrinsics.h(def, "def");
        // Only a present value replaces def. A failed conversion is logged and still yields def.
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                String value = json.E(key).r();
                Intrinsics.g(value, "getAsString(...)");
                return value;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("String - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return def;
    }

    /**
     * Falls back to def under the same rules as getFloat. For "Y"/"N" flags use getYesNoBoolean.
     */
    public final boolean getBoolean(JsonObject json, String key, boolean def) {
        Intrinsics.h(key, "key");
        boolean z = def;
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                return json.E(key).d();
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("Boolean - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return z;
    }

    /**
     * Never returns null: a missing or non-convertible value gives a new empty array. That array
     * is detached, so adding to it does not change json.
     */
    public final JsonArray getJsonArray(JsonObject json, String key) {
        Intrinsics.h(key, "key");
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                JsonArray array = json.E(key).k();
                Intrinsics.g(array, "getAsJsonArray(...)");
                return array;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return new JsonArray();
    }

    /**
     * If one element fails to convert, the loop stops and the list keeps only the elements read
     * before it. Example: [1, "x", 3] gives [1].
     */
    public final ArrayList getIntList(JsonObject json, String key) {
        Intrinsics.h(key, "key");
        ArrayList arrayList = new ArrayList();
        if (hasValue(json, key)) {
            try {
                // getJsonArray catches its own errors, so a bad value here gives an empty array
                // rather than an exception.
                JsonArray jsonArray = getJsonArray(json, key);
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(Integer.valueOf(jsonArray.A(i).i()));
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
     * Same partial-result rule as getIntList: the list holds only the elements before the first
     * failure.
     */
    public final ArrayList getStringList(JsonObject json, String key) {
        Intrinsics.h(key, "key");
        ArrayList arrayList = new ArrayList();
        if (hasValue(json, key)) {
            try {
                JsonArray jsonArray = getJsonArray(json, key);
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(jsonArray.A(i).l());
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
     * Never returns null. The fallback is a new empty object that is not attached to json.
     */
    public final JsonObject getJsonObject(JsonObject json, String key) {
        Intrinsics.h(key, "key");
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                JsonObject object = json.E(key).l();
                Intrinsics.g(object, "getAsJsonObject(...)");
                return object;
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return new JsonObject();
    }

    /**
     * Lazy and unsynchronised: concurrent first calls may each build an instance, and the last one
     * stored wins.
     */
    public final Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().l().d();
        }
        return gson;
    }

    /**
     * Only a present value that is "Y" or "true", ignoring case, gives true. Any other present
     * string, such as "N" or "yes", gives false, not def. def is used only when the key is absent
     * or reading it throws.
     */
    public final boolean getYesNoBoolean(JsonObject json, String key, boolean def) {
        Intrinsics.h(key, "key");
        boolean z = def;
        if (hasValue(json, key)) {
            try {
                Intrinsics.e(json);
                String value = json.E(key).r();
                String str = "Y";
                return StringsKt.x(str, value, true) || StringsKt.x("true", value, true);
            } catch (Exception e) {
                Logger logger = Logger.instance;
                logger.log("YN - key:" + key + "\njson:" + json);
                logger.logException(e);
            }
        }
        return z;
    }

    /**
     * Every getter here checks this first, and its default applies whenever this returns false. A
     * null json always gives false.
     */
    public final boolean hasValue(JsonObject json, String key) {
        Intrinsics.h(key, "key");
        boolean z = false;
        if (json != null && json.H(key) && !json.E(key).t()) {
            z = true;
        }
        return z;
    }

    /**
     * A null or empty input gives an empty array. Any other input is parsed with no catch, so
     * malformed text throws to the caller.
     */
    public final JsonArray parseJsonArray(String json) {
        JsonArray array;
        if (TextUtils.isEmpty(json)) {
            array = new JsonArray();
        } else {
            array = JsonParser.c(json).k();
            Intrinsics.g(array, "getAsJsonArray(...)");
        }
        return array;
    }

    /**
     * Unlike parseJsonArray, parse errors are caught here. The result is empty, or partial up to
     * the failing element, and never null.
     */
    public final ArrayList parseStringList(String json) {
        ArrayList arrayList = new ArrayList();
        try {
            JsonArray parseJsonArray = parseJsonArray(json);
            int size = parseJsonArray.size();
            for (int i = 0; i < size; i++) {
                arrayList.add(parseJsonArray.A(i).l());
            }
        } catch (Exception e) {
            Logger logger = Logger.instance;
            logger.log("json:" + json);
            logger.logException(e);
        }
        return arrayList;
    }

    /**
     * Returns null, not an empty object, for null or empty input and for any parse failure, so
     * callers must null-check.
     */
    public final JsonObject parseJsonObject(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            return JsonParser.c(str).l();
        } catch (Exception e) {
            Logger logger = Logger.instance;
            logger.log("json:" + str);
            logger.logException(e);
            return null;
        }
    }
}
