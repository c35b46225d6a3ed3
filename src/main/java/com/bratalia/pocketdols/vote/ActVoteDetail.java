/*
 * Shows one vote fetched by the sequence number passed in the launching intent: a banner, image,
 * caption and total count, then either a ranked list of items or a single support progress bar, a
 * join button and an optional comment preview. Every onResume calls loadVoteDetail, whose response
 * fills voteData and voteItems. The binding methods and the best-list adapter all read those
 * fields, so they must run only after that response arrives. Comments are fetched by a second
 * request, and only when the vote allows them. The join button and ranked item taps both open
 * ActVoteJoin with the same sequence number.
 */
package com.bratalia.pocketdols.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.feed.FeedAdapter;
import com.bratalia.pocketdols.purchase.view.PointTextView;

import common.lib.base.RVBase;
import common.lib.views.CenterDrawableTextView;
import common.lib.views.FirstLineDotTextList;

import app.binding.ProgressCardBinding;
import app.binding.VoteDetailBinding;

import holder.BestVoteViewHolder;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import network.ApiCallback;

import app.support.ToolbarView;

import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.layout.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ActVoteDetail extends BaseActivity {

	/**
	 * Set in onCreate; getBinding throws an uninitialized-property exception if it is read before
	 * that.
	 */
	public VoteDetailBinding binding;
	/**
	 * Replaced on every vote response; getVoteData throws until the first one has arrived, so
	 * anything reading it must run from that response onward.
	 */
	public JsonObject voteData;
	/**
	 * All vote items from the latest response; the best adapter holds a prefix of this list, and
	 * its item count is the index where loadMoreVotes continues.
	 */
	public ArrayList voteItems;
	private final BestVoteAdapter bestAdapter = new BestVoteAdapter();
	/**
	 * Comment preview rows; the ReplyActionHandler passed here only logs the actions these rows
	 * report.
	 */
	private final FeedAdapter replyAdapter = new FeedAdapter(this, 3, new ReplyActionHandler());

	/**
	 * Other screens open this one through Companion.start, which puts the sequence number that
	 * getVoteSeq reads back.
	 */
	public static final Launcher Companion  = new Launcher(null);
	public static final int PREVIEW_LIMIT = 8;

	public ActVoteDetail() {
		super();
	}

	private final void setupCommentHeader() {
		// Attaching the adapter marks the header as set up, so later reloads from onResume skip
		// the fade-in and listener wiring and only refresh the count below.
		if (getBinding().rvComment.getAdapter() == null) {
			ConstraintLayout msgsHeader = getBinding().clButton;
			Intrinsics.checkNotNullExpressionValue(msgsHeader, "voteDetailMsgsHeader");
			ViewUtils.showWithFade$default(msgsHeader, false, 1, null);
			RVBase msgsHeaderRv = getBinding().rvComment;
			Intrinsics.checkNotNullExpressionValue(msgsHeaderRv, "voteDetailMsgsHeaderRv");
			ViewUtils.showWithFade$default(msgsHeaderRv, false, 1, null);
			ActVoteDetail detail = this;
			getBinding().clButton.setOnClickListener(view -> openCommentList(detail, view));
			getBinding().rvComment.setAdapter(replyAdapter);
			getBinding().rvComment.setEmptyView(getBinding().evCommentInfo);
		}

		// Refreshed on every call; "0" is passed as the default for comment_cnt, and the value is
		// wrapped in parentheses, e.g. 12 shows as "(12)".
		getBinding().evCntCheers.setText("(" + JsonUtils.instance.getString(getVoteData(), "comment_cnt", "0") + ")");
	}

	private static final void openCommentList(ActVoteDetail detail, View view) {
		// Carries the vote sequence and the vote's comment_caution text to the comment list;
		// handleAction builds the same intent.
		detail.startActivity(new Intent(detail, ActVoteCommentList.class).putExtra("EXTRA_SEQ", detail.getVoteSeq()).putExtra("EXTRA_MESSAGE", JsonUtils.instance.getString(detail.getVoteData(), "comment_caution", "")));
	 }

	// Appends up to five of the remaining vote items and hides the button once all are shown.
	private static final void loadMoreVotes(ActVoteDetail detail, View view) {
		ArrayList list = new ArrayList();
		// The adapter count is the index of the first item not yet shown. Example: with 12 items
		// and 5 shown, a click adds items 5 to 9; the next adds 10 and 11, the count reaches 12
		// and the button hides.
		int index = detail.bestAdapter.getItemCount();

		for(int size = detail.getVoteItems().size(); index < size; ++index) {
			list.add(detail.getVoteItems().get(index));
			if (list.size() >= 5) {
				break;
			}
		}

		detail.bestAdapter.insertItems(-1, list);
		if (detail.getVoteItems().size() <= detail.bestAdapter.getItemCount()) {
			CenterDrawableTextView moreBtn = detail.getBinding().evShowAll;
			Intrinsics.checkNotNullExpressionValue(moreBtn, "voteDetailMoreBtn");
			ViewUtils.hideView$default(moreBtn, false, 1, null);
		}
	 }

	private static final void openVoteJoin(ActVoteDetail detail, View view) {
		ActVoteJoin.Companion.start(detail, detail.getVoteSeq());
	 }

	/**
	 * Same action as openVoteJoin; bindVoteState attaches this one last, so it is the listener the
	 * join button ends up with.
	 */
	private static final void openVoteJoinFromBottom(ActVoteDetail detail, View view) {
		ActVoteJoin.Companion.start(detail, detail.getVoteSeq());
	 }

	public final void setVoteItems(ArrayList list) {
		Intrinsics.checkNotNullParameter(list, "<set-?>");
		this.voteItems = list;
	}

	/**
	 * Attaches the best adapter and its tap handler, then wires the more button; bindVoteState
	 * calls it for ranked votes on every response, so these listeners are set again each time.
	 */
	public final void bindBestList() {
		getBinding().rvmusic.setAdapter(bestAdapter);
		bestAdapter.setListener(new ItemActionListener() {
			public void handleItemAction(View v, int i1, JsonObject item) {
				Intrinsics.checkNotNullParameter(v, "v");
				Intrinsics.checkNotNullParameter(item, "item");
				// Item taps open the join screen only while the vote's flag is "ing"; for any
				// other flag they do nothing.
				if (Intrinsics.areEqual(JsonUtils.instance.getString(ActVoteDetail.this.getVoteData(), "flag", ""), "ing")) {
					ActVoteJoin.Companion.start(ActVoteDetail.this, ActVoteDetail.this.getVoteSeq());
				}
			}

			@Override
			public void onItemAction(View view, int i1, Object o) {
				// The generic callback casts each item to JsonObject, so the adapter must hold
				// only JSON objects.
				this.handleItemAction(view, i1, (JsonObject) o);
			}
		});
		ActVoteDetail detail = this;
		getBinding().evShowAll.setOnClickListener(view -> loadMoreVotes(detail, view));
	}

	/**
	 * Used for non-ranked votes, where the first vote item's counts drive the bar.
	 */
	public final void updateSupportProgress() {
		JsonObject firstItem = null;
		if (!getVoteItems().isEmpty()) {
			firstItem = (JsonObject)CollectionsKt.first(getVoteItems());
		}

		int targetNum = JsonUtils.instance.getInt(getVoteData(), "target_num", 0);
		int count = JsonUtils.instance.getInt(firstItem, "cnt", 0);
		int percent = JsonUtils.instance.getInt(firstItem, "percent", 0);
		getBinding().tvcontinue.setText(ViewUtils.formatNumber(percent) + "%");
		getBinding().progress.setProgressDuration(700L);
		// The bar runs from 0 to target_num and animates to the first item's cnt; example:
		// target_num 1000 and cnt 250 fill a quarter of the bar. The label shows the server's
		// percent field, not a value computed from these two.
		getBinding().progress.setMax(targetNum);
		getBinding().progress.setValue(count);
	}

	/**
	 * Does nothing until voteData is set. The type field, defaulting to "rank", picks the view:
	 * "rank" shows the best list, any other value shows the progress layout.
	 */
	public final void bindVoteState() {
		if (voteData != null) {
			if (Intrinsics.areEqual(JsonUtils.instance.getString(getVoteData(), "type", "rank"), "rank")) {
				ConstraintLayout supportLayout = getBinding().clMusic;
				Intrinsics.checkNotNullExpressionValue(supportLayout, "voteDetailSupportProgressLayout");
				ViewUtils.hideView$default(supportLayout, false, 1, null);
				EnhancedTextView bestTitle = getBinding().tvtitle;
				Intrinsics.checkNotNullExpressionValue(bestTitle, "voteDetailBestTitle");
				ViewUtils.showWithFade$default(bestTitle, false, 1, null);
				RVBase bestRv = getBinding().rvmusic;
				Intrinsics.checkNotNullExpressionValue(bestRv, "voteDetailBestRv");
				ViewUtils.showWithFade$default(bestRv, false, 1, null);
				this.bindBestList();
			} else {
				ConstraintLayout supportLayout = getBinding().clMusic;
				Intrinsics.checkNotNullExpressionValue(supportLayout, "voteDetailSupportProgressLayout");
				ViewUtils.showWithFade$default(supportLayout, false, 1, null);
				EnhancedTextView bestTitle = getBinding().tvtitle;
				Intrinsics.checkNotNullExpressionValue(bestTitle, "voteDetailBestTitle");
				ViewUtils.hideView$default(bestTitle, false, 1, null);
				RVBase bestRv = getBinding().rvmusic;
				Intrinsics.checkNotNullExpressionValue(bestRv, "voteDetailBestRv");
				ViewUtils.hideView$default(bestRv, false, 1, null);
				this.updateSupportProgress();
			}

			// Ended votes hide the join button; any other flag shows it with a click listener.
			if (Intrinsics.areEqual(JsonUtils.instance.getString(getVoteData(), "flag", ""), "end")) {
				CenterDrawableTextView voteBtn = getBinding().evChooseCount;
				Intrinsics.checkNotNullExpressionValue(voteBtn, "voteDetailVoteBtn");
				ViewUtils.hideView$default(voteBtn, false, 1, null);
			} else {
				CenterDrawableTextView voteBtn = getBinding().evChooseCount;
				Intrinsics.checkNotNullExpressionValue(voteBtn, "voteDetailVoteBtn");
				ViewUtils.showWithFade$default(voteBtn, false, 1, null);
				ActVoteDetail detail = this;
				getBinding().evChooseCount.setOnClickListener(view -> openVoteJoin(detail, view));
			}

			ActVoteDetail detail = this;
			getBinding().evChooseCount.setOnClickListener(view -> openVoteJoinFromBottom(detail, view));
		}
	}

	@Override
	public Object dispatchAction(String action, Object[] args) {
		this.handleAction(action, args);
		return Unit.INSTANCE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must be set before setContentView and before any getBinding call.
		setBinding(VoteDetailBinding.inflate(getLayoutInflater()));
		setContentView(getBinding().getRoot());
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		this.viewInset(root);
		ToolbarView.FACTORY.create(this).setTitleRes(2132018126);
		// A missing EXTRA_SEQ reads as -1, so a launch without a sequence closes the screen at
		// once.
		if (getVoteSeq() < 0) {
			this.finish();
		} else {
			// Names the banner for a shared-element transition.
			getBinding().rvbanner.setTransitionName("image_view");
			getBinding().rvmusic.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(10.0F), 1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes counts and comments after returning from the join or
		// comment screens.
		getBinding().jampoint.bind(this, true, null);
		this.loadVoteDetail();
	}

	public final VoteDetailBinding getBinding() {
		VoteDetailBinding binding = this.binding;
		if (binding != null) {
			return binding;
		}
		Intrinsics.throwUninitializedPropertyAccessException("binding");
		return null;
	}

	public final BestVoteAdapter getBestAdapter() {
		return bestAdapter;
	}

	public final JsonObject getVoteData() {
		JsonObject data = this.voteData;
		if (data != null) {
			return data;
		}
		Intrinsics.throwUninitializedPropertyAccessException("voteData");
		return null;
	}

	public final ArrayList getVoteItems() {
		ArrayList list = this.voteItems;
		if (list != null) {
			return list;
		}
		Intrinsics.throwUninitializedPropertyAccessException("voteItems");
		return null;
	}

	/**
	 * Fetches the vote for the current sequence in the current language; onBody fills the fields
	 * and views, while onSuccess only shows the response's msg in a popup.
	 */
	public final void loadVoteDetail() {
		((ApiConfig.VoteService) RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class)).getVote(
				this.getVoteSeq(), LanguageBroadcastReceiver.companion.getLanguage())
				.enqueue(new ApiCallback(this) {
			@Override
			protected void onSuccess(JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				ActVoteDetail.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
			}

			@Override
			protected void onBody(JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				// voteData must be set first, because every later step here reads it through
				// getVoteData.
				ActVoteDetail.this.setVoteData(JsonUtils.instance.getJsonObject(obj, "vote"));
				ActVoteDetail.this.getBinding().rvbanner.bind(ActVoteDetail.this.getVoteData(), 1);
				ActVoteDetail.this.getBinding().evInfo.setText(JsonUtils.instance.getString(ActVoteDetail.this.getVoteData(), "type_text", ""));
				ActVoteDetail.this.getBinding().ivPic.setRequestManager(ActVoteDetail.this.glide()).setThumbnail(0.8F).load(JsonUtils.instance.getString(ActVoteDetail.this.getVoteData(), "detail_img", ""));
				TextView totalCount = ActVoteDetail.this.getBinding().tvschedule;
				String format = ActVoteDetail.this.getString(2132018137);
				Intrinsics.checkNotNullExpressionValue(format, "getString(...)");
				Object[] args = new Object[]{ViewUtils.formatNumber(JsonUtils.instance.getInt(ActVoteDetail.this.getVoteData(), "total_cnt", 0))};
				// The formatted total_cnt fills the single placeholder of the string resource.
				String text = String.format(format, Arrays.copyOf(args, 1));
				Intrinsics.checkNotNullExpressionValue(text, "format(...)");
				totalCount.setText(text);
				// Replaces voteItems with the response's vote_items list.
				ActVoteDetail.this.setVoteItems(JsonUtils.instance.getStringList(obj, "vote_items"));
				if (Intrinsics.areEqual(JsonUtils.instance.getString(ActVoteDetail.this.getVoteData(), "type", "rank"), "rank")) {
					// Ranked votes show the first five items; the rest come through the more button.
					ActVoteDetail.this.getBestAdapter().clearItems();
					for (Object item : CollectionsKt.take(ActVoteDetail.this.getVoteItems(), 5)) {
						ActVoteDetail.this.getBestAdapter().addItem((JsonObject) item);
					}
					ActVoteDetail.this.getBestAdapter().notifyDataSetChanged();
					// Example: 7 items load 5 rows, and since 7 exceeds 5 the more button fades
					// in; with 5 or fewer the button is not touched here.
					if (ActVoteDetail.this.getVoteItems().size() > ActVoteDetail.this.getBestAdapter().getItemCount()) {
						CenterDrawableTextView moreBtn = ActVoteDetail.this.getBinding().evShowAll;
						Intrinsics.checkNotNullExpressionValue(moreBtn, "voteDetailMoreBtn");
						ViewUtils.showWithFade$default(moreBtn, false, 1, null);
					}
				}
				// Runs after voteItems is set, because bindBestList and updateSupportProgress read
				// it.
				ActVoteDetail.this.bindVoteState();
				ActVoteDetail.this.getBinding().evComment.setTexts(
						JsonUtils.instance.getString(ActVoteDetail.this.getVoteData(), "detail_caution", ""),
						ActVoteDetail.this.getColor(2131100432));
				// Comments load only when comment_use_yn is true; setupCommentHeader comes first
				// so the adapter is attached before loadComments fills it.
				if (JsonUtils.instance.getBoolean(ActVoteDetail.this.getVoteData(), "comment_use_yn", false)) {
					ActVoteDetail.this.setupCommentHeader();
					ActVoteDetail.this.loadComments();
				}
			}
		});
	}

	public final void setBinding( VoteDetailBinding voteDetailBinding) {
		Intrinsics.checkNotNullParameter(voteDetailBinding, "<set-?>");
		this.binding = voteDetailBinding;
	}

	public final void setVoteData( JsonObject data) {
		Intrinsics.checkNotNullParameter(data, "<set-?>");
		this.voteData = data;
	}

	/**
	 * Read from the intent on each call; -1 when the extra is absent.
	 */
	private final int getVoteSeq() {
		return this.getIntent().getIntExtra("EXTRA_SEQ", -1);
	}

	private final void loadComments() {
		// Requests the comment preview for this vote through the service's defaults helper, with
		// the same sequence and language as the vote request.
		ApiConfig.VoteService.VoteServiceDefaults.getVoteComments(
				(ApiConfig.VoteService) RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class),
				this.getVoteSeq(), LanguageBroadcastReceiver.companion.getLanguage(), 3, null, 8, null)
				.enqueue(new ApiCallback(this) {
			@Override
			protected void onSuccess( JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				ActVoteDetail.this.showMessagePopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
			}

			@Override
			protected void onBody( JsonObject obj) {
				Intrinsics.checkNotNullParameter(obj, "obj");
				// Clearing first makes each reload replace the preview instead of appending to it.
				replyAdapter.clearItems();
				ArrayList comments = JsonUtils.instance.getStringList(obj, "comments");
				Iterator iterator = comments.iterator();

				// Tags every comment with isVoteDetail set to true before feeds are built from
				// them.
				while(iterator.hasNext()) {
					 Object comment = iterator.next();
					Intrinsics.checkNotNullExpressionValue(comment, "next(...)");
					((JsonObject)comment).addProperty("isVoteDetail", Boolean.TRUE);
				}

				// Users and feeds are added only when comments exist; an empty response leaves the
				// adapter cleared.
				if (comments.size() > 0) {
					replyAdapter.putUsers(JsonUtils.instance.getJsonArray( obj, "users"));
					replyAdapter.addItems(replyAdapter.buildFeeds(comments));
				}

				replyAdapter.notifyDataSetChanged();
				// Shows evCommentInfo, the empty view set in setupCommentHeader, when no comment
				// rows remain.
				getBinding().rvComment.setShowEmptyView(replyAdapter.getItemCount() == 0);
			}
		});

	}

	/**
	 * Handles only "FunOpenCommentList", opening the comment list just as openCommentList does;
	 * any other action is ignored.
	 */
	public void handleAction( String action,  Object... obj) {
		Intrinsics.checkNotNullParameter(action, "action");
		Intrinsics.checkNotNullParameter(obj, "obj");
		if (Intrinsics.areEqual(action, "FunOpenCommentList")) {
			Intent intent = new Intent(this, ActVoteCommentList.class).putExtra("EXTRA_SEQ", this.getVoteSeq()).putExtra("EXTRA_MESSAGE", JsonUtils.instance.getString(this.getVoteData(), "comment_caution", ""));
			this.startActivity(intent);
		}
	}

	/**
	 * Holds start, the entry point other screens use to open a vote by sequence.
	 */
	public static final class Launcher {
		public Launcher(DefaultConstructorMarker marker) {
			this();
		}

		public final void start(Context context, int seq) {
			Intrinsics.checkNotNullParameter(context, "context");
			context.startActivity(new Intent(context, ActVoteDetail.class).putExtra("EXTRA_SEQ", seq));
		}

		private Launcher() {}
	}

	/**
	 * Rows for ranked votes; items are added in onBody and in loadMoreVotes.
	 */
	public final class BestVoteAdapter extends ItemListAdapter {
		@Override
		public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Intrinsics.checkNotNullParameter(parent, "parent");
			int color = ActVoteDetail.this.getColor(2131100432);
			ActVoteDetail detail = ActVoteDetail.this;
			ProgressCardBinding itemBinding = ProgressCardBinding.inflate(LayoutInflater.from(parent.getContext()));
			Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
			JsonObject data = ActVoteDetail.this.getVoteData();
			// Each holder gets the item color, this activity, the inflated card and the voteData
			// current at creation, so voteData must be set before the list lays out.
			BestVoteViewHolder holder = new BestVoteViewHolder(color, detail, itemBinding, data);
			holder.setProgressDuration(700L);
			// The holder takes the adapter's listener as it is when the holder is created.
			holder.setListener(getListener());
			return holder;
		}
	}
}
