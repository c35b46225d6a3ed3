/*
 * Shows a tabbed mail screen whose pages depend on the signed-in user's member level. Level 5 gets
 * a sent-messages page and, when the videomessage service is enabled, a video-message page; any
 * other level gets a mail page and a subscription page. onCreateView binds the views and, only for
 * a logged-in user, builds the ViewPager2 adapter; its title list decides the tab labels and,
 * through getItemViewType, which holder each page gets. The mail page publishes its list to mailRv
 * so that onActivityResult can reload one room, and the subscription page reads the json argument
 * saved in onCreate.
 */
package com.bratalia.pocketdols.group.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import app.ui.recycler.BaseFragment;
import app.bottomsheet.ContentSheetDialog;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocket.lib.utils.TabLayoutUtils;
import app.layout.AppUtils;
import app.ui.recycler.ViewUtils;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import network.ApiCallback;
import com.bratalia.pocketdols.AppConfig;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.event.videomessage.artist.VideoMsgHolder;
import com.bratalia.pocketdols.feed.ActFeedWrite;

import com.bratalia.pocketdols.login.LoginPresenter;

import java.util.ArrayList;

public class FrmIdolMail extends BaseFragment implements View.OnClickListener {

	/**
	 * Pager adapter whose page list is just the ordered tab titles. Item count, tab text and the
	 * artist view types all come from this list, so titles must be added before setAdapter.
	 */
	public class FeedViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private ArrayList<String> titles = new ArrayList<>();

		public void addTitle(String title) {
			// Null titles are dropped, so only real titles are counted as pages.
			if (title != null)
				titles.add(title);
		}

		public String getTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getItemCount() {
			return titles.size();
		}

		@Override
		public int getItemViewType(int position) {
			// For level 5 the type is chosen by title, not position: the sent title maps to 0 and
			// the secret-story title to 3. For other levels the position itself is the type, so a
			// fan's pages get 0 (mail) and 1 (subscription).
			if (LoginPresenter.UserSession.getUserInt(CApp.getInstance(), "mb_level", -1) == 5) {
				if (getTitle(position).equalsIgnoreCase(FrmIdolMail.this.getString(R.string.mail_my_send)))
					position = 0;

				else if (getTitle(position).equalsIgnoreCase(FrmIdolMail.this.getString(R.string.event_secret_story)))
					position = 3;
			}

			return position;
		}

