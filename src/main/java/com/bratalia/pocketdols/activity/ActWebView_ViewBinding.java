/*
 * Binds the single `WebView` of the web view screen to its field, failing if the id is absent or
 * not a `WebView`.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.bratalia.pocketdols.R;

public class ActWebView_ViewBinding implements Unbinder {
	public ActWebView_ViewBinding(ActWebView target, View source) {
		target.act_web_view = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_web_view, "field 'act_web_view'", WebView.class);
	}

	@Override
	public void unbind() {
	}
}
