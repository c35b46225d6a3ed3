/*
 * Lets a user write a quiz question for a chosen group, with four options and one marked correct,
 * and send it to the server as a report. The group list comes from a server search, while the
 * correct-answer list (1 to 4) is built locally. An image can be attached through a picker opened
 * after a camera-permission request, or from a returned crop result. The popups and pickers write
 * the shared fields group, selectedAnswer and attach; submitReport reads them, checks the form,
 * sends the request, and clears everything on a body response. Leaving the screen always goes
 * through a confirmation dialog.
 */
package com.bratalia.pocketdols.event.quiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.yalantis.ucrop.UCrop;

import android.graphics.BitmapFactory;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActQuizReportBinding;
import app.bottomsheet.DialogCallback;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.gallery.media.MediaData;
import app.layout.AppUtils;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.Attachment;
import app.support.MediaLoader;
import app.support.PermissionRequester;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import network.ApiCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Clicks on the toolbar icon and on the four form buttons all go to the single onClick dispatcher,
 * which compares the clicked view by identity.
 */
public final class ActQuizReport extends BaseActivity implements View.OnClickListener {

    public ActQuizReportBinding binding;

    private ToolbarView toolbarBinding;
    private final PermissionRequester permissions = new PermissionRequester(this, null);

    /**
     * Group JSON chosen in the group popup: its group_name is shown on the selector and its
     * group_no is sent with the report; null means no group is chosen yet.
     */
    private JsonObject group = null;
    /**
     * Image to upload, or null. The attach button removes it when set and starts the permission
     * and picker flow when unset.
     */
    private Attachment attach = null;

    public final ActQuizReportBinding getBinding() {
        return binding;
    }

    public final void setBinding(ActQuizReportBinding binding) {
        this.binding = binding;
    }

    /**
     * Holds the four option inputs in display order so onCreate can number their hints;
     * submitReport reads the inputs through the binding instead.
     */
    private final ArrayList<EnhancedEditText> answerInputs = new ArrayList<>();

    /**
     * One-based number of the correct option (1 to 4) chosen in the answer popup; -1 means none is
     * chosen, and submitReport rejects any value below 0.
     */
    private int selectedAnswer = -1;

    public final int getSelectedAnswer() {
        return this.selectedAnswer;
    }

    public final JsonObject getGroup() {
        return this.group;
    }

