package com.bratalia.pocket.lib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads app resources as text (ActPurchaseLetter's guide texts in res/raw). */
public final class ResourceUtil {
	private ResourceUtil() { }

	/** The raw resource's text (UTF-8), or null when it can't be read. */
	public static String readRaw(Context context, int rawId) {
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
