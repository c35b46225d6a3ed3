/*
 * Collects a video message request for one artist and submits it. The screen starts from an
 * EXTRA_JSON artist/event object and closes at once if it is absent. It fills the artist and user
 * header and loads request categories into a three-column grid. Subject, category and content are
 * required; nickname, memo and a cropped profile image are optional. The request button, or a
 * confirmed preview, validates the form and opens the ticket screen, whose result carries a coupon
 * number back through onActivityResult to submitRequest, which posts everything, closes the screen
 * that launched this one and shows a completion dialog.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.layout.JsonUtils;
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

import network.ApiCallback;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.binding.ActVmRequestBinding;

import app.dialog.ImageDialog;


import app.widget.InputStyler;

import java.io.File;

import android.text.Editable;
import android.text.TextWatcher;
import app.dialog.ConfirmDialog;
import app.layout.AppUtils;
import app.support.MediaLoader;
import app.widget.InputStyler;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocketdols.login.LoginPresenter;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;


import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.bottomsheet.DialogCallback;



import app.ui.recycler.GridSpacingDecoration;


import app.ui.recycler.ViewUtils;
import app.layout.DialogHelper;

public class ActVMRequest extends BaseActivity implements View.OnClickListener {
    private ActVmRequestBinding binding;
    /**
     * Raw JSON string from the launching intent; it supplies event_no, artist_no, artist_name and
     * img or artist_img, and is handed unchanged to the preview dialog.
     */
    private String eventJson;
    /**
     * Lazily filled cache of eventJson; read it only through getParsedJson.
     */
    private JsonObject parsedJson;

    private CategoryAdapter categoryAdapter;

    /**
     * Adapter position of the chosen category, -1 while none is chosen; submitRequest uses it to
     * look up category_no, and bind2 compares against it to restore the highlight when a cell is
     * rebound.
     */
    private int selectedCategoryIndex = -1;
    /**
     * The label view last tapped; validateForm treats null as no category chosen, and the preview
     * reads its text as the category name.
     */
    private TextView selectedCategoryView = null;
    /**
     * The cropped profile image, sent as the request's "img" part. Null until one is picked.
     */
    private MultipartBody.Part imgPart = null;

    /**
     * Checks the required fields in the order subject, category, content, and stops at the first
     * gap with the same toast; nickname, memo and image are not checked. Returns true only when
     * all three are present.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(binding.subjectEdit.getText())) {
            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else if (selectedCategoryView == null) {
            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else if (TextUtils.isEmpty(binding.contentEdit.getText())) {
            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.str_empty_field_msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses eventJson on first use. A parse failure is swallowed, so the cache stays null and the
     * parse is retried on the next call; callers pass that null straight to JsonUtils.getString.
     */
    private JsonObject getParsedJson() {
        if (parsedJson == null) {
            try {
                parsedJson = JsonUtils.parseJsonObject(eventJson);
            } catch (Exception ignored) {
            }
        }
        return parsedJson;
    }

    /**
     * Fetches the category list for the current app language. onSuccess shows the response's msg
     * text in a popup, while onBody replaces the adapter contents with the list read from
     * categories and redraws the grid.
     */
    private void loadCategories() {
        ApiConfig.EventApi networkService = RetrofitClient.create(ApiConfig.EventApi.class);

        networkService.getCategories(LanguageBroadcastReceiver.getLanguage()).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                String msg = JsonUtils.getString(jsonResponse, "msg", "");
                ActVMRequest.this.showMessage(msg, "chat_popup");
            }

            @Override
            protected void onBody(JsonObject jsonResponse) {
                categoryAdapter.clearItems();
                categoryAdapter.addItems(JsonUtils.getStringList(jsonResponse, "categories"));
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the ticket screen under request code 1001; onActivityResult matches that code to take
     * the coupon number and call submitRequest.
     */
    private void openTicketScreen() {
        Intent intent = new Intent(this, ActVMRequestTicket.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Sends event_no and artist_no from the event JSON, category_no from the adapter item at
     * selectedCategoryIndex, the typed fields, the optional image part and the coupon number.
     * Callers go through validateForm first, so a category has been tapped and the index set.
     */
    private void submitRequest(String couponNo) {
        showLoading();
        // An empty nickname field falls back to the session nickname, the same rule the preview
        // uses.
        String cmNicknm = TextUtils.isEmpty(binding.nicknameEdit.getText()) ? LoginPresenter.UserSession.getNickname() : binding.nicknameEdit.getText().toString();
        ApiConfig.EventApi networkService = RetrofitClient.create(ApiConfig.EventApi.class);
        networkService.requestVideoMessage(LanguageBroadcastReceiver.getLanguage()
                , JsonUtils.getString(getParsedJson(), "event_no", "")
                , JsonUtils.getString(getParsedJson(), "artist_no", "")
                , JsonUtils.getString((JsonObject) categoryAdapter.getItem(selectedCategoryIndex), "category_no", "")
                , cmNicknm
                , binding.subjectEdit.getText().toString()
                , binding.contentEdit.getText().toString()
                , binding.memoEdit.getText().toString()
                , imgPart
                , couponNo).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                String msg = JsonUtils.getString(jsonResponse, "msg", "");
                ActVMRequest.this.showMessage(msg, "chat_popup");
            }

            // On a response body, the launching screen is finished with RESULT_OK, then a
            // completion dialog is shown whose confirm button finishes this screen as well.
            @Override
            protected void onBody(JsonObject jsonResponse) {
                // close the screen that opened this request
                if (ActVMRequestSelectIdol.getInstance() != null) {
                    ActVMRequestSelectIdol.getInstance().setResult(RESULT_OK);
                    ActVMRequestSelectIdol.getInstance().finish();
                } else if (ActVideoMessagePlayer.getInstance() != null) {
                    // Reached only when no member picker instance is alive; the picker takes
                    // precedence, so at most one launcher is closed.
                    ActVideoMessagePlayer.getInstance().setResult(RESULT_OK);
                    ActVideoMessagePlayer.getInstance().finish();
                }
                // The dialog has only a confirm button; onConfirm finishes this screen and
                // onCancel does nothing.
                ConfirmDialog dialog = new ImageDialog()
                        .setMessage(ActVMRequest.this.getString(R.string.event_vm_request_complete_popup))
                        .setConfirmText(ActVMRequest.this.getString(android.R.string.ok))
                        .setCancelable2(false);
                dialog.setCallback(new DialogCallback() {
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

    /**
     * Handles two RESULT_OK results: the crop result and the ticket screen (1001). Any other code,
     * or a non-OK result, goes to the base class, so a ticket screen closed without RESULT_OK
     * sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // The crop output is processed 100 ms later through a runnable posted on the
                // profile button.
                binding.profileImgBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Uri resultUri = UCrop.getOutput(data);
                        // The cropped file becomes the upload body; its MIME type is derived from
                        // the result URI string.
                        File file = new File(AppUtils.INSTANCE.getRealPathFromUri(getContentResolver(), resultUri));
                        String mimeType = AppUtils.INSTANCE.getMimeType(CApp.getContext(), resultUri.toString());

                        // Without a MIME type the image is rejected and imgPart keeps its earlier
                        // value, which is null if no image was accepted before.
                        if (mimeType == null) {
                            ActVMRequest.this.showMessageRes(R.string.error_invalid_image, "invalid_image");
                            return;
                        }

                        RequestBody fileBody = RequestBody.create(file, MediaType.parse(mimeType));
                        // Each accepted crop replaces the previous part, so only the latest image
                        // is sent, under the form field name img.
                        imgPart = MultipartBody.Part.createFormData("img", file.getName(), fileBody);
                        glide().load(resultUri).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(binding.profileImg);
                    }
                }, 100);
            } else if (requestCode == 1001) {
                // The ticket screen returns the coupon number under EXTRA_JSON; it is passed to
                // submitRequest as is.
                String couponNo = data.getStringExtra("EXTRA_JSON");
                submitRequest(couponNo);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back asks for confirmation instead of leaving; only the dialog's confirm button finishes the
     * screen, and the layout's back button routes here too.
     */
    @Override
    public boolean handleBackPressed() {
        ConfirmDialog dialog = new ImageDialog()
                .setMessage(getString(R.string.event_vm_cancel_request))
                .setConfirmText(getString(R.string.close))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "send_close");
        return false;
    }

    @Override
    public void onClick(View v) {
        // Blocks repeat taps on the same view for 1000 ms so a quick double tap cannot open two
        // dialogs or two pickers.
        ViewUtils.disableTemporarily(v, 1000);

        ActVmRequestBinding binding = this.binding;
        if (v == binding.backBtn) {
            handleBackPressed();
        } else if (v == binding.helpBtn) {
            // The help image follows the app language: en and ja have their own drawables, and
            // every other language gets the default one.
            int draw = R.drawable.web_vm_request;
            String lang = LanguageBroadcastReceiver.getLanguage();
            if ("en".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_en;
            } else if ("ja".equalsIgnoreCase(lang)) {
                draw = R.drawable.web_vm_request_jp;
            }
            new ImageDialog()
                    .withImageRes(draw)
                    .setTitle(getString(R.string.event_vm_about_help_title))
                    .setCancelable2(true)
                    .show(getSupportFragmentManager(), "mystory_help");
        } else if (v == binding.profileImgBtn) {
            // Picks with mode 0 and uses only the first returned item.
            new MediaLoader(this).setMode(0).pick(list -> {
                            Uri imgUri = list.get(0).getContentUrl();
                            File file = new File(AppUtils.INSTANCE.getRealPathFromUri(getContentResolver(), imgUri));
                            // Files above 30 MiB (30 × 1024 × 1024 = 31,457,280 bytes) are
                            // rejected before cropping; a file of exactly that size passes.
                            if (file.length() > 30 * 1024 * 1024) {
                                ActVMRequest.this.showMessageRes(R.string.error_exceeds_image, "invalid_image");
                                return Unit.INSTANCE;
                            }

                            // The crop source is the item's real path, not the content URI
                            // measured above; a null path aborts with a toast.
                            Uri doneUri = list.get(0).getRealPath();
                            if (doneUri == null) {
                                Toast.makeText(ActVMRequest.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                                return Unit.INSTANCE;
                            }

                            // Crops into a file in the cache directory, capped at 1000×1000
                            // pixels; the result comes back to onActivityResult under
                            // UCrop.REQUEST_CROP.
                            UCrop.of(doneUri, Uri.fromFile(new File(getCacheDir(), "crop_" + ViewUtils.getFileName(doneUri.getPath(), true))))
                                    .withMaxResultSize(1000, 1000)
                                    .start(ActVMRequest.this);
                            return Unit.INSTANCE;
                    });
        } else if (v == binding.previewBtn) {
            // Collects the same values submitRequest will send, but with the category's displayed
            // label instead of its number, and an empty string when none is chosen.
            String cmNicknm = TextUtils.isEmpty(binding.nicknameEdit.getText()) ? LoginPresenter.UserSession.getNickname() : binding.nicknameEdit.getText().toString();
            String category = selectedCategoryView != null ? selectedCategoryView.getText().toString() : "";
            String subject = binding.subjectEdit.getText().toString();
            String cmContent = binding.contentEdit.getText().toString();
            // This holds the memo field's text and goes in as the fifth argument of
            // buildPreviewJson.
            String img = binding.memoEdit.getText().toString();
            DlgSlideUpVMPreview dialog = new DlgSlideUpVMPreview()
                    .setType(0)
                    .setIdolJson(eventJson)
                    .setJson(DlgSlideUpVMPreview.buildPreviewJson(cmNicknm, subject, category, cmContent, img));
            dialog.withTitle(getString(R.string.event_request_preview));
            dialog.withCancelable(true);
            dialog.setCloseListener(new CloseListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                    // Confirming the preview goes to the ticket screen once the required fields pass.
                    if (validateForm())
                        openTicketScreen();
                }
            });
            dialog.show(getSupportFragmentManager(), "preview_popup");
        } else if (v == binding.requestBtn) {
            // Same gate as confirming the preview: the ticket screen opens only when validateForm
            // passes.
            if (validateForm())
                openTicketScreen();
        }
    }

    /**
     * Reads the event JSON from the intent and finishes immediately when it is missing or empty,
     * before any view setup or network call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActVmRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent() != null) {
            eventJson = getIntent().getStringExtra("EXTRA_JSON");
        }

        if (TextUtils.isEmpty(eventJson)) {
            finish();
            return;
        }

        InputStyler.INSTANCE.applyInputStyle(this, binding.nicknameEdit);
        InputStyler.INSTANCE.applyInputStyle(this, binding.subjectEdit);
        InputStyler.INSTANCE.applyInputStyle(this, binding.contentEdit);
        InputStyler.INSTANCE.applyInputStyle(this, binding.memoEdit);

        glide().load(LoginPresenter.UserSession.getUserString(CApp.getContext(), "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(binding.profileImg);
        binding.nicknameText.setText(LoginPresenter.UserSession.getNickname());
        binding.nicknameEdit.setText(LoginPresenter.UserSession.getNickname());
        // The artist picture prefers img and falls back to artist_img when img is empty.
        String img = JsonUtils.getString(getParsedJson(), "img", "");
        if (TextUtils.isEmpty(img)) {
            img = JsonUtils.getString(getParsedJson(), "artist_img", "");
        }
        glide().load(img).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(binding.artistImg);
        binding.artistName.setText(JsonUtils.getString(getParsedJson(), "artist_name", ""));

        categoryAdapter = new CategoryAdapter();
        // Three-column grid with 6 dp gaps; the decoration's span count matches the layout
        // manager's 3.
        binding.categoryList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setAdapter(categoryAdapter);
        binding.categoryList.addItemDecoration(new GridSpacingDecoration(3, ViewUtils.dpToPx(6.0F), false));

        binding.profileImgBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
        binding.helpBtn.setOnClickListener(this);
        binding.previewBtn.setOnClickListener(this);
        binding.requestBtn.setOnClickListener(this);

        // These watchers only update the counter text with the current length against a fixed
        // maximum, e.g. 12 typed characters show 12/30.
        binding.subjectEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.subjectCount.setText(s.length() + "/30");
            }
        });

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.contentCount.setText(s.length() + "/400");
            }
        });

        binding.memoEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.memoCount.setText(s.length() + "/100");
            }
        });

        // Categories load last, after the adapter exists, since onBody writes into
        // categoryAdapter.
        loadCategories();
    }

    /**
     * Grid adapter whose cells are plain labels; the single selection is kept in the activity's
     * fields, not in the adapter.
     */
    public class CategoryAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is built in code: a centered 16 dp label, full cell width and 46 dp tall,
            // with a fixed pair of background colors and a pair of text colors.
            EnhancedTextView view = new EnhancedTextView(parent.getContext());
            CategoryViewHolder holder = new CategoryViewHolder(view);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            view.setPadding(ViewUtils.dpToPx(6.0F), ViewUtils.dpToPx(4.0F), ViewUtils.dpToPx(6.0F), ViewUtils.dpToPx(4.0F));
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(46.0F));
            view.setLayoutParams(layoutParams);

            view.setBackgroundColors(Color.parseColor("#d5d5d5"), Color.parseColor("#333333"));
            view.setTextColors(Color.parseColor("#333333"), Color.parseColor("#f5f5f5"));
            return holder;
        }

        public class CategoryViewHolder extends JsonViewHolder implements View.OnClickListener {
            private TextView label;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView;
                label.setOnClickListener(this);
            }

            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject item = (JsonObject) data;
                String label = DlgSlideUpVMPreview.getCategoryName(item, null);
                this.label.setText(label);
                // Restores the highlight from selectedCategoryIndex, so a rebound view shows the
                // right state after scrolling or a refresh.
                this.label.setSelected(getBindingAdapterPosition() == selectedCategoryIndex);
            }

            /**
             * Moves the single highlight: clears the previous label, then records this label and
             * its adapter position for validateForm and submitRequest.
             */
            @Override
            public void onClick(View v) {
                if (selectedCategoryView != null)
                    selectedCategoryView.setSelected(false);

                selectedCategoryView = label;
                selectedCategoryIndex = getBindingAdapterPosition();
                selectedCategoryView.setSelected(true);
            }
        }
    }
}
