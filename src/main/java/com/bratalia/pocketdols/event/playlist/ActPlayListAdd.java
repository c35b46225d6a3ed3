/*
 * Runs a form screen that submits a playlist recommendation: a title, an artist (picked from a
 * server group list or typed, depending on the theme) and one image. onCreate reads a sequence
 * number and an optional theme JSON from the intent. applyTheme sets the colours and decides which
 * artist input is shown and wired. Each input change calls updateSubmitState, whose result
 * (cardView4's selected flag) gates submitPlayList. submitPlayList asks for confirmation, then
 * sends a multipart request and clears the form once the success popup is confirmed.
 */
package com.bratalia.pocketdols.event.playlist;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import kotlin.Unit;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ItemEditorBinding;
import app.bottomsheet.DialogCallback;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.gallery.media.MediaData;
import app.layout.AppUtils;
import app.layout.JsonUtils;
import app.quiz.report.ReportDialog;
import app.support.Attachment;
import app.support.MediaLoader;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.ViewUtils;

import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import network.ApiCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the click listener for the three cards; onClick tells them apart by view identity.
 */
public final class ActPlayListAdd extends BaseActivity implements View.OnClickListener {

    /**
     * Shared parser used by applyTheme to turn theme hex strings into colour ints with a fallback.
     */
    public static final ColorParser Companion = new ColorParser(null);
    public static final int MAX_COUNT;

    private ItemEditorBinding binding;
    /**
     * Read from the "EXTRA_SEQ" extra and sent as "event_no". It stays -1 when the extra is
     * absent, so "-1" is what gets sent then.
     */
    private int playlistSeq = -1;
    /**
     * Same value as applyTheme's fallback. It tints every selected or valid state, so a theme only
     * needs to set it once.
     */
    private int mainColor = Color.parseColor("#6C9FF8");
    /**
     * Chooses between the group picker (true) and a free-text artist field (false). It also
     * decides whether "group_no" or "group_name" is submitted.
     */
    private boolean artistOnly = true;
    /**
     * Set only by the group dialog's selection and reset by clearForm. While it is null in picker
     * mode, submit stays disabled.
     */
    private JsonObject groupInfo;
    private final MediaLoader searchHelper = new MediaLoader(this);
    /**
     * The image card's selected flag tracks whether this field is set. Submit validation and the
     * multipart part both read it.
     */
    private Attachment selectedImage;

    public ActPlayListAdd() {
        super();
    }

    // The submit button is enabled only when a title, an artist (chosen or typed) and an image are set.
    private final void updateSubmitState() {
        // In picker mode only a chosen group counts; a typed name is ignored, and the reverse
        // holds in free-text mode.
        boolean artistOk;
        if (this.artistOnly) {
            artistOk = this.groupInfo != null;
        } else {
            artistOk = !TextUtils.isEmpty(String.valueOf(this.binding.nameEdit.getText()));
        }

        // Example: picker mode with a group chosen, title "abc" and an image gives true; clearing
        // the title gives false.
        boolean isValid = !TextUtils.isEmpty(this.binding.valueEdit.getText()) && artistOk && this.selectedImage != null;
        // This selected flag is what submitPlayList checks, so it is the only gate on sending.
        this.binding.cardView4.setSelected(isValid);
        if (isValid) {
            this.binding.cardView4.setCardBackgroundColor(this.mainColor);
            this.binding.textView3.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // -1 is the ARGB int 0xFFFFFFFF, so a disabled button gets a white card.
            this.binding.cardView4.setCardBackgroundColor(-1);
            this.binding.textView3.setTextColor(Color.parseColor("#828282"));
        }
    }

    /**
     * Used after a successful submit to return the screen to its untouched state. The final
     * setSelectedImage(null) recomputes validity with every field empty, which leaves submit
     * disabled.
     */
    private final void clearForm() {
        this.groupInfo = null;
        this.binding.nameEdit.setText(null);
        this.binding.imageView.setColorFilter(Color.parseColor("#828282"), PorterDuff.Mode.SRC_IN);
        this.binding.nameLabel.setTextColor(Color.parseColor("#828282"));
        this.binding.nameLabel.setText(2132017883);
        this.binding.valueEdit.setText(null);
        this.setSelectedImage(null);
    }

