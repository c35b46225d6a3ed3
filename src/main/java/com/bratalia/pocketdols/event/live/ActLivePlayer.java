package com.bratalia.pocketdols.event.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.ui.recycler.BaseActivity;

import callback.ApiCallback;

import com.google.gson.j_2;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginManager;

import common.OnItemClickListener;

import databinding.ActLivePlayerBinding;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import listener.DialogListener;

import network.ApiService;
import network.ServiceProvider;

import app.layout.JsonUtils;

/**
 * Live stream screen with a player, a chat and a message input. It moves between three constraint
 * layouts (portrait, landscape and full screen) and reports watching status to the server when it
 * opens and when it is destroyed.
 */
public final class ActLivePlayer extends BaseActivity implements android.view.View.OnClickListener {

    public ActLivePlayerBinding binding;
    public j_2 liveObj;
    private final Lazy extraSeq;
    private ConstraintSet portraitSet;
    private ConstraintSet landscapeSet;
    private ConstraintSet fullScreenSet;
    private ConstraintSet currentSet;
    private final Transition.TransitionListener transitionListener;
    private Transition transition;
    private TextWatcher textWatcher;

    public ActLivePlayer() {
        super();
        this.portraitSet = new ConstraintSet();
        this.landscapeSet = new ConstraintSet();
        this.fullScreenSet = new ConstraintSet();
        this.currentSet = this.portraitSet;
        // Lazy because the intent cannot be read while the constructor runs. The value is -1 when
        // the extra is missing, never null.
        this.extraSeq = LazyKt.lazy(() -> getIntent().getIntExtra("EXTRA_SEQ", -1));
        this.transitionListener = new Transition.TransitionListener() {
            @Override
            public void a(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void b(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void c(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
                // Switch the chat view layout to match the constraint set that was applied
                if (Intrinsics.areEqual(getCurrentSet(), getLandscapeSet())) {
                    // Reads currentSet, so applySet must assign it before it starts the
                    // transition.
                    getBinding().liveChatView.setLandscape(true);
                } else if (Intrinsics.areEqual(getCurrentSet(), getPortraitSet())) {
                    getBinding().liveChatView.setLandscape(false);
                }
            }

            @Override
            public void d(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void e(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }
        };
        Transition autoTransition = new AutoTransition().addListener(this.transitionListener);
        Intrinsics.checkNotNullExpressionValue(autoTransition, "addListener(...)");
        this.transition = autoTransition;
        // Re-evaluates the send button on every edit, including the programmatic clear after a
        // successful send.
        this.textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                updateSendState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        };
    }

    public final ActLivePlayerBinding getBinding() {
        ActLivePlayerBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(ActLivePlayerBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final Integer getExtraSeq() {
        return (Integer) this.extraSeq.getValue();
    }

    public final ConstraintSet getPortraitSet() {
        return this.portraitSet;
    }

    public final ConstraintSet getLandscapeSet() {
        return this.landscapeSet;
    }

    public final ConstraintSet getFullScreenSet() {
        return this.fullScreenSet;
    }

    public final ConstraintSet getCurrentSet() {
        return this.currentSet;
    }

    public final j_2 getLiveObj() {
        j_2 current = this.liveObj;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("liveObj");
        throw null;
    }

    public final void setLiveObj(j_2 liveObj) {
        Intrinsics.checkNotNullParameter(liveObj, "<set-?>");
        this.liveObj = liveObj;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display on while
        // the stream is open.
        getWindow().addFlags(128);
        ActLivePlayerBinding inflate = ActLivePlayerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        // -16777216 is 0xFF000000, opaque black. The -1 below is opaque white.
        getBinding().toolbar.getRoot().setBackgroundColor(-16777216);
        getBinding().toolbar.backButton.setColorFilter(-1);
        getBinding().toolbar.titleText.setTextColor(-1);
        getBinding().toolbar.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_live_streaming, 0, 0, 0);
        getBinding().toolbar.backButton.setOnClickListener(this);
        // Must follow setContentView, since every set is built from the bound root and view ids.
        setupConstraintSets();
        getBinding().liveChatView.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Intrinsics.checkNotNullParameter(view, "v");
                applySet(getFullScreenSet());
            }
        });
        getBinding().livePlayerView.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                Intrinsics.checkNotNullParameter(view, "v");
                applySet(getLandscapeSet());
            }
        });
        getBinding().sendButton.setOnClickListener(this);
        // On a mobile network, the live info is loaded only after the user confirms; cancelling
        // closes the screen.
        if (ApiService.Companion.isMobileNetwork(this)) {
            BaseDialog dialog = new ConfirmDialog().setMessage(getString(R.string.video_mobile_network_msg)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.video_watch)).setDismissible(false);
            dialog.setListener(new DialogListener() {
                @Override
                public void onCancel() {
                    close();
                }

                @Override
                public void onConfirm() {
                    Integer seq = getExtraSeq();
                    Intrinsics.checkNotNull(seq);
                    fetchLiveInfo(seq.intValue());
                }
            });
            dialog.show(getSupportFragmentManager(), "limit_ad_popup");
        } else {
            Integer seq = getExtraSeq();
            Intrinsics.checkNotNull(seq);
            fetchLiveInfo(seq.intValue());
        }
        // Sent straight away, whichever way the network dialog is answered. onDestroy sends the
        // matching "N".
        updateStreamState(true);
        getBinding().chatInput.addTextChangedListener(this.textWatcher);
        LoginManager.Companion.attach(LoginManager.Companion, this, null, 2, null);
    }

    public final void fetchLiveInfo(int seq) {
        ((ApiService.Api) ServiceProvider.INSTANCE.create(ApiService.Api.class)).getLiveInfo(LanguageBroadcastReceiver.Companion.getLanguage(), seq).enqueue(new ApiCallback(this, true) {
            @Override
            protected void onSuccess(j_2 obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                JsonUtils jsonUtils = JsonUtils.INSTANCE;
                // Every later getLiveObj call depends on this assignment; before it succeeds,
                // getLiveObj throws.
                ActLivePlayer.this.setLiveObj(jsonUtils.getJsonObject(obj, "data"));
                ActLivePlayer.this.getBinding().toolbar.titleText.setText(jsonUtils.getString(ActLivePlayer.this.getLiveObj(), "title", ""));
                ActLivePlayer.this.getBinding().liveChatView.setLiveRoomObj(ActLivePlayer.this.getLiveObj());
                // When the waiting view takes over, playback is deferred until its start action
                // arrives in onEvent.
                if (!ActLivePlayer.this.getBinding().liveWaitingView.showIfWaiting(ActLivePlayer.this.getLiveObj())) {
                    ActLivePlayer.this.bindLiveInfo();
                }
            }

            @Override
            protected void onFailure(j_2 obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }
        });
    }

    /**
     * Reports "Y" or "N" for the "stream" status, using the extra's sequence number, which may be
     * -1.
     */
    public final void updateStreamState(boolean watching) {
        ((ApiService.Api) ServiceProvider.INSTANCE.create(ApiService.Api.class)).setLiveStatus(LanguageBroadcastReceiver.Companion.getLanguage(), "stream", getExtraSeq(), watching ? "Y" : "N").enqueue(new ApiCallback(this, true) {
            @Override
            protected void onSuccess(j_2 obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }

            @Override
            protected void onFailure(j_2 obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }
        });
    }

    @Override
    public boolean canGoBack() {
        // Outside full screen, back is handled normally. In full screen, back clicks the
        // full-screen button instead and is consumed, even when that button is null.
        if (!getBinding().livePlayerView.getMIsFullScreen()) {
            return true;
        }
        View fullScreenButton = getBinding().livePlayerView.getFullScreenButton();
        if (fullScreenButton != null) {
            fullScreenButton.performClick();
        }
        return false;
    }

    @Override
    public void onEvent(String action, Object... obj) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Once the waiting view signals the start, the layout goes back to portrait and playback
        // begins.
        if (LiveWaitingView.Companion.getStartAction().equals(action)) {
            applySet(this.portraitSet);
            bindLiveInfo();
        } else if ("FunHideSystemUI".equals(action) && (getRequestedOrientation() == 2 || getRequestedOrientation() == 6 || getRequestedOrientation() == 0)) {
            // Only acts when the requested orientation is 0, 2 or 6.
            getBinding().livePlayerView.hideSystemUi();
        }
    }

    /**
     * Blank input is ignored. The text is read again inside the login callback, so what is sent is
     * the input at the time the callback runs.
     */
    public final void sendMessage() {
        if (!TextUtils.isEmpty(String.valueOf(getBinding().chatInput.getText()))) {
            LoginManager.Companion.checkLogin(LoginManager.Companion, this, true, false, loggedIn -> {
                ((ApiService.Api) ServiceProvider.INSTANCE.create(ApiService.Api.class)).sendLiveChat(LanguageBroadcastReceiver.Companion.getLanguage(), getExtraSeq(), String.valueOf(getBinding().chatInput.getText())).enqueue(new SendMessageCallback(ActLivePlayer.this));
                return Unit.INSTANCE;
            }, null, 20, null);
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Taps are accepted only once the fade-in has reached full opacity. A tap during the fade,
        // or on a faded-out button, is ignored.
        if (Intrinsics.areEqual(view, getBinding().sendButton) && getBinding().sendButton.getAlpha() == 1.0f) {
            sendMessage();
        } else if (Intrinsics.areEqual(view, getBinding().toolbar.backButton)) {
            close();
        }
    }

    private final void bindLiveInfo() {
        getBinding().livePlayerView.play(getLiveObj());
    }

    /**
     * Each fade lasts 400 ms. Fading out leaves the button VISIBLE at alpha 0 and relies on the
     * alpha check in onClick to ignore taps.
     */
    private final void animateSendButton(boolean show) {
        if (show) {
            getBinding().sendButton.setVisibility(0);
            getBinding().sendButton.setAlpha(0.0f);
            getBinding().sendButton.animate().alpha(1.0f).setDuration(400).start();
            return;
        }
        getBinding().sendButton.setAlpha(1.0f);
        getBinding().sendButton.animate().alpha(0.0f).setDuration(400).start();
    }

    // Fades the send button in or out unless it is already fully in the target state.
    private final void updateSendState() {
        // Enabled exactly when the input is non-empty. The fade runs only when the alpha is not
        // already at its target, so repeated edits do not restart it.
        getBinding().sendButton.setEnabled(!TextUtils.isEmpty(String.valueOf(getBinding().chatInput.getText())));
        if (getBinding().sendButton.isEnabled() && getBinding().sendButton.getAlpha() != 1.0f) {
            animateSendButton(true);
        } else if (!getBinding().sendButton.isEnabled() && getBinding().sendButton.getAlpha() != 0.0f) {
            animateSendButton(false);
        }
    }

    /**
     * Builds the portrait, landscape and full-screen sets from the current root. All later layout
     * switches go through these three objects.
     */
    public final void setupConstraintSets() {
        this.portraitSet.g(getBinding().getRoot());
        this.portraitSet.w(getBinding().liveWaitingView.getId(), 8);
        this.landscapeSet.g(getBinding().getRoot());
        this.landscapeSet.w(getBinding().toolbar.getRoot().getId(), 8);
        this.landscapeSet.h(getBinding().livePlayerView.getId(), 7, getBinding().liveChatView.getId(), 6, 0);
        this.landscapeSet.h(getBinding().livePlayerView.getId(), 3, 0, 3, 0);
        this.landscapeSet.h(getBinding().livePlayerView.getId(), 4, 0, 4, 0);
        this.landscapeSet.j(getBinding().livePlayerView.getId(), 0.5f);
        this.landscapeSet.v(getBinding().livePlayerView.getId(), "");
        this.landscapeSet.h(getBinding().liveChatView.getId(), 3, 0, 3, 0);
        this.landscapeSet.h(getBinding().liveChatView.getId(), 6, getBinding().livePlayerView.getId(), 7, 0);
        this.landscapeSet.h(getBinding().liveChatView.getId(), 7, 0, 7, 0);
        this.landscapeSet.j(getBinding().liveChatView.getId(), 0.5f);
        this.landscapeSet.w(getBinding().liveWaitingView.getId(), 8);
        this.fullScreenSet.g(getBinding().getRoot());
        this.fullScreenSet.w(getBinding().toolbar.getRoot().getId(), 8);
        this.fullScreenSet.w(getBinding().liveChatView.getId(), 8);
        this.fullScreenSet.w(getBinding().chatInputLayout.getId(), 8);
        this.fullScreenSet.h(getBinding().livePlayerView.getId(), 7, 0, 7, 0);
        this.fullScreenSet.h(getBinding().livePlayerView.getId(), 6, 0, 6, 0);
        this.fullScreenSet.h(getBinding().livePlayerView.getId(), 3, 0, 3, 0);
        this.fullScreenSet.h(getBinding().livePlayerView.getId(), 4, 0, 4, 0);
        this.fullScreenSet.v(getBinding().livePlayerView.getId(), "");
        this.fullScreenSet.w(getBinding().liveWaitingView.getId(), 8);
    }

    /**
     * The setting button is visible only in the full-screen set and gone in the others. A null
     * button is skipped.
     */
    public final void applySet(ConstraintSet set) {
        Intrinsics.checkNotNullParameter(set, "set");
        // Assigned first, because the transition listener compares against it to decide the chat
        // view's landscape flag.
        this.currentSet = set;
        if (Intrinsics.areEqual(set, this.fullScreenSet)) {
            ImageView settingBtn = getBinding().livePlayerView.getSettingBtn();
            if (settingBtn != null) {
                settingBtn.setVisibility(0);
            }
        } else {
            ImageView settingBtn2 = getBinding().livePlayerView.getSettingBtn();
            if (settingBtn2 != null) {
                settingBtn2.setVisibility(8);
            }
        }
        // Must come before the set is applied to the root, so the layout change that follows is
        // animated with the shared transition.
        TransitionManager.beginDelayedTransition(getBinding().getRoot(), this.transition);
        set.c(getBinding().getRoot());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // 2 is landscape and 1 is portrait. Any other value keeps the current set, including full
        // screen.
        int orientation = configuration.orientation;
        if (orientation == 2) {
            applySet(this.landscapeSet);
        } else if (orientation == 1) {
            applySet(this.portraitSet);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBinding().liveChatView.pause();
        getBinding().livePlayerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBinding().liveChatView.resume();
        getBinding().livePlayerView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBinding().livePlayerView.release();
        getBinding().liveWaitingView.release();
        // Tells the server that watching has stopped, after the player and waiting views are
        // released.
        updateStreamState(false);
    }
}
