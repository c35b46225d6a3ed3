package app.widget;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

/**
 * Enhanced 视图工具类，提供各种工具方法
 */
public final class ViewUtils {
    public static final ViewUtils INSTANCE = new ViewUtils();
    /**
     * This static flag is shared by every caller.
     */
    private static boolean debugEnabled = false;

    private ViewUtils() {
    }

    /**
     * 将 dp 值转换为像素（px）。
     * @param dp dp 值
     * @return 对应的像素值（向上取整）
     */
    public final int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds up, so any positive dp gives at least 1 px. For example, 1.5 dp at density 2.75
        // is 4.125, which becomes 5. This uses the system density, not a Context's.
        return (int) Math.ceil(dp * density);
    }

    /**
     * 按限制宽高等比缩放尺寸。
     * @param width       原始宽度
     * @param height      原始高度
     * @param limitWidth  宽度限制，不大于 0 表示不限制
     * @param limitHeight 高度限制，不大于 0 表示不限制
     * @param keepSmallSize 为 true 时，未超出限制的尺寸保持原样（不放大）
     * @return 缩放后的尺寸
     */
    public final Size fitSize(int width, int height, int limitWidth, int limitHeight, boolean keepSmallSize) {
        // The ratio is the larger overflow of the two sides. For example, 400x200 with limits
        // 200x200 gives ratios 2 and 1, so the result is 200x100.
        float ratio = Math.max(limitWidth > 0 ? (float) width / limitWidth : 0, (limitHeight > 0 ? (float) height / limitHeight : 0));
        // Without keepSmallSize, small sizes are scaled up too. For example, 100x50 with limits
        // 200x200 gives ratio 0.5 and a result of 200x100.
        if (ratio > 0 && (!keepSmallSize || ratio > 1)) {
            return new Size((int) (width / ratio), (int) (height / ratio));
        }
        return new Size(width, height);
    }

    /**
     * 将资源 Id 转换为便于调试的字符串。
     *
     * @param context 上下文
     * @param id      资源 id
     * @return 转换后的字符串（小于 100 的 id 输出 16 进制；否则尝试输出资源名）
     */
    public final String getIdName(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ids below 100 are shown in hex and are not looked up as resources.
        if (id < 100) {
            if (id > 5) {
                Log.e("", "KDS3393_TEST_getIdString id = " + id);
            }
            return Integer.toHexString(id);
        } else {
            try {
                String name = context.getResources().getResourceName(id);
                if (!TextUtils.isEmpty(name)) {
                    Intrinsics.checkNotNull(name);
                    if (name.lastIndexOf("/") > 0) {
                        Intrinsics.checkNotNull(name);
                        Intrinsics.checkNotNull(name);
                        name = name.substring(name.lastIndexOf("/") + 1, name.length());
                        Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                    }
                }
                Intrinsics.checkNotNull(name);
                return name;
            } catch (Exception e) {
                // getResourceName throws when no resource has this id, so the id falls back to
                // hex.
                return Integer.toHexString(id);
            }
        }
    }

    /**
     * 输出调试日志（仅在启用调试时生效）。
     * @param message 要输出的消息
     */
    public final void logDebug(String message) {
        Intrinsics.checkNotNullParameter(message, "log");
        // The caller still builds the message string when logging is disabled.
        if (debugEnabled) {
            Log.i("EnhancedView", message);
        }
    }


    /**
     * 创建一个 ColorStateList（pressed/selected/default），用于 tint 或颜色列表。
     * @param defaultColor 默认颜色（当未处于 pressed/selected 时）
     * @param pressedColor 按下时颜色，0 表示使用 defaultColor
     * @return ColorStateList 实例
     */
    public final ColorStateList createStateColors(int defaultColor, int pressedColor) {
        if (pressedColor == 0) {
            pressedColor = defaultColor;
        }
        // ColorStateList uses the first matching row, so pressed is checked before selected. The
        // last row supplies defaultColor for other states.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {-android.R.attr.state_empty}};
        int[] colors = new int[]{pressedColor, pressedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    /**
     * 创建一个 ColorStateList：pressed 或 stateAttr 状态使用 pressedTintColor，其余使用 tintColor。
     * @param stateAttr        与 pressed 一同使用 pressedTintColor 的状态属性
     * @param tintColor        默认颜色
     * @param pressedTintColor 按下时颜色，0 表示使用 tintColor
     * @return ColorStateList 实例
     */
    public final ColorStateList createStateColorsWithTint(int stateAttr, int tintColor, int pressedTintColor) {
        // A colour of 0 counts as unset and falls back to tintColor.
        if (pressedTintColor == 0) {
            pressedTintColor = tintColor;
        }
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {stateAttr}, {-android.R.attr.state_empty}};
        int[] colors = new int[]{pressedTintColor, pressedTintColor, tintColor};
        return new ColorStateList(states, colors);
    }

    /**
     * 设置是否启用调试日志输出。
     * @param enable 启用标志
     */
    public final void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

}