    /**
     * Besides storing the attachment, this keeps the image card's selected flag in step with it,
     * which onClick uses to choose between removing and picking. It always ends by revalidating
     * the form.
     */
    private final void setSelectedImage(Attachment info) {
        this.selectedImage = info;
        if (info != null) {
            RequestManager requestManager = this.getOrCreateRequestManager();
            Attachment image = this.selectedImage;
            // Loads the attachment's URI through the activity's Glide request manager into the
            // preview view.
            RequestBuilder request = requestManager.load(image.getUri());
            request.into(this.binding.imageView2);
            this.binding.imageView2.setVisibility(View.VISIBLE);
            this.binding.imageView3.setColorFilter(this.mainColor, PorterDuff.Mode.SRC_IN);
            this.binding.imageView3.setRotation(45.0F);
            this.binding.textView.setText(2132017890);
            this.binding.textView.setTextColor(this.mainColor);
            this.binding.cardView3.setSelected(true);
        } else {
            this.binding.imageView3.setColorFilter(Color.parseColor("#828282"), PorterDuff.Mode.SRC_IN);
            this.binding.imageView3.setRotation(0.0F);
            this.binding.textView.setText(2132017881);
            this.binding.textView.setTextColor(Color.parseColor("#828282"));
            this.binding.cardView3.setSelected(false);
            this.binding.imageView2.setImageDrawable(null);
            this.binding.imageView2.setVisibility(View.GONE);
            this.updateSubmitState();
        }

        this.updateSubmitState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything else runs, because every other method reads views
        // through it.
        this.binding = ItemEditorBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        ConstraintLayout root = this.binding.getRoot();
        this.viewInset(root);

        if (this.getIntent() != null) {
            this.playlistSeq = this.getIntent().getIntExtra("EXTRA_SEQ", -1);
            String themeJson = this.getIntent().getStringExtra("EXTRA_THEME_JSON");
            // No caller hands a theme: the defaults then apply as an empty theme would, which also
            // gives the group picker its click.
            if (themeJson == null) themeJson = "{}";

            if (themeJson != null) {
                // If parsing yields null, applyTheme is skipped. The defaults stay, including
                // picker mode, but cardView never gets a click listener.
                JsonObject json = JsonUtils.instance.parseJsonObject(themeJson);
                if (json != null) {
                    this.applyTheme(json);
                }
            }
        }

        ToolbarView.FACTORY.create(this).setTitle("PLAY LIST");

        // 0 is fully transparent ARGB, so the themed contentLayout background shows through.
        this.binding.contentBinding.getRoot().setBackgroundColor(0);
        // The image and submit cards are always wired here. The artist card is wired only in
        // applyTheme.
        this.binding.cardView3.setOnClickListener(this);
        this.binding.cardView4.setOnClickListener(this);

        // Title edits revalidate on every change, so the submit button reacts while the user
        // types.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ActPlayListAdd.this.updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        this.binding.valueEdit.addTextChangedListener(watcher);
    }

    /**
     * Colours accept hex with or without '#'. Example: "main_color" "#FF0000" becomes red, while a
     * missing key yields "" and falls back to "#6C9FF8". The background falls back to "#f5e6c5"
     * the same way.
     */
    private final void applyTheme(JsonObject data) {
        ColorParser parser = Companion;
        JsonUtils json = JsonUtils.instance;
        this.mainColor = parser.parseColor(json.getString(data, "main_color", ""), "6C9FF8");
        int bgColor = parser.parseColor(json.getString(data, "bg_color", ""), "f5e6c5");

        this.binding.contentLayout.setBackgroundColor(bgColor);
        this.binding.divider.setBackgroundColor(this.mainColor);
        this.binding.divider2.setBackgroundColor(this.mainColor);
        this.binding.textView4.setTextColor(this.mainColor);
        this.binding.textView4.setText(json.getString(data, "big_text", ""));
        this.binding.textView.setTextColor(this.mainColor);
        this.binding.textView3.setTextColor(this.mainColor);

        // Missing or unreadable flags default to picker mode.
        this.artistOnly = json.getYesNoBoolean(data, "pocketdols_artist_only_yn", true);

        if (this.artistOnly) {
            this.binding.nameLabel.setVisibility(View.VISIBLE);
            this.binding.imageView.setVisibility(View.VISIBLE);
            this.binding.nameEdit.setVisibility(View.GONE);
            // Only picker mode gives the artist card a click, which opens the server group list.
            this.binding.cardView.setOnClickListener(this);
        } else {
            this.binding.nameLabel.setVisibility(View.GONE);
            this.binding.imageView.setVisibility(View.GONE);
            this.binding.nameEdit.setVisibility(View.VISIBLE);
            this.binding.nameEdit.setTextColor(this.mainColor);

            // In free-text mode, typing an artist name must also revalidate, because
            // updateSubmitState then checks nameEdit.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ActPlayListAdd.this.updateSubmitState();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            this.binding.nameEdit.addTextChangedListener(watcher);
        }

        this.binding.valueEdit.setTextColor(this.mainColor);
    }

