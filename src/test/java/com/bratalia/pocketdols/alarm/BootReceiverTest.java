/*
 * Saves one alarm that is on and one that is off through AlarmRepository, then delivers a
 * boot-completed intent straight to BootReceiver. AlarmManager's shadow must then hold only the
 * enabled alarm, at its stored time.
 */
package com.bratalia.pocketdols.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import model.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/** After a reboot the stored alarms are set on the AlarmManager again. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Test
    public void bootSetsTheStoredAlarmsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // One hour ahead (60 × 60 × 1000 = 3,600,000 ms), so the trigger time lies in the future.
        long at = System.currentTimeMillis() + 60 * 60 * 1000L;
        Alarm on = new Alarm();
        on.setOn(true);
        on.setTime(at);
        Alarm off = new Alarm();
        // Never switched on and set one second later, so if it were scheduled it would appear as a
        // second, later entry.
        off.setTime(at + 1000L);
        AlarmRepository repo = AlarmRepository.Companion.create();
        repo.save(on);
        repo.save(off);

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertNotNull(next);
        // The earliest scheduled trigger must be exactly the enabled alarm's stored time.
        assertEquals(at, next.getTriggerAtMs());
        // The alarm that is off stays unset.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
