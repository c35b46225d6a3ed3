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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseUtils;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.CommonDialog;
import com.bratalia.pocket.lib.dialog.DlgInput;
import com.bratalia.pocket.lib.dialog.DlgSlideUpDetail;
import com.bratalia.pocket.lib.utils.DeviceUtils;
import com.bratalia.pocket.lib.utils.JsonUtils;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocket.lib.utils.ToastUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.test.ActTest;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.ApiContract;
import com.bratalia.pocketdols.api.ApiContract.ApiService2;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import com.bratalia.pocketdols.base.BaseActivity;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.login.LoginGate;
import com.bratalia.pocketdols.purchase.ActPurchaseHistory;
import com.bratalia.pocketdols.util.AttachItem;
import com.bratalia.pocketdols.util.PrefUtils;
import com.bratalia.pocketdols.views.SettingFieldItem;
import com.yalantis.ucrop.UCrop;
import com.zcw.togglebutton.ToggleButton;

import common.account.login.user.prefs.AppPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import picker.bottom.BottomPicker;
import picker.bottom.BottomPickerDialog;

import java.io.File;
import java.util.List;

/**
 * Profile and settings screen. It handles clicks for its rows itself. It receives toggle events
 * only from the server row, and only after setupItems enables that row in dev mode.
 */
public class ActProfile extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {
    private DlgSlideUpDetail termsDialog;
    /**
     * Set once by setupTestModeTrigger. It is true only for a non-empty stored member id that
     * contains one of the two test domains after at least one character.
     */
    boolean isTestAccount = false;

    @BindView
    EnhancedTextView act_profile_nick_tv;
    @BindView
    ImageView act_profile_img_edit_btn;
    @BindView
    EnhancedTextView act_profile_level_tv;
    @BindView
    EnhancedTextView act_profile_exp_tv;

    @BindView
    SimpleDraweeView act_profile_img;
    @BindView
    EnhancedTextView act_profile_shop_btn;
    @BindView
    ConstraintLayout act_profile_info_layout;
    @BindView
    ImageView act_profile_top;
    @BindView
    ImageView act_profile_back;

    @BindView
    EnhancedTextView act_profile_exp_label;
    @BindView
    EnhancedTextView act_profile_level_label;
    @BindView
    EnhancedTextView act_profile_pocket_label;
    @BindView
    EnhancedTextView act_profile_pocket_tv;
    @BindView
    com.bratalia.pocketdols.views.SettingFieldItem act_profile_change_nick, act_profile_change_birth, act_profile_change_pw,act_profile_push_setting,
            act_profile_purchase_history,
            act_profile_setting_policy, act_profile_setting_term, act_profile_setting_eula,
            act_profile_setting_version,
            act_profile_setting_signout, act_profile_logout_btn, act_profile_setting_notice, act_profile_setting_faq,
            act_profile_setting_contact,
            act_profile_setting_dev;

    /**
     * Policy bodies are cached for the life of this activity after their first successful fetch,
     * so reopening a policy makes no second request. Null means not fetched yet.
     */
    private JsonObject privacyData = null;
    private JsonObject termsData = null;

