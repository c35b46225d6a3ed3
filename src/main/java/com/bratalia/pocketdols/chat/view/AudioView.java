/*
 * A compound view that plays one audio clip through an AudioPlayer and mirrors its state in a
 * play/pause icon, an mm:ss time label and a progress bar. The player is either handed in through
 * setPlayer or obtained on the first play call from AudioPlayer.Companion. Both paths register the
 * same five callbacks (ready, pause, ended, play, progress), which all drive this view's widgets.
 * A tap on the image runs playCallback when one is set and toggles the player otherwise, so
 * without a callback a player must exist before the first tap. setDuration, setDate and setImage
 * fill the static parts before playback.
 */
package com.bratalia.pocketdols.chat.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.recycler.BaseActivity;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;

import app.ui.recycler.ViewUtils;

import app.binding.ViewAudioBinding;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.audio.AudioPlayer;
import app.audio.SingletonHolder;

public final class AudioView extends ConstraintLayout {
    private ViewAudioBinding binding;
    /**
     * Null until setPlayer or play assigns it; handleClick and every callback wiring step read it
     * through the uninitialized-property check.
     */
    private AudioPlayer player;
    /**
     * When non-null, it replaces the default play/pause toggle on an image tap; passing null to
     * setPlayCallback restores the toggle.
     */
    private Function0<Unit> playCallback;
    private final BaseActivity act;

