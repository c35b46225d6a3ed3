/*
 * Plays media from a Uri inside an inflated progress-row layout that has a thumbnail, a play/pause
 * icon, a time label and a progress bar. On first use, play fetches a player from AudioPlayer's
 * singleton holder and hands it to setPlayer. setPlayer wires the player's ready, end, pause, play
 * and progress events to the icon, label and bar. setDuration has to run before the ready event
 * for its value to set the bar's maximum; otherwise the player's own duration is used. Tapping the
 * thumbnail runs playCallback if one is set, and otherwise toggles the player.
 */
package app.media;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import app.ui.recycler.BaseActivity;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;

import app.audio.AudioPlayer;
import app.audio.SingletonHolder;
import app.binding.ProgressRowBinding;
import app.ui.recycler.ViewUtils;

import kotlin.Unit;

public final class VideoPlayerLayout extends ConstraintLayout {

    private final BaseActivity act;

    private ProgressRowBinding  binding;
    private AudioPlayer player;

    private Function0 playCallback;

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        ProgressRowBinding raw = ProgressRowBinding.inflate(LayoutInflater.from(context), this);
        Intrinsics.checkNotNullExpressionValue(raw, "inflate(...)");
        this.binding = raw;
        this.act = BaseActivity.Companion.from(context);

        // playCallback takes priority over toggling. With no callback and before play or setPlayer
        // has run, a tap does nothing.
        this.binding.thumbImage.setOnClickListener(view -> {
            if (playCallback != null) {
                Function0 callback = playCallback;
                if (callback != null) {
                    callback.invoke();
                }
            } else if (player != null) {
                player.toggle();
            }
        });
    }

    // Default-argument constructor: bit 2 of the mask means attrs was omitted
    public VideoPlayerLayout(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final BaseActivity getAct() {
        return this.act;
    }

    public final ProgressRowBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(ProgressRowBinding progressRowBinding) {
        Intrinsics.checkNotNullParameter(progressRowBinding, "<set-?>");
        this.binding = progressRowBinding;
    }

    public final void setDate(String str) {
        Intrinsics.checkNotNullParameter(str, "date");
        this.binding.titleText.setText(str);
    }


    /**
     * Zero means no duration was given, which makes the ready handler fall back to the player's
     * duration.
     */
    private long durationMs;
    /**
     * Seconds are stored as milliseconds, with long arithmetic so the product cannot overflow an
     * int. For example, 7 stores 7000 and shows "00:07", and the bar is reset to 0.
     */
    public final void setDuration(int second) {
        if (second == 0) {
            durationMs = 0;
        } else {
            durationMs = second * 1000L;
        }
        this.binding.countText.setText("00:" + String.format("%02d", second) +"");
        this.binding.progressBar.setProgress(0);
    }


    public final void setImage(String url) {
        EnhancedImageView thumbImage = this.binding.thumbImage.setRequestManager(this.act.glide()).setThumbnail(0.8f);
        thumbImage.load(url);
    }

    public final void play(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        ViewUtils.showWithFade(this, true);
        // Only the first call obtains a player and registers its listeners. Later calls just swap
        // the source, so listeners are not stacked unless setPlayer is called again from outside.
        if (player == null) {
            SingletonHolder companion = AudioPlayer.Companion;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // setPlayer registers the event handlers before setSource runs, so the handlers are in
            // place before the source is assigned.
            setPlayer(((AudioPlayer) companion.getInstance(context)).initPlayer());
            player.setSource(uri);
        } else {
            player.setSource(uri);

        }
    }


    public final Function0 getPlayCallback() {
        return this.playCallback;
    }

    public final void setPlayCallback(Function0 callback) {
        this.playCallback = callback;
    }

    public final void setPlayer(AudioPlayer p) {
        Intrinsics.checkNotNullParameter(p, "p");
        this.player = p;

        // On ready, the label and bar reset to zero. The bar's maximum is set in milliseconds,
        // matching the units that updateTime writes.
        player.setOnReady(() -> {
            binding.iconImage.setImageResource(R.drawable.ico_pause);
            long dur = 0;
            updateTime(dur);
            // Prefer the duration given by setDuration, else the player's own
            binding.progressBar.setMax((int) (durationMs > 0 ? durationMs : player.getPlayer().getDuration()));
            return Unit.INSTANCE;
        });
        player.setOnEnded(() -> {
            binding.iconImage.setImageResource(R.drawable.ico_play2);
            return Unit.INSTANCE;
        });
        player.setOnPause(() -> {
            binding.iconImage.setImageResource(R.drawable.ico_play2);
            return Unit.INSTANCE;
        });

        player.setOnPlay(() -> {
            binding.iconImage.setImageResource(R.drawable.ico_pause);
            return Unit.INSTANCE;
        });
        // Only the first argument, read as a position in milliseconds, is used; the second is
        // ignored.
        player.setOnProgress((p1, p2) -> {
            updateTime((Long) p1);
            return Unit.INSTANCE;
        });
    }

    /**
     * Turns milliseconds into minutes and seconds. For example, 83500 gives 83500 / 60000 = 1 and
     * 83500 / 1000 % 60 = 23, so the label shows "01:23", and the bar is set to the raw 83500.
     */
    private long updateTime(long dur) {
        this.binding.countText.setText(String.format("%02d:%02d", dur / 60000, dur / 1000 % 60));
        this.binding.progressBar.setProgress((int) dur);
        return dur;
    }

}
