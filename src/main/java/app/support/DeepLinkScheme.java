/*
 * Turns an Android Uri into a DeepLinkScheme holding the link's scheme, its host as the content
 * type, its path segments and an enabled flag. Parser.parse is the only code here that fills every
 * one of those fields. It first rewrites bridge web links to the app scheme, then strips braces,
 * then reads each part from the re-parsed Uri. Segments must be set before getSegments or toString
 * is called, or they throw.
 */
package app.support;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeepLinkScheme {
    private boolean isSuper;
    private String contentType;
    public ArrayList<String> segments;
    private boolean enabled;
    private String scheme;
    private String url;
    public static final Parser FACTORY = new Parser();
    public static final int $stable = 8;

    public final String getUrl() {
        return this.url;
    }

    public final void setScheme(String str) {
        this.scheme = str;
    }

    public final void setContentType(String str) {
        this.contentType = str;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getScheme() {
        return this.scheme;
    }

    public final void setSegments(ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.segments = arrayList;
    }

    /**
     * Throws UninitializedPropertyAccessException while segments is still null. The constructor
     * never sets it, and parse sets it before returning.
     */
    public final ArrayList<String> getSegments() {
        ArrayList<String> arrayList = this.segments;
        if (arrayList != null) {
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("segments");
        return null;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * enabled starts true but parse always overwrites it. A null uri leaves url null.
     */
    public DeepLinkScheme(Uri uri) {
        this.enabled = true;
        if (uri != null) {
            this.url = uri.toString();
        }
    }

    @Override
    public String toString() {
        // Goes through getSegments, so it throws on an instance whose segments were never set.
        return "DeepLinkScheme {url ='" + this.url + "', isSuper=" + this.isSuper + ", contentType='" + this.contentType + "', segment=" + getSegments() + "}";
    }

    public static final class Parser {

        private Parser() {
        }

        public Parser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DeepLinkScheme parse(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "url");
            String str = uri.toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
            // Web bridge links are rewritten to the app's own scheme.
            if (StringsKt.startsWith(str, "https://app.example/bridge?app=", false)) {
                // Replacing the bridge prefix with the app scheme turns the rest of the app query
                // value into the new host and path.
                String uri2 = uri.toString();
                Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
                uri = Uri.parse(StringsKt.replace(uri2, "https://app.example/bridge?app=", "sampleapp://", false));
            } else {
                String uri2 = uri.toString();
                Intrinsics.checkNotNullExpressionValue(uri2, "toString(...)");
                // The www form of the bridge prefix is checked only when the bare form did not
                // match.
                if (StringsKt.startsWith(uri2, "https://www.app.example/bridge?app=", false)) {
                    String uri3 = uri.toString();
                    Intrinsics.checkNotNullExpressionValue(uri3, "toString(...)");
                    uri = Uri.parse(StringsKt.replace(uri3, "https://www.app.example/bridge?app=", "sampleapp://", false));
                }
            }
            String uri4 = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uri4, "toString(...)");
            // Brace characters are removed anywhere in the link, so a path segment written as
            // {123} becomes 123 before the segments are read.
            Uri parsed = Uri.parse(StringsKt.replace(StringsKt.replace(uri4, "{", "", false), "}", "", false));
            DeepLinkScheme deepLinkScheme = new DeepLinkScheme(parsed);
            deepLinkScheme.setScheme(parsed.getScheme());
            deepLinkScheme.setContentType(parsed.getHost());
            // True only when the __internal_webview query parameter equals the fixed marker. A
            // missing parameter gives null, which makes this false.
            deepLinkScheme.setEnabled(Intrinsics.areEqual("examplecorp", parsed.getQueryParameter("__internal_webview")));
            ArrayList<String> arrayList = new ArrayList<>();
            // The path segments are copied into a new mutable list owned by this instance.
            arrayList.addAll(parsed.getPathSegments());
            deepLinkScheme.setSegments(arrayList);
            return deepLinkScheme;
        }
    }
}
