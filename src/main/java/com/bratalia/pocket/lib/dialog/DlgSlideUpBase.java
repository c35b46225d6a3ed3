/*
 * Shows a bottom sheet whose title, title image, title color, close icon, subtitle and flags are
 * carried in the argument Bundle. The with* builders store each value before the sheet is shown;
 * setupDialog reads them back with the current field as default, applies the dialog style,
 * inflates R.layout.dlg_slideup, binds its views through ButterKnife and then pushes the values
 * into those views. Both the close icon and a cancel go through onClick, which dismisses the sheet
 * and then calls the CloseListener. The inner ListAdapter turns text lines into rows, each split
 * into an optional tag prefix and its text.
 */
package com.bratalia.pocket.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;

import com.bratalia.pocketdols.R;

/**
 * Bottom-sheet dialog with a title bar, an optional subtitle, a close button and a list body. Each
 * setting is kept in a field and in the argument Bundle under a fixed key so that setupDialog can
 * read it back. Setters that touch views work only after setupDialog has bound them.
 */
public class DlgSlideUpBase extends BottomSheetDialogFragment implements View.OnClickListener {

    // Falls back to WRAP_CONTENT when the display metrics cannot be read
    private int getScreenHeight() {
        int screenHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // heightPixels is the display height in pixels, e.g. 2340 on a 1080x2340 display, and
            // becomes the sheet height.
            screenHeight = displaymetrics.heightPixels;
        } catch (Exception ignored) {
        }
        return screenHeight;
    }

    /**
     * Sets the sheet container's height to the screen height and moves its behavior to
     * STATE_EXPANDED, so the sheet opens at full height instead of the collapsed state that
     * setupDialog sets; when getScreenHeight falls back, the height becomes WRAP_CONTENT.
     */
    private void expandSheet(BottomSheetDialog sheetDialog) {
        FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int windowHeight = getScreenHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    /**
     * Runs while the dialog is being created, before it shows; every view setter used below
     * depends on the ButterKnife.bind call in here.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {

        // A dialog shown without any with* call has no Bundle yet; getArgs attaches an empty one.
        getArgs();
        // Each read uses the field as its default, so a key that was never put keeps the field's
        // initial value, e.g. titleColor stays 0 and fullScreen stays true.
        title = getArguments().getString("mTitle", title);
        titleColor = getArguments().getInt("mTitleColor", titleColor);
        backImgRes = getArguments().getInt("mBackImgRes", backImgRes);
        subTitle = getArguments().getString("mSubTitle", subTitle);
        titleRes = getArguments().getInt("mTitleRes", titleRes);
        cancelable = getArguments().getBoolean("mIsCancelable", cancelable);
        // withCancelable(false) keeps back and a swipe down from closing the sheet.
        setCancelable(cancelable);
        content = getArguments().getString("mContent", content);
        fullScreen = getArguments().getBoolean("mIsFullScreen", fullScreen);

        // NO_TITLE and NO_FRAME drop the title bar, and NO_INPUT also makes the window neither
        // focusable nor touchable; AppCompatDialog takes the request through
        // supportRequestWindowFeature, and a plain Dialog takes it through requestWindowFeature.
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog appCompatDialog = (AppCompatDialog) dialog;
            if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
                appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            } else if (style == STYLE_NO_INPUT) {
                dialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                appCompatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            if (style == STYLE_NO_TITLE || style == STYLE_NO_FRAME) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                if (style == STYLE_NO_INPUT) {
                    Window window = dialog.getWindow();

                    if (null != window) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                }
            }
        }


        // The listener is only registered here and runs when the dialog shows, after the COLLAPSED
        // state set below, so a full-screen sheet is collapsed first and then expanded.
        if (fullScreen) {
            dialog.setOnShowListener(dialogInterface -> {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                expandSheet(bottomSheetDialog);
            });
        }

        // Inflated without a parent; the bind call must come before the setters further down,
        // since they write into the bound view fields.
        View contentView = View.inflate(getContext(), R.layout.dlg_slideup, null);
        ButterKnife.bind(this, contentView);

        dialog.setContentView(contentView);

        // The parent exists only after setContentView places contentView in the sheet container,
        // and that container's CoordinatorLayout params carry the BottomSheetBehavior cast below.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Outside taps never close the sheet, whatever cancelable holds.
        requireDialog().setCanceledOnTouchOutside(false);

        // setTitleRes has no zero guard, so with titleRes 0 the title image gets
        // setBackgroundResource(0), which removes its background.
        setTitleRes(titleRes);

        // A null or empty title shows R.string.default_title instead.
        if (TextUtils.isEmpty(title)) {
            dlg_slideup_title.setText(R.string.default_title);
        } else {
            dlg_slideup_title.setText(title);
        }

        // setTitleColor returns early on 0, so the layout's own title color stays unless a color
        // was given.
        setTitleColor(titleColor);

        if (TextUtils.isEmpty(subTitle)) {
            dlg_slideup_subtitle_tv.setVisibility(View.GONE);
        } else {
            dlg_slideup_subtitle_tv.setText(subTitle);
        }

        // Likewise 0 keeps the close icon from the layout.
        setBackImgRes(backImgRes);

        // onCancel also calls onClick with this same view, so both ways of closing share one path.
        dlg_slideup_close.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back or a swipe down is routed through onClick with the close view, so the sheet dismisses
     * and the CloseListener fires just as it does for the close icon.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onClick(dlg_slideup_close);
    }

    /**
     * The with* methods write the field and the Bundle together. Each key must match the one read
     * in setupDialog.
     */
    public DlgSlideUpBase withFullScreen(boolean full) {
        fullScreen = full;
        getArgs().putBoolean("mIsFullScreen", fullScreen);
        return this;
    }

    public DlgSlideUpBase withContent(String text) {
        content = text;
        getArgs().putString("mContent", content);
        return this;
    }

    public DlgSlideUpBase withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        getArgs().putBoolean("mIsCancelable", this.cancelable);
        return this;
    }

    /**
     * Creates and attaches a new Bundle through setArguments when getArguments() returns null, so callers can always
     * put values into it.
     */
    public Bundle getArgs() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            // Fragment.setArguments throws once the fragment's state has been saved, so the with*
            // calls belong before show().
            setArguments(args);
        }
        return args;
    }

    /**
     * 0 is ignored and leaves the current icon; any other id is stored for setupDialog and applied
     * to the close ImageView at once, which needs that view to be bound already.
     */
    public void setBackImgRes(int backImgRes) {
        if (backImgRes == 0) return;
        this.backImgRes = backImgRes;
        getArgs().putInt("mBackImgRes", this.backImgRes);
        dlg_slideup_close.setImageResource(this.backImgRes);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Does nothing while adapter is null. Otherwise it replaces all rows with the lines of s split
     * on "\n": "1. A\n2. B" gives two rows, null or "" gives one blank row, and trailing newlines
     * add no rows because split drops trailing empty strings.
     */
    public void setContentLines(String s) {


        if (adapter != null) {
            adapter.clear();
            content = s;
            if (TextUtils.isEmpty(s)) {
                content = "";
            }
            getArgs().putString("content", content);
            String[] lines = content.split("\n");

            for (String line : lines) {

                adapter.add(line);
            }
            // One full refresh after all rows are added.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A null or empty title is still stored, but the text already shown is left unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
        getArgs().putString("mTitle", this.title);
        if (!TextUtils.isEmpty(this.title)) dlg_slideup_title.setText(this.title);
    }

    /**
     * 0 counts as unset, so fully transparent black (0x00000000) cannot be chosen as a color.
     */
    public void setTitleColor(int titleColor) {
        if (titleColor == 0) return;
        this.titleColor = titleColor;
        getArgs().putInt("mTitleColor", this.titleColor);
        dlg_slideup_title.setTextColor(this.titleColor);
    }

    /**
     * Applied to the title image's background, unlike the other setters without a zero check.
     */
    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        getArgs().putInt("titleRes", this.titleRes);
        dlg_slideup_title_img.setBackgroundResource(this.titleRes);
    }


    public DlgSlideUpBase withTitle(String title) {
        this.title = title;
        getArgs().putString("mTitle", this.title);
        return this;
    }

    public DlgSlideUpBase withTitleRes(int titleRes) {
        this.titleRes = titleRes;
        getArgs().putInt("mTitleRes", this.titleRes);
        return this;
    }


    @Override
    public void onClick(View v) {
        // dismiss() runs before the listener is notified.
        if (v == dlg_slideup_close) {
            dismiss();
            if (closeListener != null) closeListener.onClose();
        }
    }


    /**
     * These are filled by DlgSlideUpBase_ViewBinding during setupDialog and are null before it;
     * they are public so that binder can assign them directly.
     */
    @BindView(R.id.dlg_slideup_layout)
    public ConstraintLayout dlg_slideup_layout;

    @BindView(R.id.dlg_slideup_title_img)
    public ImageView dlg_slideup_title_img;

    @BindView(R.id.dlg_slideup_title)
    public EnhancedTextView dlg_slideup_title;

    @BindView(R.id.dlg_slideup_close)
    public ImageView dlg_slideup_close;

    @BindView(R.id.dlg_slideup_option)
    public ImageView dlg_slideup_option;

    @BindView(R.id.dlg_slideup_body_layout)
    public LinearLayout dlg_slideup_body_layout;

    @BindView(R.id.dlg_slideup_subtitle_tv)
    public EnhancedTextView dlg_slideup_subtitle_tv;

    @BindView(R.id.dlg_slideup_option_layout)
    public LinearLayout dlg_slideup_option_layout;

    @BindView(R.id.dlg_slideup_content)
    public FrameLayout dlg_slideup_content;

    /**
     * These initial values are the fallbacks setupDialog uses for missing keys: no title or
     * subtitle, no title image, cancelable and full screen on, and color and close icon 0 meaning
     * the layout's own.
     */
    public String title, content;
    public int titleRes = 0;
    public boolean cancelable = true;
    public boolean fullScreen = true;
    public int titleColor = 0;
    public int backImgRes = 0;
    public String subTitle;

    /**
     * Called from onClick after dismiss.
     */
    protected CloseListener closeListener;
    /**
     * Target of setContentLines; while it is null, content lines are ignored.
     */
    protected ListAdapter adapter;
    /**
     * Keeps one String per row and creates an ItemHolder for each; as an inner class, each
     * instance belongs to a DlgSlideUpBase.
     */
    public class ListAdapter extends BaseAdapter2<String> {
        public class ItemHolder extends BaseHolder<String> implements View.OnClickListener {

            @BindView(R.id.dlg_slideup_content_tv)
            EnhancedTextView dlg_slideup_content_tv;

            @BindView(R.id.dlg_slideup_text_item_tag)
            EnhancedTextView dlg_slideup_text_item_tag;

            public ItemHolder(View itemView, ListAdapter adapter) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }

            @Override
            public void bind(int pos, final String item) {
                super.bind(pos, item);
                // A recycled holder still shows its last row, so both views are cleared first.
                dlg_slideup_text_item_tag.setText("");
                dlg_slideup_content_tv.setText("");
                // Empty rows return here and stay blank.
                if (TextUtils.isEmpty(item)) return;
                // A leading "-" or a short prefix ending in "." goes to the tag view, the rest to the content view
                String target;
                if (item.charAt(0) == '-') {
                    // "-abc" gives the tag "-" and the content "abc".
                    target = item.substring(1);
                    dlg_slideup_text_item_tag.setText("-");
                } else {
                    // indexOf returns -1 when there is no dot, which also passes this test: "abc"
                    // gets an empty tag and the whole text. "1. Hi" has its dot at 1 and splits
                    // into tag "1." and content "Hi"; "Hello. Hi" has its dot at 5 and stays
                    // whole.
                    if (item.indexOf(".") < 3) {
                        target = item.substring(item.indexOf(".") + 1);
                        dlg_slideup_text_item_tag.setText(item.substring(0, item.indexOf(".") + 1));
                    } else {
                        target = item;
                    }
                }

                // trim removes the space left after a prefix, e.g. " Hi" cut from "1. Hi" becomes
                // "Hi".
                dlg_slideup_content_tv.setText(target.trim());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false and then given MATCH_PARENT width and WRAP_CONTENT
            // height as RecyclerView params, so each row spans the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlg_slideup_text_item, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(view, this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // getItem comes from BaseAdapter2 and is cast to String here; ItemHolder.bind then
            // splits it into tag and text.
            String item = (String) getItem(position);
            ((ItemHolder) holder).bind(position, item);
        }
    }

}
