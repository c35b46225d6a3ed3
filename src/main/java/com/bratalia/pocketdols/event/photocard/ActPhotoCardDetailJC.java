/*
 * Shows one photo card event screen with a top bar title, a scrollable image and a bottom action
 * button, all drawn from five state holders that the composable content reads. onCreate takes the
 * event sequence from the EXTRA_SEQ extra and builds the UI. With no sequence, it fills the
 * holders with the guide image and title and hides the button. Otherwise, each onResume fetches
 * the event detail, and the request callback rewrites the holders. The button and the top bar icon
 * both pass through a login check before opening the card game or the collection screen, and a
 * game that ends with RESULT_OK closes this screen too.
 */
package com.bratalia.pocketdols.event.photocard;

import F0.L_2;

import Gb.t_2;

import T.a0_2;

import W.I0_2;
import W.U0_2;
import W.g1_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.r0_2;
import W.w1_2;
import W.y_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.h_2;

import base.BaseComposeActivity;

import network.ApiCallback;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppData;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginHelper;

import extension.ActivityExtKt;

import java.util.ArrayList;
import java.util.Arrays;

import network.Api;
import app.api.ApiProvider;

import p0.A0_2;
import p0.C0_2;

import rb.N_2;

import sb.v_2;

import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import ui.ModifierExtKt;
import ui.RemoteImageKt;

import util.JsonUtil;

import y.Y_2;
import y.g0_2;
import y.g_2;
import y.s0_2;

public final class ActPhotoCardDetailJC extends BaseComposeActivity {
	/**
	 * A value of -1 means no event. onCreate overwrites it from the intent, and its sign decides
	 * between guide mode in onCreate and fetching in onResume.
	 */
	private int seq = -1;
	/**
	 * These holders are written through the setters and read through the getters inside content
	 * and the top bar, so a write shows up the next time those composables run.
	 */
	private final r0_2 title;
	private final r0_2 showButton;

	/**
	 * When true, this selects the alternate button color and caption, and it makes onCollectClick
	 * do nothing.
	 */
	private final r0_2 cardsComplete;

	/**
	 * This is true only when event_remain_day is zero or more. A missing field reads as -1, so the
	 * event counts as inactive.
	 */
	private final r0_2 eventActive;

	private final r0_2 imageUrl;

	/**
	 * Until a response or the guide setup overwrites them, all three flags start true, so the
	 * button is visible with the complete-state color and caption. The empty strings leave the
	 * title blank and the image out.
	 */
	public ActPhotoCardDetailJC() {
		super();
		title = g1_2.j("", null, 2, null);
		showButton = g1_2.j(true, null, 2, null);
		cardsComplete = g1_2.j(true, null, 2, null);
		eventActive = g1_2.j(true, null, 2, null);
		imageUrl = g1_2.j("", null, 2, null);
	}

	private final String getTitle() {
		return (String) title.getValue();
	}

	private final String getImageUrl() {
		return (String) imageUrl.getValue();
	}

	private final boolean isCardsComplete() {
		return ((Boolean) cardsComplete.getValue()).booleanValue();
	}

	private final boolean isEventActive() {
		return ((Boolean) eventActive.getValue()).booleanValue();
	}

	private final boolean getShowButton() {
		return ((Boolean) showButton.getValue()).booleanValue();
	}

