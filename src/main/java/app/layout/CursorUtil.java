/*
 * Reads typed values from the current row of an Android Cursor by column name, and falls back to a
 * default the caller gives when the column is missing. Each static *Default helper replaces that
 * default with a fixed value when bit 4 of its mask is set, then calls the matching instance
 * reader.
 */
package app.layout;

import android.database.Cursor;

public final class CursorUtil {

    public static final CursorUtil instance = new CursorUtil();

    private CursorUtil() {}

    public final boolean getBoolean(Cursor c, String column, boolean def)
    {
        boolean val = def;

        // getColumnIndex gives -1 for an absent column, so the default survives.
        int ndx = c.getColumnIndex(column);
        if(ndx >= 0) {
            // Only a stored 1 counts as true; 0, 2 or -1 all give false.
            val = c.getInt(ndx) == 1;
        }

        return val;
    }

    /**
     * When bit 4 of the mask is set, the passed flag is replaced by true; any other mask keeps it.
     */
    public static boolean getBooleanDefault(CursorUtil cursorUtil, Cursor cursor, String str, boolean z, int dest, Object obj) {
        if((dest & 4) != 0) {
            z = true;
        }
        return cursorUtil.getBoolean(cursor, str, z);
    }

    public final int getInt(Cursor c, String column, int def)
    {
        int val = def;

        int ndx = c.getColumnIndex(column);
        if(ndx >= 0) {
            val = c.getInt(ndx);
        }

        return val;
    }

    /**
     * Bit 4 replaces the given default with -1; e.g. mask 4 and default 7 yield -1 when the column
     * is absent.
     */
    public static int getIntDefault(CursorUtil cursorUtil, Cursor cursor, String str, int dest, int dest2, Object obj) {
        if((dest2 & 4) != 0) {
            dest = -1;
        }
        return cursorUtil.getInt(cursor, str, dest);
    }

    public final long getLong(Cursor c, String column, long def)
    {
        long val = def;

        int ndx = c.getColumnIndex(column);
        if(ndx >= 0) {
            val = c.getLong(ndx);
        }

        return val;
    }

    public static long getLongDefault(CursorUtil cursorUtil, Cursor cursor, String str, long dest, int dest2, Object obj) {
        if((dest2 & 4) != 0) {
            dest = -1;
        }
        return cursorUtil.getLong(cursor, str, dest);
    }

    public final String getString(Cursor c, String column, String def)
    {
        String val = def;

        int ndx = c.getColumnIndex(column);
        if(ndx >= 0) {
            String _val = c.getString(ndx);
            // A SQL NULL reads back as null here, so it also falls back to the default.
            if (_val != null)
                val = _val;
        }

        return val;
    }

    public static String getStringDefault(CursorUtil cursorUtil, Cursor cursor, String str, String str2, int dest, Object obj) {
        // Bit 4 makes the fallback an empty string.
        if((dest & 4) != 0) {
            str2 = "";
        }
        return cursorUtil.getString(cursor, str, str2);
    }
}
