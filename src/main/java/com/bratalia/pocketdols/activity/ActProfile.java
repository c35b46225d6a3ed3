/*
 * Shows the signed-in member's profile and settings screen: it fills the header from the stored
 * session, wires each setting row to a screen, dialog or request, and handles the profile-photo
 * flow. onCreate binds the views, then setupItems configures the rows, loadProfile fills them from
 * the session and setupTestModeTrigger adds a hidden tap counter. The photo flow runs from a
 * permission request to the picker, then to a size check, compression and a square crop. The crop
 * result comes back through onActivityResult, which uploads the image. Policy texts are fetched
 * once per screen and cached in two fields, and a debug-only toggle switches the stored server
 * flag and restarts the app at the intro screen.
 */
package com.bratalia.pocketdols.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import app.bottomsheet.ContentSheetDialog;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.test.ActTest;
import com.bratalia.pocketdols.dialog.DlgPassword;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.notice.ActNotice;
import com.bratalia.pocketdols.purchase.ActOrdersJC;
import com.bratalia.pocketdols.views.SettingFieldItem;
import com.yalantis.ucrop.UCrop;
import com.zcw.togglebutton.ToggleButton;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.bottomsheet.DialogCallback;
import app.dialog.ImageDialog;
import app.gallery.media.MediaType2;
import app.layout.AppUtils;
import app.layout.DebugConfig;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.Attachment;
import app.support.MediaLoader;
import app.support.PermissionRequester;
import app.support.PrefStore;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.ViewUtils;
import network.ApiCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as the click listener for every plain row and as the toggle listener for the server-switch
 * row, so onClick and onToggle compare the event source against the bound fields.
 */
public class ActProfile extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {
    /**
     * A single sheet shared by the terms and privacy rows; showPolicyDialog creates it on first
     * use and afterwards only swaps its title and content.
     */
    private ContentSheetDialog termsDialog;
    /**
     * Reused for every photo-edit tap; onClick adds the camera permission and replaces the result
     * listener each time before launching.
     */
    private final PermissionRequester permissions = new PermissionRequester(this, null);
    private final MediaLoader mediaPicker = new MediaLoader(this);
    /**
     * Set by setupTestModeTrigger from the session id and used there only to decide whether the
     * hidden version-tap counter is installed.
     */
    boolean isTestAccount = false;

    @BindView(R.id.act_profile_nick_tv)
    EnhancedTextView act_profile_nick_tv;
    @BindView(R.id.act_profile_img_edit_btn)
    ImageView act_profile_img_edit_btn;
    @BindView(R.id.act_profile_level_tv)
    EnhancedTextView act_profile_level_tv;
    @BindView(R.id.act_profile_exp_tv)
    EnhancedTextView act_profile_exp_tv;

    @BindView(R.id.act_profile_img)
    ImageView act_profile_img;
    @BindView(R.id.act_profile_shop_btn)
    EnhancedTextView act_profile_shop_btn;
    @BindView(R.id.act_profile_info_layout)
    ConstraintLayout act_profile_info_layout;
    @BindView(R.id.act_profile_top)
    ImageView act_profile_top;
    @BindView(R.id.act_profile_back)
    ImageView act_profile_back;

