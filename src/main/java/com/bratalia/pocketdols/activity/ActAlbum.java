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

import df.DpUtils;
import df.FileUtils;
import df.JsonUtils;
import df.MediaSaver;
import df.ToastHelper;

import eg.ApiService;
import eg.ServiceFactory;
import eg.VideoApiFactory;

import eh.GridItemDecoration;

import fg.ApiCallback;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import lg.ToolbarHelper;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import pf.AlbumAdapter;

import qf.ActAlbumBinding;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import nf.BaseActivity;

/**
 * Album grid for one entry, picked by EXTRA_SEQ. It loads pages of items and saves the checked
 * items to shared storage, one at a time.
 */
public final class ActAlbum extends BaseActivity implements View.OnClickListener {

    private static class Consts {
        /**
         * Number of items asked for in each album request.
         */
        static final int PAGE_COUNT = 20;
    }

    private GridLayoutManager layoutManager;
    private AlbumAdapter adapter;
    /**
     * -1 means no entry. onCreate then finishes the activity, and fetchAlbumPage will not run
     * while this stays negative.
     */
    private int seq = -1;
    /**
     * True while an album request is in flight. Every callback of that request clears it, so only
     * one page request runs at a time.
     */
    private boolean loading;
    /**
     * Set once a response has no album items. After that fetchAlbumPage does nothing, so paging
     * stops until setEmpty(false) is called.
     */
    private boolean empty;

    public ActAlbumBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarHelper.Companion.of(this).setTitle(R.string.album_title);
        binding.toolbar.closeBtn.setImageResource(R.drawable.svg_close_x_b);

        if(getIntent() != null) {
            seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
        }
        // A missing or negative extra leaves nothing to show. The return keeps the rest of setup
        // from running after finish().
        if(seq < 0) {
            finish();
            return;
        }

        binding.downloadBtn.setOnClickListener(this);
        binding.actAlbumCheckBtn.setOnClickListener(this);
        binding.actAlbumCheckCancelBtn.setOnClickListener(this);

        adapter = new AlbumAdapter(this, binding.actAlbumRv, 9, 4);
        adapter.setSelectionListener(new AlbumAdapter.SelectionListener() {
                    @Override
                    public void onCountChanged(int count) {
                        binding.downloadBtn.setSelected(count > 0);
                    }

                    @Override
                    public void onCheckChanged(boolean checked) {
                        if (checked) {
                            // This goes through onClick so the check and cancel buttons, the
                            // adapter's checking mode and the download button end up in the same
                            // state a tap would leave them.
                            onClick(binding.actAlbumCheckBtn);
                        } else {
                            onClick(binding.actAlbumCheckCancelBtn);
                        }
                    }
                });

        layoutManager = new GridLayoutManager(this, 3);
        binding.actAlbumRv.setLayoutManager(layoutManager);
        binding.actAlbumRv.setAdapter(adapter);
        binding.actAlbumRv.setClipToPadding(false);
        binding.actAlbumRv.setHasFixedSize(true);
        binding.actAlbumRv.setPadding(0, 0, 0, 0);
        // The span count 3 must match the GridLayoutManager's, or the spacing won't line up with
        // the columns.
        binding.actAlbumRv.addItemDecoration(new GridItemDecoration(3, DpUtils.dp(3.0F), false));

