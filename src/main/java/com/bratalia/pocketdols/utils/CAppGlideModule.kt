/*
 * Sets up Glide for the whole app: drawable loads cross-fade by default, and URL images are
 * fetched with the OkHttp client that RetrofitClient provides.
 */
package com.bratalia.pocketdols.utils

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import app.api.RetrofitClient

import okhttp3.Call

class CAppGlideModule : AppGlideModule() {
	override fun applyOptions(context: Context, builder: GlideBuilder) {
		// This is only a default for Drawable loads, so a request that sets its own transition
		// overrides it.
		builder.setDefaultTransitionOptions(Drawable::class.java, DrawableTransitionOptions.withCrossFade())
	}

	override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

		// Image requests are given the same OkHttp client as RetrofitClient's API calls use, rather
		// than a separate one.
		val client = RetrofitClient.getOkHttpClient()
		// replace, unlike append, makes this loader handle GlideUrl-to-stream loads in place of
		// Glide's built-in HTTP fetcher.
		registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client as Call.Factory))
	}


}
