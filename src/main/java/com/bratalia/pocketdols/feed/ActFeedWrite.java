/*
 * Composes text with optional media and sends it to the endpoint picked by the write type, which
 * onCreate reads from the intent. Text changes, media picks and attachment-list actions all call
 * updateButtonState, which selects the confirm view (titleText) when there is text or an
 * attachment; onClick acts on that view only while it is selected. Media arrives through
 * pickMedia, where long videos go through the editor and pictures are compressed; a video still
 * unencoded is encoded on confirm before submitPost runs. submitPost builds a multipart form from
 * the first attachment only and hands it to uploadPost, to sendMessage, or, for type 4, back to
 * the caller.
 */
package com.bratalia.pocketdols.feed;

import app.support.Attachment;
import app.support.FeedbackSender;
import app.support.MediaLoader;
import app.support.PrefStore;
import app.support.ToolbarView;

import event.EventAction;
import event.SharedBus;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer;
import com.bratalia.pocketdols.chat.KeywordHighlighter;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVBase;
import common.lib.base.RVLinearManager;

import app.binding.PageListBinding;

import app.ui.recycler.BaseActivity;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ViewUtils;

import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;

import app.bottomsheet.DialogCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gallery.media.MediaData;
import app.gallery.media.MediaType2;

import app.feed.sheet.AttachmentAdapter;

import app.widget.InputStyler;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.layout.AppUtils;
import app.layout.DialogHelper;
import app.layout.JsonUtils;

import network.ApiCallback;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.video.VideoEncoder;

import retrofit2.Call;

/**
 * Writes a new feed post, or edits one when EXTRA_JSON holds a feed object. Without it, EXTRA_SEQ
 * must give a group number of 0 or more, or the screen closes.
 * That is for a post; EXTRA_WRITE_TYPE (with EXTRA_TITLE and EXTRA_HINT_MESSAGE) writes something else: 1 a contact
 * message, 2 an artist's mail to her fans (EXTRA_JSON her group), 4 a report or an inquiry handed back as "message".
 */
