/*
 * Activity for a record-then-play audio check screen built on a shared AudioRecorder and
 * AudioPlayer. The negative button starts or stops recording, and the recorder's callbacks set its
 * label and, once recording stops, hand the output file to the player. The player is created when
 * the first recording stops; it then takes over the positive button's click and drives that
 * button's label through its callbacks. onStart prepares the recorder and onStop releases both
 * recorder and player. The binding field must be set in onCreate before any callback or click
 * reads it through getBinding.
 */
package com.bratalia.pocketdols.activity.test;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.AudioPlayer;
import app.audio.AudioRecorder;
import app.audio.SingletonHolder;
import app.ui.recycler.BaseActivity;
import app.binding.ActionButtonsBinding;
import log.Logger;
import app.support.ToolbarView;
import app.ui.recycler.ViewUtils;

import kotlin.Unit;

public final class ActSoundTest extends BaseActivity {
    /**
     * Assigned in initRecorder during onStart; every read checks it for null and throws an
     * uninitialized-property exception instead of using it.
     */
    private AudioRecorder recorder;
    /**
     * Stays null until a recording has stopped once, and onStop sets it back to null after
     * releasing it.
     */
    private AudioPlayer player;
    public ActionButtonsBinding binding;

    /**
     * Wired as the player's onEnded callback, so the positive button reads "Stop" when playback
     * finishes.
     */
    private static final Unit setStopLabel(ActSoundTest ActSoundTest) {
        ActSoundTest.getBinding().positiveButton.setText("Stop");
        return Unit.INSTANCE;
    }

    /**
     * Runs on every onStart, so a recorder released in onStop is prepared again before the screen
     * can be used. The lambdas capture the binding as it is at this moment.
     */
    private final void initRecorder() {
        ActionButtonsBinding binding = this.getBinding();
        SingletonHolder holder = AudioRecorder.Companion;
        Context context = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        AudioRecorder recorder = (AudioRecorder) holder.getInstance(context);
        recorder.prepareRecorder();
        recorder.setOnStart(() -> showRecordingLabel(binding));
        recorder.setOnStop(() -> onRecordingStopped(binding, this));
        // Tick callbacks are posted to the UI thread before anything reads the recorder.
        recorder.setOnTick(() -> postAmplitudeUpdate(this, recorder));
        this.recorder = recorder;
    }

    //region SubFuctions

    private static final Unit showRecordingLabel(ActionButtonsBinding binding) {
        binding.negativeButton.setText("Recording");
        return Unit.INSTANCE;
    }

    /**
     * initPlayer must run before setSource, because on the first stop the player field is still
     * null and setSource would fail on it.
     */
    private static final Unit onRecordingStopped(ActionButtonsBinding binding, ActSoundTest ActSoundTest) {
        binding.negativeButton.setText("Stop");
        ActSoundTest.initPlayer();
        ActSoundTest.player.setSource(Uri.fromFile(ActSoundTest.recorder.getOutputFile()));
        return Unit.INSTANCE;
    }

    private static final Unit postAmplitudeUpdate(ActSoundTest ActSoundTest, AudioRecorder recorder) {
        ActSoundTest.runOnUiThread(() -> logAmplitude(recorder));
        return Unit.INSTANCE;
    }

    private static final void logAmplitude(AudioRecorder recorder) {
        // The posted runnable can run after recording has stopped, so nothing is logged once
        // isRecording is false.
        if (recorder.isRecording()) {
            int curAmplitude = recorder.getBitRate();
            int tickDuration = recorder.bufferDurationMs();
            Logger.INSTANCE.debug("DEV0001_TEST_onAmpListener byteRate[" + curAmplitude + "] tickDuration[" + tickDuration + "]");
        }
    }