    public final void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public final void setGroup(JsonObject group) {
        this.group = group;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActQuizReportBinding bind = ActQuizReportBinding.inflate(getLayoutInflater());
        setBinding(bind);
        setContentView(getBinding().getRoot());
        // -1 as a colour int is opaque white, to match the white back icon set on the next lines.
        toolbarBinding = ToolbarView.FACTORY.create(this).setTitleRes(R.string.quiz_report_title);
        toolbarBinding.getTitle().setTextColor(-1);
        toolbarBinding.getIcon().setImageResource(R.drawable.icon_back_white);
        toolbarBinding.getIcon().setRotation(0.0F);
        toolbarBinding.getIcon().setOnClickListener(this);
        getBinding().titleBarLayout.setBackground(null);
        answerInputs.add(getBinding().answer1Input);
        answerInputs.add(getBinding().answer2Input);
        answerInputs.add(getBinding().answer3Input);
        answerInputs.add(getBinding().answer4Input);
        int size = answerInputs.size();
        // Numbers the hints from 1, so the second input reads "2. " followed by the hint text.
        for (int i = 0; i < size; i++) {
            answerInputs.get(i).setHint((i + 1) + ". " + getString(R.string.quiz_answer_input_hint));
        }
        getBinding().groupSelect.setOnClickListener(this);
        getBinding().answerSelect.setOnClickListener(this);
        getBinding().attachButton.setOnClickListener(this);
        getBinding().submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 69 is the crop request, 96 the crop error result
        if (resultCode == -1 && requestCode == 69) {
            Uri output = UCrop.getOutput(intent);
            this.attach = Attachment.Companion.fromUri(this, null, output, false);
            showAttachImage();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Checked separately from the branch above, so a crop error is logged after the result has
        // also gone to super.
        if (resultCode == 96) {
            Throwable error = UCrop.getError(intent);
            error.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == toolbarBinding.getIcon()) {
            confirmExit();
        } else if (view == getBinding().groupSelect) {
            showGroupPopup();
        } else if (view == getBinding().answerSelect) {
            showAnswerPopup();
        } else if (view == getBinding().attachButton) {
            if (attach != null) {
                attach = null;
                getBinding().attachImage.setImageDrawable(null);
                getBinding().attachText.setText(R.string.add_image);
            } else {
                requestCameraPermission();
            }
        } else if (view == getBinding().submitButton) {
            submitReport();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private final void showGroupPopup() {
        showLoading();
        // Searches groups in the current app language with both other filters null. The hook that
        // gets the body opens a picker over the "groups" array, and the onSuccess hook shows the
        // response's msg in a popup.
        RetrofitClient.create(ApiConfig.GroupService.class).searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null).enqueue(new ApiCallback(this) {

            @Override
            protected void onBody(JsonObject obj) {
                JsonElement groups = JsonUtils.getJsonArray(obj, "groups");
                DlgQuizReportSelectList popup = new DlgQuizReportSelectList().setTitle(ActQuizReport.this.getString(R.string.quiz_idol_sel)).setJsonData(groups.toString());
                popup.setListener(new DialogCallback() {

                    @Override
                    public void onSelect(String groupJson) {
                        // The list dialog returns the chosen item as a JSON string, so it is
                        // parsed back into an object before being stored.
                        setGroup(JsonUtils.parseJsonObject(groupJson));
                        getBinding().groupSelect.setText(JsonUtils.getString(getGroup(), "group_name", ""));
                    }
                });
                popup.show(getSupportFragmentManager(), "group_popup");
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                ActQuizReport.this.showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
            }
        });
    }

    /**
     * Static entry point used by the permission callback; 1 is the mode passed through to
     * MediaLoader.
     */
    public static final void pickImageFromCallback(ActQuizReport actQuizReport, int i) {
        actQuizReport.openImagePicker(i);
    }

    private final void requestCameraPermission() {
        permissions.addPermissions("android.permission.CAMERA");
        // processResult gets the permission-denied message resource and a callback that opens the
        // image picker in mode 1.
        permissions.setResultListener(map -> {
            permissions.processResult(map, null, R.string.quiz_report_permission_msg,
                    () -> { ActQuizReport.pickImageFromCallback(ActQuizReport.this, 1); return kotlin.Unit.INSTANCE; });
            return kotlin.Unit.INSTANCE;
        });
        permissions.launchRequest();
    }

    /**
     * The int argument (the picked media type) is not read here; the attachment is built from the
     * URI alone.
     */
    private static final void onImagePicked(ActQuizReport actQuizReport, int i, Uri uri) {
        actQuizReport.attach = Attachment.Companion.fromUri(actQuizReport, null, uri, false);
        actQuizReport.showAttachImage();
    }

    private final void confirmExit() {
        // setCancelable2(false) keeps the dialog from being dismissed without choosing a button,
        // so the screen closes only through onConfirm.
        ConfirmDialog dialog = new ImageDialog().setMessage(getString(R.string.quiz_report_close_msg)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.feed_cancel_btn)).setCancelable2(false);
        dialog.setCallback(new DialogCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // 0 is Activity.RESULT_CANCELED, so the caller sees that no report was sent.
                setResult(0);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "finish_popup");
    }

    public static final void resetFromCallback(ActQuizReport actQuizReport) {
        actQuizReport.clearForm();
    }

    /**
     * Puts every field and view back to the state onCreate starts with: no group, answer -1, no
     * attachment and empty text inputs.
     */
    private final void clearForm() {
        group = null;
        selectedAnswer = -1;
        getBinding().groupSelect.setText(R.string.quiz_idol_sel);
        getBinding().answerSelect.setText(R.string.answer);
        attach = null;
        getBinding().attachImage.setImageDrawable(null);
        getBinding().attachText.setText(R.string.add_image);
        getBinding().questionInput.setText("");
        getBinding().answer1Input.setText("");
        getBinding().answer2Input.setText("");
        getBinding().answer3Input.setText("");
        getBinding().answer4Input.setText("");
    }

    private final void showAnswerPopup() {
        JsonArray answers = new JsonArray();
        int i = 0;
        // i is incremented before use, so the four items carry the values 1, 2, 3 and 4, never 0.
        while (i < 4) {
            i++;
            JsonObject answer = new JsonObject();
            answer.addProperty("act_quiz_report_answer", i);
            answers.add(answer);
        }
        DlgQuizReportSelectList popup = new DlgQuizReportSelectList().setTitle(getString(R.string.quiz_select_answer_msg))
                .setJsonData(answers.toString());
        popup.setListener(new DialogCallback() {

            @Override
            public void onSelect(String groupJson) {
                JsonObject answer = JsonUtils.parseJsonObject(groupJson);
                setSelectedAnswer(JsonUtils.getInt(answer, "act_quiz_report_answer", -1));
                // A parsed value of -1 (key missing) leaves the selector label unchanged.
                if (getSelectedAnswer() >= 0) {
                    getBinding().answerSelect.setText(String.valueOf(getSelectedAnswer()));
                }
            }
        });
        popup.show(getSupportFragmentManager(), "group_popup");
    }

    private final void showAttachImage() {
        if (attach != null) {
            getBinding().attachImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestBuilder<Drawable> request = glide().load(attach.getUri());
            // Encoded attachments bypass Glide's memory and disk caches, so the image is loaded
            // fresh from the URI instead of served from a cached copy.
            if (attach.getEncoded()) {
                request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            request.into(getBinding().attachImage);
            // The label switches to the remove text, which matches onClick treating the next
            // attach-button press as removal.
            getBinding().attachText.setText(R.string.image_upload_remove);
        }
    }

    private final void openImagePicker(int mode) {
        new MediaLoader(this).setMode(mode).pick(list -> {
            // Uses only the first picked item, so pick is expected to return at least one entry.
            // The real file path is preferred over the content URL.
            MediaData picked = list.get(0);
            onImagePicked(this, picked.getMediaType(), picked.getRealPath() != null ? picked.getRealPath() : picked.getContentUrl());
            return kotlin.Unit.INSTANCE;
        });
    }

    private final void submitReport() {
        // Checks run in order (group, answer, question, all four options), and only the first
        // failure is shown as a toast.
        if (group == null) {
            DialogHelper.instance.showToastResource(this, R.string.quiz_report_group_msg);
        } else if (selectedAnswer < 0) {
            DialogHelper.instance.showToastResource(this, R.string.quiz_select_answer_msg);
        } else if (TextUtils.isEmpty(getBinding().questionInput.getText())) {
            DialogHelper.instance.showToastResource(this, R.string.quiz_report_title_msg);
        } else if (TextUtils.isEmpty(getBinding().answer1Input.getText()) || TextUtils.isEmpty(getBinding().answer2Input.getText()) || TextUtils.isEmpty(getBinding().answer3Input.getText()) || TextUtils.isEmpty(getBinding().answer4Input.getText())) {
            DialogHelper.instance.showToastResource(this, R.string.quiz_report_answer_msg);
        } else {
            showLoading();
            JsonObject obj = new JsonObject();
            obj.addProperty("q", String.valueOf(getBinding().questionInput.getText()));
            // Turns the one-based choice into a zero-based index, so choosing answer 3 sends "2".
            obj.addProperty("answer", String.valueOf(selectedAnswer - 1));
            JsonArray options = new JsonArray();
            options.add(String.valueOf(getBinding().answer1Input.getText()));
            options.add(String.valueOf(getBinding().answer2Input.getText()));
            options.add(String.valueOf(getBinding().answer3Input.getText()));
            options.add(String.valueOf(getBinding().answer4Input.getText()));
            obj.add("options", options);
            obj.addProperty("group_no", JsonUtils.getString(group, "group_no", ""));
            HashMap<String, RequestBody> map = new HashMap<>();
            MultipartBody.Part part = null;
            if (attach != null) {
                CApp app = CApp.getInstance();
                // The attachment must decode as a bitmap from its real file path; if it does not,
                // an invalid-image message is shown and nothing is sent.
                if (BitmapFactory.decodeFile(AppUtils.INSTANCE.getRealPathFromUri(app.getContentResolver(), attach.getUri())) == null) {
                    showMessageRes(R.string.error_invalid_image, "invalid_image");
                    return;
                }
                // The file goes as the "attach" multipart part, while the attachment adds its own
                // extra form fields into map.
                part = attach.toMultipartPart("attach", getContentResolver());
                attach.toFormParts(map);
            }
            String lang = LanguageBroadcastReceiver.getLanguage();
            MediaType textPlain = MediaType.get("text/plain");
            map.put("lang", RequestBody.create(lang, textPlain));
            String content = obj.toString();
            // content is the whole quiz as one JSON string, for example
            // {"q":"...","answer":"2","options":["a","b","c","d"],"group_no":"7"}.
            map.put("content", RequestBody.create(content, textPlain));
            // category is a fixed literal label, sent as plain text like lang and content.
            map.put("category", RequestBody.create("퀴즈", textPlain));
            RetrofitClient.create(ApiConfig.QuizService.class).sendReport(map, part).enqueue(new ApiCallback(this) {

                @Override
                protected void onBody(JsonObject result) {
                    // The toast uses the application context, so it can still show if the activity
                    // is closing. The form is then cleared for another report.
                    DialogHelper.instance.showToastResource(CApp.getInstance(), R.string.quiz_report_complete);
                    ActQuizReport.resetFromCallback(ActQuizReport.this);
                }

                @Override
                protected void onSuccess(JsonObject result) {
                    ActQuizReport actQuizReport = ActQuizReport.this;
                    // On the onSuccess hook the server's msg field, or an empty string if it is
                    // missing, is shown in a popup.
                    String msg = JsonUtils.getString(result, "msg", "");
                    actQuizReport.showPopup(msg, "network_popup");
                }
            });
        }
    }
}
