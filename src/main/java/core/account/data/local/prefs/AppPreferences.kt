package core.account.data.local.prefs

import android.content.Context
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject

/**
 * The signed-in member under the name the old reply row (FeedHolderReply) uses; each member hands on to
 * [LoginPresenter.UserSession], as `login.LoginManager` does for the other older screens.
 */
object AppPreferences {
    @JvmStatic fun isLoggedIn(context: Context): Boolean = LoginPresenter.UserSession.isLoggedIn(context)
    @JvmStatic fun getMemberNo(context: Context): Int = LoginPresenter.UserSession.getUserSeq(context)
    @JvmStatic fun getMemberInfo(context: Context): JsonObject? = LoginPresenter.UserSession.getUserJson(context)
}