	/**
	 * Requests detail for event seq in the current app language and enqueues the call. Results
	 * arrive only through the callback. Because onResume calls this each time, coming back from
	 * the game or collection screen refreshes the flags.
	 */
	private final void loadEventDetail() {
		Api.PhotoCardService.DefaultImpls.getDetail$default((Api.PhotoCardService) ApiProvider.INSTANCE.create(Api.PhotoCardService.class),
				LanguageBroadcastReceiver.Companion.getLanguage(), seq, null, 4, null)
				.enqueue(new ApiCallback(this, false, false, false, 14, null) {
			@Override
			protected void onSuccess(k_2 obj) {
				// Shows the response's msg text as a popup tagged event_popup. A missing msg gives
				// an empty string.
				ActPhotoCardDetailJC.this.showPopup(JsonUtil.INSTANCE.getString(obj, "msg", ""), "event_popup");
			}

			@Override
			protected void onBody(k_2 obj) {
				// An empty list changes nothing, so the holders keep their previous or initial
				// values.
				ArrayList list = JsonUtil.INSTANCE.getList(obj, "list");
				if (!list.isEmpty()) {
					// Only one item, the one chosen by v_2.g0, feeds the screen.
					k_2 item = (k_2) v_2.g0(list);
					setImageUrlOf(ActPhotoCardDetailJC.this, JsonUtil.INSTANCE.getString(item, "img_detail", ""));
					// Falls back to the img field when img_detail is missing or empty. For
					// example, img_detail "" and img "a.png" leave imageUrl as "a.png".
					if (imageUrlOf(ActPhotoCardDetailJC.this).length() == 0) {
						setImageUrlOf(ActPhotoCardDetailJC.this, JsonUtil.INSTANCE.getString(item, "img", ""));
					}
					String name = JsonUtil.INSTANCE.getString(item, "group_name", "");
					// The title is the photo_card_detail_title resource with group_name as its
					// single format argument.
					String style = ActPhotoCardDetailJC.this.getString(R.string.photo_card_detail_title);
					String format = String.format(style, Arrays.copyOf(new Object[]{name}, 1));
					setTitleOf(ActPhotoCardDetailJC.this, format);
					setCardsCompleteOf(ActPhotoCardDetailJC.this, JsonUtil.INSTANCE.getBoolean(item, "cards_complete", false));
					// A remaining-day count of 0 still counts as active, while the default of -1
					// for an absent field means inactive.
					setEventActiveOf(ActPhotoCardDetailJC.this, JsonUtil.INSTANCE.getInt(item, "event_remain_day", -1) >= 0);
					// This must run after both flags are set because it reads them back. Complete
					// or active shows the button. For example, complete false with remain -1 gives
					// false and hides it.
					setShowButtonOf(ActPhotoCardDetailJC.this, isCardsCompleteOf(ActPhotoCardDetailJC.this) || isEventActiveOf(ActPhotoCardDetailJC.this));
				}
			}
		});
	}

	private final void setTitle(String str) {
		title.setValue(str);
	}

	private final void setCardsComplete(boolean z) {
		cardsComplete.setValue(z);
	}

	private final void setImageUrl(String str) {
		imageUrl.setValue(str);
	}

	private final void setEventActive(boolean z) {
		eventActive.setValue(z);
	}

	private final void setShowButton(boolean z) {
		showButton.setValue(z);
	}

	/**
	 * Does nothing when the cards are already complete or the event is inactive, so the
	 * complete-state button does not respond to taps. Otherwise, it runs the login check with
	 * openGame as its callback.
	 */
	private static final N_2 onCollectClick(ActPhotoCardDetailJC this_) {
		if (!this_.isCardsComplete() && this_.isEventActive()) {
			LoginHelper.Companion.checkLogin$default(LoginHelper.Companion, this_, false, true,
					loggedIn -> openGame(this_, (Boolean) loggedIn), null, 18, null);
		}
		return N_2.a;
	}

	/**
	 * The loggedIn argument is not consulted. The game receives the same EXTRA_SEQ and is started
	 * for a result so that onGameClosed can react.
	 */
	private static final N_2 openGame(ActPhotoCardDetailJC this_, boolean loggedIn) {
		Intent putExtra = new Intent(this_, ActPhotoCardGameJC.class).putExtra("EXTRA_SEQ", this_.seq);
		ActivityExtKt.startForResult$default(this_, putExtra, null, null,
				(tag, resultCode, data) -> onGameClosed(this_, (String) tag, ((Integer) resultCode).intValue(),
				(Intent) data), 6, null);
		return N_2.a;
	}

