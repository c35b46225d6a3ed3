/*
 * Picks the string stored under the current language code, falling back to the en entry. For
 * example, {"en":"Hi"} with the language fr returns Hi, and with neither key present the result is
 * an empty string.
 */
package app.feed.sheet;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.layout.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class FeedTextHelper {
    public static final String localizedText(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        String text = JsonUtils.instance.getString(obj, LanguageBroadcastReceiver.companion.getLanguage(), "");
        String fallbackText = text.length() == 0 ? JsonUtils.instance.getString(obj, "en", "") : text;
        return fallbackText;
    }
}
