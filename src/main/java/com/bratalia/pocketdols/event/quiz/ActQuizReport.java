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

import api.ApiClient;
import api.Apis;

import app.ui.recycler.BaseActivity;

import callback.ApiCallback;

import common.Attachment;
import common.TitleBar;

import core.CoreActivity;

import databinding.ActQuizReportBinding;

import dialog.BaseDialog;
import dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.PopupListener;

import mi.d0_2;
import mi.y_2;
import mi.z_2;

import picker.ImagePickerSheet;

import popup.ListPopup;

import util.JsonUtil;
import util.PathUtil;
import util.ToastUtil;

/**
 * This screen collects a user-written quiz (a group, a question, four options, the correct option
 * and an optional image) and sends it as a multipart report.
 */
public final class ActQuizReport extends BaseActivity implements View.OnClickListener {

    public ActQuizReportBinding binding;

    private TitleBar toolbarBinding;

    private JsonObject group = null;
    private Attachment attach = null;

    public final ActQuizReportBinding getBinding() {
        return binding;
    }

    public final void setBinding(ActQuizReportBinding binding) {
        this.binding = binding;
    }

    private final ArrayList<EnhancedEditText> answerInputs = new ArrayList<>();

    /**
     * -1 means nothing is chosen yet, which submitReport rejects; once picked, the value is always
     * 1 to 4.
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
        initLayout();
        toolbarBinding = TitleBar.Companion.from(this).setTitle(R.string.quiz_report_title).setBackEnabled(true);
        // -1 is the color int 0xFFFFFFFF, white, matching the white back icon on the transparent
        // title bar.
        toolbarBinding.titleView.setTextColor(-1);
        toolbarBinding.backButton.setImageResource(R.drawable.icon_back_white);
        toolbarBinding.backButton.setRotation(0.0F);
        toolbarBinding.backButton.setOnClickListener(this);
        getBinding().titleBarLayout.getRoot().setBackground(null);
        // The list order follows the on-screen order, which the numbered hints below rely on.
        answerInputs.add(getBinding().answer1Input);
        answerInputs.add(getBinding().answer2Input);
        answerInputs.add(getBinding().answer3Input);
        answerInputs.add(getBinding().answer4Input);
        int size = answerInputs.size();
        for (int i = 0; i < size; i++) {
            // The hints number the fields from 1, for example "1. " for the first, which matches
            // the numbers offered in the answer popup.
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
            // A successful crop replaces any existing attachment with the cropped output.
            Uri output = UCrop.getOutput(intent);
            this.attach = new Attachment(output);
            showAttachImage();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // This is checked apart from the branch above, so a crop error is still printed after the
        // result has gone to the superclass.
        if (resultCode == 96) {
            Throwable error = UCrop.getError(intent);
            error.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == toolbarBinding.backButton) {
            confirmExit();
        } else if (view == getBinding().groupSelect) {
            showGroupPopup();
        } else if (view == getBinding().answerSelect) {
            showAnswerPopup();
        } else if (view == getBinding().attachButton) {
            // The attach button toggles: with an attachment it removes it and restores the label,
            // otherwise it starts the camera permission request.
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
        // Back is routed to the same confirmation as the toolbar button, so unsent input is never
        // dropped without asking.
        confirmExit();
    }

    private final void showGroupPopup() {
        showLoading();
        ApiClient.create(Apis.Idol.class).getGroups(LanguageBroadcastReceiver.getLang(), null, null).subscribe(new ApiCallback(this) {

            @Override
            protected void onSuccess(JsonObject obj) {
                JsonElement groups = JsonUtil.getElement(obj, "groups");
                ListPopup popup = new ListPopup().setTitle(ActQuizReport.this.getString(R.string.quiz_idol_sel))
                        .setBatchMode(true).setJsonData(groups.toString()).setBatchMode(false);
                popup.setListener(new PopupListener() {

                    @Override
                    public void onSelect(String groupJson) {
                        // The chosen group replaces any earlier one, and the label falls back to
                        // an empty string if the group has no name.
                        setGroup(JsonUtil.parse(groupJson));
                        getBinding().groupSelect.setText(JsonUtil.get(getGroup(), "group_name", ""));
                    }
                });
                popup.show(getSupportFragmentManager(), "group_popup");
            }

            @Override
            protected void onFail(JsonObject obj) {
                ActQuizReport.this.showPopup(JsonUtil.get(obj, "msg", ""), "network_popup");
            }
        });
    }

    public static final void pickImageFromCallback(ActQuizReport actQuizReport, int i) {
        actQuizReport.openImagePicker(i);
    }

    private final void requestCameraPermission() {
        he.e_2.b_2 builder = he.e_2.k(this).c(new he.b_2() {

            @Override
            public void a() {
                ActQuizReport.pickImageFromCallback(ActQuizReport.this, 1);
            }

            @Override
            public void b(List<String> deniedPermissions) {
            }
        }).b("\uc571\uc744 \uc2e4\ud589\ud558\uae30 \uc704\ud574\uc11c\ub294 \ud544\uc694\ud55c \uad8c\ud55c\uc785\ub2c8\ub2e4. [Setting] > [Permission]\uc5d0\uc11c \ub2e4\uc2dc \uc124\uc815\ud574\uc8fc\uc138\uc694.");
        builder.d("android.permission.CAMERA");
        builder.e();
    }

    private static final void onImagePicked(ActQuizReport actQuizReport, int i, Uri uri) {
        actQuizReport.attach = Attachment.from(actQuizReport, null, i, uri);
        actQuizReport.showAttachImage();
    }

    private final void confirmExit() {
        BaseDialog dialog = new ConfirmDialog().setMessage(getString(R.string.quiz_report_close_msg)).setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.feed_cancel_btn)).setCancelableOutside(false);
        dialog.setListener(new PopupListener() {

            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                // The result code 0 is RESULT_CANCELED, reported whenever the user confirms
                // leaving.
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
     * This restores the state of a freshly opened screen, with group null and answer -1, so a
     * second report can be filled in after a successful send.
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
        // The counter is raised before use, so the four entries carry the values 1, 2, 3 and 4,
        // never 0.
        while (i < 4) {
            i++;
            JsonObject answer = new JsonObject();
            answer.addProperty("act_quiz_report_answer", i);
            answers.add(answer);
        }
        ListPopup popup = new ListPopup().setTitle(getString(R.string.quiz_select_answer_msg)).setBatchMode(true)
                .setJsonData(answers.toString()).setBatchMode(false);
        popup.setListener(new PopupListener() {

            @Override
            public void onSelect(String groupJson) {
                JsonObject answer = JsonUtil.parse(groupJson);
                setSelectedAnswer(JsonUtil.getInt(answer, "act_quiz_report_answer", -1));
                // A selection without the key reads as -1 and leaves both the stored answer and
                // the label unchanged.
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
            RequestBuilder<Drawable> request = Glide().load(attach.url);
            if (attach.skipCache) {
                ((RequestBuilder) request.l0(true)).h(c2.j_2.a);
            }
            request.into(getBinding().attachImage);
            // With an image shown, the attach button's label switches to offer removal, matching
            // the toggle in onClick.
            getBinding().attachText.setText(R.string.image_upload_remove);
        }
    }

    private final void openImagePicker(int mode) {
        ImagePickerSheet.newInstance(this).setOnPickListener((type, uri) -> onImagePicked(this, type, uri)).setMode(mode).build().show(getSupportFragmentManager());
    }

    /**
     * Checks run in a fixed order (group, answer, question, then all four options), and only the
     * first failing one shows its toast; nothing is sent until all pass.
     */
    private final void submitReport() {
        if (group == null) {
            ToastUtil.show(this, R.string.quiz_report_group_msg);
        } else if (selectedAnswer < 0) {
            ToastUtil.show(this, R.string.quiz_select_answer_msg);
        } else if (TextUtils.isEmpty(getBinding().questionInput.getText())) {
            ToastUtil.show(this, R.string.quiz_report_title_msg);
        } else if (TextUtils.isEmpty(getBinding().answer1Input.getText()) || TextUtils.isEmpty(getBinding().answer2Input.getText()) || TextUtils.isEmpty(getBinding().answer3Input.getText()) || TextUtils.isEmpty(getBinding().answer4Input.getText())) {
            ToastUtil.show(this, R.string.quiz_report_answer_msg);
        } else {
            showLoading();
            JsonObject obj = new JsonObject();
            obj.addProperty("q", String.valueOf(getBinding().questionInput.getText()));
            // The answer popup offers 1 to 4, but the server gets a zero-based index, so picking
            // option 3 sends "2".
            obj.addProperty("answer", String.valueOf(selectedAnswer - 1));
            JsonArray options = new JsonArray();
            options.add(String.valueOf(getBinding().answer1Input.getText()));
            options.add(String.valueOf(getBinding().answer2Input.getText()));
            options.add(String.valueOf(getBinding().answer3Input.getText()));
            options.add(String.valueOf(getBinding().answer4Input.getText()));
            obj.add("options", options);
            // group_no is sent as an empty string when the chosen group has no such field.
            obj.addProperty("group_no", JsonUtil.get(group, "group_no", ""));
            HashMap<String, d0_2> map = new HashMap<>();
            z_2.c_2 part = null;
            if (attach != null) {
                CoreActivity.Companion companion = CoreActivity.Companion;
                CApp app = CApp.getInstance();
                // The attachment must decode as an image before anything is uploaded; if it does
                // not, a popup is shown and the report is not sent.
                if (companion.decodeImage(PathUtil.getPath(app, attach.url.toString())) == null) {
                    showPopupById(R.string.error_invalid_image, "invalid_image");
                    return;
                }
                part = attach.toPart("attach", getContentResolver());
                // The attachment adds its own fields first, so the lang, content and category
                // entries put below replace any field with the same name.
                attach.putParams(map);
            }
            d0_2.a_2 bodyFactory = d0_2.a;
            String lang = LanguageBroadcastReceiver.getLang();
            y_2.a_2 mediaTypes = y_2.f;
            map.put("lang", bodyFactory.c(lang, mediaTypes.a("text/plain")));
            // The whole quiz (question, zero-based answer, options in display order, group number)
            // travels as one JSON string in the content field.
            String content = obj.toString();
            map.put("content", bodyFactory.c(content, mediaTypes.a("text/plain")));
            map.put("category", bodyFactory.c("퀴즈", mediaTypes.a("text/plain")));
            ApiClient.create(Apis.Report.class).send(map, part).subscribe(new ApiCallback(this) {

                @Override
                protected void onSuccess(JsonObject result) {
                    ToastUtil.show(CApp.getInstance(), R.string.quiz_report_complete);
                    // The form is cleared only on success; on failure the entered text and image
                    // stay for another try.
                    ActQuizReport.resetFromCallback(ActQuizReport.this);
                }

                @Override
                protected void onFail(JsonObject result) {
                    ActQuizReport actQuizReport = ActQuizReport.this;
                    String msg = JsonUtil.get(result, "msg", "");
                    actQuizReport.showPopup(msg, "network_popup");
                }
            });
        }
    }
}
