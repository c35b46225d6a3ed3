/*
 * Plays a live stream next to its chat and switches between three ConstraintSet layouts: portrait,
 * landscape (player and chat side by side, half width each) and full screen (player only). The
 * stream's sequence number is read lazily from the "EXTRA_SEQ" extra. onCreate fetches the live
 * info for it, behind a confirmation sheet when the device is on a mobile network. The response
 * sets the title, goes to the chat view, and is then handled by either the waiting view or the
 * player. Watching is reported as "Y" at creation and "N" at destruction. A text watcher fades the
 * send button in and out, and messages go out through sendLiveChat after a login check, with
 * SendMessageCallback handling the reply.
 */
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

import network.ApiCallback;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;

import app.ui.recycler.ItemActionListener;

import databinding.ActLivePlayerBinding;

import app.bottomsheet.BaseBottomSheetDialog;
import app.dialog.ImageDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.bottomsheet.DialogCallback;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.AppUtils;

import app.layout.JsonUtils;

public final class ActLivePlayer extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Set in onCreate; getBinding throws UninitializedPropertyAccessException if it is read
     * earlier.
     */
    public ActLivePlayerBinding binding;
    /**
     * Holds the "data" object of the live-info response and is set only in fetchLiveInfo's onBody.
     * getLiveObj throws until then, so bindLiveInfo must not run before that response arrives.
     */
    public JsonObject liveObj;
    /**
     * Lazy because an activity's intent is not available while it is being constructed; it yields
     * -1 when the extra is missing.
     */
    private final Lazy extraSeq;
    private ConstraintSet portraitSet;
    private ConstraintSet landscapeSet;
    private ConstraintSet fullScreenSet;
    /**
     * Starts as the portrait set and is replaced by applySet; the transition listener reads it
     * once the animation ends.
     */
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
        this.extraSeq = LazyKt.lazy(() -> getIntent().getIntExtra("EXTRA_SEQ", -1));
        this.transitionListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            // Only the landscape and portrait sets change the chat view's mode; after the
            // full-screen set it keeps whatever mode it had.
            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
                // Switch the chat view layout to match the constraint set that was applied
                if (Intrinsics.areEqual(getCurrentSet(), getLandscapeSet())) {
                    getBinding().liveChatView.setLandscape(true);
                } else if (Intrinsics.areEqual(getCurrentSet(), getPortraitSet())) {
                    getBinding().liveChatView.setLandscape(false);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }

            @Override
            public void onTransitionResume(Transition transition) {
                Intrinsics.checkNotNullParameter(transition, "transition");
            }
        };
        // One AutoTransition with this listener is reused by every applySet call, so the listener
        // runs after each layout switch.
        Transition autoTransition = new AutoTransition().addListener(this.transitionListener);
        Intrinsics.checkNotNullExpressionValue(autoTransition, "addListener(...)");
        this.transition = autoTransition;
        // Only onTextChanged acts; every edit re-evaluates the send button.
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

    public final JsonObject getLiveObj() {
        JsonObject current = this.liveObj;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("liveObj");
        throw null;
    }

    public final void setLiveObj(JsonObject liveObj) {
        Intrinsics.checkNotNullParameter(liveObj, "<set-?>");
        this.liveObj = liveObj;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display awake
        // while the stream is open.
        getWindow().addFlags(128);
        ActLivePlayerBinding inflate = ActLivePlayerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        // -16777216 is opaque black and -1 is opaque white as ARGB ints, giving a black toolbar
        // with a white back icon and white title.
        getBinding().toolbar.getRoot().setBackgroundColor(-16777216);
        getBinding().toolbar.backButton.setColorFilter(-1);
        getBinding().toolbar.titleText.setTextColor(-1);
        getBinding().toolbar.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_live_streaming, 0, 0, 0);
        getBinding().toolbar.backButton.setOnClickListener(this);
        // Must run after setContentView, because each set clones the constraints of the already
        // inflated root.
        setupConstraintSets();
        // An item action in the chat view switches to the full-screen set, and one in the player
        // view switches to the landscape set.
        getBinding().liveChatView.setOnItemClick(new ItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                Intrinsics.checkNotNullParameter(view, "v");
                applySet(getFullScreenSet());
            }
        });
        getBinding().livePlayerView.setOnItemClick(new ItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object item) {
                Intrinsics.checkNotNullParameter(view, "v");
                applySet(getLandscapeSet());
            }
        });
        getBinding().sendButton.setOnClickListener(this);
        // On a mobile network the info is fetched only after the user confirms the sheet;
        // cancelling finishes the activity.
        if (AppUtils.isMobileNetwork(this)) {
            BaseBottomSheetDialog dialog = new ImageDialog().setMessage(getString(R.string.video_mobile_network_msg)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.video_watch)).setCancelable2(false);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onCancel() {
                    finish();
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
        // Sent at once, before the mobile-network sheet is answered; onDestroy sends the matching
        // "N".
        updateStreamState(true);
        getBinding().chatInput.addTextChangedListener(this.textWatcher);
        // The $default form with mask 2 lets the call's second parameter take its Kotlin default
        // value.
        LoginPresenter.UserSession.refreshUserPoints$default(LoginPresenter.Companion, this, null, 2, null);
    }

    /**
     * In onBody the title falls back to "" when "title" is missing. The waiting view gets the
     * first chance to bind the live object; when its bind returns false the player loads right
     * away. Otherwise the player loads only when dispatchAction receives LiveWaitingView's start
     * tag.
     */
    public final void fetchLiveInfo(int seq) {
        RetrofitClient.createApi(ApiConfig.MainService.class).getLiveInfo(LanguageBroadcastReceiver.Companion.getLanguage(), seq).enqueue(new ApiCallback(this) {
            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                JsonUtils jsonUtils = JsonUtils.INSTANCE;
                ActLivePlayer.this.setLiveObj(jsonUtils.getJsonObject(obj, "data"));
                ActLivePlayer.this.getBinding().toolbar.titleText.setText(jsonUtils.getString(ActLivePlayer.this.getLiveObj(), "title", ""));
                ActLivePlayer.this.getBinding().liveChatView.setLiveRoomObj(ActLivePlayer.this.getLiveObj());
                if (!ActLivePlayer.this.getBinding().liveWaitingView.bind(ActLivePlayer.this.getLiveObj())) {
                    ActLivePlayer.this.bindLiveInfo();
                }
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }
        });
    }

    public final void updateStreamState(boolean watching) {
        // Reports the state under type "stream" for the extra's sequence number, "Y" or "N"; both
        // response handlers only check their argument.
        RetrofitClient.createApi(ApiConfig.MainService.class).setLiveStatus(LanguageBroadcastReceiver.Companion.getLanguage(), "stream", getExtraSeq(), watching ? "Y" : "N").enqueue(new ApiCallback(this) {
            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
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
    public Object dispatchAction(String action, Object... obj) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // The start tag switches back to the portrait set and loads the stream into the player.
        if (LiveWaitingView.Companion.getStartTag().equals(action)) {
            applySet(this.portraitSet);
            bindLiveInfo();
        } else if ("FunHideSystemUI".equals(action) && (getRequestedOrientation() == 2 || getRequestedOrientation() == 6 || getRequestedOrientation() == 0)) {
            getBinding().livePlayerView.hideSystemBars();
        }
        return null;
    }

    /**
     * The input is read a second time inside the login lambda, so the text sent is whatever the
     * field holds when that lambda runs.
     */
    public final void sendMessage() {
        if (!TextUtils.isEmpty(String.valueOf(getBinding().chatInput.getText()))) {
            LoginPresenter.UserSession.requireLogin(this, true, false, loggedIn -> {
                RetrofitClient.createApi(ApiConfig.MainService.class).sendLiveChat(LanguageBroadcastReceiver.Companion.getLanguage(), getExtraSeq(), String.valueOf(getBinding().chatInput.getText())).enqueue(new SendMessageCallback(ActLivePlayer.this));
                return Unit.INSTANCE;
            }, null);
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // A tap is ignored until the button is fully opaque, so a tap during the 400 ms fade-in
        // sends nothing.
        if (Intrinsics.areEqual(view, getBinding().sendButton) && getBinding().sendButton.getAlpha() == 1.0f) {
            sendMessage();
        } else if (Intrinsics.areEqual(view, getBinding().toolbar.backButton)) {
            finish();
        }
    }

    private final void bindLiveInfo() {
        getBinding().livePlayerView.loadContent(getLiveObj());
    }

    /**
     * Visibility 0 is View.VISIBLE. Fading out leaves the button visible but transparent, and
     * updateSendState disables it so the onClick alpha check blocks sends.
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
        // If the text changes while a fade is running, the fade restarts, because
        // animateSendButton(true) first resets alpha to 0.
        getBinding().sendButton.setEnabled(!TextUtils.isEmpty(String.valueOf(getBinding().chatInput.getText())));
        if (getBinding().sendButton.isEnabled() && getBinding().sendButton.getAlpha() != 1.0f) {
            animateSendButton(true);
        } else if (!getBinding().sendButton.isEnabled() && getBinding().sendButton.getAlpha() != 0.0f) {
            animateSendButton(false);
        }
    }

    /**
     * All three sets start as clones of the current layout, and the waiting view is hidden in each
     * (8 is GONE). Side ids are ConstraintSet's TOP 3, BOTTOM 4, START 6 and END 7, and 0 is the
     * parent. In landscape, the player's end links to the chat's start, and the two share the
     * width at weight 0.5 each.
     */
    public final void setupConstraintSets() {
        this.portraitSet.clone(getBinding().getRoot());
        this.portraitSet.setVisibility(getBinding().liveWaitingView.getId(), 8);
        this.landscapeSet.clone(getBinding().getRoot());
        this.landscapeSet.setVisibility(getBinding().toolbar.getRoot().getId(), 8);
        this.landscapeSet.connect(getBinding().livePlayerView.getId(), 7, getBinding().liveChatView.getId(), 6, 0);
        this.landscapeSet.connect(getBinding().livePlayerView.getId(), 3, 0, 3, 0);
        this.landscapeSet.connect(getBinding().livePlayerView.getId(), 4, 0, 4, 0);
        this.landscapeSet.setHorizontalWeight(getBinding().livePlayerView.getId(), 0.5f);
        this.landscapeSet.setDimensionRatio(getBinding().livePlayerView.getId(), "");
        this.landscapeSet.connect(getBinding().liveChatView.getId(), 3, 0, 3, 0);
        this.landscapeSet.connect(getBinding().liveChatView.getId(), 6, getBinding().livePlayerView.getId(), 7, 0);
        this.landscapeSet.connect(getBinding().liveChatView.getId(), 7, 0, 7, 0);
        this.landscapeSet.setHorizontalWeight(getBinding().liveChatView.getId(), 0.5f);
        this.landscapeSet.setVisibility(getBinding().liveWaitingView.getId(), 8);
        // The full-screen set hides the toolbar, the chat and the input row, and pins all four
        // sides of the player to the parent.
        this.fullScreenSet.clone(getBinding().getRoot());
        this.fullScreenSet.setVisibility(getBinding().toolbar.getRoot().getId(), 8);
        this.fullScreenSet.setVisibility(getBinding().liveChatView.getId(), 8);
        this.fullScreenSet.setVisibility(getBinding().chatInputLayout.getId(), 8);
        this.fullScreenSet.connect(getBinding().livePlayerView.getId(), 7, 0, 7, 0);
        this.fullScreenSet.connect(getBinding().livePlayerView.getId(), 6, 0, 6, 0);
        this.fullScreenSet.connect(getBinding().livePlayerView.getId(), 3, 0, 3, 0);
        this.fullScreenSet.connect(getBinding().livePlayerView.getId(), 4, 0, 4, 0);
        this.fullScreenSet.setDimensionRatio(getBinding().livePlayerView.getId(), "");
        this.fullScreenSet.setVisibility(getBinding().liveWaitingView.getId(), 8);
    }

    /**
     * currentSet is recorded before the transition starts, so the listener sees the new set when
     * the animation ends. The setting button is shown only in full screen. beginDelayedTransition
     * must come before applyTo for the change to be animated.
     */
    public final void applySet(ConstraintSet set) {
        Intrinsics.checkNotNullParameter(set, "set");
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
        TransitionManager.beginDelayedTransition(getBinding().getRoot(), this.transition);
        set.applyTo(getBinding().getRoot());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // Configuration orientation 2 is landscape and 1 is portrait; any other value leaves the
        // current layout in place.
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
        // Any pending chat load is cancelled and the player paused here; onResume refreshes the
        // chat and resumes the player.
        getBinding().liveChatView.cancelPendingLoad();
        getBinding().livePlayerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBinding().liveChatView.refresh();
        getBinding().livePlayerView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the waiting countdown before reporting that the stream is
        // no longer being watched.
        getBinding().livePlayerView.releasePlayer();
        getBinding().liveWaitingView.stopCountdown();
        updateStreamState(false);
    }
}
