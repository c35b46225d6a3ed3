/*
 * Shows the media messages of the list identified by seq in a three-column grid and lets the user
 * check some and save them to device storage. Pages come from the chat message API through
 * fetchAlbumPage; the loading and empty flags stop requests from overlapping or going on after a
 * page comes back empty. A save runs as a chain: downloadNext takes one checked item, saves it
 * through Glide (images) or a Retrofit download (anything else), and the save callback calls
 * downloadNext again until nothing is checked. Selection mode changes go through onClick on the
 * check and cancel buttons, and the adapter listener and back handling route through it too.
 */
package com.bratalia.pocketdols.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActAlbumBinding;
import app.contents.list.AlbumAdapter;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.layout.MediaSaver;
import app.support.ToolbarView;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.ViewUtils;

import network.ApiCallback;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import app.ui.recycler.BaseActivity;

public final class ActAlbum extends BaseActivity implements View.OnClickListener {

    /**
     * PAGE_COUNT is the number of messages asked for per fetchAlbumPage request.
     */
    private static class Consts {
        static final int PAGE_COUNT = 20;
    }

    private GridLayoutManager layoutManager;
    private AlbumAdapter adapter;
    /**
     * -1 marks "no list chosen": onCreate closes the activity and fetchAlbumPage refuses to run
     * while seq is negative.
     */
    private int seq = -1;
    /**
     * True while a page request is in flight. It is set before enqueueing and cleared in onBody,
     * onSuccess and shouldRetry, so scroll events can't start a second request meanwhile.
     */
    private boolean loading;
    /**
     * Set once a response has no messages; after that fetchAlbumPage returns early for the rest of
     * this activity, unless setEmpty resets it.
     */
    private boolean empty;

