package app.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

public final class DebugConfig {

    public static final DebugConfig instance = new DebugConfig();

    private DebugConfig() {}

    private static String emptyPlaceholder = "[\ub370\uc774\ud130 \uc5c6\uc74c]";

    /**
     * 현재 APP의 디버그 인증서 여부 값을 가져온다.
     *
     * @return 디버그 인증서로 생성된 APP의 경우 2, 릴리즈 인증서로 생성된 APP의 경우 0
     */
    public final int getAppDebugFlag(Context context) {
        return context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * AndroidManifest.xml의 디버깅 여부를 가져와 shared pref SHARE_IS_DEV값을 갱신한다.
     */
    public final void syncDevFlag(Context ctx) {
        setDevMode(ctx, isDebuggable(ctx));
    }

    /**
     * AndroidManifest.xml의 디버깅 여부를 가져온다.
     */
    public final boolean isDebuggable(Context context) {
        final int devModeFlag = getAppDebugFlag(context);

        return devModeFlag == ApplicationInfo.FLAG_DEBUGGABLE;
    }

    public final boolean isDevMode(Context ctx) {
        boolean isDev = false;
        SharedPreferences sharedPref = ctx.getSharedPreferences("INI_FILENAME_DEBUG_CONFIG", Context.MODE_PRIVATE);
        try {
            isDev = sharedPref.getBoolean("SHARE_IS_DEV", false);
        } catch (Exception ex) {
        }

        return isDev;
    }

    /**
     * @brief 앱이 자체적으로 가지고 있는 디버깅 설정 값을 설정한다.
     */
    public final void setDevMode(Context ctx, boolean isDev) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("INI_FILENAME_DEBUG_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("SHARE_IS_DEV", isDev);
        editor.apply();
    }
}
