/*
 * A FrameLayout row that shows one chat message. The constructor inflates a shared frame with
 * date, profile, name, card, state and time views, and subclasses inflate their own content into
 * the card. bindMessage stores the message and its showDate and isContinued flags. It then either
 * shows a system line, or sets the time and bubble background, calls the bindContent hook and runs
 * the update*Layout methods, which rewrite ConstraintLayout params from those fields. A long press
 * on the card opens a popup with copy and delete; delete asks for confirmation, calls the chat
 * delete API and posts a removal event on SharedBus.
 */
package com.bratalia.pocketdols.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import app.layout.DateFormats;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.LayoutUtils;
import app.layout.DialogHelper;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocket.lib.views.CircleImageView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import event.SharedBus;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.login.LoginManager;
import event.EventAction;

import org.json.JSONException;

/**
 * Serves as its own click and long-click listener. onClick handles the profile image and the
 * popup's delete button, and onLongClick handles the card; copy is handled by subclasses, which
 * know which text views hold the message.
 */
public class ChatMsgBase extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
	@BindView(R.id.chat_base_msg_date)
	protected EnhancedTextView chat_base_msg_date;
	@BindView(R.id.chat_base_msg_chk)
	protected CheckBox         chat_base_msg_chk;
	@BindView(R.id.chat_base_msg_profile)
	protected CircleImageView chat_base_msg_profile;
	@BindView(R.id.chat_base_msg_other_name)
	protected EnhancedTextView chat_base_msg_other_name;
	@BindView(R.id.chat_base_msg_card)
	protected FrameLayout chat_base_msg_card;
	@BindView(R.id.chat_base_msg_state)
	protected EnhancedTextView chat_base_msg_state;
	@BindView(R.id.chat_base_msg_time)
	protected EnhancedTextView chat_base_msg_time;

	@BindView(R.id.chat_base_msg_constraint)
	protected ConstraintLayout chat_base_msg_constraint;

	/**
	 * bindMessage sets these on every bind, and the update methods and listeners read them instead
	 * of taking parameters, so they always describe the last bound message.
	 */
	protected ChatMessage message;
	/**
	 * Assigned only for messages whose type is not 1, so a system-message bind keeps the value
	 * from the previous bind.
	 */
	protected boolean     isMine;
	protected boolean     isContinued;
	protected boolean     showDate;

	/**
	 * Popup views, found only when onLongClick first creates popupWindow; they are null before the
	 * first long press.
	 */
	ConstraintLayout tooltipBg;
	EnhancedTextView deleteButton;
	EnhancedTextView copyButton;
	View dividerLine;
	/**
	 * Created lazily on the first long press and reused for later ones on the same row.
	 */
	private PopupWindow popupWindow;

	public ChatMsgBase(Context context) {
		super(context);

		// The shared frame is inflated into this view itself; subclasses then inflate their
		// content into chat_base_msg_card.
		inflate(context, R.layout.chat_base_msg, this);
		findViewById(R.id.chat_base_msg_profile).setOnClickListener(this);
	}

	/**
	 * The cast requires the context to be a BaseActivity. The request sends the current UI
	 * language and the message id; when ApiCallback delivers a body, an ACTION_TYPE_REMOVE chat
	 * event carrying the id is posted, and SharedBus listeners remove the row.
	 */
	private void deleteMessage() {
		RetrofitClient.createApi(ApiConfig.ChatService.class).deleteMessage(LanguageBroadcastReceiver.getLanguage(), message.getId())
				.enqueue(new ApiCallback((BaseActivity) getContext()) {
			@Override
			protected void onBody(JsonObject result) {
				SharedBus.post(new SharedBus.Chat(EventAction.ACTION_TYPE_REMOVE, message.getId()));
			}

			@Override
			protected void onSuccess(JsonObject result) {

			}
		});
	}

	/**
	 * isContinued is checked before showDate, so a continued row sets lp.goneTopMargin on the date to 0 even
	 * when showDate is true. Its padding is also left as it was. A row that is neither continued
	 * nor dated gets 20dp left and right, 8dp top and 4dp bottom.
	 */
	private void updateProfileLayout() {
		// 날짜 위치 조정
		if (isContinued) {
			// goneTopMargin is the top margin ConstraintLayout uses when the date's top anchor is
			// GONE.
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_date.getLayoutParams();
			lp.goneTopMargin = 0;
			chat_base_msg_date.setLayoutParams(lp);
		} else if (showDate) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_date.getLayoutParams();
			// A date that starts a new group gets 12dp; the row's top padding is 0 here, compared
			// with 8dp when no date shows.
			lp.goneTopMargin = ViewUtils.dpToPx(12);
			chat_base_msg_date.setLayoutParams(lp);
			chat_base_msg_constraint.setPadding(ViewUtils.dpToPx(20), 0, ViewUtils.dpToPx(20), ViewUtils.dpToPx(4));
		} else {
			chat_base_msg_constraint.setPadding(ViewUtils.dpToPx(20), ViewUtils.dpToPx(8), ViewUtils.dpToPx(20), ViewUtils.dpToPx(4));
		}

		// 본인일 때.
		if (isMine) {
			chat_base_msg_profile.setVisibility(View.GONE);
			chat_base_msg_other_name.setVisibility(View.GONE);
		} else {
			// 이어지는 상대방 메시지인 경우
			if (isContinued) {
				chat_base_msg_profile.setVisibility(View.INVISIBLE);
				// A continued message keeps the avatar INVISIBLE rather than GONE, so it still
				// takes up horizontal space and the bubble stays aligned with the first message of
				// the group.
				LayoutUtils.setMargins(chat_base_msg_profile, -1, 0, -1, -1);
				setupProfile(false);
			} else {
				// 이어지지 않는 상대방 메시지인 경우.
				chat_base_msg_profile.setVisibility(View.VISIBLE);
				LayoutUtils.setMargins(chat_base_msg_profile, -1, ViewUtils.dpToPx(8), -1, -1);
				((ConstraintLayout.LayoutParams) chat_base_msg_profile.getLayoutParams()).goneTopMargin = ViewUtils.dpToPx(8);
				// The placeholder, error and fallback drawables are all the same dummy image, so a
				// missing or failing url shows that image.
				String
						url = TextUtils.isEmpty(message.getProfileUrl()) ? "" : message.getProfileUrl();
				Glide.with(this).load(url).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).fallback(R.drawable.profile_dumy_img).into(chat_base_msg_profile);

				// Anchors the card below the profile and shows the name view, which is filled
				// next.
				setupProfile(true);
				chat_base_msg_other_name.setText(message.getNickname());
			}
		}
	}

	/**
	 * The card's goneTopMargin is 10dp for an own message under a date and 0 in every other case.
	 * Without a date, the date view is GONE.
	 */
	private void updateDateLayout() {
		if (showDate) {
			chat_base_msg_date.setVisibility(View.VISIBLE);
			chat_base_msg_date.setText(message.getDateText());
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			if (isMine) {
				lp.goneTopMargin = ViewUtils.dpToPx(10);
			} else {
				lp.goneTopMargin = 0;
			}
			chat_base_msg_card.setLayoutParams(lp);
		} else {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			lp.goneTopMargin = 0;
			chat_base_msg_card.setLayoutParams(lp);
			chat_base_msg_date.setVisibility(View.GONE);
		}
	}

	/**
	 * For a tagged message, each occurrence of the logged-in user's mb_nick is covered by an
	 * ImageSpan of the tag icon. For example, "hi nick, nick" with nickname "nick" gets spans over
	 * 3..7 and 9..13. An untagged message instead has the user's nickname replaced by the message
	 * member's mb_nick. text must not be null.
	 */
	private void setNicknameText(TextView target, String text) {
		if (message.isTagged) {
			String nickname = JsonUtils.getString(LoginManager.getUserInfo(getContext()), "mb_nick", "");
			if (!TextUtils.isEmpty(nickname) && text.indexOf(nickname) >= 0) {
				// The EDITABLE buffer lets ensureEditable return the same Editable, so spans are
				// added in place.
				target.setText(text, TextView.BufferType.EDITABLE);
				int sindex = 0;
				while (true) {
					sindex = target.getText().toString().indexOf(nickname, sindex);
					if (sindex < 0) break;
					Spannable s = ensureEditable(target);
					// Each match gets its own bitmap and span covering exactly nickname.length()
					// characters.
					Bitmap bmp = ViewUtils.getBitmap(getContext(), R.drawable.svg_nickname_tag);
					s.setSpan(new ImageSpan(target.getContext(), bmp), sindex, sindex + nickname.length(), Spannable
							.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Moving past the match stops the same occurrence from being found again,
					// which lets the loop end.
					sindex = sindex + nickname.length();
				}
			} else {
				target.setText(text);
			}
		} else {
			String nickname = JsonUtils.getString(LoginManager.getUserInfo(getContext()), "mb_nick", "");
			if (!TextUtils.isEmpty(nickname)) {
				// Every occurrence of the user's own nickname becomes the member nickname stored
				// on the message.
				text = text.replace(nickname, JsonUtils.getString(message.member, "mb_nick", ""));
			}
			target.setText(text);
		}
	}

	/**
	 * Mirrors the row by ownership. In ConstraintLayout, -1 is UNSET and 0 is PARENT_ID. An own
	 * card is pinned to the parent end with the time at its start; for others, profile, card and
	 * time are chained from the start. These params are changed without setLayoutParams, so the
	 * requestLayout in bindMessage is what applies them.
	 */
	private void updateTimeLayout() {
		if (isMine) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			lp.startToEnd = -1;
			lp.endToStart = -1;
			lp.endToEnd = 0;

			lp = (ConstraintLayout.LayoutParams) chat_base_msg_time.getLayoutParams();
			lp.startToEnd = -1;
			lp.endToEnd = -1;
			lp.endToStart = R.id.chat_base_msg_card;
		} else {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			lp.startToEnd = R.id.chat_base_msg_profile;
			lp.endToEnd = -1;

			lp = (ConstraintLayout.LayoutParams) chat_base_msg_time.getLayoutParams();
			lp.startToEnd = R.id.chat_base_msg_card;
			lp.endToStart = -1;
		}
	}

	/**
	 * Called only for tagged messages. For an own message, the label aligns its end with the time
	 * and reads the all_message string when all_msg_yn is true, otherwise "@" plus the member's
	 * mb_nick. For others, the label sits above the time and shows the unread count, or the
	 * replied string when the count is 0 or absent; unread 3 shows "3".
	 */
	private void updateStateLayout() {
		// 내가 보낸 경우
		if (isMine) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_state.getLayoutParams();
			lp.startToStart = -1;
			lp.endToEnd = R.id.chat_base_msg_time;
			// 모두선택
			if (JsonUtils.getBoolean(message.json, "all_msg_yn", false)) {
				chat_base_msg_state.setText(R.string.all_message);
			} else {
				String taggedId = JsonUtils.getString(message.member, "mb_nick", "");
				chat_base_msg_state.setText("@" + taggedId);
			}
		} else {
			// 상대방인 경우
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_state.getLayoutParams();
			lp.bottomToTop = R.id.chat_base_msg_time;
			lp.startToStart = R.id.chat_base_msg_time;
			lp.endToEnd = -1;
			int unreadCount = JsonUtils.getInt(message.json, "unread", 0);
			String unreadStr = unreadCount > 0 ? String.valueOf(unreadCount) : getResources().getString(R.string.replied);
			chat_base_msg_state.setText(unreadStr);
		}
	}

	/**
	 * With true, the card's top is anchored to the profile's bottom and the name is shown. With
	 * false, the card's top is anchored to the profile's top with no gone margin, so a continued
	 * bubble lines up with the invisible avatar.
	 */
	private void setupProfile(boolean visible) {
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) chat_base_msg_profile.getLayoutParams();
		if (visible) {
			ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			cardLayoutParams.topToTop = -1;
			cardLayoutParams.topToBottom = R.id.chat_base_msg_profile;

			chat_base_msg_other_name.setVisibility(View.VISIBLE);
		} else {
			ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) chat_base_msg_card.getLayoutParams();
			cardLayoutParams.topToTop = R.id.chat_base_msg_profile;
			cardLayoutParams.goneTopMargin = 0;

			chat_base_msg_other_name.setVisibility(View.GONE);
		}
	}

	/**
	 * Dismisses the popup, then copies content and translation joined by a newline, leaving out
	 * the newline when either is empty. "Hi" and "Hola" become "Hi\nHola", and null with "Hola"
	 * becomes "Hola". The clip label carries the message id.
	 */
	protected void copyToClipboard(String content, String translation) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (TextUtils.isEmpty(content)) {
			content = "";
		}

		if (!TextUtils.isEmpty(translation)) {
			if (!TextUtils.isEmpty(content)) {
				content += "\n";
			}
			content += translation;
		}
		ClipData clip = ClipData.newPlainText("pocketdols_" + message.getId(), content);
		clipboard.setPrimaryClip(clip);

		DialogHelper.instance.showToastResource(getContext(), R.string.copy_clipboard);
	}

	/**
	 * Returns the TextView's text as Editable so that spans can be set on it.
	 *
	 * @param textView A TextView instance
	 * @return Editable text, or null when the view has no text
	 */
	public Editable ensureEditable(TextView textView) {
		Editable editable;
		CharSequence textViewText = textView.getText();
		if (textViewText == null) {
			return null;
		}
		if (textViewText instanceof Editable) {
			editable = (Editable) textView.getText();
		} else {
			textView.setText(textViewText, TextView.BufferType.EDITABLE);
			editable = (Editable) textView.getText();
		}
		return editable;
	}

	/**
	 * Must run before any listener or update method, since they all read message. A type of 1
	 * marks a system message, shown only through the date view with 20dp vertical padding. Every
	 * other type gets the card, the time, the long-press menu and a bubble background.
	 */
	public void bindMessage(Context context, ChatMessage m, boolean showDate, boolean isContinued) {
		this.message = m;
		this.isContinued = isContinued;
		this.showDate = showDate;

		// 시스템 메시지
		if (m.type == 1) {
			chat_base_msg_date.setVisibility(View.VISIBLE);
			chat_base_msg_profile.setVisibility(View.GONE);
			chat_base_msg_other_name.setVisibility(View.GONE);
			chat_base_msg_card.setVisibility(View.GONE);
			chat_base_msg_time.setVisibility(View.GONE);
			chat_base_msg_date.setText(JsonUtils.getString(m.json, "system", ""));
			chat_base_msg_constraint.setPadding(chat_base_msg_constraint.getPaddingLeft(), ViewUtils.dpToPx(20), chat_base_msg_constraint.getPaddingRight(), ViewUtils.dpToPx(20));
		} else {
			// The sender id is compared with the logged-in user number. isMine then decides
			// alignment, bubble shape, delete permission and link behaviour.
			isMine = m.getSenderId() == LoginManager.getUserNo();
			chat_base_msg_card.setVisibility(View.VISIBLE);
			chat_base_msg_time.setVisibility(View.VISIBLE);
			chat_base_msg_card.setOnLongClickListener(this);
			// A pending message shows "..." as its time. Otherwise the send time is parsed as UTC
			// in "yyyy-MM-dd HH:mm:ss" and shown with an am/pm marker, hour and minutes.
			if (this.message.isPending()) {
				chat_base_msg_time.setText("...");
			} else {
				long time = DateFormats.instance.parseToMillis(m.getSendTime(), "yyyy-MM-dd HH:mm:ss", "UTC");
				chat_base_msg_time.setText(DateFormats.instance.formatMillis(time, "a h:mm"));
			}

			// Continued messages use the cont_ bubble drawables; the first message of a group uses
			// the plain ones.
			if (isContinued) {
				if (isMine) {
					chat_base_msg_card.setBackgroundResource(R.drawable.chat_bubble_cont_me);
				} else {
					chat_base_msg_card.setBackgroundResource(R.drawable.chat_bubble_cont_other);
				}
			} else {
				if (isMine) {
					chat_base_msg_card.setBackgroundResource(R.drawable.chat_bubble_me);
				} else {
					chat_base_msg_card.setBackgroundResource(R.drawable.chat_bubble_other);
				}
			}

			try {
				if (false) {
					throw (JSONException) null;
				}
				// The subclass hook fills the card before updateLayouts positions the frame around
				// it.
				bindContent();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			updateLayouts();
			// Needed because updateTimeLayout, updateStateLayout and setupProfile change layout
			// params in place without calling setLayoutParams.
			requestLayout();
		}
	}

	/**
	 * In own messages, URLs are linked only for non-general members; in others' messages, only for
	 * general members. Both views always get the same mask.
	 */
	protected void updateAutoLinkMask(TextView targetView1, TextView targetView2) {
		if (isMine) {
			if (LoginManager.isGeneralMember(CApp.getInstance())) {
				targetView1.setAutoLinkMask(0);
				targetView2.setAutoLinkMask(0);
			} else {
				targetView1.setAutoLinkMask(Linkify.WEB_URLS);
				targetView2.setAutoLinkMask(Linkify.WEB_URLS);
			}
		} else {
			if (LoginManager.isGeneralMember(CApp.getInstance())) {
				targetView1.setAutoLinkMask(Linkify.WEB_URLS);
				targetView2.setAutoLinkMask(Linkify.WEB_URLS);
			} else {
				targetView1.setAutoLinkMask(0);
				targetView2.setAutoLinkMask(0);
			}
		}
	}

	/**
	 * The translation shows only when it is non-empty, message_lang is non-empty, and message_lang
	 * differs from tran_lang ignoring case. For example, "ko" vs "KO" hides it and "ko" vs "en"
	 * shows it. An empty translation also clears transView's text.
	 */
	protected void updateMessageTexts(TextView targetView, TextView transView) {
		updateAutoLinkMask(targetView, transView);
		setNicknameText(targetView, message.getText());
		String translationText = message.getTranslatedText();

		if (!TextUtils.isEmpty(translationText)) {
			String orgLang = JsonUtils.getString(message.json, "message_lang", "");
			String tranLang = JsonUtils.getString(message.json, "tran_lang", "");

			if (!TextUtils.isEmpty(orgLang) && !orgLang.equalsIgnoreCase(tranLang)) {
				transView.setVisibility(View.VISIBLE);
				setNicknameText(transView, translationText);
				return;
			}
		} else {
			transView.setText("");
		}
		transView.setVisibility(View.GONE);
	}

	/**
	 * Runs after bindContent on every non-system bind. The state label is shown only for tagged
	 * messages.
	 */
	protected void updateLayouts() {
		updateTimeLayout();
		updateDateLayout();
		updateProfileLayout();
		// The state label is filled only for tagged messages and cleared otherwise.
		if (message.isTagged) {
			updateStateLayout();
		} else {
			chat_base_msg_state.setText("");
		}
	}

	/**
	 * Hook for subclasses to fill the card; it runs inside bindMessage after message and isMine
	 * are set, and the base version does nothing.
	 */
	public void bindContent() {
	}

	public void onRecycle() {
	}

	/**
	 * A profile tap opens the sender's profile only when hosted by ActMailChat. The popup's delete
	 * button dismisses the popup and asks for confirmation in a non-cancelable dialog before
	 * deleteMessage runs.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_base_msg_profile) {
			if (getContext() instanceof ActMailChat) {
				((ActMailChat) getContext()).showProfile(message.getUserId());
			}
		} else if (v.getId() == R.id.tooltip_chat_delete) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			final ImageDialog dialog = new ImageDialog();
			dialog.setMessage(getResources().getString(R.string.chat_msg_remove_msg));
			dialog.setTitle(getResources().getString(R.string.chat_msg_remove));
			dialog.setPositiveText(getResources().getString(android.R.string.ok));
			dialog.setNegativeText(getResources().getString(android.R.string.cancel));
			dialog.setCancelable(false);
			dialog.setCallback(new CloseListener() {
				@Override
				public void onConfirm() {
					deleteMessage();
				}

				@Override
				public void onCancel() {
				}
			});
			// The cast requires the context to be a BaseActivity, whose fragment manager hosts the
			// dialog.
			dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "msg_remove_popup");
		}
	}

	/**
	 * For others' messages with no text, no popup is shown and the press is not consumed. Delete
	 * shows only for own messages, copy only when the message has text, and the divider only when
	 * both show.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (!isMine && TextUtils.isEmpty(message.getText())) {
			return false;
		}

		if (this.popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.tooltip_mail, null);
			tooltipBg = popupView.findViewById(R.id.tooltip_chat_bg);
			deleteButton = popupView.findViewById(R.id.tooltip_chat_delete);
			copyButton = popupView.findViewById(R.id.tooltip_chat_copy);
			dividerLine = popupView.findViewById(R.id.tooltip_chat_divide_line);
			deleteButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);

			tooltipBg.setPadding(0, 0, 0, 0);

			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}

		if (isMine) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(message.getText())) {
			copyButton.setVisibility(View.GONE);
		} else {
			copyButton.setVisibility(View.VISIBLE);
		}

		if (deleteButton.getVisibility() == View.VISIBLE && copyButton.getVisibility() == View.VISIBLE) {
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			dividerLine.setVisibility(View.GONE);
		}

		popupWindow.setOnDismissListener(
				new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		// Own messages anchor the popup at the card's right, with an x offset of minus tooltipBg's
		// current measured width; others anchor it at the left with no offset.
		int gravity = Gravity.RIGHT;
		int xoffset = -tooltipBg.getMeasuredWidth();
		if (!isMine) {
			gravity = Gravity.LEFT;
			xoffset = 0;
		}

		// UNSPECIFIED specs measure the tooltip at its natural size. If the row's top leaves room
		// for that height, the popup goes above the card, offset by the tooltip height plus the
		// card height; otherwise it drops just below. A row at top 300 with a 120px tooltip goes
		// above, and one at top 80 goes below.
		tooltipBg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		if (getTop() - tooltipBg.getMeasuredHeight() > 0) {
			tooltipBg.setBackgroundResource(R.drawable.ic_chat_bubble_top);
			// Measured again after the background changes, since a background's padding can change
			// the height used in the offset.
			tooltipBg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.popupWindow.showAsDropDown(chat_base_msg_card, xoffset, -(tooltipBg.getMeasuredHeight() + chat_base_msg_card.getHeight
					()), gravity | Gravity.TOP);
		} else {
			tooltipBg.setBackgroundResource(R.drawable.ic_chat_bubble_bottom);
			tooltipBg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			this.popupWindow.showAsDropDown(chat_base_msg_card, xoffset, 0, gravity | Gravity.TOP);
		}

		// The long press is consumed whenever a popup is shown.
		return true;
	}
}
