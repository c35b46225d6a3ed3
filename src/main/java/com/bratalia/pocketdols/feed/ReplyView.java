/*
 * A FrameLayout that shows the comment list and input bar for one parent. The parent is of type 1
 * (feed services), 2 (media services) or any other value (vote services, set to 3 by setVoteId).
 * Callers set it up with setType plus bindParentItem, or with setVoteId; both create the recycler
 * and adapter if missing. The first animateVisibility(true) then calls loadComments(true), and
 * later pages of up to 30 arrive through CommentListCallback when the list is scrolled to its end.
 * Posting goes from onClick to sendComment, after a one-time agreement stored in PrefStore, with
 * the reply target kept in mReplyToNo by setReplyId. Adapter callbacks for pin, reply, block and
 * more rearrange rows in place.
 */
package com.bratalia.pocketdols.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import app.binding.FormRecyclerBinding;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVLinearManager;

import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;

import event.EventAction;
import event.SharedBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;

import app.bottomsheet.DialogCallback;

import app.feed.sheet.FeedItem;
import app.feed.sheet.FeedItemBinder;

import network.ApiCallback;

import app.support.PrefStore;

import retrofit2.Call;

import app.ui.swipe.SwipeHelperCallback;

import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.ViewUtils;

import app.layout.AppUtils;
import app.layout.JsonUtils;
import app.layout.TextSpanHelper;

public final class ReplyView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, FeedViewHolder.FeedActionListener {
    public static final Companion Companion = new Companion();
    public static final int MAX_REPLY_LINES = 8;
    /**
     * Item the comments belong to; bindParentItem sets it. It stays null for votes because
     * setVoteId never sets it, and null-checked code such as removeDeletedComments then skips the
     * count update.
     */
    private FeedItem mParentItem;
    /**
     * Lets animateVisibility load only on the first show after bindParentItem, which clears it
     * again.
     */
    private boolean mLoadRequested;
    /**
     * Set when a page came back with fewer than 30 comments, after which checkLoadMore stops
     * paging; a reset page clears it first.
     */
    private boolean mIsLast;
    private ItemActionListener mOnItemClick;
    private BaseActivity mAct;
    public FeedAdapter mListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Chooses the services: 1 feed, 2 media, anything else vote. For type 1 the parent is also
     * kept as adapter row 0, so onBlocked starts at 1 and onPinChanged inserts at 1.
     */
    private int mType = 1;
    /**
     * The parent's "no" or the vote number. It stays -1 until one of them is bound, which keeps
     * animateVisibility from loading.
     */
    private int mParentNo = -1;
    /**
     * When 0 or more, loadComments pages from this reply number and sends "Y" for feed and media;
     * a reset page sets it back to -1.
     */
    private int mTargetReplyNo = -1;
    private SwipeHelperCallback mSwipeHelperCallback = new SwipeHelperCallback();
    /**
     * Holds the header layout's constraints, cloned in initLoginState; setReplyId changes
     * visibilities in it and then applies it to the header.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();
    /**
     * Comment number the next post replies to, or -1 for a top-level comment; sendComment sends
     * null in place of a negative value.
     */
    private int mReplyToNo = -1;
    /**
     * Inflated during field initialisation, which runs before the constructor body, so initView
     * can already attach its root.
     */
    private FormRecyclerBinding mBinding = FormRecyclerBinding.inflate(LayoutInflater.from(getContext()));

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Static read of mAct for CommentListCallback, which sits outside this class.
     */
    public static final BaseActivity access$getMAct$p(ReplyView view) {
        return view.mAct;
    }

    /**
     * Static read of mType for CommentListCallback, which uses it to decide whether to put the
     * parent row back on reset.
     */
    public static final int access$getMType$p(ReplyView view) {
        return view.mType;
    }

    private final void initView(Context context) {
        // The host activity is taken from the context; dialogs, keyboard calls, image loads,
        // results and API callbacks all go through it.
        this.mAct = BaseActivity.Companion.from(context);
        this.addView(this.mBinding.getRoot());
        this.initLoginState();
        this.mBinding.recyclerList.setOnTouchListener(this);
        // Pull-to-refresh stays off until setOnRefreshListener supplies a listener.
        this.mBinding.refreshLayout.setEnabled(false);
        this.mBinding.actionIconTwo.setOnClickListener(this);
    }