    @BindView(R.id.act_profile_exp_label)
    EnhancedTextView act_profile_exp_label;
    @BindView(R.id.act_profile_level_label)
    EnhancedTextView act_profile_level_label;
    @BindView(R.id.act_profile_pocket_label)
    EnhancedTextView act_profile_pocket_label;
    @BindView(R.id.act_profile_pocket_tv)
    EnhancedTextView act_profile_pocket_tv;
    @BindView(R.id.act_profile_change_nick)
    SettingFieldItem act_profile_change_nick;
    @BindView(R.id.act_profile_change_birth)
    SettingFieldItem act_profile_change_birth;
    @BindView(R.id.act_profile_change_pw)
    SettingFieldItem act_profile_change_pw;
    @BindView(R.id.act_profile_push_setting)
    SettingFieldItem act_profile_push_setting;
    @BindView(R.id.act_profile_purchase_history)
    SettingFieldItem act_profile_purchase_history;
    @BindView(R.id.act_profile_setting_policy)
    SettingFieldItem act_profile_setting_policy;
    @BindView(R.id.act_profile_setting_term)
    SettingFieldItem act_profile_setting_term;
    @BindView(R.id.act_profile_setting_eula)
    SettingFieldItem act_profile_setting_eula;
    @BindView(R.id.act_profile_setting_version)
    SettingFieldItem act_profile_setting_version;
    @BindView(R.id.act_profile_setting_signout)
    SettingFieldItem act_profile_setting_signout;
    @BindView(R.id.act_profile_logout_btn)
    SettingFieldItem act_profile_logout_btn;
    @BindView(R.id.act_profile_setting_notice)
    SettingFieldItem act_profile_setting_notice;
    @BindView(R.id.act_profile_setting_faq)
    SettingFieldItem act_profile_setting_faq;
    @BindView(R.id.act_profile_setting_contact)
    SettingFieldItem act_profile_setting_contact;
    @BindView(R.id.act_profile_setting_dev)
    SettingFieldItem act_profile_setting_dev;

    /**
     * Per-screen caches of the policy and terms responses, filled by loadPolicy so that later taps
     * reopen the sheet without a request; they live only as long as this activity.
     */
    private JsonObject privacyData = null;
    private JsonObject termsData = null;