	private static final N_2 onGameClosed(ActPhotoCardDetailJC this_, String str, int resultCode, Intent intent) {
		// -1 is Activity.RESULT_OK. A game finished with OK closes this detail screen as well. Any
		// other code returns here, where onResume fetches the detail again.
		if (resultCode == -1) {
			this_.finish();
		}
		return N_2.a;
	}

	/**
	 * Used by the top bar icon. It runs the same login check as the button, but with no condition
	 * on the state flags.
	 */
	private static final N_2 onCollectionClick(ActPhotoCardDetailJC this_) {
		LoginHelper.Companion.checkLogin$default(LoginHelper.Companion, this_, false, true,
				loggedIn -> openCollection(this_, (Boolean) loggedIn), null, 18, null);
		return N_2.a;
	}

	private static final N_2 openCollection(ActPhotoCardDetailJC this_, boolean loggedIn) {
		this_.startActivity(new Intent(this_, ActPhotoCardCollectJC.class));
		return N_2.a;
	}

	/**
	 * This is the restart entry registered at the end of content. It calls content again with the
	 * same padding and with $changed | 1 passed through I0_2.a.
	 */
	private static final N_2 renderContent(ActPhotoCardDetailJC this_, Y_2 $innerPadding, int $changed, m_2 composer, int i) {
		this_.content($innerPadding, composer, I0_2.a($changed | 1));
		return N_2.a;
	}

	/**
	 * These static accessors let the anonymous ApiCallback and the composable lambdas reach the
	 * private getters and setters through an explicit activity reference.
	 */
	public static final String titleOf(ActPhotoCardDetailJC this_) {
		return this_.getTitle();
	}

	public static final String imageUrlOf(ActPhotoCardDetailJC this_) {
		return this_.getImageUrl();
	}

	public static final boolean isCardsCompleteOf(ActPhotoCardDetailJC this_) {
		return this_.isCardsComplete();
	}

	public static final boolean isEventActiveOf(ActPhotoCardDetailJC this_) {
		return this_.isEventActive();
	}

	public static final void setTitleOf(ActPhotoCardDetailJC this_, String str) {
		this_.setTitle(str);
	}

	public static final void setCardsCompleteOf(ActPhotoCardDetailJC this_, boolean z) {
		this_.setCardsComplete(z);
	}

	public static final void setImageUrlOf(ActPhotoCardDetailJC this_, String str) {
		this_.setImageUrl(str);
	}

	public static final void setEventActiveOf(ActPhotoCardDetailJC this_, boolean z) {
		this_.setEventActive(z);
	}

	public static final void setShowButtonOf(ActPhotoCardDetailJC this_, boolean z) {
		this_.setShowButton(z);
	}