    /**
     * Runs once requireLogin reports back from onReply. It makes the item the reply target, shows
     * the header and loads the signed-in user's avatar, cropped to a circle, into the leading
     * icon, with a fixed drawable on error. The loggedIn flag is not read.
     */
    private static final Unit bindReplyParent$lambda$2(ReplyView view, FeedItem item, boolean loggedIn) {
        view.setReplyId(item);
        view.mBinding.headerLayout.setVisibility(View.VISIBLE);
        ((RequestBuilder) ((RequestBuilder) view.mAct.getOrCreateRequestManager()
                .load(JsonUtils.INSTANCE.getString(LoginPresenter.Companion.getUserJson(CApp.Companion.getContext()), "img", "")).circleCrop()).error(2131231392))
                .into(view.mBinding.leadingIcon);
        return Unit.INSTANCE;
    }

    // Loads the next page once the list has been scrolled to its last item.
    private final void checkLoadMore(int newState) {
        // State 0 is RecyclerView's idle state, so paging is checked only after a scroll settles
        // and never once mIsLast is set. For example, with 31 rows the load starts when row 30 is
        // the last one visible.
        if (!this.mIsLast && newState == 0) {
            LinearLayoutManager layoutManager = this.mLayoutManager;
            if (layoutManager.findLastVisibleItemPosition() == this.getMListAdapter().getItemCount() - 1) {
                this.loadComments(false);
            }
        }
    }

    private final void setReplyId(FeedItem item) {
        if (item != null) {
            JsonUtils json = JsonUtils.INSTANCE;
            this.mReplyToNo = json.getInt(item.getObjPayload(), "no", -1);
            String nick = json.getString(item.getUserObj(), "mb_nick", "");
            if (!TextUtils.isEmpty(nick)) {
                String mention = "@" + nick;
                String format = this.mAct.getString(2132017490);
                String text = String.format(format, mention);
                this.mBinding.labelTwo.setText(new TextSpanHelper().applySpan(text, Color.parseColor("#C0A5E0"), mention));
                this.mConstraintSet.setVisibility(this.mBinding.labelTwo.getId(), View.VISIBLE);
                this.mConstraintSet.setVisibility(this.mBinding.actionIconOne.getId(), View.VISIBLE);
                AppUtils.INSTANCE.showKeyboard(this.mAct, this.mBinding.inputText);
            } else {
                this.mConstraintSet.setVisibility(this.mBinding.labelTwo.getId(), View.GONE);
                this.mConstraintSet.setVisibility(this.mBinding.actionIconOne.getId(), View.GONE);
            }
        } else {
            this.mReplyToNo = -1;
            this.mConstraintSet.setVisibility(this.mBinding.labelTwo.getId(), View.GONE);
            this.mConstraintSet.setVisibility(this.mBinding.actionIconOne.getId(), View.GONE);
        }
        // beginDelayedTransition has to come before applyTo so the visibility changes are
        // animated.
        TransitionManager.beginDelayedTransition(this.mBinding.headerLayout);
        this.mConstraintSet.applyTo(this.mBinding.headerLayout);
    }

    /**
     * Posts the input text as a comment on the parent; empty input returns before anything else
     * happens. The service depends on mType, and vote comments carry no reply target. When a body
     * comes back, the new row is inserted or the list refreshed, the reply target and input are
     * cleared, and the parent's count is updated according to the type.
     */
    private final void sendComment() {
        String text = String.valueOf(this.mBinding.inputText.getText());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.mAct.onContentReady();
        AppUtils.INSTANCE.hideKeyboard(this.mAct);
        Call call;
        switch (this.mType) {
            case 1: {
                ApiConfig.FeedService service = RetrofitClient.INSTANCE.createApi(ApiConfig.FeedService.class);
                String lang = LanguageBroadcastReceiver.Companion.getLanguageCode();
                Integer parentNo = this.mParentNo;
                int replyToNo = this.mReplyToNo;
                // A negative reply target is sent as null, which makes the comment top-level.
                call = service.addFeedComment(lang, parentNo, replyToNo < 0 ? null : Integer.valueOf(replyToNo), LanguageBroadcastReceiver.Companion.getLanguageCode(), text);
                break;
            }
            case 2: {
                ApiConfig.MediaService service = RetrofitClient.INSTANCE.createApi(ApiConfig.MediaService.class);
                String lang = LanguageBroadcastReceiver.Companion.getLanguageCode();
                Integer parentNo = this.mParentNo;
                int replyToNo = this.mReplyToNo;
                call = service.addMediaComment(lang, parentNo, replyToNo < 0 ? null : Integer.valueOf(replyToNo), LanguageBroadcastReceiver.Companion.getLanguageCode(), text);
                break;
            }
            default:
                call = RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class).addVoteComment(LanguageBroadcastReceiver.Companion.getLanguageCode(), this.mParentNo, text);
                break;
        }