    public AudioView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        ViewAudioBinding inflate = ViewAudioBinding.inflate(LayoutInflater.from(context), this);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setBinding(inflate);
        // Resolved once from the context; setImage uses it to get the Glide request manager.
        this.act = BaseActivity.Companion.from(context);
        getBinding().audioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioView.handleClick(AudioView.this, view);
            }
        });
    }

    // Delegates to the external callback when one is set, otherwise toggles playback.
    private static final void handleClick(AudioView audioView, View view) {
        Intrinsics.checkNotNullParameter(audioView, "this$0");
        Function0<Unit> callback = audioView.getPlayCallback();
        if (callback != null) {
            if (callback != null) {
                callback.invoke();
            }
        } else {
            AudioPlayer current = audioView.player;
            // With no callback and no player yet, this throws
            // UninitializedPropertyAccessException, so play or setPlayer must have run before the
            // image is tapped.
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                current = null;
            }
            current.toggle();
        }
    }

    /**
     * Kotlin default-argument constructor: when bit 2 of the mask is set, the attribute set was
     * left out and null is passed in its place.
     */
    public AudioView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    public final BaseActivity getAct() {
        return this.act;
    }

    public final ViewAudioBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ViewAudioBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    /**
     * Stores the given player and wires its ready, pause, ended, play and progress callbacks to
     * this view. This is the same wiring that play does for a player it creates itself.
     */
    public final void setPlayer(AudioPlayer p) {
        Intrinsics.checkNotNullParameter(p, "p");
        this.player = p;
        AudioPlayer current = null;
        if (p == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            p = null;
        }
        // On ready, the icon becomes pause, the time resets to 00:00, and the bar's maximum
        // becomes the clip duration. The bar's progress is later set from the position, so the
        // duration and the position must be in the same unit.
        p.setOnReady(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_pause_icon);
            updateProgress(0L);
            ProgressBar progressBar = getBinding().audioProgress;
            AudioPlayer started = this.player;
            if (started == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                started = null;
            }
            progressBar.setMax((int) started.getPlayer().getDuration());
            return Unit.INSTANCE;
        });
        AudioPlayer pausePlayer = this.player;
        if (pausePlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            pausePlayer = null;
        }
        pausePlayer.setOnPause(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_play_icon);
            return Unit.INSTANCE;
        });
        AudioPlayer completePlayer = this.player;
        if (completePlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            completePlayer = null;
        }
        completePlayer.setOnEnded(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_play_icon);
            return Unit.INSTANCE;
        });
        AudioPlayer resumePlayer = this.player;
        if (resumePlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            resumePlayer = null;
        }
        resumePlayer.setOnPlay(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_pause_icon);
            return Unit.INSTANCE;
        });
        AudioPlayer progressPlayer = this.player;
        if (progressPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        } else {
            current = progressPlayer;
        }
        // The position arrives as a boxed Number and is read as a long millisecond value; the
        // fromUser argument is not used.
        current.setOnProgress((position, fromUser) -> {
            updateProgress(((Number) position).longValue());
            return Unit.INSTANCE;
        });
    }

    /**
     * Position is in milliseconds and is shown as minutes and whole seconds. 7,500 gives "00:07"
     * and 65,000 gives "01:05".
     */
    private final long updateProgress(long position) {
        TextView textView = getBinding().audioTime;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Minutes are not wrapped into hours, so 3,600,000 gives 60 minutes and 0 seconds, shown
        // as "60:00".
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(position / 60000), Long.valueOf((position / 1000) % 60)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        textView.setText(format);
        // The raw millisecond position is used as the bar's progress, matching the duration that
        // onReady set as its maximum; the int cast is exact only below Integer.MAX_VALUE
        // milliseconds.
        getBinding().audioProgress.setProgress((int) position);
        return position;
    }

    public final void play(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The view is faded into sight before playback starts, whether the player is reused or
        // newly created.
        ViewUtils.showWithFade(this, false);
        AudioPlayer existing = this.player;
        AudioPlayer current = null;
        // A player that already exists already has its callbacks wired, so only the source is
        // changed and playback restarted.
        if (existing != null) {
            if (existing == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
            } else {
                current = existing;
            }
            current.setSource(uri);
            current.play();
            return;
        }
        SingletonHolder holder = AudioPlayer.Companion;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // On the first play without setPlayer, an AudioPlayer is fetched from the companion holder
        // for this context and initialised before its callbacks are attached.
        AudioPlayer newPlayer = ((AudioPlayer) holder.getInstance(context)).initPlayer();
        newPlayer.setOnReady(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_pause_icon);
            updateProgress(0L);
            getBinding().audioProgress.setMax((int) newPlayer.getPlayer().getDuration());
            return Unit.INSTANCE;
        });
        newPlayer.setOnPause(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_play_icon);
            return Unit.INSTANCE;
        });
        newPlayer.setOnEnded(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_play_icon);
            return Unit.INSTANCE;
        });
        newPlayer.setOnPlay(() -> {
            getBinding().audioPlayButton.setImageResource(R.drawable.svg_audio_pause_icon);
            return Unit.INSTANCE;
        });
        newPlayer.setOnProgress((position, fromUser) -> {
            updateProgress(((Number) position).longValue());
            return Unit.INSTANCE;
        });
        // The player is stored before setSource and play, so a tap while the clip is loading
        // toggles this player instead of throwing.
        this.player = newPlayer;
        newPlayer.setSource(uri);
        newPlayer.play();
    }

    public final Function0<Unit> getPlayCallback() {
        return this.playCallback;
    }

    public final void setPlayCallback(Function0<Unit> callback) {
        this.playCallback = callback;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "date");
        getBinding().audioDate.setText(date);
    }

    /**
     * The value is printed as a two-digit field after a fixed "00:" prefix with no conversion to
     * minutes, so 7 shows "00:07"; the progress bar is reset to zero.
     */
    public final void setDuration(long duration) {
        TextView textView = getBinding().audioTime;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(duration)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        textView.setText("00:" + format);
        getBinding().audioProgress.setProgress(0);
    }

    /**
     * Loads the image at url through the hosting activity's Glide request manager, with a
     * thumbnail at 0.8 of full size.
     */
    public final void setImage(String url) {
        getBinding().audioImage.setRequestManager(this.act.glide()).setThumbnail(0.8f).load(url);
    }
}
