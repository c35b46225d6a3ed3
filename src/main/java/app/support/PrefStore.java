package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratalia.pocketdols.CApp;

public final class PrefStore {
    /**
     * Both fields hold the same single instance; calls made through it reach static methods, so no
     * state lives in the object.
     */
    public static final PrefStore instance = new PrefStore();
    public static final PrefStore INSTANCE = instance;

    private PrefStore() {}

    /**
     * Reads an int from the "config" file, e.g. getInt("count", 0) returns 0 when "count" was
     * never written.
     */
    public static int getInt(String key, int dftValue) {
        return instance.readInt("config", key, dftValue);
    }

    public static int readInt(String configName, String key, int dftValue) {
        SharedPreferences pref = CApp.Companion.getInstance().getSharedPreferences(configName, Context.MODE_PRIVATE);
        int value = dftValue;

        // Any exception, such as a type mismatch when "count" was stored as a string, is swallowed
        // and the default is kept.
        try {
            value = pref.getInt(key, value);
        } catch(Exception e) {
        }

        return value;
    }

    public static long getLong(String key, long dftValue) {
        return instance.readLong("config",key,dftValue);
    }

    /**
     * Same fallback rules as readInt, but for longs in the named file.
     */
    public static long readLong(String configName, String key, long dftValue) {
        SharedPreferences pref = CApp.Companion.getInstance().getSharedPreferences(configName, Context.MODE_PRIVATE);
        long value = dftValue;

        try {
            value = pref.getLong(key, value);
        } catch(Exception e) {
        }

        return value;
    }

    public static String getString(String key, String dftValue) {
        return instance.readString(CApp.Companion.getInstance(),"config", key, dftValue);
    }

    /**
     * Unlike the other readers, this one takes the Context to use.
     */
    public static String readString(Context context, String configName, String key, String dftValue) {
        SharedPreferences pref = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        String value = dftValue;

        // A null result only comes back when the default is null and nothing is stored; it becomes
        // "", so with a null default the caller can get "" rather than null.
        try {
            String temp = pref.getString(key, dftValue);
            if(temp != null) {
                value = temp;
            } else {
                value = "";
            }
        } catch(Exception e) {
        }

        return value;
    }

    public static boolean getFlag(String key, boolean dftValue) {
        return instance.readBooleanFrom("config", key, dftValue);
    }

    /**
     * Reads a boolean from the named file through the application context.
     */
    public static boolean readBooleanFrom(String configName, String key, boolean dftValue) {

        return readBoolean(CApp.Companion.getInstance(),configName, key, dftValue);
    }

    /**
     * A mismatched stored type or any other exception returns dftValue.
     */
    public static boolean readBoolean(Context context, String configName, String key, boolean dftValue) {
        SharedPreferences pref = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        boolean value = dftValue;

        try {
            value = pref.getBoolean(key, value);
        } catch(Exception e) {
        }

        return value;
    }

    /**
     * Both getBoolean overloads read the "config" file; the second uses the Context it is given.
     */
    public static boolean getBoolean(String key, boolean dftValue) { return getFlag(key, dftValue); }

    public static boolean getBoolean(Context context, String key, boolean dftValue) {
        return instance.readBoolean(context,"config", key, dftValue);
    }

    /**
     * apply() returns before the disk write finishes; a read right after still sees the new value.
     */
    public static void writeBoolean(String configName, String key, boolean value) {
        SharedPreferences pref = CApp.Companion.getInstance().getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        instance.writeInt("config",key,value);
    }

    public static void putLong(String key, long value) {
        instance.writeLong("config", key, value);
    }

    public static void putString(String key, String value) {
        instance.writeString(CApp.Companion.getInstance(),"config", key, value);
    }

    /**
     * Writing null through putString removes the key in the platform implementation, so later
     * reads return the default.
     */
    public static void writeString(Context context, String configName, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public static void writeInt(String configName, String key, int value) {

        SharedPreferences pref = CApp.Companion.getInstance().getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void writeLong(String configName, String key, long value) {

        SharedPreferences pref = CApp.Companion.getInstance().getSharedPreferences(configName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        instance.writeBoolean("config",key,value);
    }
}