    /**
     * Fills the header and rows from stored user info, not from a server call. If the user is
     * still logged out when the runnable runs, stored info is cleared and this screen closes
     * before login opens.
     */
    private void loadProfile() {
        showLoading();
        LoginGate.requireLogin(ActProfile.this, new Runnable() {
            @Override
            public void run() {
                // The login state is checked again inside the runnable rather than assumed from
                // requireLogin.
                if (AppPreferences.isLogin(CApp.getAppContext())) {
                    JsonObject userInfo = AppPreferences.getUserInfo(CApp.getAppContext());
                    String imgUrl = JsonUtils.getString(userInfo, "img", "");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Uri uri = Uri.parse(imgUrl);
                        act_profile_img.setImageURI(uri);
                    }
                    act_profile_nick_tv.setText(JsonUtils.getString(userInfo, "mb_nick", ""));
                    // Only exactly 1 selects this toggle state. A missing key defaults to 0 and
                    // takes the other branch.
                    if(JsonUtils.getInt(userInfo,"mb_push",0) == 1){
                        act_profile_push_setting.v_field_item_toggle.f();
                    }
                    else {
                        act_profile_push_setting.v_field_item_toggle.e();
                    }
                    act_profile_level_tv.setText(JsonUtils.getString(userInfo, "exp_level", ""));
                    // A missing exp defaults to 0, which is still formatted and shown.
                    act_profile_exp_tv.setText(ViewUtil.formatNumber(JsonUtils.getInt(userInfo, "exp", 0)));
                    act_profile_pocket_tv.setText(JsonUtils.getString(userInfo, "mb_point", ""));
                    act_profile_setting_version.v_field_item_tv.setText(CApp.versionName);
                    act_profile_setting_version.v_field_item_tv.setTextColor(Color.parseColor("#666666"));
                    act_profile_logout_btn.setupWithText(ActProfile.this, JsonUtils.getString(userInfo, "mb_id", ""), 3);
                } else {
                    AppPreferences.clearUserInfo(CApp.getAppContext());
                    finish();
                    Intent intent = new Intent(ActProfile.this, ActLogin.class);
                    ActProfile.this.startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Shows the stored server choice on the dev row, defaulting to production when the preference
     * was never set. The cancel button of the switch dialog also calls this to undo a flip that
     * onToggle has already shown.
     */
    private void initServerSetting() {
        boolean isProd = PrefUtils.getBoolean("SHARE_IS_PRODUCT_SERVER", true);

        if (isProd) {
            act_profile_setting_dev.setupWithText(this, "운영서버", 1);
            act_profile_setting_dev.v_field_item_toggle.f();
        } else {
            // Only this branch forces the row visible, so a device left on the non-production
            // server still sees it.
            act_profile_setting_dev.setVisibility(View.VISIBLE);
            act_profile_setting_dev.setupWithText(this, "개발서버", 1);
            act_profile_setting_dev.v_field_item_toggle.e();
        }
    }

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

        act_profile_change_nick.setupWithRes(this, R.string.nickname_change, 4);
        // After a nickname change the header reads the name from LoginGate, not from the stored
        // user info loaded earlier.
        act_profile_change_nick.setCallback(new Runnable() {
            @Override
            public void run() {
                act_profile_nick_tv.setText(LoginGate.getNickname());
            }
        });
        act_profile_change_birth.setupWithRes(this, R.string.account_birth_change, 5);
        act_profile_change_pw.setupWithRes(this, R.string.account_change_pw, 7);
        act_profile_purchase_history.setupWithRes(this, R.string.purchase_history,0);
        act_profile_setting_notice.setupWithRes(this, R.string.notice_setting_btn,0);
        act_profile_setting_faq.setupWithText(this, "FAQ",0);
        act_profile_setting_contact.setupWithRes(this, R.string.profile_1_1_contact,0);
        act_profile_push_setting.setupWithRes(this,R.string.setting_push,6);
        act_profile_setting_policy.setupWithRes(this, R.string.setting_policy,0);
        act_profile_setting_term.setupWithRes(this, R.string.setting_term,0);
        act_profile_setting_eula.setupWithText(this, "Open source license",0);
        act_profile_setting_version.setupWithRes(this, R.string.setting_version, 2);
        act_profile_setting_signout.setupWithRes(this, R.string.account_signout_btn,0);

        // Dev mode is saved once a test device reaches this screen, so the row keeps showing on
        // later visits even without the device check.
        if (DeviceUtils.isTestDevice(CApp.getAppContext()) || PrefUtils.getBoolean("SHARE_IS_DEV_MODE", false)) {
            act_profile_setting_dev.setVisibility(View.VISIBLE);
            initServerSetting();
            // The listener is attached only in dev mode, so onToggle never runs for other users.
            act_profile_setting_dev.v_field_item_toggle.setOnToggleChanged(this);
            PrefUtils.putBoolean("SHARE_IS_DEV_MODE", true);
        } else {
            act_profile_setting_dev.setVisibility(View.GONE);
        }
    }

    /**
     * Arms the hidden test-screen trigger for test accounts, debuggable builds or test devices.
     */
    private void setupTestModeTrigger() {
        String mbId = AppPreferences.getString(this, "mb_id", "");
        // A result > 0 needs at least one character before the domain. An id of just "@test.com"
        // gives 0 and is not a test account.
        isTestAccount = (TextUtils.isEmpty(mbId) == false &&
                ((mbId.lastIndexOf("@test.com") > 0) ||
                        mbId.lastIndexOf("@company.example") > 0));

        if (isTestAccount || DeviceUtils.isDebuggable(this) || DeviceUtils.isTestDevice(this)) {
            // Ten taps on the version item open the test screen.
            act_profile_setting_version.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int nEventType = event.getAction();
                    if (nEventType == MotionEvent.ACTION_DOWN) {
                        // The tap count lives in the view's tag between touches and is null before
                        // the first one. Only the tenth ACTION_DOWN exactly opens the test screen.
                        Integer count = (Integer) act_profile_setting_version.getTag();
                        if (count == null)
                            count = 0;

                        count++;

                        act_profile_setting_version.setTag(count);

                        if (count == 10) {
                            Intent intent = new Intent(ActProfile.this, ActTest.class);
                            ActProfile.this.startActivity(intent);
                            finish();
                        }
                    }

                    // Returning false leaves the event unconsumed, so the row's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * One dialog instance serves both policies. On reuse only its title and content are replaced,
     * and it is shown only if not already visible. The title doubles as the fragment tag.
     */
    private void showPolicyDialog(JsonObject jsonObject) {
        String title = JsonUtils.getString(jsonObject, "name", "");
        String content = JsonUtils.getString(jsonObject, "content", "");

        if (termsDialog == null) {
            termsDialog = new DlgSlideUpDetail();
            termsDialog.setBackImgRes(R.drawable.rect_round_ffffff_top_only_6dp);
            termsDialog.withTitle(title);
            termsDialog.withContent(content);
            termsDialog.withCancelable(true);
        } else {
            termsDialog.setTitle(title);
            termsDialog.setContentLines(content);
        }

        if(termsDialog.isShowing() == false)
            termsDialog.show(getSupportFragmentManager(), title);
    }

    /**
     * The terms row fetches "terms"; any other target fetches "privacy".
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

        // The request carries the current app language. A cached body is shown as is, without a
        // new request.
        ApiClient.create(ApiService2.class).getPolicy(LanguageBroadcastReceiver.getLanguage(), type).U(
                new ApiCallback(this) {
                    @Override
                    protected void onSuccess(JsonObject jo) {

                        // target is captured from the enclosing call, so each response is cached
                        // under the row that asked for it.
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
     * Account removal flow: ask for the password, verify it on the server, then show a dialog
     * whose confirm button closes this screen.
     */
    private void showSignOutDialog() {
        DlgInput dialog = new DlgInput();
        dialog.setInputHint(getString(R.string.pw_input_msg));
        dialog.setMessage(getString(R.string.remove_account_msg));

        dialog.setPositiveText(getString(R.string.account_signout_btn));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.withCancelable(false);
        dialog.setInputListener(new DlgInput.OnInputListener() {
            @Override
            public boolean onConfirm(String input1, String input2) {
                // Returning false keeps the input dialog open when the password is empty.
                if (TextUtils.isEmpty(input1)) {

                    ToastUtils.show(CApp.getAppContext(), R.string.pw_input_msg);
                    return false;
                }

                ApiClient.create(ApiService2.class).verifyPassword(LanguageBroadcastReceiver.getLanguage(), input1).U(
                        new ApiCallback(ActProfile.this) {
                            @Override
                            protected void onFailure(JsonObject jsonObject) {
                                String msg = JsonUtils.getString(jsonObject, "msg", "");
                                showAlert(msg, "signup_email_popup");
                            }

                            @Override
                            protected void onSuccess(JsonObject jo) {

                                CommonDialog commonDialog = new CommonDialog();
                                commonDialog.setTitle(getResources().getString(R.string.signout_dlg_msg));
                                commonDialog.withContent(getResources().getString(android.R.string.ok));
                                commonDialog.withCancelable(false);
                                commonDialog.setCloseListener(new CloseListener() {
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

                // True is returned as soon as the request is sent, so the input dialog closes
                // before the server answers. A failure is shown in a separate alert.
                return true;
            }
        });

        dialog.show(getSupportFragmentManager(), "signout_popup");
    }

    /**
     * Picks an image, checks its size, resolves it and starts a square crop. The crop result comes
     * back through onActivityResult with UCrop.REQUEST_CROP.
     */
    private void pickProfileImage() {
        BottomPicker.with(this).setOnImageSelectedListener(new BottomPickerDialog.OnImageSelectedListener() {
            @Override
            public void onImageSelected(int i, Uri uri) {
                // The limit below is 30 * 1024 * 1024 = 31,457,280 bytes. A file of exactly that
                // size passes.
                File oriFile = new File(ViewUtil.getRealPath(ActProfile.this.getContentResolver(), uri));

                // Images larger than 30 MB are rejected.
                if (oriFile.length() > 30L * 1024L * 1024L) {
                    showErrorDialog(R.string.error_exceeds_image, "invalid_image");
                    return;
                }

                Uri imageUri = AttachItem.resolveUri(ActProfile.this, uri);

                if (imageUri == null) {
                    Toast.makeText(ActProfile.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The crop is fixed at 1:1 and capped at 600 x 600, so the upload size is bounded
                // whatever the source size. The output goes to a crop file created from the
                // resolved image path.
                UCrop.of(imageUri, Uri.fromFile(AttachItem.createCropFile(ResourceUtil.toFile(imageUri.getPath()))))
                        .withAspectRatio(1.0f, 1.0f)
                        .withMaxResultSize(600, 600)
                        .start(ActProfile.this);
            }
        }).create().show(getSupportFragmentManager());
    }

    /**
     * Called when the server toggle flips, with isProd as the new state. The label changes at
     * once, but the preference changes only if the user confirms.
     */
    @Override
    public void onToggle(boolean isProd) {

        String name = "운영 서버";
        if(isProd == false)
            name = "스테이징 서버";

        act_profile_setting_dev.v_field_item_tv.setText(name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.e(name + "로 변경하시겠습니까?\n앱을 새로 시작합니다.")
                .h("변경", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The choice is saved, then the session and stored user info are dropped,
                        // then the app restarts from the intro. The next start therefore logs in
                        // again against the chosen server.
                        PrefUtils.putBoolean("SHARE_IS_PRODUCT_SERVER", isProd);
                        ApiContract.session = null;
                        AppPreferences.clearUserInfo(CApp.getAppContext());

                        Intent intent = new Intent(ActProfile.this, ActIntro.class);
                        ActProfile.this.startActivity(intent);
                        finish();
                    }
                })
                .f("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores the row from the saved preference, undoing the label and toggle
                        // state set before the dialog.
                        initServerSetting();
                    }
                })
                .j();
    }

    /**
     * A crop result uploads the image. Request 11000 comes from the shop screen: it reloads the
     * profile if still logged in, otherwise closes. Other codes and non-OK results go to super.
     */
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, final Intent data) {
        if (nResultCode == Activity.RESULT_OK) {
            if (nRequestCode == UCrop.REQUEST_CROP) {
                act_profile_img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Uri croppedImgUri = UCrop.getOutput(data);
                        File upFile = new File(ViewUtil.getRealPath(getContentResolver(), croppedImgUri));
                        String filePath = ViewUtil.getFilePath(CApp.getAppContext(), croppedImgUri.toString());
                        String mimeType = BaseUtils.getMimeType(filePath);
                        // A file whose MIME type cannot be found is not uploaded.
                        if (mimeType == null) {
                            showErrorDialog(R.string.error_invalid_image, "invalid_image");
                            return;
                        }

                        RequestBody fbody = RequestBody.create(upFile, MediaType.f(mimeType));
                        MultipartBody.Part upImgBody;

                        // The file is sent as multipart field "img" under its own file name.
                        upImgBody = MultipartBody.Part.createFormData("img", upFile.getName(), fbody);

                        showLoading();
                        ApiClient.create(ApiService2.class).uploadImage(upImgBody).U(
                                new ApiCallback(ActProfile.this) {
                                    @Override
                                    protected void onSuccess(JsonObject jo) {
                                        // Only the img of the returned "me" object is applied.
                                        // Stored user info is not updated here.
                                        String imgUrl = JsonUtils.getString(jo.getAsJsonObject("me"), "img", "");
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            Uri uri = Uri.parse(imgUrl);
                                            act_profile_img.setImageURI(uri);
                                        }
                                    }
                                }
                        );

                    }
                }, 100);
            } else if (nRequestCode == 11000) {
                if(AppPreferences.isLogin(CApp.getAppContext())) {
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

        ViewUtil.debounce(v, 1000);
        if (v == act_profile_back)
            finish();
        else if (v == act_profile_img_edit_btn) {
            // Only CAMERA is requested. The picker opens only once it is granted, and a denial
            // does nothing here.
            TedPermission.Builder builder = TedPermission.with(this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            pickProfileImage();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {

                        }
                    });

            builder.b("앱을 실행하기 위해서는 필요한 권한입니다. [Setting] > [Permission]에서 다시 설정해주세요.")
                    .d(Manifest.permission.CAMERA)
                    .check();
        } else if (v == act_profile_shop_btn) {
            Intent intent = new Intent(ActProfile.this, ActPurchaseLetter.class);
            // Request code 11000 matches the branch in onActivityResult that reloads the profile.
            startActivityForResult(intent, 11000);
        }
        else if(v == act_profile_purchase_history) {
            Intent intent = new Intent(ActProfile.this, ActPurchaseHistory.class);
            ActProfile.this.startActivity(intent);
        }
        else if(v == act_profile_setting_faq) {
            Intent intent = new Intent(this, ActFAQ.class);
            startActivity(intent);
        }else if(v == act_profile_setting_contact) {
            Intent intent = new Intent(this, ActFeedWrite.class);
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
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_profile);
        // Binding must come first, because every view field used by the calls below is null until
        // bound.
        ButterKnife.bind(this);

        setupItems();
        loadProfile();
        setupTestModeTrigger();
    }
}
