package app.torveria

import android.view.View
import app.api.ApiConfig
import app.binding.ProfileCardBinding3
import app.ui.recycler.DiffJsonItem
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.kds.just.enhancedview.view.EnhancedTextView

/** Names MailListHolder uses: the item's flag, the row's tag and last-message views, leaving a room. */
var DiffJsonItem.isFlagged: Boolean
    get() = flagged
    set(value) { flagged = value }

val ProfileCardBinding3.mailTagIcon: View get() = root.findViewById<View>(R.id.mail_tag)!!

val ProfileCardBinding3.mailLastTv: EnhancedTextView get() = root.findViewById<EnhancedTextView>(R.id.mail_last_tv)!!

fun ApiConfig.ChatService.blockRoom(roomNo: Int) = leaveMessageRoom(LanguageBroadcastReceiver.getLanguage(), roomNo)