public final class ActFeedWrite extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate; every method that touches views reads it, so they all need onCreate to have
	 * run first.
	 */
	public PageListBinding binding;

	private ToolbarView headerBar;
	private AttachmentAdapter attachAdapter;

	/**
	 * Non-null only when editing an existing post; then uploadPost updates instead of adding, and
	 * the response posts a data-change event.
	 */
	private JsonObject feedJson;
	/**
	 * The group the post belongs to, -1 when neither EXTRA_JSON's group_no nor EXTRA_SEQ gives
	 * one; it is sent as group_no and used as the hint key.
	 */
	private int groupNo;
	/**
	 * 0 (default) is a feed post, 1 a contact message, 2 a mail, and 4 text returned to the
	 * caller; any other value takes the post route.
	 */
	private int writeType;
	private KeywordHighlighter textColorHelper = new KeywordHighlighter();
	/**
	 * The limit shown in the counter; onCreate replaces this starting value with 1000 through
	 * setMaxLength.
	 */
	private int maxLength = 400;

	private final MediaLoader mediaLoader;

	public ActFeedWrite() {
		super();
		this.mediaLoader = new MediaLoader(this);
	}

	/**
	 * Opens the picker for the given kind and attaches the first picked item. The size limit is
	 * 1000 for general members and 2000 otherwise, and it is applied only to pictures.
	 */
	private final void pickMedia(MediaType2 mediaKind) {
		// 계정 별 크기 한도 설정
		int maxSize = LoginPresenter.UserSession.isGeneralMember(this) ? 1000 : 2000;

		this.mediaLoader.setType(mediaKind).pick(given -> {
			List items = (List) given;
			// An empty pick, or an item without a real path, changes nothing.
			if (!items.isEmpty()) {
				final MediaData d = (MediaData)items.get(0);
				if (d.getRealPath() != null) {
					final Attachment attInfo = Attachment.Companion.fromUri(ActFeedWrite.this, null, d.getRealPath(), false);
					if (attInfo != null) {
						// Videos are measured first; if the retriever cannot open the file, the
						// pick is dropped without adding anything or refreshing the button.
						if (attInfo.isType("video") && attInfo.getUri() != null) {
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();

							try {
								retriever.setDataSource(ActFeedWrite.this, attInfo.getUri());
							} catch (Exception ex) {
								try { retriever.release(); } catch (Exception ignored) { }
								return Unit.INSTANCE;
							}

							// A missing or unparsable value leaves the length at 0, so such a
							// video is attached directly, unencoded.
							String time = retriever.extractMetadata(9);
							try { retriever.release(); } catch (Exception ignored) { }
							long timeInMilliseconds = 0L;

							try {
								if (time != null) {
									timeInMilliseconds = Long.parseLong(time);
								}
							} catch (Exception ex) {
							}

							// 10초를 넘는 영상은 편집 화면을 거친다
							if (timeInMilliseconds > 10000) {
								// For example, 15000 goes to the editor while 8000 is attached as
								// is; that short clip keeps getEncoded() false and is encoded when
								// the post is confirmed.
								Intent intent = new Intent(ActFeedWrite.this, ActMedia3VideoPlayer.class);
								intent.putExtra("EXTRA_URL", String.valueOf(attInfo.getUri()));
								intent.putExtra("EXTRA_IS_VIDEO_EDIT", true);
								ActFeedWrite.this.runActResult(intent, "ActVideo", null, (tag, resultCode, data) -> {
									// Only an OK result (-1) with data attaches the edited clip,
									// marked encoded so that confirming does not encode it again;
									// cancelling attaches nothing. The button is refreshed here
									// because the refresh after the launch ran before this result
									// arrived.
									if (resultCode == -1 && data != null) {
										attInfo.setUri(data.getData());
										attInfo.setEncoded(true);
										Attachment.Companion.loadThumbnail(ActFeedWrite.this, null, attInfo);
										ActFeedWrite.this.attachAdapter.insertItem(-1, attInfo);
										ActFeedWrite.this.updateButtonState();
									}

									return Unit.INSTANCE;
								});
							} else {
								ActFeedWrite.this.attachAdapter.insertItem(-1, attInfo);
							}
						} else {
							// The account's size limit: a larger picture is scaled down to it.
							attInfo.compressImage(ActFeedWrite.this, maxSize, null);
							ActFeedWrite.this.attachAdapter.insertItem(-1, attInfo);
						}
					}

					// Runs even when fromUri returned nothing.
					ActFeedWrite.this.updateButtonState();
				}
			}

			return Unit.INSTANCE;
		});
	}

	/**
	 * Checks the text, builds the shared form, then routes by write type. An attachment without
	 * text is refused here, even though it selects the button.
	 */
	private final void submitPost() {
		String content = String.valueOf(this.getBinding().searchInput.getText());
		if (TextUtils.isEmpty(content)) {
			DialogHelper.instance.showToastResource(CApp.Companion.getContext(), 2132017351);
		} else if (this.writeType == 4) {
			// a report or an inquiry: the caller builds and sends it with the message
			this.setResult(-1, new Intent().putExtra("message", content));
			this.finish();
		} else {
			// Disabled to stop a second send; the invalid-mime check below or a callback's
			// onSuccess turns it back on.
			this.getBinding().titleText.setEnabled(false);
			Map maps = (Map)(new HashMap());
			MultipartBody.Part imgPart = null;
			MultipartBody.Part thumbPart = null;
			this.showLoading();
			if (attachAdapter.getItemCount() > 0) {
				Attachment multiPart = (Attachment)attachAdapter.getFirstItem();
				MultipartBody.Part thumb;
				// Only the first attachment is sent. An emoticon goes by its detail_no and
				// emoticon_no with no file parts; an attachment that is neither an emoticon nor an
				// upload adds no field.
				if (multiPart.isType("emoticon")) {
					RequestBody.Companion companion = RequestBody.Companion;
					JsonUtils jsonUtils = JsonUtils.instance;
					String value = jsonUtils.getString(multiPart.getJson(), "detail_no", "");
					MediaType.Companion mediaType = MediaType.Companion;
					maps.put("detail_no", companion.create(value, mediaType.get("text/plain")));
					value = jsonUtils.getString(multiPart.getJson(), "emoticon_no", "");
					maps.put("emoticon_no", companion.create(value, mediaType.get("text/plain")));
				} else if (multiPart.isUpload()) {
					String mime = AppUtils.INSTANCE.getMimeType(CApp.Companion.getContext(), String.valueOf(multiPart.getUri()));
					if (BaseActivity.findAllowedMimeType(mime) == null) {
						this.getBinding().titleText.setEnabled(true);
						this.showMessageRes(2132017399, "invalid_image");
						return;
					}

					ContentResolver contentResolver = this.getContentResolver();
					// The file goes as part "img" and its thumbnail as "thumb", and toFormParts
					// adds the attachment's own fields to the map.
					imgPart = multiPart.toMultipartPart("img", contentResolver);
					thumb = Attachment.Companion.toImagePart(multiPart.getThumbPath(), "thumb");
					multiPart.toFormParts((HashMap)maps);
					thumbPart = thumb;
				}
			}

			RequestBody.Companion companion = RequestBody.Companion;
			Map form = (Map)maps;
			String lang = LanguageBroadcastReceiver.companion.getLanguage();
			MediaType.Companion textType = MediaType.Companion;
			// lang is added before routing; the mail and post requests send it, while the contact
			// route builds its own request from the text and the attachment.
			form.put("lang", (RequestBody)companion.create(lang, textType.get("text/plain")));
			if (this.writeType == 1 || this.writeType == 2) {
				this.sendMessage((HashMap)maps, imgPart, thumbPart);
				return;
			}
			this.uploadPost((HashMap)maps, imgPart, thumbPart);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBinding(PageListBinding.inflate(this.getLayoutInflater()));
		this.setContentView((View)this.getBinding().getRoot());
		ConstraintLayout root = this.getBinding().getRoot();
		this.viewInset((View)root);
		this.headerBar = ToolbarView.FACTORY.create(this).setTitleRes(2132017496);
		InputStyler styler = InputStyler.instance;
		EnhancedEditText editText = this.getBinding().searchInput;
		styler.applyInputStyle(this, editText);
		RVBase attachRv = this.getBinding().recyclerView;
		this.attachAdapter = new AttachmentAdapter(this, attachRv);
		// Any action reported by the attachment list refreshes the row and the button state.
		attachAdapter.setListener(new ItemActionListener() {
			@Override
			public void onItemAction(View v, int position, Object item) {
				ActFeedWrite.this.updateButtonState();
			}
		});
		if (this.getIntent() != null) {
			this.writeType = this.getIntent().getIntExtra("EXTRA_WRITE_TYPE", 0);
			String text = this.getIntent().getStringExtra("EXTRA_JSON");
			// EXTRA_JSON supplies the group from its group_no (default -1); otherwise EXTRA_SEQ
			// must, and a plain post without a group closes the screen. finish() does not return
			// early, so the rest of setup still runs.
			if (!TextUtils.isEmpty(text)) {
				JsonUtils jsonUtils = JsonUtils.instance;
				this.feedJson = jsonUtils.parseJsonObject(text);
				this.groupNo = jsonUtils.getInt(this.feedJson, "group_no", -1);
			} else {
				this.groupNo = this.getIntent().getIntExtra("EXTRA_SEQ", -1);
				if (this.groupNo < 0 && this.writeType == 0) {
					this.finish();
				}
			}

			this.getBinding().segmentedView.setVisibility(View.GONE);
			JsonUtils jsonUtils = JsonUtils.instance;
			// The hint comes from the services config's feed_add_hint object, keyed by the group
			// number as text (group 12 reads key "12"). An empty value keeps the layout's hint,
			// and EXTRA_HINT_MESSAGE below overrides both.
			String hint = jsonUtils.getString(jsonUtils.getJsonObject(AppConfig.INSTANCE.getServices(), "feed_add_hint"), String.valueOf(this.groupNo), "");
			if (!TextUtils.isEmpty(hint)) {
				this.getBinding().searchInput.setHint(hint);
			}
			// a mail's EXTRA_JSON names the group it goes from, no post to edit
			if (this.writeType == 2) this.feedJson = null;
			if (this.getIntent().hasExtra("EXTRA_TITLE")) this.headerBar.setTitle(this.getIntent().getStringExtra("EXTRA_TITLE"));
			if (this.getIntent().hasExtra("EXTRA_HINT_MESSAGE")) this.getBinding().searchInput.setHint(this.getIntent().getStringExtra("EXTRA_HINT_MESSAGE"));
			JsonObject json = this.feedJson;
			// Edit mode preloads the attachment and the text and relabels the confirm view.
			if (json != null) {
				this.loadFeedJson(json);
				this.getBinding().searchInput.setText(jsonUtils.getString(this.feedJson, "contents", ""));
				this.getBinding().titleText.setText(2132017383);
			}

			// Replaces the starting 400 with 1000 and installs the length filter on the text
			// field.
			this.setMaxLength(1000);

			// Until the user has agreed once, a non-cancelable dialog asks for consent. Declining
			// closes with RESULT_CANCELED (0); agreeing stores the flag so the question is not
			// asked again.
			if (!(boolean) PrefStore.instance.getFlag("UGC_AGREE_FEED", false)) {
				ConfirmDialog dialog = new ImageDialog().setMessage(this.getString(2132018105))
					.setCancelText(this.getString(2132017265))
					.setConfirmText(this.getString(2132017179))
					.setCancelable2(false);
				dialog.setCallback(new DialogCallback() {
					@Override
					public void onCancel() {
						ActFeedWrite.this.setResult(0);
						ActFeedWrite.this.finish();
					}

					@Override
					public void onConfirm() {
						PrefStore.instance.putBoolean("UGC_AGREE_FEED", (boolean) true);
					}
				});
				dialog.show(this.getSupportFragmentManager(), "finish_popup");
			}
		}

		this.textColorHelper.setHighlightColor(-65536);
		KeywordHighlighter highlighter = this.textColorHelper;

		// Each text change re-highlights the whole text with the fetched keywords, showing the
		// warning card when applyHighlights returns true and hiding it otherwise.
		highlighter.fetchKeywords(this, null);
		getBinding().searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				boolean abusing = ActFeedWrite.this.textColorHelper.applyHighlights(0, editable);
				ActFeedWrite.this.showForbiddenWarning(abusing);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows typed length over the limit, e.g. "12/1000".
				getBinding().subtitleText.setText(s.length() + "/" + maxLength);
				ActFeedWrite.this.updateButtonState();
			}
		});

		View icon = headerBar.getIcon();
		if (icon != null) {
			icon.setOnClickListener(this);
		}

		getBinding().imageView.setOnClickListener(this);
		getBinding().titleText.setOnClickListener(this);
		getBinding().recyclerView.setLayoutManager(new RVLinearManager(this, 0, false, 4, null));
		getBinding().recyclerView.setHasFixedSize(true);
		RecyclerView recyclerView = this.getBinding().recyclerView;
		int spacing = ViewUtils.dpToPx(4.0F);
		recyclerView.addItemDecoration(new DividerDecoration(spacing, 0));
		this.getBinding().recyclerView.setAdapter(this.attachAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v == this.headerBar.getIcon()) {
			goBack();
		} else if (v == getBinding().imageView) {
			AppCompatImageView camera = this.getBinding().imageView;
			// The camera view is locked for a second to block a double open; members for whom
			// isNotLevel2 holds may pick any media, others only pictures.
			ViewUtils.disableTemporarily(camera, 1000);
			this.pickMedia(LoginPresenter.UserSession.isNotLevel2(CApp.Companion.getContext()) ? MediaType2.ALL : MediaType2.PHOTO);
		} else if (v == getBinding().titleText) {
			// Ignored unless updateButtonState selected it, and locked for three seconds after
			// each accepted tap.
			if (getBinding().titleText.isSelected()) {
				EnhancedTextView confirm = getBinding().titleText;
				ViewUtils.disableTemporarily((View)confirm, 3000);
				if (this.attachAdapter.getItemCount() > 0) {
					final Attachment attInfo = (Attachment)this.attachAdapter.getFirstItem();
					// A video not yet encoded is first encoded at 720 by 1280 and 3000000 into the
					// encoder's output path. On success the attachment points at that file and
					// submitPost runs; on failure the loading is hidden and a toast is shown.
					if (attInfo != null && attInfo.isType("video") && !attInfo.getEncoded()) {
						VideoEncoder encoder = VideoEncoder.INSTANCE;
						final String tempDir = encoder.getOutputPath(CApp.Companion.getContext());
						Uri uri = attInfo.getUri();
						encoder.encode(uri.getPath(), tempDir, 720, 1280, 3000000, 0L, 0L, () -> {
							ActFeedWrite.this.showLoading();
							return Unit.INSTANCE;
						}, (given0, given1, given2) -> {
							if ((Boolean) given2) {
								attInfo.setUri(Uri.fromFile(new File(tempDir)));
								attInfo.setEncoded(true);
								ActFeedWrite.this.submitPost();
							} else {
								ActFeedWrite.this.hideLoading(false);
								Toast.makeText(ActFeedWrite.this, "Video Encode failed", 0).show();
							}

							return Unit.INSTANCE;
						}, null);
					} else {
						this.submitPost();
					}
				} else {
					this.submitPost();
				}
			}
		}
	}

	private final void loadFeedJson(JsonObject json) {
		if (json == null) return;

		// fromAttachJson may give nothing; then only the button is refreshed.
		Attachment attInfo = Attachment.Companion.fromAttachJson(json);
		if (attInfo != null)
			attachAdapter.insertItem(-1, attInfo);

		this.updateButtonState();
	}

	/**
	 * Shows the attachment row only when it has items, and selects the confirm view when there is
	 * an attachment or non-empty text; both are recomputed on every call.
	 */
	private final void updateButtonState() {
		if (attachAdapter.getItemCount() > 0) {
			binding.recyclerView.setVisibility(View.VISIBLE);
		} else {
			binding.recyclerView.setVisibility(View.GONE);
		}

		View confirm = getBinding().titleText;
		boolean selected = false;
		if (attachAdapter.getItemCount() > 0) {
			selected = true;
		} else if (!TextUtils.isEmpty(String.valueOf(getBinding().searchInput.getText()))) {
			selected = true;
		}

		confirm.setSelected(selected);
	}

	/**
	 * Adds contents and group_no to the form, then calls addFeed for a new post, or updateFeed
	 * with feed_no taken from the post's "no" when editing.
	 */
	private final void uploadPost(final HashMap map, MultipartBody.Part imgPart, MultipartBody.Part thumbPart) {
		RequestBody.Companion companion = RequestBody.Companion;
		String contents = String.valueOf(this.getBinding().searchInput.getText());
		MediaType.Companion textType = MediaType.Companion;
		map.put("contents", (RequestBody)companion.create(contents, textType.get("text/plain")));
		map.put("group_no", (RequestBody)companion.create(String.valueOf(this.groupNo), textType.get("text/plain")));
		Call call;
		if (this.feedJson == null) {
			ApiConfig.FeedService service = (ApiConfig.FeedService)RetrofitClient.INSTANCE.createApi(ApiConfig.FeedService.class);
			call = service.addFeed((Map)map, imgPart, thumbPart);
		} else {
			String feedNo = JsonUtils.instance.getString(this.feedJson, "no", "");
			map.put("feed_no", (RequestBody)companion.create(feedNo, textType.get("text/plain")));
			ApiConfig.FeedService service = (ApiConfig.FeedService)RetrofitClient.INSTANCE.createApi(ApiConfig.FeedService.class);
			call = service.updateFeed((Map)map, imgPart, thumbPart);
		}

		call.enqueue(new ApiCallback(this) {
			@Override
			protected void onSuccess(JsonObject obj) {
				ActFeedWrite.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
				getBinding().titleText.setEnabled(true);
			}

			@Override
			protected void onBody(JsonObject obj) {
				Intent data = new Intent();
				data.putExtra("EXTRA_JSON", obj.toString());
				ActFeedWrite.this.setResult(-1, data);
				DialogHelper.instance.showToastResource(CApp.Companion.getContext(), 2132017523);
				if (feedJson == null) {
					SharedBus.INSTANCE.post(new SharedBus.Feed(EventAction.ACTION_FEED_ADD, JsonUtils.instance.getJsonObject(obj, "feed")));
				} else {
					SharedBus.INSTANCE.post(new SharedBus.Feed(EventAction.ACTION_TYPE_DATA_CHANGE, JsonUtils.instance.getJsonObject(obj, "feed")));
				}

				ActFeedWrite.this.hideLoading(false);
				ActFeedWrite.this.finish();
			}
		});
	}

	/**
	 * A contact message (type 1) goes to the service desk as the contact form sends it; an artist's mail (type 2)
	 * goes to her fans as the group mail's writer (SendMailView) sends it. Either closes the screen with OK.
	 */
	private final void sendMessage(HashMap map, MultipartBody.Part imgPart, MultipartBody.Part thumbPart) {
		String contents = String.valueOf(this.getBinding().searchInput.getText());
		ApiCallback callback = new ApiCallback(this) {
			@Override
			protected void onSuccess(JsonObject obj) {
				ActFeedWrite.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
				getBinding().titleText.setEnabled(true);
			}

			@Override
			protected void onBody(JsonObject obj) {
				ActFeedWrite.this.setResult(-1);
				DialogHelper.instance.showToastResource(CApp.Companion.getContext(), R.string.string_s01484);
				ActFeedWrite.this.finish();
			}
		};
		// The contact route uses only the text and the first attachment, not the form built in
		// submitPost; the mail route adds contents to that form and sends it with the file parts.
		if (this.writeType == 1) {
			FeedbackSender sender = new FeedbackSender();
			sender.setActivity(this);
			sender.setMessage(contents);
			sender.setAttachment((Attachment)this.attachAdapter.getFirstItem());
			sender.submit(callback);
		} else {
			map.put("contents", RequestBody.Companion.create(contents, MediaType.Companion.get("text/plain")));
			RetrofitClient.INSTANCE.createApi(ApiConfig.MailService.class).sendMail((Map)map, imgPart, thumbPart).enqueue(callback);
		}
	}

	private final void setMaxLength(int len) {
		this.maxLength = len;
		// Replaces any filters on the field with this single length filter, then refreshes the
		// counter to the current length.
		InputFilter[] filters = new InputFilter[]{(InputFilter) (new InputFilter.LengthFilter(this.maxLength))};
		this.getBinding().searchInput.setFilters(filters);
		this.getBinding().subtitleText.setText(getBinding().searchInput.length() + "/" + this.maxLength);
	}

	private final void showForbiddenWarning(boolean show) {
		if (show) {
			MaterialCardView card = this.getBinding().cardView;
			ViewUtils.showWithFade((View)card, true);
		} else {
			MaterialCardView card = this.getBinding().cardView;
			ViewUtils.hideView((View)card, true);
		}
	}

	@Override
	public boolean handleBackPressed() {
		ImageDialog imageDialog = new ImageDialog();
		ConfirmDialog dialog = imageDialog.setMessage(this.getString(2132017476))
			.setCancelText(this.getString(2132017265))
			.setConfirmText(this.getString(2132017475))
			.setCancelable2(false);
		dialog.setCallback(new DialogCallback() {
			@Override
			public void onConfirm() {
				ActFeedWrite.this.setResult(0);
				ActFeedWrite.this.finish();
			}
		});
		dialog.show(this.getSupportFragmentManager(), "finish_popup");
		return false;
	}

	public final PageListBinding getBinding() {
		return binding;
	}

	public final void setBinding(PageListBinding binding) {
		this.binding = binding;
	}
}
