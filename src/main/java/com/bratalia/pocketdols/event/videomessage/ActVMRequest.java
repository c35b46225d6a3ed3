package com.bratalia.pocketdols.event.videomessage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.yalantis.ucrop.UCrop;

import app.ui.recycler.BaseActivity;

import callback.ResponseCallback;

import common.JsonListAdapter;
import common.JsonViewHolder;
import common.SimpleTextWatcher;
import common.StringUtil;

import databinding.ActVmRequestBinding;

import dialog.MessageDialog;
import dialog.MessageDialogBuilder;

import helper.FileStorage;

import input.InputHelper;

import java.io.File;

import mi.d0_2;
import mi.y_2;
import mi.z_2;

import network.Api;
import network.ApiClient;

import popup.DialogListener;
import popup.HelpDialog;

import pref.PreferenceUtil;

import preview.VideoMessagePreviewDialog;

import ui.GridSpacingDecoration;
import ui.ImagePicker;
import ui.ImagePickerDialog;

import user.UserUtil;

import util.AppUtil;
import util.FileUtil;
import util.ImageLoader;
import util.JsonUtil;
import util.ToastUtil;

/**
 * Form for requesting a video message from one artist. It needs the event JSON in the EXTRA_JSON
 * extra and closes at once without it. Submitting runs through the ticket screen, which returns
 * the coupon number.
 */
public class ActVMRequest extends BaseActivity implements View.OnClickListener {
    private ActVmRequestBinding binding;
    private String eventJson;
    private JsonObject parsedJson;

    private CategoryAdapter categoryAdapter;

    /**
     * -1 means no category chosen. It is the adapter position whose category_no is sent on submit.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Held so the previous label can be unselected when another is tapped. validateForm checks
     * this view, not the index.
     */
    private TextView selectedCategoryView = null;

    /**
     * Subject, category and content are required. Nickname and memo are optional. Every missing
     * field shows the same toast and stops at the first one found.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(binding.subjectEdit.getText())) {
            ToastUtil.show(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else if (selectedCategoryView == null) {
            ToastUtil.show(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else if (TextUtils.isEmpty(binding.contentEdit.getText())) {
            ToastUtil.show(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses eventJson once and caches it. A parse failure is swallowed and leaves the field null,
     * so the next call tries to parse again.
     */
    private JsonObject getParsedJson() {
        if (parsedJson == null) {
            try {
                parsedJson = JsonUtil.parse(eventJson);
            } catch (Exception ignored) {
            }
        }
        return parsedJson;
    }

