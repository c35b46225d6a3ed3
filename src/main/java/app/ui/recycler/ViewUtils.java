/*
 * Collects static helpers used across the UI: text fitting, view sizing, showing or hiding views
 * with an optional fade, cursor column reads with defaults, permission checks, file name and size
 * formatting, and coroutine launching. Two process-wide scopes are created once in the static
 * block, one on the default dispatcher and one on the IO dispatcher. Each has a SupervisorJob, so
 * a failed coroutine does not cancel its siblings. The show, hide and makeInvisible helpers share
 * the view's animator, so a fade started by one can be redirected by the next call.
 */
package app.ui.recycler;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public abstract class ViewUtils {
    /**
     * Unit labels indexed by the power of 1024 that formatFileSize picks.
     */
    private static final String[] SIZE_UNITS;
    /**
     * Neither scope is cancelled anywhere here, so coroutines launched in them are not tied to any
     * screen's lifetime.
     */
    private static final CoroutineScope defaultScope;
    private static final CoroutineScope ioScope;

    static {
        defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(SupervisorKt.SupervisorJob(null)));
        ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        SIZE_UNITS = new String[]{"B", "KB", "MB", "GB", "TB"};
    }

    /**
     * Shrinks the text of a laid-out TextView until it fits, with i as the smallest and i2 as the
     * starting size, both in pixels. Nothing happens before the view has a width or when it has no
     * text.
     */
    public static final void autoSizeText(TextView textView, int i, int i2) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        if (textView.getWidth() == 0 || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        int maxLines = textView.getMaxLines();
        boolean z = false;
        // Only a max-lines setting from 1 to 5 is honoured; any other value is treated as one
        // line.
        if (1 <= maxLines && maxLines < 6) {
            z = true;
        }
        if (!z) {
            maxLines = 1;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels.
        textView.setTextSize(0, i2);
        Rect textBounds = new Rect();
        // shrink the text step by step until it fits, but not below the minimum size
        for (int min = 0; min < 100; min++) {
            TextPaint paint = textView.getPaint();
            String string = textView.getText().toString();
            int length = textView.getText().length();
            String str = string;
            paint.getTextBounds(str, 0, length, textBounds);
            // Only 90 percent of the width per allowed line counts; the whole text is measured as
            // one run, so actual line breaks are not modelled.
            float f = 0.9f * textView.getWidth() * maxLines;
            if (f >= textBounds.width()) {
                return;
            }
            int i3 = textBounds.width();
            float fMin = textView.getTextSize() * (f / i3);
            if (i > fMin) {
                fMin = i;
            }
            textView.setTextSize(0, fMin);
        }
    }

    /**
     * A null width or height keeps the current value; views without layout params are left
     * unchanged.
     */
    public static final void setSize(View view, Integer num, Integer num2) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = num != null ? num.intValue() : layoutParams.width;
            layoutParams.height = num2 != null ? num2.intValue() : layoutParams.height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Mask bit 1 sets the width to null and bit 2 the height before delegating.
     */
    public static void setSize$default(View view, Integer num, Integer num2, int i, Object obj) {
        if ((i & 1) != 0) {
            num = null;
        }
        if ((i & 2) != 0) {
            num2 = null;
        }
        setSize(view, num, num2);
    }

    /**
     * Returns true when recording audio is already granted. Otherwise it starts the system request
     * with request code i and returns false, and the answer arrives later in the activity's
     * onRequestPermissionsResult.
     */
    public static final boolean requestAudioPermission(Activity activity, int i) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (hasPermission(activity, "android.permission.RECORD_AUDIO")) {
            return true;
        }
        activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, i);
        return false;
    }

    /** A picture resource as a bitmap (the older chat rows' nickname tag). */
    public static android.graphics.Bitmap getBitmap(Context context, int resId) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static final int dpToPx(float f) {
        // Uses the system density, not a context's, and rounds up. Example: 10 dp at density 2.625
        // gives 26.25, so 27 px.
        return (int) Math.ceil(f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Mask bit 1 sets the delay to 1000 ms.
     */
    public static void disableTemporarily$default(View view, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 1000;
        }
        disableTemporarily(view, i);
    }

    /**
     * Disables the view at once and re-enables it after i milliseconds; with i of 0 or less it
     * stays disabled.
     */
    public static final void disableTemporarily(View view, int i) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(false);
        if (i > 0) {
            // Posting on the view runs the re-enable on the UI thread.
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ViewUtils.disableTemporarily$lambda$5(view);
                }
            }, i);
        }
    }

    private static final void disableTemporarily$lambda$5(View view) {
        view.setEnabled(true);
    }

    public static final Integer getIntOrDefault(Cursor cursor, String columnName, Integer num) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        // getColumnIndex returns -1 for an unknown column, in which case the default is returned
        // without reading; values come from the cursor's current row.
        int iColumnIndex = cursor.getColumnIndex(columnName);
        return iColumnIndex >= 0 ? Integer.valueOf(cursor.getInt(iColumnIndex)) : num;
    }

    public static final Long getLongOrDefault(Cursor cursor, String columnName, Long l) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        int iColumnIndex = cursor.getColumnIndex(columnName);
        return iColumnIndex >= 0 ? Long.valueOf(cursor.getLong(iColumnIndex)) : l;
    }

    public static final String getStringOrDefault(Cursor cursor, String columnName, String def) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        Intrinsics.checkNotNullParameter(def, "def");
        int iColumnIndex = cursor.getColumnIndex(columnName);
        return iColumnIndex >= 0 ? cursor.getString(iColumnIndex) : def;
    }

    public static final int getColorCompat(View view, int i) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Resolves the color without a theme.
        return view.getResources().getColor(i, null);
    }

    public static final String formatNumber(int i) {
        // Groups digits in threes with the default locale's separator. Example: 1234567 becomes
        // 1,234,567 in an English locale.
        String strFormat = new DecimalFormat("#,###,###").format(i);
        Intrinsics.checkNotNullExpressionValue(strFormat, "format(...)");
        return strFormat;
    }

    public static final String getExtension(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Takes everything after the last dot; with no dot lastIndexOf gives -1, so the whole
        // string comes back. Example: photo.jpg gives jpg, README gives README.
        String strSubstring = str.substring(StringsKt.lastIndexOf(str, ".", StringsKt.getLastIndex(str), false) + 1);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        return TextUtils.isEmpty(strSubstring) ? "" : strSubstring;
    }

    /**
     * Mask bit 1 sets z to false, so the extension is stripped.
     */
    public static String getFileName$default(String str, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return getFileName(str, z);
    }

    /**
     * Returns the part after the last slash and, unless z is true, cuts it at the last dot.
     * Example: a/b/song.mp3 gives song, or song.mp3 with z true.
     */
    public static final String getFileName(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String strSubstring = str.substring(StringsKt.lastIndexOf(str, "/", StringsKt.getLastIndex(str), false) + 1, str.length());
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        // A dot at index 0 is kept, so a name like .hidden is returned whole.
        if (!z && StringsKt.lastIndexOf(strSubstring, ".", StringsKt.getLastIndex(strSubstring), false) > 0) {
            strSubstring = strSubstring.substring(0, StringsKt.lastIndexOf(strSubstring, ".", StringsKt.getLastIndex(strSubstring), false));
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        }
        return strSubstring;
    }

    public static final String formatFileSize(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        // Empty or missing files report "0" with no unit.
        if (file.length() <= 0) {
            return "0";
        }
        double dLength = file.length();
        // The unit index is the integer part of the log to base 1024. Example: for 1536 bytes the
        // ratio is about 1.06, so index 1, and 1536/1024 is formatted as 1.5 KB.
        int digitGroups = (int) (Math.log10(dLength) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(dLength / Math.pow(1024.0d, digitGroups)) + " " + SIZE_UNITS[digitGroups];
    }

    /** hideView without the fade (most callers' form). */
    public static final void hideView(View view) {
        hideView(view, false);
    }

    /**
     * Mask bit 1 turns the fade off.
     */
    public static void hideView$default(View view, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        hideView(view, z);
    }

    /**
     * The fade runs only from VISIBLE, and the alpha stays 0
     * afterwards, so showWithFade(view, true) brings it back.
     */
    public static final void hideView(final View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // A view that is already GONE is left as it is, even when a fade was asked for.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (z) {
            if (view.getVisibility() == View.VISIBLE) {
                // Visibility becomes GONE only when the fade ends, so the view stays visible and
                // touchable while it fades.
                view.animate().alpha(0.0f).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intrinsics.checkNotNullParameter(animation, "animation");
                        view.setVisibility(View.GONE);
                    }
                }).start();
                return;
            } else {
                // An INVISIBLE view has nothing to fade, so it goes straight to GONE.
                view.setVisibility(View.GONE);
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /** makeInvisible without the fade (most callers' form). */
    public static final void makeInvisible(View view) {
        makeInvisible(view, false);
    }

    /**
     * Mask bit 1 turns the fade off.
     */
    public static void makeInvisible$default(View view, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        makeInvisible(view, z);
    }

    public static final void makeInvisible(View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Visibility changes at once, before the alpha animation starts.
        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        if (z) {
            // The alpha stays 0 afterwards; only showWithFade with the fade sets it back to 1.
            view.animate().alpha(0.0f).setListener(null).start();
        }
    }

    /**
     * Returns i unless it equals the sentinel i2, and only then calls the supplier. Example:
     * valueOrFallback(-1, -1, f) returns f's result, while valueOrFallback(5, -1, f) returns 5 and
     * never calls f.
     */
    public static final Integer valueOrFallback(int i, int i2, Function0<Integer> function0) {
        Intrinsics.checkNotNullParameter(function0, "default");
        return i == i2 ? function0.invoke() : Integer.valueOf(i);
    }

    public static final boolean isValidEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Needs one @ sign, a domain part with at least one dot and a final label of letters only;
        // the pattern is compiled on every call.
        return Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$").matcher(str).matches();
    }

    public static final boolean hasPermission(Context context, String permissionCode) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(permissionCode, "permissionCode");
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkSelfPermission(permissionCode) == 0;
    }

    public static final boolean isNumeric(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Accepts an optional minus sign, digits and an optional fraction, matching the whole
        // string: -12 and 3.5 pass, 1e3 and +4 do not.
        return new Regex("-?[0-9]+(\\.[0-9]+)?").matches(str);
    }

    public static final boolean isVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * show and hide pass straight through to showWithFade and hideView.
     */
    public static void show(View view, boolean fade) { showWithFade(view, fade); }

    public static void hide(View view, boolean fade) { hideView(view, fade); }

    /** showWithFade without the fade (most callers' form). */
    public static final void showWithFade(View view) {
        showWithFade(view, false);
    }

    /**
     * Mask bit 1 turns the fade off.
     */
    public static void showWithFade$default(View view, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        showWithFade(view, z);
    }

    public static final void showWithFade(View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == View.VISIBLE) {
            // A fade-out from hideView may still be running, so drop its end listener.
            view.animate().setListener(null);
            // An already visible view has its fade turned back to alpha 1 only when the fade is
            // asked for.
            if (z) {
                view.animate().alpha(1.0f).start();
            }
            return;
        }
        // The alpha is not reset here, so a view faded to 0 needs the fade flag to become opaque
        // again.
        view.setVisibility(View.VISIBLE);
        if (z) {
            view.animate().alpha(1.0f).setListener(null).start();
        }
    }

    /**
     * Starts block on the shared default-dispatcher scope with a handler that logs the failure's
     * message; the returned Job can cancel it.
     */
    public static final Job launchDefault(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        CoroutineScope scope = defaultScope;
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // logs failures instead of crashing
        final class ScopeExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public ScopeExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
                Log.e("", "Coroutine failed " + exception.getLocalizedMessage());
            }
        }
        return BuildersKt.launch(scope, new ScopeExceptionHandler(key), CoroutineStart.DEFAULT, block);
    }

    /**
     * Works like launchDefault but on the IO dispatcher scope, for blocking work such as file or
     * database access.
     */
    public static final Job launchIo(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        CoroutineScope scope = ioScope;
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // logs failures instead of crashing
        final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
                Log.e("", "Coroutine failed " + exception.getLocalizedMessage());
            }
        }
        return BuildersKt.launch(scope, new LoggingExceptionHandler(key), CoroutineStart.DEFAULT, block);
    }

    /** Opens the drawer panel that holds view, or closes it when open (TestActLayout's menu button). */
    public static void toggleDrawer(View view, boolean animate) {
        // Climbs the parents until the next one is a DrawerLayout, so panel ends as the
        // DrawerLayout's direct child that contains view.
        View panel = view;
        while (panel.getParent() instanceof View && !(panel.getParent() instanceof androidx.drawerlayout.widget.DrawerLayout)) panel = (View) panel.getParent();
        // With no DrawerLayout above view, nothing happens.
        if (!(panel.getParent() instanceof androidx.drawerlayout.widget.DrawerLayout)) return;
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) panel.getParent();
        if (drawer.isDrawerOpen(panel)) drawer.closeDrawer(panel, animate); else drawer.openDrawer(panel, animate);
    }
}