    public ActAlbumBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.album_title).getIcon().setImageResource(R.drawable.ic_close);

        // A missing extra gives -1, and the return below stops onCreate before the adapter or
        // listeners are set up for a list that can't load.
        if(getIntent() != null) {
            seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
        }
        if(seq < 0) {
            finish();
            return;
        }

        binding.downloadBtn.setOnClickListener(this);
        binding.actAlbumCheckBtn.setOnClickListener(this);
        binding.actAlbumCheckCancelBtn.setOnClickListener(this);

        adapter = new AlbumAdapter(this, binding.actAlbumRv, 9, "secret");
        // Selection changes from inside the adapter are routed through onClick, so the button
        // visibility rules live in one place.
        adapter.setSelectionListener(new AlbumAdapter.SelectionListener() {
                    @Override
                    public void onSelectionCountChanged(int count) {
                        // The download button looks active only while at least one item is
                        // checked.
                        binding.downloadBtn.setSelected(count > 0);
                    }

                    @Override
                    public void onSelectionModeChanged(boolean checked) {
                        if (checked) {
                            onClick(binding.actAlbumCheckBtn);
                        } else {
                            onClick(binding.actAlbumCheckCancelBtn);
                        }
                    }
                });

        // The span of 3 must match the span given to GridSpacingDecoration below, or the spacing
        // will not line up with the columns.
        layoutManager = new GridLayoutManager(this, 3);
        binding.actAlbumRv.setLayoutManager(layoutManager);
        binding.actAlbumRv.setAdapter(adapter);
        binding.actAlbumRv.setClipToPadding(false);
        binding.actAlbumRv.setHasFixedSize(true);
        binding.actAlbumRv.setPadding(0, 0, 0, 0);
        binding.actAlbumRv.addItemDecoration(new GridSpacingDecoration(3, ViewUtils.dpToPx(3.0F), false));

        // request another page once scrolling stops with the first item in view
        binding.actAlbumRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Both conditions must hold: scrolling has fully stopped, and position 0 is on
                // screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
                    onListTopReached();
                }
            }
        });

        // First page; later pages pass adapter.getLastMsgNo() as the cursor.
        fetchAlbumPage();
    }

    private void onListTopReached() {
        fetchAlbumPage();
    }

    // saves the checked items one by one, taking the next one after each save
    private void downloadNext() {
        // Shown before the empty check so each link in the chain shows the indicator; the empty
        // branch hides it again at the end.
        showLoading();

        // An empty selection is the end of the chain, so every recursive call here eventually
        // stops.
        if (adapter.getSelectedItems().isEmpty()) {
            hideLoading();
            return;
        }
        // pop removes the item from the selection, so each pass shrinks it by one and an item is
        // never saved twice in one chain.
        JsonObject item = (JsonObject) adapter.getSelectedItems().pop();
        // The room's media messages hold their file in attachment_info (its first one).
        JsonObject file = JsonUtils.getStringList(item, "attachment_info").isEmpty() ? item : JsonUtils.getStringList(item, "attachment_info").get(0);

        // Remaining checks decide the button state, and the adapter redraws so the popped item no
        // longer shows as checked.
        binding.downloadBtn.setSelected(adapter.getSelectedItems().size() > 0);
        adapter.notifyDataSetChanged();

        String url;
        String fileName;
        // Case-insensitive match on the file's type. For msg_no 512 an image becomes
        // "pocketdols_mail_512.jpg"; anything else becomes "pocketdols_mail_video_512." followed
        // by whatever ViewUtils.getExtension returns for the url.
        if (StringsKt.equals("image", JsonUtils.getString(file, "type", ""), true)) {
            url = JsonUtils.getString(file, "url", "");
            fileName = "pocketdols_mail_" + JsonUtils.getString(item, "msg_no", "") + ".jpg";
        } else {
            url = JsonUtils.getString(file, "url", "");
            fileName = "pocketdols_mail_video_" + JsonUtils.getString(item, "msg_no", "") + "." + ViewUtils.getExtension(url);
        }
        // fileName always carries a fixed prefix, so in practice an empty url sends the item here;
        // it is skipped and the chain moves on to the next one.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            hideLoading();
            downloadNext();
            return;
        }

        if (StringsKt.equals("image", JsonUtils.getString(file, "type", ""), true)) {

            // preload fetches the bitmap without a target view; the listener gets the result. On
            // failure the item is skipped and the chain continues, and returning false leaves
            // Glide's own handling in place.
            glide().asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                    hideLoading();
                    startNextDownload(ActAlbum.this);
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    // The save and the adapter and view updates are posted to the main thread.
                    runOnUiThread(() -> {
                        // Saved under the Pictures directory with the path "Pocketdols".
                        MediaSaver.create(ActAlbum.this)
                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(fileName)
                                .saveBitmap(resource);

                        hideLoading();

                        // The completion toast appears only after the last checked item; otherwise
                        // the next save starts.
                        if (adapter.getSelectedItems().isEmpty()) {
                            DialogHelper.instance.showToastResource(ActAlbum.this, R.string.download_completed);
                        } else {
                            startNextDownload(ActAlbum.this);
                        }
                    });
                    return false;
                }
            }).preload();
        } else {
            // Non-image files are fetched as a raw response body and written under the Movies
            // directory.
            RetrofitClient.createApi(ApiConfig.NoticeService.class).downloadFile(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                    // After the activity is gone, the response is dropped without touching views
                    // or the adapter.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    hideLoading();
                    if (response.isSuccessful()) {

                        MediaSaver.create(ActAlbum.this)
                                .setTargetDir(Environment.DIRECTORY_MOVIES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(fileName)
                                .saveBody(response.body());

                        hideLoading();

                        if (adapter.getSelectedItems().isEmpty()) {
                            DialogHelper.instance.showToastResource(ActAlbum.this, R.string.download_completed);
                        } else {
                            startNextDownload(ActAlbum.this);
                        }
                    } else {
                        // An unsuccessful HTTP status skips this item and continues with the rest.
                        startNextDownload(ActAlbum.this);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    // A transport failure only hides the indicator; items not yet popped stay
                    // checked in the adapter.
                    hideLoading();
                }
            });
        }
    }

    /**
     * Lets the anonymous callbacks restart the chain on the enclosing activity.
     */
    private static void startNextDownload(ActAlbum activity) {
        activity.downloadNext();
    }

    private void fetchAlbumPage() {
        // Any one of these ends the call: a request already running, no valid list, or the end of
        // the list already reached.
        if (loading || seq < 0 || empty) {
            return;
        }

        // Set before the enqueue so a second scroll stop while this request runs returns early.
        loading = true;

        RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageList(LanguageBroadcastReceiver.getLanguage(), seq, Consts.PAGE_COUNT, adapter.getLastMsgNo(), "desc", null, null, null, "Y")
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected boolean shouldRetry(int retryCount, Throwable t) {
                        // Cleared on every retry decision so a failed request does not leave
                        // pagination locked.
                        loading = false;
                        return super.shouldRetry(retryCount, t);
                    }

                    @Override
                    protected void onSuccess(JsonObject obj) {
                        loading = false;
                        // Shows the response's msg field in a popup tagged network_popup.
                        showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(JsonObject obj) {
                        loading = false;
                        // A body without msgs counts as the end of the list.
                        if (!JsonUtils.hasValue(obj, "msgs")) {
                            empty = true;
                            return;
                        }

                        ArrayList<JsonObject> list = JsonUtils.getStringList(obj, "msgs");
                        // For example, 0 messages sets empty and stops; 20 messages are appended
                        // and scrolling may fetch again. A short page such as 7 still appends, and
                        // the following empty page is what stops pagination.
                        empty = list.size() == 0;

                        if (empty) {
                            return;
                        }

                        adapter.addItems(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public Object dispatchAction(String action, Object... obj) {
        // obj must be [View, String, Rect, JsonObject] in that order; other shapes fail the casts.
        // The method returns null for every action.
        if ("FunImageViewer".equals(action)) { // image view
            binding.imageViewer.show((View) obj[0], (String) obj[1], (Rect) obj[2], (JsonObject) obj[3]);
        }
        return null;
    }

    public final ActAlbumBinding getBinding() {
        return binding;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public final void setBinding(ActAlbumBinding binding) {
        this.binding = binding;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public boolean handleBackPressed() {
        if (binding.imageViewer.getVisibility() == View.VISIBLE) {
            binding.imageViewer.hide();
        } else if (binding.actAlbumCheckBtn.isSelected()) {
            onClick(binding.actAlbumCheckCancelBtn);
        }  else {
            return super.handleBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.downloadBtn) {
            // With nothing checked, the download button does nothing.
            if (adapter.getSelectedItems().size() > 0) {
                downloadNext();
            }
        } else if (v == binding.actAlbumCheckBtn) {
            // Enters selection mode: the check button hides, cancel shows, and the download button
            // starts inactive because nothing is checked yet.
            binding.actAlbumCheckBtn.setSelected(true);
            adapter.setSelectionMode(binding.actAlbumCheckBtn.isSelected());
            adapter.notifyDataSetChanged();
            binding.actAlbumCheckBtn.setVisibility(View.GONE);
            binding.actAlbumCheckCancelBtn.setVisibility(View.VISIBLE);
            binding.downloadBtn.setSelected(false);
        } else if (v == binding.actAlbumCheckCancelBtn) {
            binding.actAlbumCheckBtn.setSelected(false);
            adapter.setSelectionMode(binding.actAlbumCheckBtn.isSelected());
            // Leaving selection mode drops every check, so a later chain can't pick up stale
            // items.
            adapter.getSelectedItems().clear();
            adapter.notifyDataSetChanged();
            binding.actAlbumCheckBtn.setVisibility(View.VISIBLE);
            binding.actAlbumCheckCancelBtn.setVisibility(View.GONE);
            binding.downloadBtn.setSelected(false);
        }
    }
}