    private void loadCategories() {
        Api.ApiService networkService = ApiClient.create(Api.ApiService.class);

        // Categories are requested in the current app language. An error shows the server's "msg"
        // text, or an empty string when it has none.
        networkService.getCategories(LanguageBroadcastReceiver.getLanguage()).a0(new ResponseCallback(this) {
            @Override
            protected void onError(JsonObject jsonResponse) {
                String msg = JsonUtil.getString(jsonResponse, "msg", "");
                ActVMRequest.this.showMessage(msg, "chat_popup");
            }

            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                // Cleared first so the list holds only the categories from this response.
                categoryAdapter.clear();
                categoryAdapter.setItems(JsonUtil.getArray(jsonResponse, "categories"));
                categoryAdapter.l();
            }
        });
    }

    /**
     * Request code 1001 is matched in onActivityResult, where an OK result triggers the submit.
     */
    private void openTicketScreen() {
        Intent intent = new Intent(this, ActVMRequestTicket.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Sends the request with the coupon from the ticket screen. An empty nickname falls back to
     * the user's default name. category_no is read from the item at selectedCategoryIndex.
     */
    private void submitRequest(String couponNo) {
        showProgress();
        String cmNicknm = TextUtils.isEmpty(binding.nicknameEdit.getText()) ? UserUtil.getDefaultName() : binding.nicknameEdit.getText().toString();
        Api.ApiService networkService = ApiClient.create(Api.ApiService.class);
        networkService.requestVideoMessage(LanguageBroadcastReceiver.getLanguage()
                , JsonUtil.getString(getParsedJson(), "event_no", "")
                , JsonUtil.getString(getParsedJson(), "artist_no", "")
                , JsonUtil.getString(categoryAdapter.getItem(selectedCategoryIndex), "category_no", "")
                , cmNicknm
                , binding.subjectEdit.getText().toString()
                , binding.contentEdit.getText().toString()
                , binding.memoEdit.getText().toString()
                , couponNo).a0(new ResponseCallback(this) {
            @Override
            protected void onError(JsonObject jsonResponse) {
                String msg = JsonUtil.getString(jsonResponse, "msg", "");
                ActVMRequest.this.showMessage(msg, "chat_popup");
            }

            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                // close the screen that opened this request
                if (ActVMRequestSelectIdol.getInstance() != null) {
                    ActVMRequestSelectIdol.getInstance().setResult(RESULT_OK);
                    ActVMRequestSelectIdol.getInstance().finish();
                } else if (ActVideoMessagePlayer.getInstance() != null) {
                    ActVideoMessagePlayer.getInstance().setResult(RESULT_OK);
                    ActVideoMessagePlayer.getInstance().finish();
                }
                // Not cancelable, so the only way out is OK, which also finishes this screen.
                MessageDialog dialog = new MessageDialogBuilder()
                        .setMessage(ActVMRequest.this.getString(R.string.event_vm_request_complete_popup))
                        .setPositiveText(ActVMRequest.this.getString(android.R.string.ok))
                        .setCancelable(false);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialog.show(ActVMRequest.this.getSupportFragmentManager(), "send_complete");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only OK results are handled here. Cancelled crops and cancelled ticket screens go to the
        // superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result is handled 100 ms later on the image button's message queue, not
                // inside this callback.
                binding.profileImgBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Uri resultUri = UCrop.getOutput(data);
                        File file = new File(AppUtil.getPath(getContentResolver(), resultUri));
                        String mimeType = StringUtil.getMimeType(AppUtil.getFileExtension(CApp.getContext(), resultUri.toString()));

                        // An extension with no known MIME type is rejected here, before the file
                        // is used or the preview image changes.
                        if (mimeType == null) {
                            ActVMRequest.this.showMessageRes(R.string.error_invalid_image, "invalid_image");
                            return;
                        }

                        d0_2 fileBody = d0_2.c(file, y_2.g(mimeType));
                        z_2.c_2.b("img", file.getName(), fileBody);
                        ImageLoader.loadUri(ActVMRequest.this, binding.profileImg, resultUri, R.drawable.profile_dumy_img);
                    }
                }, 100);
            } else if (requestCode == 1001) {
                // The ticket screen returns the coupon number under the EXTRA_JSON key.
                String couponNo = data.getStringExtra("EXTRA_JSON");
                submitRequest(couponNo);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        MessageDialog dialog = new MessageDialogBuilder()
                .setMessage(getString(R.string.event_vm_cancel_request))
                .setPositiveText(getString(R.string.close))
                .setNegativeText(getString(R.string.cancel))
                .setCancelable(false);
        dialog.setListener(new DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "send_close");
    }

    @Override
    public void onClick(View v) {
        // Blocks repeat taps on the same view for 1000 ms.
        AppUtil.preventDoubleClick(v, 1000);

        ActVmRequestBinding binding = this.binding;
        if (v == binding.backBtn) {
            onBackPressed();
        } else if (v == binding.helpBtn) {
            // The help image follows the app language: English, Japanese, or the default image for
            // any other language.
            int draw = R.drawable.web_vm_request;
            String lang = LanguageBroadcastReceiver.getLanguage();
            if ("en".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_en;
            } else if ("ja".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_jp;
            }
            new HelpDialog()
                    .setImageResource(draw)
                    .setTitle(getString(R.string.event_vm_about_help_title))
                    .setCancelable(true)
                    .show(getSupportFragmentManager(), "mystory_help");
        } else if (v == binding.profileImgBtn) {
            ImagePicker.with(this)
                    .setOnImageSelectedListener(new ImagePickerDialog.OnImageSelectedListener() {
                        @Override
                        public void onImageSelected(int pos, Uri imgUri) {
                            File file = new File(AppUtil.getPath(getContentResolver(), imgUri));
                            // 30 * 1024 * 1024 = 31,457,280 bytes. Larger files are refused before
                            // anything is copied.
                            if (file.length() > 30 * 1024 * 1024) {
                                ActVMRequest.this.showMessageRes(R.string.error_exceeds_image, "invalid_image");
                                return;
                            }

                            // The picked image is copied into the cache before cropping. If the
                            // copy fails (null), the image is rejected.
                            Uri doneUri = FileStorage.copyToCache(ActVMRequest.this, imgUri);
                            if (doneUri == null) {
                                Toast.makeText(ActVMRequest.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The crop is written to a new file named after the cached copy and
                            // capped at 1000x1000. The result comes back through onActivityResult
                            // with UCrop.REQUEST_CROP.
                            UCrop.of(doneUri, Uri.fromFile(FileStorage.createFile(FileUtil.getFileName(doneUri.getPath()))))
                                    .withMaxResultSize(1000, 1000)
                                    .start(ActVMRequest.this);
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager());
        } else if (v == binding.previewBtn) {
            // The preview uses the current field values as they are. With no category chosen, it
            // shows an empty category name.
            String cmNicknm = TextUtils.isEmpty(binding.nicknameEdit.getText()) ? UserUtil.getDefaultName() : binding.nicknameEdit.getText().toString();
            String category = selectedCategoryView != null ? selectedCategoryView.getText().toString() : "";
            String subject = binding.subjectEdit.getText().toString();
            String cmContent = binding.contentEdit.getText().toString();
            String img = binding.memoEdit.getText().toString();
            VideoMessagePreviewDialog dialog = (VideoMessagePreviewDialog) new VideoMessagePreviewDialog()
                    .setRequestType(0)
                    .setJsonData(eventJson)
                    .setPreviewBody(VideoMessagePreviewDialog.buildPreviewBody(cmNicknm, subject, category, cmContent, img))
                    .setTitle(getString(R.string.event_request_preview))
                    .setCancelable(true);
            dialog.setConfirmListener(new DialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming the preview goes straight to the ticket screen.
                    openTicketScreen();
                }
            });
            dialog.show(getSupportFragmentManager(), "preview_popup");
        } else if (v == binding.requestBtn) {
            // The request button reaches the ticket screen only after the required fields pass.
            if (validateForm())
                openTicketScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActVmRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null) {
            eventJson = getIntent().getStringExtra("EXTRA_JSON");
        }

        // Without event data nothing below is set up, and loadCategories is never called.
        if (TextUtils.isEmpty(eventJson)) {
            finish();
            return;
        }

        InputHelper.attach(this, binding.nicknameEdit);
        InputHelper.attach(this, binding.subjectEdit);
        InputHelper.attach(this, binding.contentEdit);
        InputHelper.attach(this, binding.memoEdit);

        ImageLoader.loadUrl(this, binding.profileImg, PreferenceUtil.getString(CApp.getContext(), "img", ""), R.drawable.profile_dumy_img);
        binding.nicknameText.setText(UserUtil.getDefaultName());
        binding.nicknameEdit.setText(UserUtil.getDefaultName());
        // The artist image uses "img" when present, otherwise "artist_img".
        String img = JsonUtil.getString(getParsedJson(), "img", "");
        if (TextUtils.isEmpty(img)) {
            img = JsonUtil.getString(getParsedJson(), "artist_img", "");
        }
        ImageLoader.loadUrl(this, binding.artistImg, img, R.drawable.profile_dumy_img);
        binding.artistName.setText(JsonUtil.getString(getParsedJson(), "artist_name", ""));

        categoryAdapter = new CategoryAdapter();
        // Three columns. The 3 passed to GridSpacingDecoration must match this span count.
        binding.categoryList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setAdapter(categoryAdapter);
        binding.categoryList.h(new GridSpacingDecoration(3, AppUtil.dpToPx(6.0F), false));

        binding.profileImgBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
        binding.helpBtn.setOnClickListener(this);
        binding.previewBtn.setOnClickListener(this);
        binding.requestBtn.setOnClickListener(this);

        binding.subjectEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 30. The counter only reports the length; nothing here
                // enforces the limit. The same holds for the 400 and 100 counters below.
                binding.subjectCount.setText(s.length() + "/30");
            }
        });

        binding.contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.contentCount.setText(s.length() + "/400");
            }
        });

        binding.memoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.memoCount.setText(s.length() + "/100");
            }
        });

        // Called last, after categoryAdapter is assigned, because onSuccess uses the adapter.
        loadCategories();
    }

    /**
     * Category cells are built in code as centred 16dp text, full width and 46dp high, in three
     * columns.
     */
    public class CategoryAdapter extends JsonListAdapter<JsonObject> {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            EnhancedTextView view = new EnhancedTextView(parent.getContext());
            CategoryViewHolder holder = new CategoryViewHolder(view);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            view.setPadding(AppUtil.dpToPx(6.0F), AppUtil.dpToPx(4.0F), AppUtil.dpToPx(6.0F), AppUtil.dpToPx(4.0F));
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(46.0F));
            view.setLayoutParams(layoutParams);

            view.setBackgroundColors(Color.parseColor("#d5d5d5"), Color.parseColor("#333333"));
            view.setTextColors(Color.parseColor("#333333"), Color.parseColor("#f5f5f5"));
            return holder;
        }

        public class CategoryViewHolder extends JsonViewHolder<JsonObject> implements View.OnClickListener {
            private TextView label;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView;
                label.setOnClickListener(this);
            }

            @Override
            public void onBindViewHolder(JsonObject item) {
                super.onBindViewHolder(item);
                String label = VideoMessagePreviewDialog.getCategoryName(item, null);
                this.label.setText(label);
                // Views are recycled, so the selected look is set again on every bind by comparing
                // this position with the stored index.
                this.label.setSelected(m() == selectedCategoryIndex);
            }

            /**
             * Unselects the previously tapped label first, so only one label shows as selected.
             */
            @Override
            public void onClick(View v) {
                if (selectedCategoryView != null)
                    selectedCategoryView.setSelected(false);

                selectedCategoryView = label;
                selectedCategoryIndex = m();
                selectedCategoryView.setSelected(true);
            }
        }
    }
}