    /**
     * The same button starts or stops recording, depending on the recorder's current state.
     */
    private static final void toggleRecording(ActSoundTest ActSoundTest, View it) {
        AudioRecorder recorder = ActSoundTest.recorder;
        if (recorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recorder");
            recorder = null;
        }

        if (recorder.isRecording()) {
            AudioRecorder current = ActSoundTest.recorder;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recorder");
            }
            current.stopRecording();
        } else {
            AudioRecorder current = ActSoundTest.recorder;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recorder");
            }
            current.startRecording();
        }
    }

    private static final void onPlayButtonClick(ActSoundTest ActSoundTest, View it) {
        AudioPlayer player = ActSoundTest.player;
        // This needs a player, which exists only after a recording has stopped once. Pressing the
        // button earlier does nothing.
        if (player == null) {
            return;
        }

        player.toggle();
    }

    /**
     * Replaces the listener set in onCreate. Both listeners toggle the player and ignore clicks
     * while it is null, so the swap changes only which method handles the click.
     */
    private final void setupPlayerClick() {
        ActSoundTest act = this;
        getBinding().positiveButton.setOnClickListener(v -> stopPlayback(act, v));
    }

    private static final void stopPlayback(ActSoundTest ActSoundTest, View it) {
        AudioPlayer player = ActSoundTest.player;
        if (player == null) {
            return;
        }

        player.toggle();
    }

    /**
     * If a player already exists it is only toggled and keeps its callbacks. Otherwise one is
     * taken from the singleton holder, wired with label callbacks, stored and given the click
     * handler. For example, the first stop creates the player, and a second stop in the same
     * session toggles the existing one before the new source is set.
     */
    private final void initPlayer() {
        if (player != null) {
            AudioPlayer current = player;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                current = null;
            }

            current.toggle();
        } else {
            SingletonHolder holder = AudioPlayer.Companion;
            Context context = this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            AudioPlayer created = ((AudioPlayer) holder.getInstance(context)).initPlayer();
            created.setOnReady(() -> showPlayingLabelOnStart(this));
            created.setOnEnded(() -> setStopLabel(this));
            created.setOnPause(() -> showPauseLabel(this));
            created.setOnPlay(() -> showPlayingLabel(this));
            // Progress updates are accepted and discarded.
            created.setOnProgress((position, playing) -> onPlaybackTick(position, playing));
            player = created;
            setupPlayerClick();
        }
    }

    private static final Unit showPauseLabel(ActSoundTest ActSoundTest) {
        ActSoundTest.getBinding().positiveButton.setText("Pause");
        return Unit.INSTANCE;
    }

    private static final Unit showPlayingLabel(ActSoundTest ActSoundTest) {
        ActSoundTest.getBinding().positiveButton.setText("Playing");
        return Unit.INSTANCE;
    }

    private static final Unit onPlaybackTick(long position, boolean playing) { return Unit.INSTANCE; }

    private static final Unit showPlayingLabelOnStart(ActSoundTest ActSoundTest) {
        ActSoundTest.getBinding().positiveButton.setText("Playing");
        return Unit.INSTANCE;
    }

    //endregion


    public ActSoundTest() {
    }

    /**
     * Rejects null through checkNotNullParameter, so getBinding can return null only before the
     * first call.
     */
    public final void setBinding(ActionButtonsBinding img) {
        Intrinsics.checkNotNullParameter(img, "<set-?>");
        this.binding = img;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // View 바인딩 설정
        this.setBinding(ActionButtonsBinding.inflate(this.getLayoutInflater()));
        this.setContentView((View) this.getBinding().getRoot());


        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);


        ToolbarView tol = ToolbarView.FACTORY.create(this);
        tol.setTitle("Autio record Test");


        // Set click listeners for the buttons
        ActSoundTest act = this;
        // Initial listeners. The positive one does nothing until a player exists.
        getBinding().negativeButton.setOnClickListener(v -> toggleRecording(act, v));
        getBinding().positiveButton.setOnClickListener(v -> onPlayButtonClick(act, v));

        // Request permission to record audio
        ViewUtils.requestAudioPermission(ActSoundTest.this, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The recorder is prepared here, not in onCreate, so each prepare pairs with the release
        // in onStop.
        initRecorder();
    }

    @Override
    protected void onStop() {
        // Release resources
        AudioRecorder recorder = this.recorder;
        if (recorder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recorder");
            recorder = null;
        }

        recorder.releaseRecorder();
        AudioPlayer player = this.player;
        if (player != null) {
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                player = null;
            }
            player.release();
            // Clearing the field makes the next recording stop create and wire a fresh player
            // through initPlayer.
            this.player = null;
        }

        super.onStop();

    }

    /**
     * Throws an uninitialized-property exception if called before onCreate has set the binding.
     */
    public final ActionButtonsBinding getBinding() {
        ActionButtonsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        return binding;
    }

}
