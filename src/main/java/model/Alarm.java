/*
 * Alarm holds one alarm's settings as plain fields. The cursor constructor reads every column by
 * name, the no-argument constructor starts a fresh alarm with default durations in milliseconds,
 * and copyFrom overwrites all fields from another instance. getSummary turns the repeat mask, or
 * the time, into display text. Interval, waiting time, vibration, artist, snooze interval, snooze
 * max and the temp fields have no setters, so they change only through a constructor or copyFrom.
 */
package model;

import android.database.Cursor;
import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of alarm_table (AlarmDatabase): read from a cursor positioned on the row, written back by
 * AlarmRepository.save. An id below 0 marks an alarm not saved yet.
 */
public final class Alarm {
    /**
     * Starts at -1, so a new alarm counts as unsaved until setId gives it a row id.
     */
    private long id = -1;
    private boolean on;
    /**
     * Starts empty, but the cursor constructor can set it to null when the column is null; only
     * setName maps null back to empty.
     */
    private String name = "";
    /**
     * Epoch milliseconds, since getSummary formats it through new Date(time).
     */
    private long time;
    private long oldTime;
    private long interval;
    private long waitingTime;
    private String repeat = "";
    private int vibration;
    private String soundJson;
    private int artistId;
    private int snoozeCount;
    private long snoozeInterval;
    private int snoozeMaxCount;
    private String tempString;
    private int tempInt;

    /** A new alarm (ActAlarmAdd): switched on by the caller; rings for a minute, repeats daily, snoozes 5 minutes. */
    public Alarm() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the waiting time is 60,000 ms and the
        // snooze interval 300,000 ms.
        interval = 24 * 60 * 60 * 1000L;
        waitingTime = 60 * 1000L;
        snoozeInterval = 5 * 60 * 1000L;
    }

    public Alarm(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
        // cursor must carry all sixteen columns read here. The constructor reads the current row
        // and never moves the cursor.
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // Only the stored integer 1 reads as on; any other value reads as off.
        on = cursor.getInt(cursor.getColumnIndexOrThrow("ison")) == 1;
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        oldTime = cursor.getLong(cursor.getColumnIndexOrThrow("old_time"));
        interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
        waitingTime = cursor.getLong(cursor.getColumnIndexOrThrow("waiting_time"));
        repeat = cursor.getString(cursor.getColumnIndexOrThrow("repeat"));
        vibration = cursor.getInt(cursor.getColumnIndexOrThrow("vibration"));
        soundJson = cursor.getString(cursor.getColumnIndexOrThrow("sound_json"));
        artistId = cursor.getInt(cursor.getColumnIndexOrThrow("artist_id"));
        snoozeCount = cursor.getInt(cursor.getColumnIndexOrThrow("snooze_count"));
        snoozeInterval = cursor.getLong(cursor.getColumnIndexOrThrow("snooze_interval"));
        snoozeMaxCount = cursor.getInt(cursor.getColumnIndexOrThrow("snooze_max_count"));
        tempString = cursor.getString(cursor.getColumnIndexOrThrow("temp_string"));
        tempInt = cursor.getInt(cursor.getColumnIndexOrThrow("temp_int"));
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean isOn() { return on; }
    public String getName() { return name; }
    public long getTime() { return time; }
    public long getOldTime() { return oldTime; }
    public long getInterval() { return interval; }
    public long getWaitingTime() { return waitingTime; }
    public String getRepeat() { return repeat; }
    public int getVibration() { return vibration; }
    public String getSoundJson() { return soundJson; }
    public int getArtistId() { return artistId; }
    public int getSnoozeCount() { return snoozeCount; }
    public long getSnoozeInterval() { return snoozeInterval; }
    public int getSnoozeMaxCount() { return snoozeMaxCount; }
    public String getTempString() { return tempString; }
    public int getTempInt() { return tempInt; }

    public void setOn(boolean on) { this.on = on; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public void setTime(long time) { this.time = time; }
    public void setOldTime(long oldTime) { this.oldTime = oldTime; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
    public void setSoundJson(String soundJson) { this.soundJson = soundJson; }
    public void setSnoozeCount(int snoozeCount) { this.snoozeCount = snoozeCount; }

    /** Refills this alarm from a stored copy (the list keeps its row object); a null copy changes nothing. */
    public void copyFrom(Alarm other) {
        // Every field is overwritten, the id included, so this object takes on the other alarm's
        // row identity.
        if (other == null) return;
        id = other.id; on = other.on; name = other.name; time = other.time; oldTime = other.oldTime;
        interval = other.interval; waitingTime = other.waitingTime; repeat = other.repeat; vibration = other.vibration;
        soundJson = other.soundJson; artistId = other.artistId; snoozeCount = other.snoozeCount;
        snoozeInterval = other.snoozeInterval; snoozeMaxCount = other.snoozeMaxCount; tempString = other.tempString;
        tempInt = other.tempInt;
    }

    /**
     * The list's line under the time: the repeat days (slot i of repeat is Calendar's day i, 1 = Sunday),
     * or the date of a one-shot alarm.
     */
    public String getSummary() {
        // A null or empty repeat means a one-shot alarm, shown as its date in year-month-day
        // digits in the default time zone.
        if (TextUtils.isEmpty(repeat)) return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        // getShortWeekdays returns eight slots, with slots 1 to 7 holding Sunday to Saturday,
        // matching Calendar.SUNDAY = 1. So the loop starts at 1, and slot 0 of repeat is never
        // read.
        String[] days = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder out = new StringBuilder();
        // The loop stops at the shorter of the two lengths, so characters past slot 7 are ignored.
        // For example, "0100010" marks slots 1 and 5, giving "Sun Thu" in an English locale.
        for (int i = 1; i < repeat.length() && i < days.length; i++) {
            // Any character other than '1' counts as off. Names are joined with single spaces, and
            // if no slot is on, the result is empty.
            if (repeat.charAt(i) == '1') out.append(out.length() > 0 ? " " : "").append(days[i]);
        }
        return out.toString();
    }
}
