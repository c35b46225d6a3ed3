/*
 * A video-recording screen built on VideoCaptureController. It inflates a layout with a preview
 * texture, a record button, a cancel button and a timer, and reacts to the controller's start and
 * stop callbacks. One tap on record starts capture and the next tap stops it. While recording, a
 * main-thread Handler ticks every 100 ms to update the elapsed-time label and progress bar, and
 * stops capture itself once the time limit is reached. Stopping finishes the host activity, and
 * both buttons are briefly disabled after each tap to ignore repeated taps.
 */
package common.lib.imagepicker.camera;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratalia.pocketdols.R;

import log.Logger;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public final class VideoRecordFragment extends VideoCaptureController implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private ImageView cancelButton;
    private ImageView recordButton;
    private ProgressBar progressBar;
    private TextView maxTimeText;
    private TextView timeText;
    private View timerLayout;
    /**
     * Created in the constructor on the main looper, so its messages always run on the UI thread.
     */
    private Handler timerHandler;
    /**
     * Absolute path of the file returned by getVideoFile, read right after recording starts; it
     * stays null when that call returns null.
     */
    private String videoPath;
    private AutoFitTextureView textureView;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * The path goes into the fragment arguments under the key "path", so it is kept when the
         * fragment is re-created.
         */
        public static VideoRecordFragment newInstance(String path) {
            VideoRecordFragment fragment = new VideoRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Returns "00:00" for zero, negative or day-plus input. Otherwise 3725000 ms gives 1:02:05
         * (hours unpadded) and 65000 ms gives 01:05. Digits follow the default locale.
         */
        public final String formatDuration(int timeMillis) {
            if (timeMillis <= 0 || timeMillis >= 86400000) {
                return "00:00";
            }
            int seconds = timeMillis / 1000;
            int s = seconds % 60;
            int m = (seconds / 60) % 60;
            int h = seconds / 3600;
            StringBuilder buf = new StringBuilder();
            Formatter f = new Formatter(buf, Locale.getDefault());
            if (h > 0) {
                String stringFormatter = f.format("%d:%02d:%02d", Integer.valueOf(h), Integer.valueOf(m), Integer.valueOf(s)).toString();
                Intrinsics.checkNotNull(stringFormatter);
                return stringFormatter;
            }
            String stringFormatter2 = f.format("%02d:%02d", Integer.valueOf(m), Integer.valueOf(s)).toString();
            Intrinsics.checkNotNull(stringFormatter2);
            return stringFormatter2;
        }
    }

    public VideoRecordFragment() {
        Looper mainLooper = Looper.getMainLooper();
        this.timerHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                // This is the time elapsed since the controller's recorded start. A negative start
                // time means none is set, so the tick ends without rescheduling.
                int passedTime = (int) (System.currentTimeMillis() - VideoRecordFragment.this.getRecordingStartTime());
                if (VideoRecordFragment.this.getRecordingStartTime() < 0) {
                    return;
                }
                // recording stops after 60 seconds
                if (passedTime >= 60000) {
                    VideoRecordFragment.this.stopRecording();
                    return;
                }
                TextView timeText = VideoRecordFragment.this.getTimeText();
                Intrinsics.checkNotNull(timeText);
                timeText.setText(VideoRecordFragment.Companion.formatDuration(passedTime));
                ProgressBar progressBar = VideoRecordFragment.this.getProgressBar();
                Intrinsics.checkNotNull(progressBar);
                // Progress is in milliseconds because onRecordingStarted sets the bar's maximum to
                // the same limit.
                progressBar.setProgress(passedTime);
                // The next tick is scheduled only while isRecording is true; otherwise the loop
                // ends with this tick.
                if (VideoRecordFragment.this.isRecording()) {
                    sendEmptyMessageDelayed(0, 100);
                }
            }
        };
    }

    /**
     * Re-enables the record button, logging any failure.
     *
     * @param fragment the fragment whose record button is re-enabled
     */
    private static final void enableRecordButton(VideoRecordFragment fragment) {
        // This runs from a delayed post, possibly after the view is gone. A null button makes
        // checkNotNull throw, and the exception is only logged.
        try {
            View recordButton = fragment.recordButton;
            Intrinsics.checkNotNull(recordButton);
            recordButton.setEnabled(true);
        } catch (Exception e) {
            Logger.INSTANCE.d(e);
        }
    }

    /**
     * Re-enables the cancel button, logging any failure.
     *
     * @param fragment the fragment whose cancel button is re-enabled
     */
    private static final void enableCancelButton(VideoRecordFragment fragment) {
        // Same pattern as enableRecordButton, but posted with a three-second delay from the cancel
        // branch of onClick.
        try {
            View cancelButton = fragment.cancelButton;
            Intrinsics.checkNotNull(cancelButton);
            cancelButton.setEnabled(true);
        } catch (Exception e) {
            Logger.INSTANCE.d(e);
        }
    }

    @Override
    public int getPreviewId() {
        // Returns the id of the AutoFitTextureView that onCreateView inflates for the preview.
        return R.id.textureView;
    }

    @Override
    public void onRecordingStarted(MediaRecorder mediaRecorder) {
        // The timer replaces the cancel button while capture runs. The bar maximum and the max
        // label use the same limit the handler enforces, so the label shows 01:00.
        View cancelButton2 = this.cancelButton;
        Intrinsics.checkNotNull(cancelButton2);
        cancelButton2.setVisibility(View.GONE);
        View timerLayout2 = this.timerLayout;
        Intrinsics.checkNotNull(timerLayout2);
        timerLayout2.setVisibility(View.VISIBLE);
        ProgressBar progressBar2 = this.progressBar;
        Intrinsics.checkNotNull(progressBar2);
        progressBar2.setMax(60000);
        TextView maxTimeText2 = this.maxTimeText;
        Intrinsics.checkNotNull(maxTimeText2);
        maxTimeText2.setText(Companion.formatDuration(60000));
        // A zero delay posts the first tick at once; later ticks reschedule themselves.
        this.timerHandler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onRecordingStopped(MediaRecorder mediaRecorder) {
        // Finishing the host activity is the only response to a stop.
        requireActivity().finish();
    }

    public final TextView getTimeText() {
        return this.timeText;
    }

    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        if (view.getId() == R.id.recordButton) {
            View rb = this.recordButton;
            Intrinsics.checkNotNull(rb);
            if (rb.isEnabled()) {
                View rb2 = this.recordButton;
                Intrinsics.checkNotNull(rb2);
                // The button is disabled at once and re-enabled after one second, so taps within
                // that window fail the isEnabled check.
                rb2.setEnabled(false);
                View rb3 = this.recordButton;
                Intrinsics.checkNotNull(rb3);
                final VideoRecordFragment fragment = this;
                rb3.postDelayed(new Runnable(){
                    public void run(){
                        enableRecordButton(fragment);
                    }
                }, 1000);
                if (isRecording()) {
                    View rb5 = this.recordButton;
                    Intrinsics.checkNotNull(rb5);
                    // Detaching the listener makes the stop final: no further taps on the record
                    // button reach this method.
                    rb5.setOnClickListener(null);
                    stopRecording();
                    return;
                }
                // The icon and videoPath are set after startRecording returns, so getVideoFile is
                // read only once capture has been requested.
                startRecording();
                ImageView imageView = this.recordButton;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.recording_icon);
                File file = getVideoFile();
                this.videoPath = file == null ? null : file.getAbsolutePath();
            }
        } else if (view.getId() == R.id.cancelButton) {
            View cancelButton2 = this.cancelButton;
            Intrinsics.checkNotNull(cancelButton2);
            if (cancelButton2.isEnabled()) {
                View cancelButton3 = this.cancelButton;
                Intrinsics.checkNotNull(cancelButton3);
                cancelButton3.setEnabled(false);
                View cancelButton4 = this.cancelButton;
                Intrinsics.checkNotNull(cancelButton4);
                final VideoRecordFragment fragment1 = this;
                cancelButton4.postDelayed(new Runnable(){
                    public void run() {
                        enableCancelButton(fragment1);
                    }
                }, 3000);
                // Cancel stays blocked for three seconds, longer than the record button's
                // one-second window.
                cancel();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.video_record_fragment, container, false);
        // Listeners below are attached only to buttons actually found in the inflated layout.
        this.textureView = view.findViewById(R.id.textureView);
        this.recordButton = view.findViewById(R.id.recordButton);
        this.cancelButton = view.findViewById(R.id.cancelButton);
        this.timerLayout = view.findViewById(R.id.timerLayout);
        this.timeText = view.findViewById(R.id.timeText);
        this.maxTimeText = view.findViewById(R.id.maxTimeText);
        this.progressBar = view.findViewById(R.id.progressBar);
        View recordButton = this.recordButton;
        if (recordButton != null) {
            recordButton.setOnClickListener(this);
        }
        View cancelButton = this.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        // The preview is sized to the screen width with a 16:9 portrait height, capped at the
        // screen height. A 1080-wide screen gives 1920, but on a 1080x1800 screen the height is
        // cut to 1800.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        AutoFitTextureView autoFitTextureView = this.textureView;
        if (autoFitTextureView != null) {
            Intrinsics.checkNotNull(autoFitTextureView);
            ViewGroup.LayoutParams layoutParams = autoFitTextureView.getLayoutParams();
            layoutParams.width = point.x;
            layoutParams.height = (int) (1.7777778f * ((float) point.x));
            if (layoutParams.height > point.y) {
                layoutParams.height = point.y;
            }
            Intrinsics.checkNotNull(autoFitTextureView);
            autoFitTextureView.setLayoutParams(layoutParams);
        }
        return view;
    }
}
