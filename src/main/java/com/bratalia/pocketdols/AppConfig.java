/*
 * Holds app-wide settings parsed from a JSON string that is kept in PrefStore under
 * "SHARE_CONFIG_JSON". saveConfigJson stores new JSON and then reparses it through loadConfig,
 * which refreshes rootJson, the "debug_info" → "android" object and the list of log targets built
 * from it. Service lookups read the "services" object of rootJson. Debug lookups read the android
 * debug object. setLogLocation loads the config lazily the first time it runs, then hands the
 * location to every target whose version matches the logged-in user's number.
 */
package com.bratalia.pocketdols;

import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.bratalia.pocketdols.login.LoginPresenter;

import app.intro.SyncMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import app.support.PrefStore;

import app.layout.JsonUtils;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    public static final int version = 8;
    private static JsonObject debugInfo;
    private static JsonObject rootJson;
    /**
     * Rebuilt by loadConfig from debug_info.android.target_log, one SyncMarker for each string in
     * that array.
     */
    private static ArrayList<SyncMarker> logTargets = new ArrayList<>();

    private AppConfig() {
    }

    /**
     * Parses the stored JSON, which defaults to "" when nothing is saved, and replaces all three
     * static fields. If debugInfo comes out null, the checkNotNull below throws a
     * NullPointerException; saveConfigJson lets that propagate, while setLogLocation catches and
     * logs it.
     */
    private static void loadConfig() {
        rootJson = JsonUtils.instance.parseJsonObject(PrefStore.instance.getString("SHARE_CONFIG_JSON", ""));
        JsonUtils jsonUtils = JsonUtils.instance;
        debugInfo = jsonUtils.getJsonObject(jsonUtils.getJsonObject(rootJson, "debug_info"), "android");
        // Clearing first means a reload replaces the targets instead of appending duplicates.
        logTargets.clear();
        JsonObject jsonObject = debugInfo;
        Intrinsics.checkNotNull(jsonObject);
        if (jsonObject.has("target_log")) {
            JsonObject jsonObject2 = debugInfo;
            Intrinsics.checkNotNull(jsonObject2);
            Iterable<JsonElement> targetLog = jsonObject2.getAsJsonArray("target_log");
            Intrinsics.checkNotNullExpressionValue(targetLog, "getAsJsonArray(...)");
            for (JsonElement element : targetLog) {
                ArrayList<SyncMarker> arrayList = logTargets;
                String value = element.getAsString();
                Intrinsics.checkNotNullExpressionValue(value, "getAsString(...)");
                arrayList.add(new SyncMarker(value));
            }
        }
    }

    /**
     * Creates <cacheDir>/temp on first use and returns it; later calls reuse the existing
     * directory.
     */
    public static File getTempDir() {
        File file = new File(CApp.Companion.getApp().getCacheDir() + "/temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static JsonObject getRootJson() {
        return rootJson;
    }

    public static JsonObject getServiceObject(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return JsonUtils.instance.getJsonObject(getServices(), key);
    }

    /**
     * Despite the name, this reads the debug_info.android object, not "services", and returns z
     * when the key is absent.
     */
    public static boolean getServiceBoolean(String key, boolean z) {
        Intrinsics.checkNotNullParameter(key, "key");
        return JsonUtils.instance.getBoolean(debugInfo, key, z);
    }

    public static int getServiceInt(String key, int i) {
        Intrinsics.checkNotNullParameter(key, "key");
        return JsonUtils.instance.getInt(debugInfo, key, i);
    }

    public static JsonObject getServices() {
        return JsonUtils.instance.getJsonObject(getRootJson(), "services");
    }

    /**
     * Reads opt from "services" through JsonUtils.getYesNoBoolean, with z as the default.
     */
    public static boolean isServiceEnabled(String opt, boolean z) {
        Intrinsics.checkNotNullParameter(opt, "opt");
        return JsonUtils.instance.getYesNoBoolean(getServices(), opt, z);
    }

    public static boolean isLoaded() {
        return getRootJson() != null;
    }

    /**
     * Unlike setLogLocation, this never loads the config. It returns false until logTargets has
     * been filled, and also when getting the user number throws.
     */
    public static boolean isLogEnabled() {
        try {
            int currentTarget = LoginPresenter.Companion.getUserNo();
            Iterator<SyncMarker> it = logTargets.iterator();
            while (it.hasNext()) {
                if (currentTarget == it.next().getVersion()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.INSTANCE.d(e);
            return false;
        }
    }

    public static File getExternalFile(String dir, String file) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(file, "file");
        // The file path goes under a "Pocketdols" folder inside the public directory named by dir.
        // file may contain subfolders, so the parent directory is created here rather than the
        // public directory itself.
        File externalFile = new File(Environment.getExternalStoragePublicDirectory(dir), "Pocketdols/" + file);
        if (externalFile.getParentFile() != null) {
            File parentFile = externalFile.getParentFile();
            Intrinsics.checkNotNull(parentFile);
            if (!parentFile.exists()) {
                File parentFile2 = externalFile.getParentFile();
                Intrinsics.checkNotNull(parentFile2);
                parentFile2.mkdirs();
            }
        }
        return externalFile;
    }

    public static void setLogLocation(String key, String loc) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(loc, "loc");
        try {
            // Loads only when both the list is empty and nothing is parsed yet. Once a config with
            // no targets has been loaded, rootJson is set, so later calls do not reparse.
            if (logTargets.isEmpty() && getRootJson() == null) {
                loadConfig();
            }
            int currentTarget = LoginPresenter.Companion.getUserNo();
            Iterator<SyncMarker> it = logTargets.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (it.hasNext()) {
                Object next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                SyncMarker syncMarker = (SyncMarker) next;
                // Every marker matching the user gets the report, not just the first one.
                if (currentTarget == syncMarker.getVersion()) {
                    syncMarker.reportSyncTarget(key, loc);
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.d(e);
        }
    }

    public static void saveConfigJson(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        PrefStore.instance.putString("SHARE_CONFIG_JSON", json);
        loadConfig();
    }
}
