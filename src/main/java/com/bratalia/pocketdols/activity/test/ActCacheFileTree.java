/*
 * Browses the app's cache directory as a list of rows, one row per entry of the directory held in
 * rootFile. loadDirectory is the single way the list changes. onCreate calls it with the cache
 * directory, and a tap on a directory row calls it with that directory. A back press calls it with
 * the parent of rootFile until the path equals the cache directory. Each call replaces the
 * adapter's items with the new listing and shows the current path in the title.
 */
package com.bratalia.pocketdols.activity.test;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import app.ui.recycler.BaseActivity;

import app.binding.RecyclerScreenBinding;
import app.binding.TextCardBinding;

public final class ActCacheFileTree extends BaseActivity {

    public RecyclerScreenBinding binding;
    public File rootFile;

    private final FileAdapter fileAdapter = new FileAdapter();

    public ActCacheFileTree() {
    }

    @Override
    public boolean handleBackPressed() {
        boolean isRoot = false;
        // Back stays inside the tree. At the cache directory, or when there is no parent, nothing
        // is loaded and true is returned. Otherwise the parent is shown and false is returned.
        if (getCacheDir().getPath().equals(getRootFile().getPath())) {
            isRoot = true;
        } else {
            if (getRootFile().getParentFile() != null) {
                loadDirectory(getRootFile().getParentFile());
            } else {
                isRoot = true;
            }
        }
        return isRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(RecyclerScreenBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        getBinding().recycler.setAdapter(fileAdapter);

        File cacheDir = getCacheDir();
        loadDirectory(cacheDir);
    }

    public final class FileAdapter extends ItemListAdapter {

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(TextCardBinding.inflate(LayoutInflater.from(parent.getContext())));
        }

        public final class FileViewHolder extends JsonViewHolder {
            private final TextCardBinding binding;

            public FileViewHolder(TextCardBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Each row is full width and a fixed 40 dp high. The click listener is given the
                // outer activity so that a tap can load a new directory.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(40.0F)));
                itemView.setOnClickListener(view -> onItemClick(this, ActCacheFileTree.this, view));
            }

            @Override
            public void bind(Object item) {
                bindFile((File) item);
            }

            public void bindFile(File item) {
                super.bind(item);

                // "[ ]" remains for an entry that is neither a regular file nor a directory.
                String kind = "[ ]";
                if (item.isFile()) {
                    kind = "[F]";
                } else if (item.isDirectory()) {
                    kind = "[D]";
                }
                binding.label.setText(kind);

                // alternate the row background
                if (getBindingAdapterPosition() % 2 == 0) {
                    // Even positions (0, 2, 4, ...) get light gray and odd positions get white.
                    itemView.setBackgroundColor(Color.LTGRAY);
                } else {
                    itemView.setBackgroundColor(Color.WHITE);
                }

                binding.title.setText(item.getName());
                // Integer division truncates to whole kilobytes: 1500 bytes shows "1kb", and
                // anything under 1024 bytes shows "0kb".
                binding.value.setText(item.length() / 1024 + "kb");

                Uri uri = Uri.fromFile(item);
                // When the resolver returns null for this file uri, the string concatenation shows
                // "[null]".
                String mimeType = getContentResolver().getType(uri);
                binding.subtitle.setText("[" + mimeType + "]");
            }

            private static void onItemClick(FileViewHolder holder, ActCacheFileTree tree, View v) {
                File file = (File) holder.getBoundData();
                // Taps on files, or on a holder with no bound file, do nothing; only directories
                // are opened.
                boolean isDirectory = file != null && file.isDirectory();
                if (isDirectory) {
                    tree.loadDirectory((File) holder.getBoundData());
                }
            }
        } /* entity FileViewHolder */
    } /* entity FileAdapter */

    public final void loadDirectory(File newFolder) {
        // A path that is not a directory leaves rootFile and the list unchanged.
        if (newFolder.isDirectory()) {
            // rootFile is set before listing because the listing, the back handling and the title
            // all read it through getRootFile.
            setRootFile(newFolder);
            fileAdapter.clearItems();
            File[] files = getRootFile().listFiles();
            // listFiles returns null when the directory cannot be read, and that becomes an empty
            // list rather than an error.
            List list = files != null ? ArraysKt.toList(files) : new ArrayList<>();
            fileAdapter.addItems(new ArrayList<Object>(list));
            // The whole list is replaced, so a full data-set change is signalled instead of
            // per-item updates.
            fileAdapter.notifyDataSetChanged();

            getBinding().title.setText(getRootFile().getPath());
        }
    }

    public final RecyclerScreenBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(RecyclerScreenBinding actCacheFileTreeBinding) {
        this.binding = actCacheFileTreeBinding;
    }

    public final File getRootFile() {
        return this.rootFile;
    }

    public final void setRootFile(File file) {
        this.rootFile = file;
    }
}
