/*
 * Shows a countdown panel ahead of a live start. bind fills the title and comment from JSON and
 * turns the seconds in "gap_timestamp" into milliseconds. When more than one second remains, it
 * shows the panel, starts a one-second CountDownTimer and loads a background image or a gradient;
 * otherwise it hides the panel. When the timer finishes, the FUN_LIVE_START tag is sent through
 * the activity's dispatchAction. Detaching cancels the timer, and attaching restarts it from a
 * saved elapsedRealtime deadline, so time spent detached still counts down.
 */
package com.bratalia.pocketdols.event.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;

import databinding.ViewLiveWaitingBinding;

import app.layout.DateFormats;
import app.layout.DrawableBuilder;
import app.layout.JsonUtils;

public final class LiveWaitingView
    extends ConstraintLayout
    implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private static final String startTag = "FUN_LIVE_START";

    /**
     * Milliseconds to count down from; -1 until bind runs or when the JSON has no gap.
     */
    private long remaining = -1L;
    private CountDownTimer timer;
    /**
     * Finishing time on the elapsedRealtime clock, which keeps running in sleep and ignores
     * wall-clock changes.
     */
    private long deadline;
    /**
     * Set only when a running timer was cancelled by a detach, so only that case restarts on
     * attach.
     */
    private boolean resumeOnAttach;
    public BaseActivity act;
    private ViewLiveWaitingBinding binding;
    private int index = 0;

    public LiveWaitingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewLiveWaitingBinding inflated = ViewLiveWaitingBinding.inflate(LayoutInflater.from(getContext()), this, true);
        this.binding = inflated;
        init(context);
    }

    private void init(Context context) {
        this.act = BaseActivity.Companion.from(context);
        // -1 is the color int 0xFFFFFFFF, opaque white.
        setBackgroundColor(-1);
    }

    /**
     * Example: 3,723,000 ms gives hours "1", padded to "01", plus ":02:03", so the text is
     * "01:02:03"; 360,000,000 ms shows "100:00:00". Zero or a negative value hides the panel
     * instead.
     */
    public final void setTimeText(long millis) {
        if ( millis > 0 ) {
            // hours are written separately so they are not limited to one day
            String hours = String.valueOf(millis / 3600000);
            if ( hours.length() == 1 ) {
                hours = "0" + hours;
            }
            // Formatting in UTC makes the minutes and seconds read as a plain duration, with no
            // time-zone offset added.
            this.binding.timeText.setText(hours + DateFormats.instance.formatMillisInZone(millis, ":mm:ss", "UTC"));
            return;
        }
        stopCountdown();
    }

    private void startCountdown() {
        long millis = remaining;
        // Zero still starts a timer, which finishes almost at once, so a deadline that passed
        // while detached still sends the start tag.
        if ( millis >= 0 ) {
            if ( timer != null ) {
                timer.cancel();
            }
            deadline = SystemClock.elapsedRealtime() + millis;
            timer = new CountDownTimer(millis, 1000) {
                @Override
                public void onFinish() {
                    act.dispatchAction(LiveWaitingView.Companion.getStartTag());
                    // The identity check makes sure only the current timer clears the field; it
                    // leaves a newer replacement alone.
                    if ( LiveWaitingView.this.timer == this ) {
                        CountDownTimer finishedTimer = LiveWaitingView.this.timer;
                        finishedTimer.cancel();
                        LiveWaitingView.this.timer = null;
                    }
                }

                @Override
                public void onTick(long l) {
                    setTimeText(l);
                }
            }.start();
        }
        else {
            stopCountdown();
        }
    }

    public final boolean bind(JsonObject obj) {
        TextView textView = this.binding.titleText;
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        textView.setText(jsonUtils.getString(obj, "title", ""));
        this.binding.commentText.setText(jsonUtils.getString(obj, "comment", ""));
        // the gap is given in seconds
        remaining = jsonUtils.getLong(obj, "gap_timestamp", -1L) * 1000;
        // A gap of exactly 1 second (1000 ms) is not enough; 2 seconds (2000 ms) shows the panel.
        if ( remaining > 1000 ) {
            setVisibility(View.VISIBLE);
            setTimeText(remaining);
            startCountdown();
            String bgImg = jsonUtils.getString(obj, "bg_img", "");
            int length = bgImg.length();
            if ( length > 0 ) {
                // Loads the image with Glide through the activity whenever a URL is present.
                getMAct().glide().load(bgImg).into(this.binding.bgImage);
            }
            else {
                // With no image, a translucent diagonal gradient is set as the background of the
                // image view.
                this.binding.bgImage.setBackground(new DrawableBuilder()
                        .setGradient(GradientDrawable.Orientation.BL_TR, Color.parseColor("#808B4ACC"),
                        Color.parseColor("#803D7EC2"), Color.parseColor("#803D7EC2")).build());
            }
            return true;
        }
        stopCountdown();
        return false;
    }

    public final ViewLiveWaitingBinding getBinding() {
        return this.binding;
    }

    public final int getIndex() {
        return this.index;
    }

    public final BaseActivity getMAct() {
        return this.act;
    }

    public final long getRemaining() {
        return this.remaining;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // resumeOnAttach is flagged only if a countdown was actually running.
        if ( timer != null ) {
            timer.cancel();
            timer = null;
            resumeOnAttach = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if ( resumeOnAttach ) {
            resumeOnAttach = false;
            // Math.max clamps an overrun to 0; for example, a deadline 5 s in the past restarts
            // the countdown at 0 instead of at a negative value.
            remaining = Math.max(0L, deadline - SystemClock.elapsedRealtime());
            startCountdown();
        }
    }

    public final void setBinding(ViewLiveWaitingBinding binding) {
        this.binding = binding;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setMAct(BaseActivity activity) {
        this.act = activity;
    }

    public final void setRemaining(long millis) {
        this.remaining = millis;
    }

    /**
     * Clears resumeOnAttach too, so a later attach does not bring back a countdown that was
     * deliberately stopped.
     */
    public final void stopCountdown() {
        CountDownTimer countDownTimer = this.timer;
        if ( countDownTimer != null ) {
            countDownTimer.cancel();
            timer = null;
        }
        resumeOnAttach = false;
        setVisibility(View.GONE);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getStartTag() {
            return startTag;
        }
    }
}