        call.enqueue(new ApiCallback(this.mAct) {
            @Override
            protected void onSuccess(JsonObject obj) {
                // Shows the response's "msg" text in a popup tagged network_popup.
                ReplyView.this.mAct.showMessageTagged(JsonUtils.INSTANCE.getString(obj, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                int insertPos = -1;
                // For type 1 the activity result is set to -1 (RESULT_OK) with the parent's "no"
                // under the EXTRA_FEED_USER_JSON key.
                if (ReplyView.this.mType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_FEED_USER_JSON", JsonUtils.INSTANCE.getInt(ReplyView.this.getMParentItem().getObjPayload(), "no", -1));
                    ReplyView.this.mAct.setResult(-1, intent);
                }

                JsonUtils json = JsonUtils.INSTANCE;
                ReplyView.this.getMListAdapter().putUsers(json.getJsonArray(obj, "users"));
                JsonObject comment = json.getJsonObject(obj, "comment");
                // Only the field is cleared here; setReplyId(null) further down also resets the
                // header.
                ReplyView.this.mReplyToNo = -1;
                int topCommentNo = json.getInt(comment, "top_comment_no", -1);
                // A positive top_comment_no marks the new comment as a reply, which is inserted
                // locally; otherwise FunLoadFeed is dispatched and no row is added here.
                if (topCommentNo > 0) {
                    // The new reply goes after the last reply of its top comment.
                    int count = ReplyView.this.getMListAdapter().getItemCount();
                    boolean found = false;
                    // The scan first looks for the top comment: a kind-2 row with no
                    // top_comment_no of its own whose item number equals topCommentNo. After that
                    // it stops at the next kind-2 row without parent_comment_no, which starts
                    // another thread. For example, rows [header, C10, R11, R12, C20] with
                    // topCommentNo 10 give insertPos 4, just before C20.
                    for (int i = 0; i < count; i++) {
                        FeedItem row = (FeedItem) ReplyView.this.getMListAdapter().getItem(i);
                        if (row.getFeedKind() == 2) {
                            if (!found) {
                                if (JsonUtils.INSTANCE.getInt(row.getObjPayload(), "top_comment_no", -1) <= 0 && row.getItemNo() == topCommentNo) {
                                    found = true;
                                }
                            } else if (JsonUtils.INSTANCE.getInt(row.getObjPayload(), "parent_comment_no", 0) <= 0) {
                                insertPos = i;
                                break;
                            }
                        }
                    }

                    // If the thread is the last one, the reply goes to the end of the list; if the
                    // top comment was never found, insertPos stays -1 and is passed on as it is.
                    if (insertPos < 0 && found) {
                        insertPos = ReplyView.this.getMListAdapter().getItemCount();
                    }

                    // The author object is looked up in the adapter's user map by the signed-in
                    // user's number; the map was filled from this response's users just above.
                    JsonObject user = (JsonObject) ReplyView.this.getMListAdapter().getUserMap().get(LoginPresenter.Companion.getUserNo());
                    FeedItem newItem = new FeedItem(2, comment, user);
                    ReplyView.this.getMListAdapter().addReply(insertPos, newItem);
                    final int scrollPos = insertPos;
                    // A final copy of insertPos is captured because the lambda can only use an
                    // effectively final value.
                    ReplyView.this.mAct.runOnUiThread(() -> ReplyView.this.getBinding().recyclerList.scrollToPosition(scrollPos));
                } else {
                    ReplyView.this.mAct.dispatchAction("FunLoadFeed");
                }

                // Clears the reply header and the input box so the next post starts fresh.
                ReplyView.this.setReplyId(null);
                ReplyView.this.getBinding().inputText.setText("");
                // Feed bumps the count and then posts the change event. Media bumps the count,
                // shows it and dispatches "FunReplyCntChange". Vote reloads the list from the
                // start.
                switch (ReplyView.this.mType) {
                    case 1:
                        ReplyView.this.getMParentItem().getObjPayload().addProperty("comments", JsonUtils.INSTANCE.getInt(ReplyView.this.getMParentItem().getObjPayload(), "comments", 0) + 1);
                        SharedBus.INSTANCE.post(new SharedBus.Feed(EventAction.ACTION_TYPE_DATA_CHANGE, ReplyView.this.getMParentItem().getObjPayload()));
                        break;
                    case 2:
                        ReplyView.this.getMParentItem().getObjPayload().addProperty("comments", JsonUtils.INSTANCE.getInt(ReplyView.this.getMParentItem().getObjPayload(), "comments", 0) + 1);
                        ReplyView.this.getBinding().captionOne.setText(JsonUtils.INSTANCE.getString(ReplyView.this.getMParentItem().getObjPayload(), "comments", "0"));
                        ReplyView.this.mAct.dispatchAction("FunReplyCntChange", ReplyView.this.getMParentItem().getObjPayload());
                        break;
                    default:
                        ReplyView.this.loadComments(true);
                        break;
                }
            }
        });
    }

    /**
     * Prepares the header. It clones the constraints, hides the reply extras, and shows either the
     * user's avatar or, when logged out, a caption that starts the login. The text watcher marks
     * both send controls selected while the input holds any text.
     */
    private final void initLoginState() {
        // The clone must come before setReplyId, which applies mConstraintSet back to this same
        // layout.
        this.mConstraintSet.clone(this.mBinding.headerLayout);
        this.setReplyId(null);
        this.mBinding.labelTwo.setOnClickListener(this);
        LoginPresenter.UserSession login = LoginPresenter.Companion;
        if (login.isLoggedIn(this.mAct)) {
            ViewUtils.hideView$default(this.mBinding.captionTwo, false, 1, null);
            ((RequestBuilder) ((RequestBuilder) this.mAct.getOrCreateRequestManager()
                    .load(JsonUtils.INSTANCE.getString(login.getUserJson(CApp.Companion.getContext()), "img", "")).circleCrop()).error(2131231392))
                    .into(this.mBinding.leadingIcon);
        } else {
            ViewUtils.showWithFade$default(this.mBinding.captionTwo, false, 1, null);
            this.mBinding.captionTwo.setOnClickListener(view -> initLoginState$lambda$0(this, view));
        }

        this.mBinding.inputText.setHint(2132017966);
        this.mBinding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ReplyView.this.getBinding().bannerImage.setSelected(s.length() > 0);
                ReplyView.this.getBinding().labelOne.setSelected(s.length() > 0);
            }
        });
    }

    /**
     * Click handler of the logged-out caption: it asks for a login, and the result handler hides
     * the caption and loads the avatar.
     */
    private static final void initLoginState$lambda$0(ReplyView view, View clicked) {
        LoginPresenter.Companion.requireLogin$default(LoginPresenter.Companion, view.mAct, true, false,
                loggedIn -> initLoginState$lambda$0$lambda$1(view, (Boolean) loggedIn), null, 20, null);
    }

    /**
     * Runs when requireLogin reports back; the flag is not read, so the caption is hidden and the
     * avatar loaded either way.
     */
    private static final Unit initLoginState$lambda$0$lambda$1(ReplyView view, boolean loggedIn) {
        ViewUtils.hideView$default(view.mBinding.captionTwo, false, 1, null);
        ((RequestBuilder) ((RequestBuilder) view.mAct.getOrCreateRequestManager()
                .load(JsonUtils.INSTANCE.getString(LoginPresenter.Companion.getUserJson(CApp.Companion.getContext()), "img", "")).circleCrop()).error(2131231392))
                .into(view.mBinding.leadingIcon);
        return Unit.INSTANCE;
    }

    /**
     * Builds the list once: the layout manager, a scroll listener for paging, an adapter created
     * with the current mType, and swipe handling. Because callers skip this when mListAdapter
     * exists, mType has to be set before the first bindParentItem.
     */
    private final void initRecyclerView() {
        RVLinearManager manager = new RVLinearManager(this.mAct, 0, false, 6, null);
        this.mLayoutManager = manager;
        this.mBinding.recyclerList.setLayoutManager(manager);
        this.mBinding.recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ReplyView.this.checkLoadMore(newState);
            }
        });
        this.setMListAdapter(new FeedAdapter(this.mAct, this.mType, this));
        this.mBinding.recyclerList.setAdapter(this.getMListAdapter());
        new ItemTouchHelper(this.mSwipeHelperCallback).attachToRecyclerView(this.mBinding.recyclerList);
    }

    // A pinned comment moves to the top and its replies are taken out of the list.
    @Override
    public void onPinChanged(FeedItem item) {
        // When pinned, the item moves to index 1, after row 0, and each of its replies is removed
        // from the list. When unpinned, the whole list reloads from the start, since the item's
        // old position is not stored.
        JsonUtils json = JsonUtils.INSTANCE;
        if (json.getBoolean(item.getObjPayload(), "is_pin", false)) {
            this.getMListAdapter().removeItem(item);
            this.getMListAdapter().insertItem(1, item);
            int pinNo = json.getInt(item.getObjPayload(), "no", -1);
            if (pinNo > 0) {
                Iterator iterator = this.getMListAdapter().getReplies(pinNo).iterator();
                while (iterator.hasNext()) {
                    FeedItem reply = (FeedItem) iterator.next();
                    this.getMListAdapter().removeItem(reply);
                }
            }
        } else {
            this.loadComments(true);
        }
    }

    @Override
    public void onReply(FeedViewHolder holder, FeedItem item) {
        LoginPresenter.Companion.requireLogin$default(LoginPresenter.Companion, this.mAct, true, false,
                loggedIn -> bindReplyParent$lambda$2(this, item, (Boolean) loggedIn), null, 20, null);
    }

    @Override
    public void onBlocked(FeedItem item) {
        int memberNo = JsonUtils.INSTANCE.getInt(item.getObjPayload(), "mb_no", -1);
        if (memberNo > 0) {
            ArrayList deleted = new ArrayList<>();
            // Type 1 starts at 1 so the parent row at index 0 is not checked.
            int i = this.mType == 1 ? 1 : 0;

            for (int count = this.getMListAdapter().getItemCount(); i < count; ++i) {
                FeedItem row = (FeedItem) this.getMListAdapter().getItem(i);
                if (row.getFeedKind() == 2) {
                    JsonUtils json = JsonUtils.INSTANCE;
                    if (memberNo == json.getInt(row.getObjPayload(), "mb_no", -1)) {
                        this.getMListAdapter().removeReply(row);
                        deleted.add(row);
                        // A top_comment_no of 0, which is also the default when absent, marks a
                        // top-level comment, so its replies are collected too.
                        if (json.getInt(row.getObjPayload(), "top_comment_no", 0) == 0) {
                            deleted.addAll(this.getMListAdapter().getReplies(row.getItemNo()));
                        }
                    }
                }
            }

            Iterator iterator = deleted.iterator();
            while (iterator.hasNext()) {
                FeedItem row = (FeedItem) iterator.next();
                this.getMListAdapter().removeItem(row);
            }
        }

        SharedBus.INSTANCE.post(new SharedBus.Feed(EventAction.ACTION_BLOCK, item.getObjPayload()));
        if (this.mType == 1 && memberNo == JsonUtils.INSTANCE.getInt(this.mParentItem.getObjPayload(), "mb_no", -1)) {
            this.mAct.finish();
        }
    }

    // Toggles the replies of a comment: collapses them when shown, expands them otherwise.
    @Override
    public void onMore(FeedItem item) {
        // Works only with a positive pending count and at least one reply from getReplies. The row
        // right after the item shows the state: if its top comment number is this item, the
        // replies are shown and get removed; otherwise they are inserted after the item. The
        // visible holder, if there is one, switches its toggle to match.
        if (item.getPendingCount() <= 0) {
            return;
        }
        ArrayList replies = this.getMListAdapter().getReplies(item.getItemNo());
        if (replies.size() <= 0) {
            return;
        }
        int position = this.getMListAdapter().indexOfItem(item);
        ItemListAdapter adapter = this.getMListAdapter();
        int nextPosition = position + 1;
        FeedItem next = (FeedItem) adapter.getItem(nextPosition);
        // Example: item 10 at position 3, with row 4 having top comment 10, counts as expanded, so
        // the replies are removed starting at position 4.
        boolean expanded = next != null && next.getTopCommentNo() == item.getItemNo();

        // findViewHolderForAdapterPosition returns null for rows that aren't laid out, and the
        // instanceof check then skips the toggle.
        RecyclerView.ViewHolder holder = this.mBinding.recyclerList.findViewHolderForAdapterPosition(position);
        if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).showReplies(!expanded);
        }

        if (expanded) {
            this.getMListAdapter().removeItems(nextPosition, replies);
        } else {
            this.getMListAdapter().insertItems(nextPosition, replies);
        }
    }

    public final FormRecyclerBinding getBinding() {
        return this.mBinding;
    }

    public final boolean getMIsLast() {
        return this.mIsLast;
    }

    public final LinearLayoutManager getMLayoutManager() {
        return this.mLayoutManager;
    }

    public final FeedAdapter getMListAdapter() {
        return this.mListAdapter;
    }

    public final FeedItem getMParentItem() {
        return this.mParentItem;
    }

    public final SwipeHelperCallback getMSwipeHelperCallback() {
        return this.mSwipeHelperCallback;
    }

    public final ItemActionListener getOnItemClick() {
        return this.mOnItemClick;
    }

    @Override
    public void onClick(View v) {
        // bannerImage is the send control for feed and media, and labelOne for votes. Either one
        // posts only after the one-time agreement. labelTwo clears the reply target, and
        // actionIconTwo hides the view.
        if (v == this.mBinding.bannerImage || v == this.mBinding.labelOne) {
            if (PrefStore.instance.getFlag("UGC_AGREE_REPLY", false)) {
                // Both send controls are disabled for a short time before sending, so a quick
                // second tap isn't taken.
                ViewUtils.disableTemporarily$default(this.mBinding.bannerImage, 0, 1, null);
                ViewUtils.disableTemporarily$default(this.mBinding.labelOne, 0, 1, null);
                this.sendComment();
            } else {
                // The user has to agree to the posting rules once before the first reply.
                ImageDialog imageDialog = new ImageDialog();
                ConfirmDialog dialog = imageDialog.setMessage(this.mAct.getString(2132018105));
                dialog = dialog.setCancelText(this.mAct.getString(2132017265));
                dialog = dialog.setConfirmText(this.mAct.getString(2132017179)).setCancelable2(false);
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling hides the view for every type except 1, where it stays open
                        // without posting.
                        if (ReplyView.this.mType != 1) {
                            ReplyView.this.animateVisibility(false);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // The agreement is saved before sending, so the dialog is not shown again.
                        PrefStore.instance.putBoolean("UGC_AGREE_REPLY", true);
                        ReplyView.this.sendComment();
                    }
                });
                dialog.show(this.mAct.getSupportFragmentManager(), "finish_popup");
            }
        } else if (v == this.mBinding.labelTwo) {
            this.setReplyId(null);
        } else if (v == this.mBinding.actionIconTwo) {
            this.animateVisibility(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN: the start of any touch hides the keyboard. Other events on the
        // list hand the RecyclerView to the swipe callback. Returning false lets the list still
        // handle the touch.
        if (event.getAction() == 0) {
            AppUtils.INSTANCE.hideKeyboard(this.mAct);
        } else if (v == this.mBinding.recyclerList) {
            this.mSwipeHelperCallback.setRecyclerView(this.mBinding.recyclerList);
        }
        return false;
    }

    /**
     * Requests one page of up to 30 comments; feed and media ask for "desc" order, and vote passes
     * no order. The cursor is the target reply number when one is set, otherwise the adapter's
     * first number when paging, otherwise null for the first page. CommentListCallback receives
     * the answer together with the reset flag.
     */
    public final void loadComments(boolean reset) {
        Integer lastNo;
        if (this.mTargetReplyNo >= 0) {
            lastNo = this.mTargetReplyNo;
        } else if (!reset) {
            lastNo = this.getMListAdapter().getFirstNo();
        } else {
            lastNo = null;
        }

        Call call;
        switch (this.mType) {
            case 1:
                // Feed and media send "Y" while a target reply is set; the vote call has no such
                // argument.
                call = RetrofitClient.INSTANCE.createApi(ApiConfig.FeedService.class).getFeedComments(LanguageBroadcastReceiver.Companion.getLanguageCode(), Integer.valueOf(this.mParentNo), Integer.valueOf(30), lastNo, this.mTargetReplyNo >= 0 ? "Y" : null, "desc");
                break;
            case 2:
                call = RetrofitClient.INSTANCE.createApi(ApiConfig.MediaService.class).getMediaComments(Integer.valueOf(this.mParentNo), LanguageBroadcastReceiver.Companion.getLanguageCode(), Integer.valueOf(30), lastNo, this.mTargetReplyNo >= 0 ? "Y" : null, "desc");
                break;
            default:
                call = RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class).getVoteComments(this.mParentNo, LanguageBroadcastReceiver.Companion.getLanguageCode(), Integer.valueOf(30), lastNo);
                break;
        }

        call.enqueue(new CommentListCallback(reset, this, this.mAct));
    }

    /**
     * Takes the numbers in del_comment_no and removes the kind-2 rows that carry them, stopping
     * the scan once every number has been matched. It then clears the reply target if that comment
     * was among them and lowers the parent's count by the array size. For example, a count of 12
     * with two numbers becomes 10 and is shown in captionOne.
     */
    public final void removeDeletedComments(JsonObject actionObj) {
        HashMap deletedNos = new HashMap<>();
        JsonArray deletedArray = JsonUtils.INSTANCE.getJsonArray(actionObj, "del_comment_no");
        int size = deletedArray.size();

        int i;
        for (i = 0; i < size; ++i) {
            // Keying by number makes each row check a single map lookup; a number listed twice
            // collapses into one entry.
            deletedNos.put(deletedArray.get(i).getAsInt(), Boolean.TRUE);
        }

        if (deletedArray.size() <= 0) {
            return;
        }

        ArrayList itemsToRelease = new ArrayList<>();
        int count = this.getMListAdapter().getItemCount();
        for (i = 0; i < count; ++i) {
            Object row = this.getMListAdapter().getItem(i);
            if (((FeedItem) row).getFeedKind() == 2) {
                // getItemId supplies the comment number that is compared against the map.
                int itemNo = (int) this.getMListAdapter().getItemId(i);
                Boolean deleted = (Boolean) deletedNos.get(itemNo);
                if (deleted != null && deleted) {
                    FeedItem item = (FeedItem) this.getMListAdapter().getItem(i);
                    if (item != null) {
                        this.getMListAdapter().removeReply(item);
                        deletedNos.remove(Integer.valueOf(itemNo));
                        itemsToRelease.add(this.getMListAdapter().getItem(i));
                        if (deletedNos.size() <= 0) {
                            break;
                        }
                    }
                }
            }
        }

        Iterator iterator = itemsToRelease.iterator();
        while (iterator.hasNext()) {
            FeedItem item = (FeedItem) iterator.next();
            this.getMListAdapter().removeItem(item);
        }

        // Drop the reply target when the comment being replied to was deleted.
        label59: {
            // The loop runs until an item matches mReplyToNo; reaching the end leaves the target
            // and its label unchanged.
            if (this.mReplyToNo >= 0) {
                Iterator releaseIterator = itemsToRelease.iterator();
                FeedItem item;
                do {
                    if (!releaseIterator.hasNext()) {
                        break label59;
                    }
                    item = (FeedItem) releaseIterator.next();
                } while (this.mReplyToNo != item.getItemNo());

                this.setReplyId(null);
            }
        }

        FeedItem parent = this.mParentItem;
        if (parent != null) {
            JsonUtils json = JsonUtils.INSTANCE;
            parent.getObjPayload().addProperty("comments", json.getInt(parent.getObjPayload(), "comments", 0) - deletedArray.size());
            this.mBinding.captionOne.setText(json.getString(parent.getObjPayload(), "comments", "0"));
            // Type 1 posts a data-change event on SharedBus; the other types show the count again
            // and dispatch FunReplyCntChange with the payload.
            if (this.mType == 1) {
                SharedBus.INSTANCE.post(new SharedBus.Feed(EventAction.ACTION_TYPE_DATA_CHANGE, parent.getObjPayload()));
            } else {
                this.mBinding.captionOne.setText(json.getString(this.mParentItem.getObjPayload(), "comments", "0"));
                this.mAct.dispatchAction("FunReplyCntChange", this.mParentItem.getObjPayload());
            }
        }

        // Redraws row 0, which holds the parent for type 1.
        this.getMListAdapter().notifyItemChanged(0);
    }

    public final void setBinding(FormRecyclerBinding binding) {
        this.mBinding = binding;
    }

    public final void setMIsLast(boolean isLast) {
        this.mIsLast = isLast;
    }

    public final void setMLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public final void setMListAdapter(FeedAdapter adapter) {
        this.mListAdapter = adapter;
    }

    public final void setMParentItem(FeedItem item) {
        this.mParentItem = item;
    }

    public final void setMSwipeHelperCallback(SwipeHelperCallback callback) {
        this.mSwipeHelperCallback = callback;
    }

    public final void setOnItemClick(ItemActionListener listener) {
        this.mOnItemClick = listener;
    }

    public final void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        // Enabling the refresh layout here undoes the disable in initView.
        this.mBinding.refreshLayout.setEnabled(true);
        this.mBinding.refreshLayout.setOnRefreshListener(l);
    }

    public final void setTargetReplyNo(int replyNo) {
        this.mTargetReplyNo = replyNo;
    }

    public final void setType(int refType) {
        this.mType = refType;
    }

    public final void setVoteId(int voteNo) {
        // Sets the view up for a vote. It uses type 3, creates the list if missing, makes labelOne
        // the send control, hides the footer, uses titleText as the empty view and limits the
        // input to 50 characters. mParentItem is not set here.
        this.setType(3);
        if (this.mListAdapter == null) {
            this.initRecyclerView();
        }

        this.mBinding.labelOne.setOnClickListener(this);
        ViewUtils.showWithFade$default(this.mBinding.labelOne, false, 1, null);
        ViewUtils.hideView$default(this.mBinding.bannerImage, false, 1, null);
        this.mParentNo = voteNo;
        this.mBinding.footerLayout.setVisibility(View.GONE);
        this.mBinding.recyclerList.addItemDecoration(new DividerDecoration(0, 1, Integer.valueOf(Color.parseColor("#ffffff"))));
        this.mBinding.recyclerList.setEmptyView(this.mBinding.titleText);
        this.mBinding.inputText.setHint(2132017351);
        InputFilter.LengthFilter[] filters = new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(50)};
        this.mBinding.inputText.setFilters((InputFilter[]) filters);
    }

    public final void bindParentItem(FeedItem parent, FeedItemBinder binder) {
        // Binds a feed or media parent. It creates the list if missing, replaces any
        // DividerDecoration, makes bannerImage the send control, and stores the parent's number
        // and item. It then sets the adapter header, clears the rows and re-arms the first load in
        // animateVisibility.
        if (this.mListAdapter == null) {
            this.initRecyclerView();
        }

        // Walking backwards means removing one decoration doesn't shift the indices still to be
        // visited.
        for (int i = this.mBinding.recyclerList.getItemDecorationCount() - 1; i >= 0; --i) {
            if (this.mBinding.recyclerList.getItemDecorationAt(i) instanceof DividerDecoration) {
                this.mBinding.recyclerList.removeItemDecorationAt(i);
            }
        }

        // Type 1 hides the footer and adds a divider with an extra custom style; the other types
        // show the footer with the parent's comment count.
        if (this.mType == 1) {
            this.mBinding.footerLayout.setVisibility(View.GONE);
            this.mBinding.recyclerList.addItemDecoration(new DividerDecoration(0, 1, Integer.valueOf(Color.parseColor("#ffffff")))
                    .setCustomItemStyle(0, ViewUtils.dpToPx(4.0F), Color.parseColor("#f4f4f4")));
        } else {
            this.mBinding.footerLayout.setVisibility(View.VISIBLE);
            this.mBinding.recyclerList.addItemDecoration(new DividerDecoration(0, 1, Integer.valueOf(Color.parseColor("#ffffff"))));
            this.mBinding.captionOne.setText(JsonUtils.INSTANCE.getString(parent.getObjPayload(), "comments", "0"));
        }

        this.mBinding.bannerImage.setOnClickListener(this);
        ViewUtils.showWithFade$default(this.mBinding.bannerImage, false, 1, null);
        ViewUtils.hideView$default(this.mBinding.labelOne, false, 1, null);
        this.mParentNo = JsonUtils.INSTANCE.getInt(parent.getObjPayload(), "no", -1);
        this.mParentItem = parent;
        this.getMListAdapter().setHeader(parent, binder);
        this.mLoadRequested = false;
        this.getMListAdapter().clearItems();
    }

    public final void animateVisibility(boolean show) {
        // Slides the view in or out from edge 80, which is Gravity.BOTTOM, over 100 ms.
        Slide transition = new Slide();
        transition.setDuration(100L);
        transition.setSlideEdge(80);
        TransitionManager.beginDelayedTransition(this, transition);
        this.setVisibility(show ? View.VISIBLE : View.GONE);
        // The first time the view is shown for a parent, its comments are loaded.
        if (show && this.mParentNo >= 0 && !this.mLoadRequested) {
            this.mLoadRequested = true;
            this.loadComments(true);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