	/**
	 * Composable body inside the scaffold padding. It draws an outer column holding the scrollable
	 * image column and, only while showButton is true, the button box.
	 */
	public final void content(Y_2 innerPadding, m_2 composer, int $changed) {
		int $dirty = $changed;
		m_2 $composer = composer.h(1526078696);
		// Bits under mask 6 describe innerPadding. When the caller left them unset, the composer
		// compares the padding and records 4 for changed or 2 for unchanged. Bits under mask 0x30
		// do the same for this activity, using 32 or 16.
		if (($changed & 6) == 0) {
			$dirty = ($composer.R(innerPadding) ? 4 : 2) | $changed;
		}
		if (($changed & 0x30) == 0) {
			$dirty |= $composer.D(this) ? 32 : 16;
		}
		// A masked value of 18 (2 | 16) means both inputs are unchanged. Only then, and only if
		// the composer allows skipping, is the whole body skipped.
		if (($dirty & 0x13) == 18 && $composer.i()) {
			$composer.J();
		} else {
			if (p_2.H()) {
				p_2.Q(1526078696, $dirty, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardDetailJC.Content (ActPhotoCardDetailJC.kt:128)");
			}
			Context context = (Context) $composer.n(AndroidCompositionLocals_androidKt.g());
			androidx.compose.foundation.m_2 scrollState = androidx.compose.foundation.k_2.c(0, $composer, 0, 1);
			androidx.compose.ui.d_2.a_2 modifier = androidx.compose.ui.d_2.a_5;
			y.b_2 arrangement = y.b_2.a;
			y.b_2.m_2 top = arrangement.g();
			i0.c_2.a_2 alignment = i0.c_2.a;

			// Outer column
			L_2 columnPolicy = g_2.a(top, alignment.k(), $composer, 0);
			// Each layout node follows the same steps: gather the policy, hash and locals; start
			// the node; create it on first composition or reuse it otherwise; then write the
			// policy, the locals, the hash and the modifier.
			int columnHash = j_2.a($composer, 0);
			y_2 columnLocals = $composer.p();
			androidx.compose.ui.d_2 columnModifier = androidx.compose.ui.c_2.e($composer, modifier);
			H0.g_2.a_2 node = H0.g_2.h_4;
			Fb.a_2 columnFactory = node.a();
			if ($composer.j() == null) {
				j_2.c();
			}
			$composer.G();
			if ($composer.f()) {
				$composer.I(columnFactory);
			} else {
				$composer.q();
			}
			m_2 columnUpdater = w1_2.a($composer);
			w1_2.c(columnUpdater, columnPolicy, node.c());
			w1_2.c(columnUpdater, columnLocals, node.e());
			Fb.p_2 columnSetHash = node.b();
			// The hash is written only when the node is new or the stored value differs, which
			// avoids a rewrite on every pass.
			if (columnUpdater.f() || !t_2.c(columnUpdater.B(), columnHash)) {
				columnUpdater.s(columnHash);
				columnUpdater.T(columnHash, columnSetHash);
			}
			w1_2.c(columnUpdater, columnModifier, node.d());

			// Scrollable column holding the image
			androidx.compose.ui.d_2 scrollModifier = androidx.compose.foundation.k_2.f(androidx.compose.foundation.layout.p_2.m(y.i_2.b(y.j_2.a,
					modifier, 1.0F, false, 2, null), 0.0F, innerPadding.c(), 0.0F, innerPadding.a(), 5, null), scrollState, false, null, false, 14, null);
			L_2 scrollPolicy = g_2.a(arrangement.g(), alignment.k(), $composer, 0);
			int scrollHash = j_2.a($composer, 0);
			y_2 scrollLocals = $composer.p();
			androidx.compose.ui.d_2 scrollMaterialized = androidx.compose.ui.c_2.e($composer, scrollModifier);
			Fb.a_2 scrollFactory = node.a();
			if ($composer.j() == null) {
				j_2.c();
			}
			$composer.G();
			if ($composer.f()) {
				$composer.I(scrollFactory);
			} else {
				$composer.q();
			}
			m_2 scrollUpdater = w1_2.a($composer);
			w1_2.c(scrollUpdater, scrollPolicy, node.c());
			w1_2.c(scrollUpdater, scrollLocals, node.e());
			Fb.p_2 scrollSetHash = node.b();
			if (scrollUpdater.f() || !t_2.c(scrollUpdater.B(), scrollHash)) {
				scrollUpdater.s(scrollHash);
				scrollUpdater.T(scrollHash, scrollSetHash);
			}
			w1_2.c(scrollUpdater, scrollMaterialized, node.d());
			$composer.S(807947910);
			// An empty imageUrl draws nothing in this column. This happens before a response
			// arrives, or in guide mode when the config entry is missing.
			if (getImageUrl().length() > 0) {
				// Builds the request for imageUrl, with the placeholder drawable passed to the
				// builder.
				l4.i_2 request = new l4.i_2.a_2(context).d(getImageUrl()).g(R.drawable.placeholder).a();
				F0.k_2 contentScale = F0.k_2.a.d();
				RemoteImageKt.RemoteImage(androidx.compose.foundation.b_2.d(s_2.f(modifier, 0.0F, 1, null), A0_2.b.c(), null, 2, null), request,
						"", null, null, null, null, contentScale, 0.0F, null, 0, false, null, $composer, 12583302, 0, 8056);
			}
			$composer.M();
			$composer.u();

			// Bottom button
			$composer.S(1257146252);
			// The button is absent in guide mode, and also when the detail reports neither
			// complete nor active.
			if (getShowButton()) {
				i0.c_2 center = alignment.e();
				float horizontalPadding = h_2.j(16);
				float spacing = 8;
				androidx.compose.ui.d_2 buttonModifier = s_2.i(s_2.h(androidx.compose.foundation.layout.p_2.j(modifier, horizontalPadding, h_2.j(spacing)),
						0.0F, 1, null), h_2.j(44));
				$composer.S(1257153568);
				// Complete cards get a fixed color constant. Otherwise, the button uses the
				// bt_primary_e9477c resource color.
				long backgroundColor = isCardsComplete() ? C0_2.d(4291085508L) : K0.b_2.a(R.color.bt_primary_e9477c, $composer, 6);
				$composer.M();
				androidx.compose.ui.d_2 backgroundModifier = androidx.compose.foundation.b_2.c(buttonModifier, backgroundColor, F.h_2.c(h_2.j(spacing)));
				$composer.S(1257159322);
				// The click lambda is cached in the composer slot. It is rebuilt only when the
				// activity reference changed or the slot holds the empty marker, so recompositions
				// reuse one instance.
				boolean changed = $composer.D(this);
				Object value = $composer.B();
				if (changed || value == m_2.a.a()) {
					value = (Fb.a_2) () -> onCollectClick(this);
					$composer.s(value);
				}
				Fb.a_2 onClick = (Fb.a_2) value;
				$composer.M();
				androidx.compose.ui.d_2 clickModifier = ModifierExtKt.clickable$default(backgroundModifier, false, false, null, null, 0, onClick, 31, null);
				L_2 boxPolicy = androidx.compose.foundation.layout.f_2.h(center, false);
				int boxHash = j_2.a($composer, 0);
				y_2 boxLocals = $composer.p();
				androidx.compose.ui.d_2 boxMaterialized = androidx.compose.ui.c_2.e($composer, clickModifier);
				Fb.a_2 boxFactory = node.a();
				if ($composer.j() == null) {
					j_2.c();
				}
				$composer.G();
				if ($composer.f()) {
					$composer.I(boxFactory);
				} else {
					$composer.q();
				}
				m_2 boxUpdater = w1_2.a($composer);
				w1_2.c(boxUpdater, boxPolicy, node.c());
				w1_2.c(boxUpdater, boxLocals, node.e());
				Fb.p_2 boxSetHash = node.b();
				if (boxUpdater.f() || !t_2.c(boxUpdater.B(), boxHash)) {
					boxUpdater.s(boxHash);
					boxUpdater.T(boxHash, boxSetHash);
				}
				w1_2.c(boxUpdater, boxMaterialized, node.d());
				int captionId;
				// The caption follows the same flag as the color: photo_card_get_cards when
				// complete, photo_card_get_card otherwise. Each branch opens its own group key.
				if (isCardsComplete()) {
					$composer.S(808006527);
					captionId = R.string.photo_card_get_cards;
				} else {
					$composer.S(808008504);
					captionId = R.string.photo_card_get_card;
				}
				String caption = K0.i_2.a(captionId, $composer, 6);
				$composer.M();
				long textColor = A0_2.b.f();
				$composer.S(1739108666);
				long fontSize = ComposeExtensionKt.textSp(16, $composer, 6);
				$composer.M();
				ComposeKt.AppText(caption, null, textColor, fontSize, T0.p_2.b.a(), null, 0L, null, Z0.j_2.h(Z0.j_2.b.a()), 0L, 0, false, 0, 0, null,
						false, null, null, $composer, 24960, 0, 261858);
				$composer.u();
			}
			$composer.M();
			$composer.u();
			if (p_2.H()) {
				p_2.P();
			}
		}
		// When a restart scope exists, this registers renderContent so the composer can re-run
		// this function by itself later.
		U0_2 endRestartGroup = $composer.k();
		if (endRestartGroup != null) {
			endRestartGroup.a((restartComposer, force) -> renderContent(this, innerPadding, $changed, (m_2) restartComposer, (Integer) force));
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The sequence is read after super.onCreate. A missing extra leaves -1, which selects
		// guide mode below.
		seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
		// The UI is installed before the guide values are written. The content reads the holders
		// whenever it runs, so it picks up the later writes.
		c.a_2.b(this, null, e0.c_2.b(-683284776, true, new Fb.p_2() {
			public final void b(m_2 composer, int i) {
				// Skips when the bits under mask 3 report no change and the composer permits
				// skipping.
				if ((i & 3) == 2 && composer.i()) {
					composer.J();
				} else {
					if (p_2.H()) {
						p_2.Q(-683284776, i, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardDetailJC.onCreate.<anonymous> (ActPhotoCardDetailJC.kt:62)");
					}
					long containerColor = A0_2.b.f();
					a0_2.a(s0_2.c(androidx.compose.ui.d_2.a_5),
							e0.c_2.d(1557039260, true, new Fb.p_2() {
						public final void b(m_2 composer2, int i2) {
							if ((i2 & 3) == 2 && composer2.i()) {
								composer2.J();
							} else {
								if (p_2.H()) {
									p_2.Q(1557039260, i2, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardDetailJC.onCreate.<anonymous>.<anonymous> (ActPhotoCardDetailJC.kt:65)");
								}
								// The bar title comes from the title holder, so it shows either
								// the formatted group name or the guide title.
								String topBarTitle = titleOf(ActPhotoCardDetailJC.this);
								A0_2.a_2 colors = A0_2.b;
								long barColor = colors.f();
								long contentColor = colors.a();
								androidx.compose.ui.d_2 topBarModifier = s_2.i(androidx.compose.ui.d_2.a_5, h_2.j(54));
								final ActPhotoCardDetailJC activity = ActPhotoCardDetailJC.this;
								ComposeKt.TopBar(activity, topBarModifier, topBarTitle, 0L, barColor, contentColor, null, e0.c_2.d(-1520769962, true, new Fb.q_2() {
									public final void d(g0_2 topBarScope, m_2 composer3, int $changed) {
										if (($changed & 0x11) == 16 && composer3.i()) {
											composer3.J();
										} else {
											if (p_2.H()) {
												p_2.Q(-1520769962, $changed, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardDetailJC.onCreate.<anonymous>.<anonymous>.<anonymous> (ActPhotoCardDetailJC.kt:67)");
											}
											i0.c_2 center = i0.c_2.a.e();
											androidx.compose.ui.d_2.a_2 modifier = androidx.compose.ui.d_2.a_5;
											androidx.compose.ui.d_2 boxModifier = androidx.compose.foundation.layout.p_2.m(s_2.d(modifier, 0.0F, 1, null), 0.0F, 0.0F, h_2.j(10), 0.0F,
													11, null);
											L_2 boxPolicy = androidx.compose.foundation.layout.f_2.h(center, false);
											int boxHash = j_2.a(composer3, 0);
											y_2 boxLocals = composer3.p();
											androidx.compose.ui.d_2 boxMaterialized = androidx.compose.ui.c_2.e(composer3, boxModifier);
											H0.g_2.a_2 node = H0.g_2.h_4;
											Fb.a_2 boxFactory = node.a();
											if (composer3.j() == null) {
												j_2.c();
											}
											composer3.G();
											if (composer3.f()) {
												composer3.I(boxFactory);
											} else {
												composer3.q();
											}
											m_2 boxUpdater = w1_2.a(composer3);
											w1_2.c(boxUpdater, boxPolicy, node.c());
											w1_2.c(boxUpdater, boxLocals, node.e());
											Fb.p_2 boxSetHash = node.b();
											if (boxUpdater.f() || !t_2.c(boxUpdater.B(), boxHash)) {
												boxUpdater.s(boxHash);
												boxUpdater.T(boxHash, boxSetHash);
											}
											w1_2.c(boxUpdater, boxMaterialized, node.d());
											u0.c_2 painter = K0.e_2.c(R.drawable.ic_close, composer3, 6);
											F0.k_2 contentScale = F0.k_2.a.f();
											composer3.S(1112534446);
											boolean changed = composer3.D(activity);
											Object value = composer3.B();
											if (changed || value == m_2.a.a()) {
												// The ic_close icon's click is routed through
												// onCollectionClick, so tapping it runs the login
												// check before the collection screen opens.
												value = (Fb.a_2) () -> onCollectionClick(activity);
												composer3.s(value);
											}
											Fb.a_2 onClick = (Fb.a_2) value;
											composer3.M();
											t.F_2.a(painter, "", ModifierExtKt.clickable$default(modifier, false, false, null, null, 0, onClick, 31, null), null, contentScale, 0.0F, null, composer3, 24624,
													104);
											composer3.u();
											if (p_2.H()) {
												p_2.P();
											}
										}
									}

									@Override
									public Object invoke(Object obj, Object obj2, Object obj3) {
										d((g0_2) obj, (m_2) obj2, ((Number) obj3).intValue());
										return N_2.a;
									}
								}, composer2, 54), composer2, 12804144, 72);
								if (p_2.H()) {
									p_2.P();
								}
							}
						}

						@Override
						public Object invoke(Object obj, Object obj2) {
							b((m_2) obj, ((Number) obj2).intValue());
							return N_2.a;
						}
					}, composer, 54),
							null, null, null, 0, containerColor, 0L, null,
							e0.c_2.d(-469305561, true, new Fb.q_2() {
						public final void b(Y_2 innerPadding, m_2 composer2, int i2) {
							if ((i2 & 6) == 0) {
								i2 |= composer2.R(innerPadding) ? 4 : 2;
							}
							if ((i2 & 0x13) == 18 && composer2.i()) {
								composer2.J();
							} else {
								if (p_2.H()) {
									p_2.Q(-469305561, i2, -1, "com.bratalia.pocketdols.event.photocard.ActPhotoCardDetailJC.onCreate.<anonymous>.<anonymous> (ActPhotoCardDetailJC.kt:81)");
								}
								// Only the innerPadding bits under mask 0xe are forwarded. content
								// works out its own bits for the activity reference.
								ActPhotoCardDetailJC.this.content(innerPadding, composer2, i2 & 0xe);
								if (p_2.H()) {
									p_2.P();
								}
							}
						}

						@Override
						public Object invoke(Object obj, Object obj2, Object obj3) {
							b((Y_2) obj, (m_2) obj2, ((Number) obj3).intValue());
							return N_2.a;
						}
					}, composer, 54),
							composer, 806879280, 444);
					if (p_2.H()) {
						p_2.P();
					}
				}
			}

			@Override
			public Object invoke(Object obj, Object obj2) {
				b((m_2) obj, ((Number) obj2).intValue());
				return N_2.a;
			}
		}), 1, null);
		// Without a sequence the screen shows the guide instead of an event
		if (seq < 0) {
			// Hides the button because, in this mode, onResume never fetches the flags that would
			// decide it.
			setShowButton(false);
			// The guide image URL comes from the config key photo_card_guide_img. If the key is
			// absent, the result is empty and the image is left out.
			setImageUrl(JsonUtil.INSTANCE.getString(AppData.INSTANCE.getConfig(), "photo_card_guide_img", ""));
			setTitle(getString(R.string.photo_card_guide_title));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guide mode (seq < 0) never calls the service. Otherwise, every resume fetches again,
		// including on return from the game or the collection screen.
		if (seq >= 0) {
			loadEventDetail();
		}
	}
}