    @Override
    public void onClick(View v) {
        if (v == this.binding.cardView) {
            this.onContentReady();
            // Requests the group list with the "basic" argument and defaults elsewhere, and
            // handles the reply asynchronously.
            ApiConfig.GroupService.GroupServiceDefaults.searchGroups((ApiConfig.GroupService) RetrofitClient.INSTANCE.createApi(ApiConfig.GroupService.class), null, null, null, null, null, null, null, null, null, "basic", null, 1535, null).enqueue(new ApiCallback(this) {
                @Override
                protected void onSuccess(JsonObject obj) {
                    // Shows the response's "msg" string (empty if missing) in a popup tagged
                    // "network_popup".
                    String message = JsonUtils.instance.getString(obj, "msg", "");
                    ActPlayListAdd.this.showMessageTagged(message, "network_popup");
                }

                @Override
                protected void onBody(JsonObject obj) {
                    // The "list" array is passed to the dialog as a JSON string. Each selection
                    // then comes back as one item's JSON.
                    JsonArray list = JsonUtils.instance.getJsonArray(obj, "list");
                    ReportDialog dialog = new ReportDialog()
                            .withTitle(ActPlayListAdd.this.getString(2132017883))
                            .withCancelable(true)
                            .withJson(list.toString())
                            .withCancelable(false);
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onSelected(String json) {
                            JsonUtils jsonUtils = JsonUtils.instance;
                            // Storing the parsed item is what makes the artist requirement pass.
                            // The label shows its "group_name", and the tint marks it as chosen.
                            ActPlayListAdd.this.groupInfo = jsonUtils.parseJsonObject(json);
                            ActPlayListAdd.this.binding.nameLabel.setText(jsonUtils.getString(ActPlayListAdd.this.groupInfo, "group_name", ""));
                            ActPlayListAdd.this.binding.imageView.setColorFilter(ActPlayListAdd.this.mainColor, PorterDuff.Mode.SRC_IN);
                            ActPlayListAdd.this.binding.nameLabel.setTextColor(ActPlayListAdd.this.mainColor);
                            ActPlayListAdd.this.updateSubmitState();
                        }
                    });
                    dialog.show(ActPlayListAdd.this.getSupportFragmentManager(), "group_popup");
                }
            });
        } else if (v == this.binding.cardView3) {
            // A selected card means an image is already set, so a tap removes it instead of
            // opening the picker again.
            if (this.binding.cardView3.isSelected()) {
                this.setSelectedImage(null);
            } else {
                this.pickImage();
            }
        } else if (v == this.binding.cardView4) {
            this.submitPlayList();
        }
    }

    /**
     * Only the first picked item is used. When it has no real path, or nothing was picked, the
     * current selection is left unchanged.
     */
    private static final Unit onImagesPicked(ActPlayListAdd activity, List items) {
        if (!items.isEmpty()) {
            MediaData first = (MediaData) items.get(0);
            if (first.getRealPath() != null) {
                activity.setSelectedImage(Attachment.Companion.fromUri(activity, null, first.getRealPath(), false));
            }
        }
        return Unit.INSTANCE;
    }

    private final Unit pickImage() {
        MaterialCardView imageButton = this.binding.cardView3;
        // Disables the image card through the helper with its default arguments before the picker
        // opens.
        ViewUtils.disableTemporarily$default(imageButton, 0, 1, null);
        this.searchHelper.pick(items -> onImagesPicked(this, (List) items));
        return Unit.INSTANCE;
    }

    /**
     * Does nothing unless updateSubmitState last marked the button valid. The network work happens
     * only after the confirm dialog's onConfirm.
     */
    private final void submitPlayList() {
        if (this.binding.cardView4.isSelected()) {
            ConfirmDialog dialog = new ImageDialog()
                    .setMessage(this.getString(2132017889))
                    .setTitle(this.getString(2132017888))
                    .setConfirmText(this.getString(2132017342))
                    .setCancelText(this.getString(2132017265))
                    .setCancelable2(false);
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm() {
                    String name = String.valueOf(ActPlayListAdd.this.binding.valueEdit.getText());
                    MultipartBody.Part body;
                    if (ActPlayListAdd.this.getSelectedImage() != null) {
                        AppUtils appUtils = AppUtils.INSTANCE;
                        CApp app = CApp.Companion.getInstance();
                        Attachment image = ActPlayListAdd.this.getSelectedImage();
                        // The image's MIME type, looked up from its URI, must be on BaseActivity's
                        // allowed list. Otherwise a message is shown and no request is sent.
                        if (BaseActivity.findAllowedMimeType(appUtils.getMimeType(app, String.valueOf(image.getUri()))) == null) {
                            ActPlayListAdd.this.showMessageRes(2132017399, "invalid_image");
                            return;
                        }

                        Attachment attached = ActPlayListAdd.this.getSelectedImage();
                        ContentResolver contentResolver = ActPlayListAdd.this.getContentResolver();
                        // The image is sent as the multipart field "img", read through the content
                        // resolver.
                        body = attached.toMultipartPart("img", contentResolver);
                    } else {
                        body = null;
                    }

                    // Every text field goes as a text/plain part. Example: playlistSeq 12 and
                    // title "Hits" send event_no "12" and keyword "Hits".
                    Map<String, RequestBody> params = new HashMap<>();
                    RequestBody.Companion requestBodies = RequestBody.Companion;
                    String locale = LanguageBroadcastReceiver.companion.getLocale();
                    MediaType.Companion mediaTypes = MediaType.Companion;

                    params.put("locale", requestBodies.create(locale, mediaTypes.get("text/plain")));
                    params.put("keyword", requestBodies.create(name, mediaTypes.get("text/plain")));
                    params.put("event_no", requestBodies.create(String.valueOf(ActPlayListAdd.this.playlistSeq), mediaTypes.get("text/plain")));
                    // Matches the validation mode: picker mode sends the chosen group's
                    // "group_no", and free-text mode sends the typed name as "group_name".
                    if (ActPlayListAdd.this.artistOnly) {
                        String groupNo = JsonUtils.instance.getString(ActPlayListAdd.this.groupInfo, "group_no", "");
                        params.put("group_no", requestBodies.create(groupNo, mediaTypes.get("text/plain")));
                    } else {
                        params.put("group_name", requestBodies.create(String.valueOf(ActPlayListAdd.this.binding.nameEdit.getText()), mediaTypes.get("text/plain")));
                    }

                    ((ApiConfig.PhotoCardService) RetrofitClient.INSTANCE.createApi(ApiConfig.PhotoCardService.class)).addRecommend(params, body)
                            .enqueue(new ApiCallback(ActPlayListAdd.this) {
                        @Override
                        protected void onSuccess(JsonObject obj) {
                            String message = JsonUtils.instance.getString(obj, "msg", "");
                            ActPlayListAdd.this.showMessageTagged(message, "network_popup");
                        }

                        @Override
                        protected void onBody(JsonObject obj) {
                            String text = ActPlayListAdd.this.getString(2132017887);
                            ActPlayListAdd.this.showMessage(text, "success_popup", new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    ActPlayListAdd.this.clearForm();
                                }
                            });
                        }
                    });
                }
            });
            dialog.show(this.getSupportFragmentManager(), "playlist_send_popup");
        }
    }

    /**
     * Read by the confirm callback, so the image checked there is the one current at confirm time.
     */
    public final Attachment getSelectedImage() {
        return this.selectedImage;
    }

    static {
        MAX_COUNT = 8;
    }

    /**
     * Turns a hex colour string into an ARGB int, using a default hex string when the input is
     * empty or invalid.
     */
    public static final class ColorParser {
        public ColorParser(DefaultConstructorMarker marker) {
            this();
        }

        private ColorParser() {
        }

        public final int parseColor(String color, String def) {
            if (!TextUtils.isEmpty(color)) {
                // Strips every '#' and then adds one back, so "#6C9FF8" and "6C9FF8" give the same
                // colour.
                color = StringsKt.replace(color, "#", "", false);

                try {
                    String value = "#" + color;
                    return Color.parseColor(value);
                } catch (Exception e) {
                    Logger.INSTANCE.d(e);
                }
            }

            // def must be valid hex without '#'. This parse has no catch, so a bad default would
            // throw.
            String fallback = "#" + def;
            return Color.parseColor(fallback);
        }
    }
}
