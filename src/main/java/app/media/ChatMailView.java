/*
 * Shows a chat message preview card: the constructor inflates the layout into this frame and
 * attaches a new message adapter to its list, and bind fills the card from one ChatMessage. bind
 * reads a room number from the message data. When that number is non-negative, the list loads that
 * room's messages. The load callback then uses the response to either reveal the description block
 * (two avatars, a day count and a pulsing animation) or hide it. The click callback and a fade-in
 * are applied on every bind, whatever the room number.
 */
package app.media;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.recycler.BaseActivity;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.chat.ChatMessage;
import com.bratalia.pocketdols.chat.ChatMessageAdapter;
import com.bratalia.pocketdols.chat.ChatSession;
import com.bratalia.pocketdols.login.LoginPresenter;

import app.binding.ChatMessageBinding;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

import kotlin.Unit;

public final class ChatMailView extends FrameLayout {


    private final BaseActivity act;


    private ChatMessageBinding binding;
    private final ChatMessageAdapter adapter;


    private ChatMessage mail;


    public ChatMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing true as the attach flag makes the inflated layout a child of this view, so no
        // separate addView is needed.
        ChatMessageBinding inflate = ChatMessageBinding.inflate(LayoutInflater.from(context), this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        // The activity comes from the context. It supplies the Glide request manager for the image
        // loads in bind and is the adapter's first argument.
        this.act = BaseActivity.Companion.from(context);

        adapter = new ChatMessageAdapter(act, true);
        binding.rvMsg.setAdapter(adapter);
    }

    // Default-argument constructor: bit 2 of the mask means attrs was omitted
    public ChatMailView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * All three arguments must be non-null. Each further call reloads the messages, replaces the
     * click listener and, when the description is shown, starts a new animation on evCharAni.
     */
    public final void bind(String title, ChatMessage mail, Function0 listener) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(mail, "mail");
        Intrinsics.checkNotNullParameter(listener, "listener");
        binding.evDesc.setText(title);

        this.mail = mail;

        // -1 is passed as the fallback value. A negative room number skips setting up and loading
        // the list, and leaves clDesc exactly as it was.
        ChatSession r_data = new ChatSession(JsonUtils.instance.getInt(mail.getData(), "room_no", -1));

        if(r_data.getRoomNo() >= 0){
            binding.rvMsg.setRoomData(r_data);
            binding.rvMsg.setArtistMode(true);
            // The lambda receives the load response and returns Unit.INSTANCE because the
            // parameter is a Kotlin function type.
            binding.rvMsg.loadMessages(true, json -> {
                JsonObject obj = json;
                Intrinsics.checkNotNullParameter(obj, "obj");
                int subscription_consec_days = JsonUtils.instance.getInt(obj, "subscription_consec_days", -1);
                // A negative count, including the -1 fallback, takes the else branch and hides the
                // description block.
                if(subscription_consec_days >= 0) {
                    // Mask 1 keeps the default value of the flag argument
                    ViewUtils.showWithFade$default(binding.clDesc, false, 1, null);
                    ViewUtils.showWithFade$default(binding.evTime, false, 1, null);
                    // For a count of 5 the label reads "+ 5".
                    binding.evTime.setText("+ " + subscription_consec_days);

                    ViewUtils.showWithFade$default(binding.evImg, false, 1, null);
                    ViewUtils.showWithFade$default(binding.evCharAni, false, 1, null);
                    ViewUtils.showWithFade$default(binding.evIcon, false, 1, null);


                    // This image takes the "img" field of the JSON from LoginPresenter.UserSession
                    // for this activity, and the next one takes the "img" field of the mail's
                    // member info. Both use an empty-string fallback and the same rounded
                    // placeholder drawable.
                    binding.evImg.setRequestManager(act.glide()).setThumbnail(0.8f).setDefaultImage(R.drawable.bg_radius_20_main_button_color).load(JsonUtils.instance.getString(LoginPresenter.UserSession.getUserJson(this.act), "img", ""));

                    binding.evIcon.setRequestManager(act.glide()).setThumbnail(0.8f).setDefaultImage(R.drawable.bg_radius_20_main_button_color).load(JsonUtils.instance.getString(mail.getMemberInfo(), "img", ""));

                    // Each forward pass grows the view to 1.5 times its size in 700 ms and the
                    // reversed pass shrinks it back, so one full pulse takes 1400 ms and repeats
                    // until the animation is cleared.
                    Animation beatAnimation = new ScaleAnimation(
                            1f, 1.5f, // x scale: from original size to 1.5x
                            1f, 1.5f, // y scale: from original size to 1.5x
                            Animation.RELATIVE_TO_SELF, 0.5f, // pivot at the horizontal center
                            Animation.RELATIVE_TO_SELF, 0.5f // pivot at the vertical center
                    );
                    beatAnimation.setDuration(700); // Animation duration (milliseconds)
                    beatAnimation.setRepeatCount(Animation.INFINITE); // Repeat indefinitely
                    beatAnimation.setRepeatMode(Animation.REVERSE); // Reverse repeat mode
                    beatAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); // Accelerate and decelerate interpolator
                    binding.evCharAni.startAnimation(beatAnimation);
                } else {
                    ViewUtils.hideView$default(binding.clDesc, false, 1, null);
                }
                return Unit.INSTANCE;
            });
        }

        // The listener is attached whether or not a room was found, so the tap works even when no
        // messages load.
        binding.ivAl.setOnClickListener(v -> {
            listener.invoke();
        });

        ViewUtils.showWithFade(this, true);
    }

    public final BaseActivity getAct() {
        return act;
    }

    public final ChatMessageAdapter getAdapter() {
        return adapter;
    }

    public final ChatMessageBinding getBinding() {
        return binding;
    }

    public final ChatMessage getMail() {
        return mail;
    }

    public final void setBinding(ChatMessageBinding chatMessageBinding) {
        Intrinsics.checkNotNullParameter(chatMessageBinding, "<set-?>");
        this.binding = chatMessageBinding;
    }

    /**
     * Unlike bind, this accepts null and updates no views.
     */
    public final void setMail(ChatMessage mail) {
        this.mail = mail;
    }

    public final void setupUI(boolean z) {}
}
