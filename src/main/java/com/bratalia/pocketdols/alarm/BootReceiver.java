/*
 * Reloads every stored alarm whenever a broadcast reaches this receiver and hands each one to
 * AlarmReceiver.scheduleAlarm with false as the third argument. The intent's action is not
 * checked, so any delivered broadcast triggers the rescheduling.
 */
package com.bratalia.pocketdols.alarm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import model.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class BootReceiver extends BroadcastReceiver {


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
    public static final Companion companion = new Companion(null);


    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Register every stored alarm again
        AlarmRepository alarmRepo = AlarmRepository.Companion.create();
        // This needs the static database path to be set already, because a fresh repository opens
        // the database from it.
        ArrayList<Alarm> alarms = alarmRepo.findAll();
        // Alarms that are switched off are passed along too; the loop does not filter them.
        for (Alarm alarm : alarms) {
            AlarmReceiver.Companion.scheduleAlarm(context, alarm, false);
        }


    }
}