		@Override
		@NonNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = null;
			BaseMailHolder baseMailHolder = null;
			int mb_level = LoginPresenter.UserSession.getUserInt(CApp.getInstance(), "mb_level", -1);
			// Example: an artist with video messages has titles [sent, secret story], types 0 and
			// 3, giving a MailHolder and a VideoMsgHolder. A fan's types 0 and 1 give a MailHolder
			// and a PurchaseHolder, because every non-zero type falls to the else branch.
			if (mb_level == 5) {
				if (viewType == 0) {
					// 멧세지 보내기
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_mail_rv, parent, false);
					baseMailHolder = new MailHolder(view);
				}
				else if (viewType == 3) {
					view = VideoMsgHolder.inflateTab(parent);
					baseMailHolder = new VideoMsgHolder(view, (BaseActivity) FrmIdolMail.this.requireActivity());
				}
			}
			else {
				if (viewType == 0) {
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_mail_rv, parent, false);
					baseMailHolder = new MailHolder(view);
				}
				else {
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frm_idol_mail_reception, parent, false);
					baseMailHolder = new PurchaseHolder(view);
				}
			}

			// ViewPager2 rejects pages that don't fill it, so every page gets MATCH_PARENT in both
			// directions, whatever the inflated layout set.
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
			return baseMailHolder;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			String title = titles.get(position);
			// Every holder created above extends BaseMailHolder, so the cast holds for each page.
			BaseMailHolder mail = (BaseMailHolder) holder;
			mail.bind(position, title);
		}

		// 보낼 메일
		public class MailHolder extends BaseMailHolder {

			@BindView(R.id.mail_rv)
			MailRV mail_rv;

			@BindView(R.id.mail_refresh)
			SwipeRefreshLayout mail_refresh;

			@BindView(R.id.mail_sort_type)
			SegmentedView mail_sort_type;

			@BindView(R.id.mail_empty)
			LinearLayout mail_empty;
			@BindView(R.id.mail_empty_tv)
			EnhancedTextView mail_empty_tv;

			public MailHolder(View itemView) {
				super(itemView);
				// Fills the @BindView fields from itemView; this must run before the code below
				// touches any of them.
				ButterKnife.bind(this, itemView);

				// Only level 5 sees the sort segments and the artist empty-state text; other
				// levels keep the layout's own empty text.
				if (LoginPresenter.UserSession.getUserInt(CApp.getInstance(), "mb_level", -1) == 5) {
					mail_empty_tv.setText(R.string.artist_mail_empty);
					mail_sort_type.setVisibility(View.VISIBLE);
				}
				else {
					mail_sort_type.setVisibility(View.GONE);
				}

				mail_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull calls reload(null) and turns the spinner off right away, rather
						// than when loading ends.
						mail_rv.reload(null);
						mail_refresh.setRefreshing(false);
					}
				});

				mail_rv.bindFragment(FrmIdolMail.this, mail_empty);

				// Segment indices follow the add order: 0 latest, 1 oldest, 2 unread. The listener
				// passes that index straight to setSortType.
				mail_sort_type.addItem(FrmIdolMail.this.getString(R.string.mail_order_latest));
				mail_sort_type.addItem(FrmIdolMail.this.getString(R.string.mail_order_old));
				mail_sort_type.addItem(FrmIdolMail.this.getString(R.string.mail_order_unread));

				mail_sort_type.setSelected(0);
				mail_sort_type.setOnSelectedItemListener(new SegmentedView.OnSelectedItemListener() {
					@Override
					public void onSelected(SegmentedView view, View child, int index) {
						mail_rv.setSortType(index);
					}
				});
			}
			@Override
			protected void onBind(String title) {
				mail_rv.reload(null);
				// Publishing the bound list to the fragment lets onActivityResult reload a single
				// room after a write returns.
				mailRv = mail_rv;
			}
		}
		
		// 우편물함 노출 신청
		public class PurchaseHolder extends BaseMailHolder implements View.OnClickListener {
			@BindView(R.id.reception_grid)
			ReceptionRV reception_grid;

			@BindView(R.id.reception_guide_btn)
			EnhancedTextView reception_guide_btn;
			@BindView(R.id.reception_term_btn)
			EnhancedTextView reception_term_btn;
			@BindView(R.id.reception_privacy_btn)
			EnhancedTextView reception_privacy_btn;
			@BindView(R.id.reception_restore_btn)
			EnhancedTextView reception_restore_btn;
			private ContentSheetDialog dialog;

			public PurchaseHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);

				reception_guide_btn.setOnClickListener(this);
				reception_term_btn.setOnClickListener(this);
				reception_privacy_btn.setOnClickListener(this);
				reception_restore_btn.setOnClickListener(this);
			}

			@Override
			protected void onBind(String title) {
				// Hands over the fragment's json argument, read in onCreate, before the
				// subscriptions load.
				reception_grid.setMailInfo(FrmIdolMail.this, json);
				reception_grid.loadSubscriptions(null);
			}

			@Override
			public void onClick(View view) {
				// Each tapped button is disabled for 1000 ms, so a quick repeat tap can't open the
				// sheet or send the request twice.
				ViewUtils.disableTemporarily(view, 1000);

				if (view == reception_guide_btn) {
					// The guide text is read once and cached on the fragment, where later holders
					// reuse it. Only ko, en and jp have a raw file; any other language leaves it
					// null.
					if (guideText == null) {
						if ("ko".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
							guideText = ResourceUtil.readRaw(CApp.getInstance(), R.raw.subscribe_guide_kr);
						}
						else if ("en".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
							guideText = ResourceUtil.readRaw(CApp.getInstance(), R.raw.subscribe_guide_en);
						}
						else if ("jp".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
							guideText = ResourceUtil.readRaw(CApp.getInstance(), R.raw.subscribe_guide_jp);
						}
					}

					// One sheet per holder is reused: it is created on the first tap, then
					// retitled and refilled on later taps, including by the terms and privacy
					// responses.
					if (dialog == null) {
						ContentSheetDialog newDialog = new ContentSheetDialog();
						newDialog.withTitle(FrmIdolMail.this.getString(R.string.receipt_guide));
						newDialog.withContent(guideText);
						newDialog.withCancelable(true);
						dialog = newDialog;
					}
					else {
						dialog.setTitle(FrmIdolMail.this.getString(R.string.receipt_guide));
						dialog.setContent(guideText);
					}

					// Showing a dialog fragment that is already added would throw, so it is shown
					// only when detached.
					if (!dialog.isAdded()) {
						dialog.show(FrmIdolMail.this.getParentFragmentManager(), "purchase_letter_popup");
					}
				}
				else if (view == reception_term_btn || view == reception_privacy_btn) {
					// The request carries the current language and the type matching the tapped
					// button: terms or privacy.
					String type = view == reception_term_btn ? "terms" : "privacy";
					ApiConfig.MemberService service = RetrofitClient.createApi(ApiConfig.MemberService.class);
					service.submitContent(LanguageBroadcastReceiver.getLanguage(), type)
							.enqueue(new ApiCallback((BaseActivity) FrmIdolMail.this.requireActivity()) {
								@Override
								protected void onBody(JsonObject jo) {
									// Missing fields become empty strings, so the sheet still
									// opens, with a blank title or body.
									final String name = JsonUtils.getString(jo, "name", "");
									final String content = JsonUtils.getString(jo, "content", "");

									if (dialog == null) {
										ContentSheetDialog newDialog = new ContentSheetDialog();
										newDialog.withTitle(name);
										newDialog.withContent(content);
										newDialog.withCancelable(true);
										dialog = newDialog;
									}
									else {
										dialog.setTitle(name);
										dialog.setContent(content);
									}

									if (!dialog.isAdded()) {
										// The returned name doubles as the fragment tag.
										dialog.show(FrmIdolMail.this.getParentFragmentManager(), name);
									}
								}
							});
				}
				else if (view == reception_restore_btn) {
					// Rebinds page 1, which is the subscription page in a fan's title order, so it
					// goes through onBindViewHolder again.
					viewPagerAdapter.notifyItemChanged(1);
				}
			}
		}
	}

	@BindView(R.id.frm_idol_mail_tablayout)
	TabLayout frm_idol_mail_tablayout;
	@BindView(R.id.frm_idol_mail_viewpager)
	ViewPager2 frm_idol_mail_viewpager;
	@BindView(R.id.frm_idol_mail_artist_write_btn)
	ImageView frm_idol_mail_artist_write_btn;

	/**
	 * Null until setupViewPager runs, which onCreateView does only for a logged-in user.
	 */
	private FeedViewPagerAdapter viewPagerAdapter;
	/**
	 * Guide sheet text, loaded lazily on the first guide tap and then kept for the fragment's
	 * lifetime.
	 */
	private String guideText;
	/**
	 * Mail list last bound by a MailHolder; null until then, so onActivityResult checks it.
	 */
	private MailRV mailRv;

	/**
	 * Receives OK image-crop results with request code 69 in onActivityResult; set from outside
	 * through setSendMailView.
	 */
	private SendMailView sendMailView;

	/**
	 * Raw argument string read in onCreate, passed to the subscription grid and to the write
	 * screen.
	 */
	String json;

	private View rootView;

	public FrmIdolMail() {
		guideText = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The write button is shown and wired only for the main artist account. The check repeats
		// on every resume, so a changed session shows up.
		if (!LoginPresenter.UserSession.isArtistMain()) {
			frm_idol_mail_artist_write_btn.setVisibility(View.GONE);
		}
		else {
			frm_idol_mail_artist_write_btn.setVisibility(View.VISIBLE);
			frm_idol_mail_artist_write_btn.setOnClickListener(this);
		}
	}

	public void reloadPage(int n) {
		// Needs setupViewPager to have run, because the adapter is created there.
		viewPagerAdapter.notifyItemChanged(n);
	}

	public void setSendMailView(SendMailView view) {
		sendMailView = view;
	}

	public void setupViewPager() {
		// Keeps one page on each side of the current one alive, so a neighbouring tab isn't
		// recreated on each switch.
		frm_idol_mail_viewpager.setOffscreenPageLimit(1);
		viewPagerAdapter = new FeedViewPagerAdapter();

		if (LoginPresenter.UserSession.getUserInt(CApp.getInstance(), "mb_level", -1) == 5) {
			// 아티스트일 경우 - 보낸 메세지. 시크릿스토리가 있을경우 탭 하나 추가

			// 보낸 글
			viewPagerAdapter.addTitle(getString(R.string.mail_my_send));

			if (AppConfig.isServiceEnabled("videomessage", false)) {
				// 시크릿스토리가 있을 경우
				viewPagerAdapter.addTitle(getString(R.string.event_secret_story));
			}
		}
		else {
			// 일반 팬인 경우 - 받은 메일/우편물함 노출신청

			// 메일 - 받기, 보내기
			viewPagerAdapter.addTitle(getString(R.string.mail_my));

			// 우편물함 노출신청
			viewPagerAdapter.addTitle(getString(R.string.mail_purchase));
		}

		// The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
		// throws when the pager has no adapter.
		frm_idol_mail_viewpager.setAdapter(viewPagerAdapter);

		new TabLayoutMediator(frm_idol_mail_tablayout, frm_idol_mail_viewpager,
				new TabLayoutMediator.TabConfigurationStrategy() {
					@Override
					public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
						tab.setText(viewPagerAdapter.getTitle(position));
					}
				}
		).attach();

		frm_idol_mail_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Every page switch closes any keyboard left open by a page's input.
				AppUtils.hideKeyboard(FrmIdolMail.this.getActivity());
			}
		});

		TabLayoutUtils.applyStyle(frm_idol_mail_tablayout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A write result (11000, OK) whose EXTRA_JSON parses reloads just that room and returns.
		// Example: {"room_no":7} calls mailRv.reload(7), and a missing room_no passes -1. Without
		// extras, every page is rebound, and because 11000 is not 69 the result then also reaches
		// super.
		if (requestCode == 11000 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String json = data.getStringExtra("EXTRA_JSON");
				if (!TextUtils.isEmpty(json) && mailRv != null) {
					JsonObject jo = JsonUtils.parseJsonObject(json);
					int roomNo = JsonUtils.getInt(jo, "room_no", -1);
					mailRv.reload(roomNo);
					return;
				}
			}

			if (viewPagerAdapter != null)
				viewPagerAdapter.notifyDataSetChanged();
		}

		// 이미지 크롭 결과
		if (resultCode == Activity.RESULT_OK && requestCode == 69) {
			// An OK crop result goes only to sendMailView; every other result that reaches this
			// point goes to the base class.
			if (sendMailView != null)
				sendMailView.setCropResult(data);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the fragment's argument (MailFragmentBuilder), kept under its field's name
		if (getArguments() != null)
			json = getArguments().getString("json", json);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frm_idol_mail, container, false);

		// Fills the three @BindView fields; this must come before setupViewPager, which uses them.
		ButterKnife.bind(this, rootView);

		// Returning true consumes any touch that reaches the root, so taps on empty space don't
		// fall through to views behind the fragment.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		// Without a login no adapter or tabs are built, and viewPagerAdapter stays null.
		if (LoginPresenter.UserSession.isLoggedIn(CApp.getInstance())) {
			setupViewPager();
		}

		return rootView;
	}

	@Override
	public void onClick(View view) {
		if (view == frm_idol_mail_artist_write_btn) {
			Intent intent = new Intent(getContext(), ActFeedWrite.class);
			// Write type 2 and the fragment's json argument configure the write screen.
			intent.putExtra("EXTRA_WRITE_TYPE", 2);
			intent.putExtra("EXTRA_JSON", json);
			// When the write screen returns, page 0 is rebound whatever the result code.
			BaseActivity.from(getContext()).runActResult(intent, "2001", null, (requestCode, resultCode, data) -> {
				reloadPage(0);
				return null;
			});
		}
	}
}