    /**
     * Fills the header and the toggles from the session JSON once the login check calls back, and
     * shows a loading state around that work. It must run after setupItems, because it writes into
     * rows that setupItems has already bound, such as the push toggle and the version label.
     */
    private void loadProfile() {
        showLoading();
        LoginPresenter.UserSession.requireLogin(ActProfile.this, false, false, loggedIn -> {
            {
                // The callback's own argument is not used; login state is read again from the
                // session, and if it is false the session is cleared and the login screen is
                // opened.
                if (LoginPresenter.UserSession.isLoggedIn(CApp.getApp())) {
                    JsonObject userInfo = LoginPresenter.UserSession.getUserJson(CApp.getApp());
                    String imgUrl = JsonUtils.getString(userInfo, "img", "");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Uri uri = Uri.parse(imgUrl);
                        glide().load(uri).into(act_profile_img);
                    }
                    act_profile_nick_tv.setText(JsonUtils.getString(userInfo, "mb_nick", ""));
                    // Only a stored value of exactly 1 turns the push toggle on; a missing key
                    // reads as 0, and any other value leaves it off.
                    if(JsonUtils.getInt(userInfo,"mb_push",0) == 1){
                        act_profile_push_setting.getBinding().toggle.setToggleOn();
                    }
                    else {
                        act_profile_push_setting.getBinding().toggle.setToggleOff();
                    }
                    act_profile_level_tv.setText(JsonUtils.getString(userInfo, "exp_level", ""));
                    // Experience is read as an int with a default of 0 and then formatted, so a
                    // missing value shows as a formatted zero rather than an empty label.
                    act_profile_exp_tv.setText(ViewUtils.formatNumber(JsonUtils.getInt(userInfo, "exp", 0)));
                    act_profile_pocket_tv.setText(JsonUtils.getString(userInfo, "mb_point", ""));
                    // The version row's label is replaced with the app's version name in grey,
                    // overriding the text that setupItems gave it.
                    act_profile_setting_version.getBinding().label.setText(CApp.versionName);
                    act_profile_setting_version.getBinding().label.setTextColor(Color.parseColor("#666666"));
                    // The logout row is bound with the member id as its text, so an empty id gives
                    // a row with empty text.
                    act_profile_logout_btn.bind(ActProfile.this, JsonUtils.getString(userInfo, "mb_id", ""), 3);
                } else {
                    LoginPresenter.UserSession.clearUserData(CApp.getApp());
                    finish();
                    Intent intent = new Intent(ActProfile.this, ActLogin.class);
                    ActProfile.this.startActivityForResult(intent, 10001);
                }
            }
            // Runs on both branches, so the loading state started above is always dismissed once
            // the callback fires.
            hideLoading();
            return kotlin.Unit.INSTANCE;
        }, null);
    }

    /**
     * Syncs the dev row's label and toggle with the stored server flag, which defaults to
     * production when unset. onToggle also calls it to undo an unconfirmed switch, because
     * onToggle changes the label before the user confirms.
     */
    private void initServerSetting() {
        boolean isProd = PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true);

        if (isProd) {
            act_profile_setting_dev.bind(this, "운영서버", 1);
            act_profile_setting_dev.getBinding().toggle.setToggleOn();
        } else {
            act_profile_setting_dev.setVisibility(View.VISIBLE);
            act_profile_setting_dev.bind(this, "개발서버", 1);
            act_profile_setting_dev.getBinding().toggle.setToggleOff();
        }
    }

    /**
     * Registers this activity as the click listener, binds each row with its label and a numeric
     * argument, and decides whether the server-switch row appears.
     */
    private void setupItems() {

        act_profile_back.setOnClickListener(this);
        act_profile_img_edit_btn.setOnClickListener(this);
        act_profile_shop_btn.setOnClickListener(this);
        act_profile_purchase_history.setOnClickListener(this);
        act_profile_setting_faq.setOnClickListener(this);
        act_profile_setting_contact.setOnClickListener(this);
        act_profile_setting_notice.setOnClickListener(this);
        act_profile_setting_policy.setOnClickListener(this);
        act_profile_setting_term.setOnClickListener(this);
        act_profile_setting_eula.setOnClickListener(this);
        act_profile_setting_signout.setOnClickListener(this);

        // The nickname, birth, password and push rows get non-zero bind arguments and no click
        // listener here, so their taps are handled inside the row component rather than in
        // onClick.
        act_profile_change_nick.bindWithResource(this, R.string.nickname_change, 4);
        // After a nickname change the header reads the name from the session, not from the stored
        // user info loaded earlier.
        act_profile_change_nick.setCallback(new Runnable() {
            @Override
            public void run() {
                act_profile_nick_tv.setText(LoginPresenter.UserSession.getNickname());
            }
        });
        act_profile_change_birth.bindWithResource(this, R.string.account_birth_change, 5);
        act_profile_change_pw.bindWithResource(this, R.string.account_change_pw, 7);
        act_profile_purchase_history.bindWithResource(this, R.string.purchase_history,0);
        act_profile_setting_notice.bindWithResource(this, R.string.notice_setting_btn,0);
        act_profile_setting_faq.bind(this, "FAQ",0);
        act_profile_setting_contact.bindWithResource(this, R.string.profile_1_1_contact,0);
        act_profile_push_setting.bindWithResource(this,R.string.setting_push,6);
        act_profile_setting_policy.bindWithResource(this, R.string.setting_policy,0);
        act_profile_setting_term.bindWithResource(this, R.string.setting_term,0);
        act_profile_setting_eula.bind(this, "Open source license",0);
        act_profile_setting_version.bindWithResource(this, R.string.setting_version, 2);
        act_profile_setting_signout.bindWithResource(this, R.string.account_signout_btn,0);

        // Once dev mode has been seen, the flag is saved, so the row keeps appearing on later
        // visits even if the dev-mode check turns false. The toggle listener is attached only
        // after initServerSetting has set the initial state.
        if (DebugConfig.instance.isDevMode(CApp.getApp()) || PrefStore.getFlag("SHARE_IS_DEV_MODE", false)) {
            act_profile_setting_dev.setVisibility(View.VISIBLE);
            initServerSetting();
            act_profile_setting_dev.getBinding().toggle.setOnToggleChanged(this);
            PrefStore.putBoolean("SHARE_IS_DEV_MODE", true);
        } else {
            act_profile_setting_dev.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the version-row tap counter only for accounts whose id matches one of two fixed
     * domain suffixes, or for debuggable or dev-mode builds.
     */
    private void setupTestModeTrigger() {
        String mbId = LoginPresenter.UserSession.getUserString(this, "mb_id", "");
        // lastIndexOf greater than 0 requires at least one character before the suffix, so an id
        // that starts with the suffix itself does not count; the match may also sit anywhere in
        // the id, not only at its end.
        isTestAccount = (TextUtils.isEmpty(mbId) == false &&
                ((mbId.lastIndexOf("@test.com") > 0) ||
                        mbId.lastIndexOf("@company.example") > 0));

        if (isTestAccount || DebugConfig.instance.isDebuggable(this) || DebugConfig.instance.isDevMode(this)) {
            // Ten taps on the version item open the test screen.
            act_profile_setting_version.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int nEventType = event.getAction();
                    if (nEventType == MotionEvent.ACTION_DOWN) {
                        // The running count is kept in the view's tag, so it persists across
                        // touches without another field; an unset tag starts it from zero.
                        Integer count = (Integer) act_profile_setting_version.getTag();
                        if (count == null)
                            count = 0;

                        count++;

                        act_profile_setting_version.setTag(count);

                        // Equality means the jump happens on the tenth press only; this activity
                        // then finishes, so later presses never reach it.
                        if (count == 10) {
                            Intent intent = new Intent(ActProfile.this, ActTest.class);
                            ActProfile.this.startActivity(intent);
                            finish();
                        }
                    }

                    // Returning false leaves the touch unconsumed, so the row's normal touch and
                    // click handling still run.
                    return false;
                }
            });
        }
    }

    /**
     * Missing name or content keys become empty strings. The title doubles as the fragment tag,
     * and the isAdded check stops a second show while the sheet is already attached.
     */
    private void showPolicyDialog(JsonObject jsonObject) {
        String title = JsonUtils.getString(jsonObject, "name", "");
        String content = JsonUtils.getString(jsonObject, "content", "");

        if (termsDialog == null) {
            termsDialog = new ContentSheetDialog();
            termsDialog.setBackImage(R.drawable.rect_round_ffffff_top_only_6dp);
            termsDialog.withTitle(title);
            termsDialog.withContent(content);
            termsDialog.withCancelable(true);
        } else {
            termsDialog.setTitle(title);
            termsDialog.setContent(content);
        }

        if(termsDialog.isAdded() == false)
            termsDialog.show(getSupportFragmentManager(), title);
    }

    /**
     * Any view other than the terms row is treated as the privacy row, so the request type is
     * either terms or privacy. A cached response short-circuits the network call.
     */
    private void loadPolicy(View target) {
        String type = "";
        if (target == act_profile_setting_term) {
            if (termsData != null) {
                showPolicyDialog(termsData);
                return;
            }

            type = "terms";
        } else {
            if (privacyData != null) {
                showPolicyDialog(privacyData);
                return;
            }

            type = "privacy";
        }

        // The request carries the current app language, so a cached response keeps the language
        // that was active at the time of the first tap.
        RetrofitClient.createApi(ApiConfig.MemberService.class).submitContent(LanguageBroadcastReceiver.getLanguage(), type).enqueue(
                new ApiCallback(this) {
                    @Override
                    public void onBody(JsonObject jo) {

                        // The response is stored in the cache that matches the tapped row before
                        // it is shown, so the next tap on the same row skips the request.
                        if (target == act_profile_setting_term) {
                            termsData = jo;
                        } else {
                            privacyData = jo;
                        }
                        showPolicyDialog(jo);
                    }
                }
        );
    }

    /**
     * Builds a password dialog that cannot be dismissed by tapping outside it, and sends the
     * leave-member request with the typed password as its argument.
     */
    private void showSignOutDialog() {
        DlgPassword dialog = (DlgPassword) new DlgPassword()
                .setHintPw(getString(R.string.pw_input_msg))
                .setMessage(getString(R.string.remove_account_msg))
                .setConfirmText(getString(R.string.account_signout_btn))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false);
        dialog.setConfirmListener(new DlgPassword.PasswordConfirmListener() {
            @Override
            public boolean onConfirm(String input1, String input2) {
                // An empty password shows a toast and returns false; otherwise the request is
                // queued, and true is returned right away without waiting for its response.
                if (TextUtils.isEmpty(input1)) {

                    DialogHelper.instance.showToastResource(CApp.getApp(), R.string.pw_input_msg);
                    return false;
                }

                RetrofitClient.createApi(ApiConfig.MemberService.class).leaveMember(LanguageBroadcastReceiver.getLanguage(), input1).enqueue(
                        new ApiCallback(ActProfile.this) {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                String msg = JsonUtils.getString(jsonObject, "msg", "");
                                showMessageTagged(msg, "signup_email_popup");
                            }

                            @Override
                            public void onBody(JsonObject jo) {

                                // The session is cleared before the confirmation dialog appears,
                                // so the account is already signed out locally even if the dialog
                                // is never confirmed.
                                LoginPresenter.UserSession.clearUserData(CApp.getApp());
                                ImageDialog commonDialog = (ImageDialog) new ImageDialog()
                                        .setMessage(getResources().getString(R.string.signout_dlg_msg))
                                        .setConfirmText(getResources().getString(android.R.string.ok))
                                        .setCancelable2(false);
                                commonDialog.setCallback(new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                                commonDialog.show(getSupportFragmentManager(), "logout_popup");
                            }
                        }
                );

                return true;
            }
        });

        dialog.show(getSupportFragmentManager(), "signout_popup");
    }

    /**
     * Picks exactly one photo and takes the first returned item, then hands it to UCrop. The crop
     * result returns through onActivityResult with UCrop's request code.
     */
    private void pickProfileImage() {
        mediaPicker.setType(MediaType2.PHOTO).setLimit(1).pick(items -> {
            {
                Uri uri = items.get(0).getContentUrl();
                File oriFile = new File(AppUtils.getRealPathFromUri(ActProfile.this.getContentResolver(), uri));

                // Images larger than 30 MB are rejected.
                if (oriFile.length() > 30L * 1024L * 1024L) {
                    showMessageRes(R.string.error_exceeds_image, "invalid_image");
                    return kotlin.Unit.INSTANCE;
                }

                // A null return means the image could not be prepared, which is reported with a
                // toast instead of starting the crop.
                Uri imageUri = Attachment.Companion.compressIfLarge(ActProfile.this, Uri.fromFile(oriFile));

                if (imageUri == null) {
                    Toast.makeText(ActProfile.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                    return kotlin.Unit.INSTANCE;
                }

                // The crop output goes to a cache file named after the prepared image. It is
                // forced to a 1:1 aspect ratio and capped at 600×600 pixels.
                UCrop.of(imageUri, Uri.fromFile(Attachment.Companion.createCacheFile(new File(imageUri.getPath()).getName(), "crop")))
                        .withAspectRatio(1.0f, 1.0f)
                        .withMaxResultSize(600, 600)
                        .start(ActProfile.this);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void onToggle(boolean isProd) {

        String name = "운영 서버";
        if(isProd == false)
            name = "스테이징 서버";

        // The label changes before the dialog is answered; the cancel and negative paths call
        // initServerSetting to restore the label and toggle from the stored flag.
        act_profile_setting_dev.getBinding().label.setText(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(name + "로 변경하시겠습니까?\n앱을 새로 시작합니다.")
                .setPositiveButton("변경", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Confirming saves the flag, resets the API locale, clears the session and
                        // restarts at the intro screen, so no login from the other server carries
                        // over.
                        PrefStore.putBoolean("SHARE_IS_PRODUCT_SERVER", isProd);
                        ApiConfig.INSTANCE.setLocale(null);
                        LoginPresenter.UserSession.clearUserData(CApp.getApp());

                        Intent intent = new Intent(ActProfile.this, ActIntro.class);
                        ActProfile.this.startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initServerSetting();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        initServerSetting();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, final Intent data) {
        // Only successful results are handled here; any other request code or result goes to the
        // base class.
        if (nResultCode == Activity.RESULT_OK) {
            if (nRequestCode == UCrop.REQUEST_CROP) {
                // The upload is posted 100 ms later on the image view instead of running inline.
                // The cropped file's path is resolved from the UCrop output URI.
                act_profile_img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Uri croppedImgUri = UCrop.getOutput(data);
                        File upFile = new File(AppUtils.getRealPathFromUri(getContentResolver(), croppedImgUri));
                        String filePath = AppUtils.getRealPathFromUri(getContentResolver(), croppedImgUri);
                        // The detected MIME type must pass BaseActivity's allow-list; a null
                        // result shows an invalid-image message and cancels the upload.
                        String mimeType = BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getApp(), filePath));
                        if (mimeType == null) {
                            showMessageRes(R.string.error_invalid_image, "invalid_image");
                            return;
                        }

                        RequestBody fbody = RequestBody.create(upFile, MediaType.parse(mimeType));
                        MultipartBody.Part upImgBody;

                        // Sent as a multipart form field named img that carries the file's own
                        // name, with an empty field map and two null arguments.
                        upImgBody = MultipartBody.Part.createFormData("img", upFile.getName(), fbody);

                        showLoading();
                        RetrofitClient.createApi(ApiConfig.MemberService.class).uploadProfileUpdate(upImgBody, new HashMap<>(), null, null).enqueue(
                                new ApiCallback(ActProfile.this) {
                                    @Override
                                    public void onBody(JsonObject jo) {
                                        // The new image URL is read from the me object of the
                                        // response; an empty URL leaves the current picture in
                                        // place.
                                        String imgUrl = JsonUtils.getString(jo.getAsJsonObject("me"), "img", "");
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            Uri uri = Uri.parse(imgUrl);
                                            glide().load(uri).into(act_profile_img);
                                        }
                                    }
                                }
                        );

                    }
                }, 100);
            } else if (nRequestCode == 11000) {
                if(LoginPresenter.UserSession.isLoggedIn(CApp.getApp())) {
                    loadProfile();
                }
                else {
                    finish();
                }
            } else {
                super.onActivityResult(nRequestCode, nResultCode, data);
            }
        } else {
            super.onActivityResult(nRequestCode, nResultCode, data);
        }
    }


    @Override
    public void onClick(View v) {

        // Each tapped view is disabled for 1000 ms, which blocks double taps from opening a screen
        // or sending a request twice.
        ViewUtils.disableTemporarily(v, 1000);
        if (v == act_profile_back)
            finish();
        else if (v == act_profile_img_edit_btn) {
            // The photo picker runs only through the permission callback; processResult shows the
            // denial message resource when the camera permission is refused.
            permissions.addPermissions(Manifest.permission.CAMERA);
            permissions.setResultListener(map -> {
                permissions.processResult(map, null, R.string.permission_denied_msg,
                        () -> { pickProfileImage(); return kotlin.Unit.INSTANCE; });
                return kotlin.Unit.INSTANCE;
            });
            permissions.launchRequest();
        } else if (v == act_profile_shop_btn) {
            Intent intent = new Intent(ActProfile.this, ActPurchaseLetter.class);
            // Started for a result so that onActivityResult can refresh points and level after a
            // purchase.
            startActivityForResult(intent, 11000);
        }
        else if(v == act_profile_purchase_history) {
            Intent intent = new Intent(ActProfile.this, ActOrdersJC.class);
            ActProfile.this.startActivity(intent);
        }
        else if(v == act_profile_setting_faq) {
            Intent intent = new Intent(this, ActFAQ.class);
            startActivity(intent);
        }else if(v == act_profile_setting_contact) {
            Intent intent = new Intent(this, ActFeedWrite.class);
            // The contact row reuses the feed-writing screen and selects its mode with this extra.
            intent.putExtra("EXTRA_WRITE_TYPE", 1);
            startActivity(intent);
        }
        else if(v == act_profile_setting_notice) {
            Intent intent = new Intent(this, ActNotice.class);
            startActivity(intent);

        } else if (v == act_profile_setting_policy) {
            loadPolicy(act_profile_setting_policy);
        } else if (v == act_profile_setting_term) {
            loadPolicy(act_profile_setting_term);
        } else if (v == act_profile_setting_eula) {
            Intent intent = new Intent(this, ActLicenseInfo.class);
            startActivity(intent);
        } else if (v == act_profile_setting_signout) {
            showSignOutDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before the setup calls, because they all use the bound view
        // fields.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_profile);
        ButterKnife.bind(this);

        setupItems();
        loadProfile();
        setupTestModeTrigger();
    }
}