        // request another page once scrolling stops with the first item in view
        binding.actAlbumRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
                    onListTopReached();
                }
            }
        });

        fetchAlbumPage();
    }

    private void onListTopReached() {
        fetchAlbumPage();
    }

    // saves the checked items one by one, taking the next one after each save
    private void downloadNext() {
        // The loader is shown before the empty check, so the early return has to hide it again.
        showLoading();

        if (adapter.getPending().isEmpty()) {
            hideLoading();
            return;
        }
        // The item is removed before saving, so a failed save drops it from the pending list
        // instead of retrying it.
        JsonObject item = adapter.getPending().pop();

        // The download button stays highlighted only while items remain after this one.
        binding.downloadBtn.setSelected(adapter.getPending().size() > 0);
        adapter.notifyDataSetChanged();

        String url;
        String fileName;
        if (StringsKt.equals("image", JsonUtils.getString(item, "attachment_type", ""), true)) {
            url = JsonUtils.getString(item, "attachment_url", "");
            fileName = "pocketdols_mail_" + JsonUtils.getString(item, "msg_no", "") + ".jpg";
        } else {
            url = JsonUtils.getString(item, "attachment_video", "");
            fileName = "pocketdols_mail_video_" + JsonUtils.getString(item, "msg_no", "") + "." + FileUtils.getExtension(url);
        }
        // An item with no URL is skipped and the next one is taken right away. Each skip adds one
        // more nested call.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            hideLoading();
            downloadNext();
            return;
        }

        if (StringsKt.equals("image", JsonUtils.getString(item, "attachment_type", ""), true)) {

            // preload fetches the bitmap without a view to show it in, so the listener does all
            // the work. Returning false from both callbacks lets Glide go on with its own
            // handling.
            getGlide().asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                    hideLoading();
                    startNextDownload(ActAlbum.this);
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    // The save and the view updates are posted to the main thread, because the
                    // loading indicator and the toast touch views.
                    runOnUiThread(() -> {
                        MediaSaver.Companion.of(ActAlbum.this)
                                .directory(Environment.DIRECTORY_PICTURES)
                                .subFolder("Pocketdols")
                                .fileName(fileName)
                                .saveBitmap(resource);

                        hideLoading();

                        // The completion toast appears only when the last remaining item saves. If
                        // that item fails, the chain ends without it.
                        if (adapter.getPending().isEmpty()) {
                            ToastHelper.show(ActAlbum.this, R.string.download_completed);
                        } else {
                            startNextDownload(ActAlbum.this);
                        }
                    });
                    return false;
                }
            }).preload();
        } else {
            VideoApiFactory.create(VideoApiFactory.VideoApi.class).getVideo(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                    // The response can arrive after the activity has closed. Returning early
                    // avoids touching its views then.
                    if (isFinishedActivity()) {
                        return;
                    }
                    hideLoading();
                    if (response.isSuccessful()) {

                        MediaSaver.Companion.of(ActAlbum.this)
                                .directory(Environment.DIRECTORY_MOVIES)
                                .subFolder("Pocketdols")
                                .fileName(fileName)
                                .saveBody(response.body());

                        hideLoading();

                        if (adapter.getPending().isEmpty()) {
                            ToastHelper.show(ActAlbum.this, R.string.download_completed);
                        } else {
                            startNextDownload(ActAlbum.this);
                        }
                    } else {
                        // A non-success HTTP status skips this video and carries on with the rest.
                        startNextDownload(ActAlbum.this);
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                    // A network failure ends the chain. Items not yet popped stay in the pending
                    // list, and another tap on the download button resumes them.
                    hideLoading();
                }
            });
        }
    }

    private static void startNextDownload(ActAlbum activity) {
        activity.downloadNext();
    }

    private void fetchAlbumPage() {
        // This blocks overlapping requests, requests with no entry, and any request after a page
        // came back empty.
        if (loading || seq < 0 || empty) {
            return;
        }

        loading = true;

        // The cursor comes from the adapter, so each request continues from the items already
        // loaded.
        ServiceFactory.create(ApiService.AlbumApi.class)
                .getAlbum(LanguageBroadcastReceiver.getLanguage(), seq, Consts.PAGE_COUNT, adapter.getCursor(), "desc")
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected boolean onFailure(Throwable t) {
                        loading = false;
                        return super.onFailure(t);
                    }

                    @Override
                    protected void onError(JsonObject obj) {
                        loading = false;
                        showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onSuccess(JsonObject obj) {
                        loading = false;
                        if (!JsonUtils.has(obj, "album")) {
                            empty = true;
                            return;
                        }

                        ArrayList<JsonObject> list = JsonUtils.getList(obj, "album");
                        // An empty page marks the end, the same as a response without the "album"
                        // key.
                        empty = list.size() == 0;

                        if (empty) {
                            return;
                        }

                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onViewerAction(String action, Object... obj) {
        if ("FunImageViewer".equals(action)) { // image view
            // obj must hold at least four values in this order: View, String, Rect, JsonObject.
            // Otherwise the cast or the index throws.
            binding.imageViewer.show((View) obj[0], (String) obj[1], (Rect) obj[2], (JsonObject) obj[3]);
        }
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
    public void onBackPressed() {
        // Back closes the image viewer first, then leaves selection mode, and only then closes the
        // activity.
        if (binding.imageViewer.getVisibility() == View.VISIBLE) {
            binding.imageViewer.close();
        } else if (binding.actAlbumCheckBtn.isSelected()) {
            onClick(binding.actAlbumCheckCancelBtn);
        }  else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.downloadBtn) {
            if (adapter.getPending().size() > 0) {
                downloadNext();
            }
        } else if (v == binding.actAlbumCheckBtn) {
            binding.actAlbumCheckBtn.setSelected(true);
            // This reads the state set just above, so the adapter enters checking mode with true.
            adapter.setChecking(binding.actAlbumCheckBtn.isSelected());
            adapter.notifyDataSetChanged();
            binding.actAlbumCheckBtn.setVisibility(View.GONE);
            binding.actAlbumCheckCancelBtn.setVisibility(View.VISIBLE);
            binding.downloadBtn.setSelected(false);
        } else if (v == binding.actAlbumCheckCancelBtn) {
            binding.actAlbumCheckBtn.setSelected(false);
            adapter.setChecking(binding.actAlbumCheckBtn.isSelected());
            // Cancelling drops every checked item, so a later download tap does nothing until
            // items are checked again.
            adapter.getPending().clear();
            adapter.notifyDataSetChanged();
            binding.actAlbumCheckBtn.setVisibility(View.VISIBLE);
            binding.actAlbumCheckCancelBtn.setVisibility(View.GONE);
            binding.downloadBtn.setSelected(false);
        }
    }
}
