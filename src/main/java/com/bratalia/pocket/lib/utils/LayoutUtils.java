package com.bratalia.pocket.lib.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins of a view's layout params, as the older chat rows set them.
 */
public final class LayoutUtils {
	private LayoutUtils() {
	}

	/** Each margin of -1 is left as it is. */
	public static void setMargins(View v, int left, int top, int right, int bottom) {
		if (!(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		if (left != -1) lp.leftMargin = left;
		if (top != -1) lp.topMargin = top;
		if (right != -1) lp.rightMargin = right;
		if (bottom != -1) lp.bottomMargin = bottom;
		v.setLayoutParams(lp);
	}

	public static void setLayoutSize(View v, int width, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public static void setSize(View v, int width, int height) {
		setLayoutSize(v, width, height);
	}

	/** The view takes the size the picture is shown at. */
	public static void applyImageSize(View v, ImageSize size) {
		setLayoutSize(v, size.getWidth(), size.getHeight());
	}
}
