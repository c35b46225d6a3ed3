package com.bratalia.pocketdols;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone for RunApp: Robolectric's MediaRecorder writes no file, a phone's writes what it heard. This one
 * writes silence for as long as it recorded, as AAC frames in an ADTS stream (what the chat's VoiceRecordDialog asks for),
 * into the output file when the recording stops.
 */
@Implements(MediaRecorder.class)
public class DeviceMicrophone extends ShadowMediaRecorder {
    /** One AAC-LC frame of silence (mono, 44.1 kHz, 1024 samples): its 7-byte ADTS header, then the frame. */
    private static final byte[] FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.elapsedRealtime();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long frames = Math.max(1, (SystemClock.elapsedRealtime() - startedAt) * 44100 / 1024 / 1000);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (long i = 0; i < frames; i++) out.write(FRAME);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
