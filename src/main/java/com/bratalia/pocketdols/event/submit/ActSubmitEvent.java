/*
 * Lets the user take part in an event by sending text and a camera photo, for the event number
 * given in the EXTRA_SEQ intent extra. onCreate sets up the text counter, the attachment list and
 * the click handlers, then runs the user refresh and the login check before loadEventInfo, which
 * sets the title and hint and closes the screen when the event is empty or can't be joined.
 * Tapping imageView asks for the camera permission and opens the camera, writing to a file whose
 * Uri is kept in captureUri. After a media scan, MediaScanListener adds that photo to the adapter.
 * Tapping titleText uploads the first attachment as a multipart request.
 */
package com.bratalia.pocketdols.event.submit;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.activity.ActIntro;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVBase;
import common.lib.base.RVLinearManager;

import app.binding.PageListBinding;
import app.feed.sheet.AttachmentAdapter;
import app.support.Attachment;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ViewUtils;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.bottomsheet.DialogCallback;
import app.layout.AppUtils;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.PermissionRequester;
import app.api.ApiConfig.PhotoCardService;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.widget.InputStyler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ActSubmitEvent extends BaseActivity implements View.OnClickListener {
    public PageListBinding binding;

    private ToolbarView eventInfo;


    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has set binding, so
     * every view access below depends on onCreate running first.
     */
    public final PageListBinding getBinding() {
        PageListBinding current = this.binding;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
    }

    public final void setBinding(PageListBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setEventInfo(ToolbarView eventInfo) {
        this.eventInfo = eventInfo;
    }

    /**
     * Stays -1 unless the intent carries EXTRA_SEQ; onCreate treats any negative value as "no
     * event" and leaves the screen.
     */
    private int eventSeq = -1;
    /**
     * Upper limit for the text, used both by the input's LengthFilter and by the "n/max" counter;
     * onCreate replaces the initial 400 with 1000 through applyMaxLength.
     */
    private int maxLength = 400;
    /**
     * File Uri of the last photo file made by createImageFile, read later by onCaptureResult for
     * the media scan and by MediaScanListener to build the attachment.
     */
    private Uri captureUri;
    private AttachmentAdapter adapter;

    private final PermissionRequester permissionHelper = new PermissionRequester(this, null);

    @Override
    public boolean handleBackPressed() {
        // Asks before leaving; the dialog can't be dismissed by tapping outside, so the user has
        // to choose one of its two buttons.
        ConfirmDialog d = new ImageDialog().setMessage(this.getString(2132017402)).setCancelText(this.getString(2132017265)).setConfirmText(this.getString(2132017475)).setCancelable2(false);
        d.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirming ends the screen with RESULT_CANCELED; onCancel does nothing, so the
                // user stays with their text and photo intact.
                ActSubmitEvent.this.setResult(0);
                ActSubmitEvent.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
        d.show(this.getSupportFragmentManager(), "finish_popup");
        return false;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ToolbarView toolbar = this.eventInfo;
        Intrinsics.checkNotNull(toolbar);
        // Tells the three listened views apart by identity: the toolbar icon goes back through the
        // dispatcher, so the confirm dialog in handleBackPressed still appears.
        if (v == toolbar.getIcon()) {
            this.getOnBackPressedDispatcher().onBackPressed();
        } else if (v == this.getBinding().imageView) {
            // The camera is launched only through the permission result: onPermissionResult passes
            // onCameraPermissionGranted to processResult as the action to run.
            this.permissionHelper.addPermissions("android.permission.CAMERA");
            this.permissionHelper.setResultListener(map -> onPermissionResult(this, (Map) map));
            this.permissionHelper.launchRequest();
        } else if (v == this.getBinding().titleText) {
            AttachmentAdapter attachAdapter = this.adapter;
            Intrinsics.checkNotNull(attachAdapter);

            // Without a photo nothing is sent; a dismissable notice is shown instead.
            if (attachAdapter.getFirstItem() == null) {
                new ImageDialog().setMessage(this.getString(2132017486)).setConfirmText(this.getString(2132017475)).setCancelable2(true)
                        .show(this.getSupportFragmentManager(), "finish_popup");
            } else {
                EnhancedTextView confirmButton = this.getBinding().titleText;
                Intrinsics.checkNotNullExpressionValue(confirmButton, "actFeedWriteConfirm");
                // submitPost also disables this button and re-enables it only when the MIME check
                // fails, so another tap cannot start a second upload while one is running.
                ViewUtils.disableTemporarily(confirmButton, 3000);
                this.submitPost();
            }

        }

    }

    private static final Unit onCameraPermissionGranted(ActSubmitEvent event) {
        event.launchCamera();
        return Unit.INSTANCE;
    }

    /**
     * Hands the permission map to the helper together with a string resource and the
     * camera-launching lambda; whether the lambda runs is decided inside processResult.
     */
    private static final Unit onPermissionResult(ActSubmitEvent event, Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        event.permissionHelper.processResult(map, null, 2132017844, () -> onCameraPermissionGranted(event));
        return Unit.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBinding(PageListBinding.inflate(this.getLayoutInflater()));
        this.setContentView(this.getBinding().getRoot());
        ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        this.viewInset(root);
        this.eventInfo = ToolbarView.FACTORY.create(this).setTitle("EVENT");
        // A missing extra gives -1, which the check below sends to ActIntro, and the rest of the
        // setup is skipped.
        this.eventSeq = this.getIntent().getIntExtra("EXTRA_SEQ", -1);
        if (this.eventSeq < 0) {
            this.startActivity(new Intent(this, ActIntro.class));
            this.finish();
        } else {
            InputStyler.instance.applyInputStyle(this, this.getBinding().searchInput);
            RVBase attachList = this.getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(attachList, "actFeedWriteAttachRv");
            // The adapter must exist before the text watcher is added, because every text change
            // calls updateAttachmentViews, which checks adapter for null.
            AttachmentAdapter attachAdapter = new AttachmentAdapter(this, attachList);
            this.adapter = attachAdapter;
            Intrinsics.checkNotNull(attachAdapter);
            attachAdapter.setListener(new ItemActionListener() {
                @Override
                public void onItemAction(View view, int position, Object item) {
                    onAttachmentClick(view, position, (Attachment) item);
                }

                public void onAttachmentClick(View v, int position, Attachment item) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    Intrinsics.checkNotNullParameter(item, "item");
                    // Any item action only recomputes list visibility and the selected state of
                    // the submit button.
                    ActSubmitEvent.this.updateAttachmentViews();
                }
            });
            // Sets maxLength, the input filter and the initial counter together, e.g. an empty
            // input shows "0/1000".
            this.applyMaxLength(1000);

            // 8 is View.GONE; this layout's segmented control is not used on this screen.
            this.getBinding().segmentedView.setVisibility(8);
            this.getBinding().imageView.setImageResource(2131231277);
            this.getBinding().searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Intrinsics.checkNotNullParameter(s, "s");
                    // Updates the counter on every edit, e.g. 12 typed characters show "12/1000";
                    // the LengthFilter keeps the count from going above maxLength.
                    ActSubmitEvent.this.getBinding().subtitleText.setText(s.length() + "/" + ActSubmitEvent.this.maxLength);
                    ActSubmitEvent.this.updateAttachmentViews();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Intrinsics.checkNotNullParameter(s, "s");
                }
            });
            ToolbarView toolbar = this.eventInfo;
            Intrinsics.checkNotNull(toolbar);
            View icon = toolbar.getIcon();
            if (icon != null) {
                icon.setOnClickListener(this);
            }

            this.getBinding().imageView.setOnClickListener(this);
            this.getBinding().titleText.setOnClickListener(this);
            this.getBinding().recyclerView.setLayoutManager(new RVLinearManager(this, 0, false, 4, null));
            this.getBinding().recyclerView.setHasFixedSize(true);
            RVBase attachRecycler = this.getBinding().recyclerView;
            int offset = ViewUtils.dpToPx(4.0F);
            // Spaces the attachment items 4 dp apart, converted to pixels for the current screen
            // density.
            attachRecycler.addItemDecoration(new DividerDecoration(offset, 0));
            this.getBinding().recyclerView.setAdapter(this.adapter);
            // The event is loaded only after two callbacks: the user refresh calls onLoginChecked,
            // which asks for login, and its completion callback calls loadEventInfo.
            LoginPresenter.UserSession.refreshUserPoints(this, loggedIn -> onLoginChecked(this, (Boolean) loggedIn));
        }
    }

    private static final Unit onLoginChecked(ActSubmitEvent event, boolean loggedIn) {
        LoginPresenter.UserSession.requireLogin$default(LoginPresenter.Companion, event, true, false,
                done -> onLoginCompleted(event, (Boolean) done), null, 20, null);
        return Unit.INSTANCE;
    }

    private static final Unit onLoginCompleted(ActSubmitEvent event, boolean loggedIn) {
        event.loadEventInfo();
        return Unit.INSTANCE;
    }

    /**
     * Hides the list (GONE) when it is empty and shows it otherwise, and marks the submit button
     * selected only while at least one attachment exists.
     */
    private final void updateAttachmentViews() {
        AttachmentAdapter attachAdapter = this.adapter;
        Intrinsics.checkNotNull(attachAdapter);
        if (attachAdapter.getItemCount() > 0) {
            this.getBinding().recyclerView.setVisibility(0);
        } else {
            this.getBinding().recyclerView.setVisibility(8);
        }

        attachAdapter = this.adapter;
        Intrinsics.checkNotNull(attachAdapter);
        boolean hasAttachment = attachAdapter.getItemCount() > 0;
        this.getBinding().titleText.setSelected(hasAttachment);
    }

    /**
     * -1 is RESULT_OK; a cancelled or failed capture leaves the adapter unchanged.
     */
    private static final Unit onCaptureResult(ActSubmitEvent event, String tag, int resultCode, Intent data) {
        if (resultCode == -1) {
            Uri capturedUri = event.captureUri;
            Intrinsics.checkNotNull(capturedUri);
            // The scan uses the filesystem path from the file Uri in captureUri, not the content
            // Uri given to the camera app; MediaScanListener adds the attachment when the scan is
            // done.
            String[] paths = new String[]{capturedUri.getPath()};
            MediaScannerConnection.scanFile(event, paths, new String[] {"image/jpeg"}, new MediaScanListener(event));
        }

        return Unit.INSTANCE;
    }

    private final void launchCamera() {
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        // createImageFile also sets captureUri, which onCaptureResult relies on; if it returns
        // null, the camera is not opened at all.
        File cameraFile = this.createImageFile();
        if (cameraFile != null) {
            // The camera app is given a FileProvider content Uri with the authority
            // "<package>.provider" for the same file, and it writes the photo there as the
            // intent's "output".
            Uri photoUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", cameraFile);
            camera.putExtra("output", photoUri);
            // Only activities that can take this implicit intent are listed.
            List<ResolveInfo> resolvedIntentAct = this.getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY);
            Intrinsics.checkNotNullExpressionValue(resolvedIntentAct, "queryIntentActivities(...)");

            for (ResolveInfo res : resolvedIntentAct) {
                // 3 combines the read and write URI grant flags, so any app that can handle the
                // capture intent is allowed to write to the provider Uri.
                this.grantUriPermission(res.activityInfo.packageName, photoUri, 3);
            }

            this.runActResult(camera, null, null,
                    (tag, resultCode, data) -> onCaptureResult(this, (String) tag, ((Integer) resultCode).intValue(), (Intent) data));
        }
    }

    /**
     * Builds the name "JPEG_" + a 14-digit yyyyMMddHHmmss timestamp + "_.jpg" in the public
     * Pictures directory through AppConfig. It stores the file Uri in captureUri as a side effect.
     * On IOException it returns null and leaves captureUri as it was.
     */
    private final File createImageFile() {
        File imageFile = null;

        try {
            // makes the IOException catch below legal for the Kotlin file helper
            if (false) {
                throw (IOException) null;
            }
            String time = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
            String timestamp = "JPEG_" + time + "_";
            AppConfig appConfig = AppConfig.INSTANCE;
            String picturesDir = Environment.DIRECTORY_PICTURES;
            Intrinsics.checkNotNullExpressionValue(picturesDir, "DIRECTORY_PICTURES");
            imageFile = appConfig.getExternalFile(picturesDir, timestamp + ".jpg");
            this.captureUri = Uri.fromFile(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    private final void loadEventInfo() {
        PhotoCardService api = (PhotoCardService) RetrofitClient.INSTANCE.createApi(PhotoCardService.class);
        // Sends the current app language and eventSeq; the response decides whether this screen
        // stays open.
        api.submitEvent(LanguageBroadcastReceiver.Companion.getLanguage(), this.eventSeq).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                // Shows the response's msg field, or an empty string if msg is missing, in a
                // dialog tagged network_popup.
                String message = JsonUtils.instance.getString(obj, "msg", "");
                ActSubmitEvent.this.showMessageTagged(message, "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                JsonUtils json = JsonUtils.instance;
                JsonObject event = json.getJsonObject(obj, "event");
                // An empty or missing "event" object means there is nothing to join, so the screen
                // closes without a result.
                if (true == event.isEmpty()) {
                    ActSubmitEvent.this.finish();
                } else {
                    // Replaces the toolbar with one titled from "title" (default "EVENT"), and
                    // uses the event's "content" as the input hint, falling back to a string
                    // resource.
                    ActSubmitEvent.this.setEventInfo(ToolbarView.FACTORY.create(ActSubmitEvent.this).setTitle(json.getString(event, "title", "EVENT")));
                    TextView hintView = ActSubmitEvent.this.getBinding().searchInput;
                    String defaultHint = ActSubmitEvent.this.getString(2132017495);
                    Intrinsics.checkNotNullExpressionValue(defaultHint, "getString(...)");
                    hintView.setHint(json.getString(event, "content", defaultHint));
                    // A missing join_possible_yn counts as not joinable; the notice can't be
                    // dismissed by tapping outside, and either button closes the screen through
                    // FinishPopupListener.
                    boolean submitYn = json.getYesNoBoolean(event, "join_possible_yn", false);
                    if (!submitYn) {
                        ConfirmDialog d = new ImageDialog().setMessage(ActSubmitEvent.this.getString(2132017224)).setConfirmText(ActSubmitEvent.this.getString(android.R.string.ok)).setCancelable2(false);
                        d.setCallback(new FinishPopupListener(ActSubmitEvent.this));
                        d.show(ActSubmitEvent.this.getSupportFragmentManager(), "finish_popup");
                    }
                }

            }
        });
    }

    /**
     * Needs a non-null first item in the adapter, which onClick checks before calling this method.
     * Only that first attachment is uploaded.
     */
    private final void submitPost() {
        // Disabled before any work is done; it is re-enabled only on the invalid-type path, and
        // the success path finishes the activity.
        this.getBinding().titleText.setEnabled(false);
        HashMap<String, RequestBody> params = new HashMap<>();
        this.onContentReady();
        AttachmentAdapter attachAdapter = this.adapter;
        Intrinsics.checkNotNull(attachAdapter);
        Object firstItem = attachAdapter.getFirstItem();
        Intrinsics.checkNotNull(firstItem);
        Attachment attach = (Attachment) firstItem;
        String mimeType = AppUtils.INSTANCE.getMimeType(CApp.Companion.getContext(), String.valueOf(attach.getUri()));
        // Looks up the MIME type of the attachment Uri; if it is not on BaseActivity's allowed
        // list, a message tagged invalid_image is shown and nothing is sent.
        if (BaseActivity.findAllowedMimeType(mimeType) == null) {
            this.getBinding().titleText.setEnabled(true);
            this.showMessageRes(2132017399, "invalid_image");
        } else {
            ContentResolver resolver = this.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(resolver, "getContentResolver(...)");
            // The image goes in the multipart field "img"; the attachment's own form fields are
            // then written into params, so the three keys put below replace any with the same
            // name.
            MultipartBody.Part imagePart = attach.toMultipartPart("img", resolver);
            attach.toFormParts(params);
            this.onContentReady();
            RequestBody.Companion bodyFactory = RequestBody.Companion;
            String language = LanguageBroadcastReceiver.Companion.getLanguage();
            MediaType.Companion mediaTypes = MediaType.Companion;
            // lang, contents and event_no are each sent as text/plain parts; contents is the raw
            // input text, which the LengthFilter limits to maxLength characters.
            params.put("lang", bodyFactory.create(language, mediaTypes.get("text/plain")));
            params.put("contents", bodyFactory.create(String.valueOf(this.getBinding().searchInput.getText()), mediaTypes.get("text/plain")));
            params.put("event_no", bodyFactory.create(String.valueOf(this.eventSeq), mediaTypes.get("text/plain")));

            PhotoCardService api = (PhotoCardService) RetrofitClient.INSTANCE.createApi(PhotoCardService.class);

            api.uploadEventJoin(params, imagePart).enqueue(new ApiCallback(this) {
                @Override
                protected void onSuccess(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    String message = JsonUtils.instance.getString(obj, "msg", "");
                    ActSubmitEvent.this.showMessageTagged(message, "network_popup");
                }

                @Override
                protected void onBody(JsonObject obj) {
                    Intrinsics.checkNotNullParameter(obj, "obj");
                    // On a successful response a toast is shown from the application context,
                    // which remains valid after this activity finishes.
                    DialogHelper.instance.showToastResource(CApp.Companion.getContext(), 2132017227);
                    ActSubmitEvent.this.finish();
                }
            });
        }
    }

    private final void applyMaxLength(int length) {
        maxLength = length;
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(this.maxLength);
        this.getBinding().searchInput.setFilters(new InputFilter[]{filter});
        this.getBinding().subtitleText.setText(this.getBinding().searchInput.length() + "/" + this.maxLength);
    }

    /**
     * Static accessors that give MediaScanListener access to this activity's private adapter,
     * captureUri and view refresh.
     */
    public static final void refreshAttachmentViews(ActSubmitEvent event) {
        event.updateAttachmentViews();
    }

    public static final Uri getCapturedUri(ActSubmitEvent event) {
        return event.captureUri;
    }

    public static final AttachmentAdapter getAttachAdapter(ActSubmitEvent event) {
        return event.adapter;
    }
}
