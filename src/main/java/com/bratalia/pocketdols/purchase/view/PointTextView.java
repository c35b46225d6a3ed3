/*
 * Pill-shaped text view that shows a user's point balance. The constructor applies a fixed style.
 * bind asks LoginPresenter.UserSession.refreshUserPoints for the login state and passes the
 * Boolean result to applyState. applyState shows or hides the view and writes the balance through
 * setPoint, reading a JSON field chosen by the concrete subclass. The optional callback runs after
 * every applyState, whichever branch it takes.
 */
package com.bratalia.pocketdols.purchase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import app.ui.recycler.BaseActivity;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import kotlin.Unit;

import app.ui.recycler.ViewUtils;

import app.layout.JsonUtils;

abstract public class PointTextView extends EnhancedTextView {

	/**
	 * Stays -1 until setPoint runs, even though applyStyle already shows "0" as the text.
	 */
	private int point = -1;
	private BaseActivity act;
	/**
	 * When true, applyState may change visibility: VISIBLE when logged in, GONE when logged out.
	 */
	private boolean autoVisibility = true;

	public PointTextView(Context context, AttributeSet attr) {
		super(context, attr);
		applyStyle();
	}


	public void applyStyle() {
		setCompoundDrawablePadding(ViewUtils.dpToPx( 4));
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(6), ViewUtils.dpToPx(10), ViewUtils.dpToPx(6));
		setTextColor(Color.parseColor("#333333"));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
		setStrokeColors(Color.parseColor("#c4c4c4"), Color.parseColor("#c4c4c4"));
		setStrokeWidth(ViewUtils.dpToPx(0.5f));
		setRoundRadius(ViewUtils.dpToPx(18));
		setLines(1);
		setText("0");
	}

	public final int getPoint() {
		return point;
	}

	public final void setPoint(int newValue) {
		point = newValue;

		// Negative values, such as the -1 default for a missing JSON key, clear the text instead
		// of showing a number.
		setText(newValue >= 0 ? String.valueOf(newValue) : "");
	}

	// Checks the login state, then shows the balance that matches this view's type
	final public void bind(final BaseActivity act, final boolean visibility, final Runnable callback) {
		autoVisibility = visibility;
		this.act = act;
		// The result arrives as an Object and is cast to Boolean; that value picks the logged-in
		// or logged-out branch in applyState.
		LoginPresenter.UserSession.refreshUserPoints(act, result -> applyState(visibility, PointTextView.this, callback, (Boolean) result));
	}

	public final BaseActivity getMAct() {
		return act;
	}

	public final void setMAct(BaseActivity act) {
		this.act = act;
	}

	public final boolean getMIsAutoVisiblity() {
		return autoVisibility;
	}

	public final void setMIsAutoVisiblity(boolean autoVisibility) {
		this.autoVisibility = autoVisibility;
	}

	private static final Unit applyState(boolean autoVisible, PointTextView view, Runnable callback, boolean loggedIn) {
		if (loggedIn) {
			// Stays 0 for any subclass other than the two checked below, so such views show 0 when
			// logged in.
			int point = 0;
			if (autoVisible) {
				view.setVisibility(View.VISIBLE);
			}

			// PocketPointView reads mb_point and JamPointView reads vote, both from the stored
			// user JSON; a missing key gives -1 and therefore empty text.
			if (view instanceof PocketPointView) {
				point = JsonUtils.instance.getInt(
						LoginPresenter.UserSession.getUserJson(CApp.Companion.getAppContext()),
						"mb_point", -1
				);
			} else if (view instanceof JamPointView) {
				point = JsonUtils.instance.getInt(
						LoginPresenter.UserSession.getUserJson(CApp.Companion.getAppContext()),
						"vote", -1
				);
			}

			view.setPoint(point);
		} else if (autoVisible) {
			view.setVisibility(View.GONE);
		}

		if (callback != null) {
			callback.run();
		}

		// Unit is returned so this method can serve as the body of the Kotlin-typed callback in
		// bind.
		return Unit.INSTANCE;
	}
}
