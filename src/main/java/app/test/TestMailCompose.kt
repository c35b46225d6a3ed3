/*
 * Keeps a debug list of message rooms, draws it with Compose, and offers buttons that fire batches
 * of test chat messages. fetchLastMessage fetches the latest message and turns it into a pinned
 * entry in selectedRoom, then calls loadMailList. loadMailList merges the server's users into
 * usersByNo and replaces roomList with fixed rooms, the pinned entry and normal rooms, in that
 * order. MailList renders roomList through ItemUI only while secretShown is true, and a tap on an
 * item goes to onItemClick, which picks the chat screen by room_no. Every network call casts the
 * given Context to BaseActivity, so callers must pass such an activity.
 */
package app.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import network.ApiCallback
import app.api.ApiConfig
import app.api.RetrofitClient
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import coil.compose.AsyncImage
import event.EventAction
import event.SharedBus
import app.views.compose.ColorPalette
import app.views.compose.CText
import app.views.compose.dp2sp
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.activity.mypage.ActCSChat
import com.bratalia.pocketdols.chat.ActMailChat
import com.bratalia.pocketdols.login.LoginPresenter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class TestMailCompose {
    /**
     * Pinned entry built by fetchLastMessage. loadMailList inserts it after the fixed rooms on
     * each load, and null means there is no pinned entry.
     */
    var selectedRoom: JsonObject? = null
    /**
     * Compose state. MailList draws nothing while it is false, and both the close button and the
     * onSuccess branch of loadMailList set it back to false.
     */
    var secretShown by mutableStateOf(false)
    /**
     * Observable list that MailList iterates. loadMailList swaps its whole content on each load.
     */
    val roomList = mutableStateListOf<JsonObject>()
    /**
     * Cache of user objects keyed by mb_no, filled from the "users" arrays of both calls. Entries
     * are never removed, a repeated mb_no overwrites the older object, and users without mb_no
     * share the key -1.
     */
    val usersByNo: HashMap<Int, JsonObject> = hashMapOf()

    /**
     * Asks for the last message in the current locale and, in either callback, finishes by
     * reloading the room list, so selectedRoom is already set when loadMailList reads it.
     */
    fun fetchLastMessage(context: Context) {
        val call = RetrofitClient.createApi(ApiConfig.NotifyService::class.java)
            .getLastMessage(LanguageBroadcastReceiver.companion.getLocale())

        call.enqueue(object : ApiCallback(context as BaseActivity) {
            override fun onBody(obj: JsonObject) {
                val lastMsg = JsonUtils.getJsonObject(obj, "last_msg")
                val room = JsonUtils.getJsonObject(obj, "last_msg")
                // Both lastMsg and room are read from the same "last_msg" key. An empty object
                // clears the pinned entry instead of building one.
                if (!room.isEmpty()) {
                    for (user in JsonUtils.getStringList(obj, "users")) {
                        usersByNo[JsonUtils.getInt(user, "mb_no", -1)] = user
                    }

                    // The author of the last message is looked up by its mb_no among the users
                    // just stored. If none matches, the lookup gives null and android_user is
                    // stored as JSON null.
                    val user = usersByNo[JsonUtils.getInt(room, "mb_no", -1)]
                    lastMsg.add("android_user", user)
                    // room_no -100 marks the entry that opens the CS chat
                    lastMsg.addProperty("room_no", -100)

                    selectedRoom = lastMsg
                } else {
                    selectedRoom = null
                }

                loadMailList(context)
            }

            // This branch does not touch selectedRoom, so a pinned entry from an earlier call
            // stays in place for the reload.
            override fun onSuccess(obj: JsonObject) {
                loadMailList(context)
            }
        })
    }

    /**
     * Sends one test message to the member target and, once its response body arrives, calls
     * itself with start + 1, so messages go out one after another rather than in parallel. With
     * start 0 and maxIndex 10, messages 0 through 9 are sent, ten in all. The chain moves on only
     * from onBody; a response routed to the empty onSuccess ends it there.
     */
    fun sendTestMessages(start: Int = 0, context: Context, maxIndex: Int, target: Int) {
        // Stop condition of the chain. A start at or above maxIndex sends nothing, so a maxIndex
        // of 0 or less sends no message at all.
        if (start >= maxIndex) return

        val param = HashMap<String, RequestBody>()
        param["mb_no"] = target.toString().toRequestBody("text/plain".toMediaType())
        param["tran_type"] = "A".toRequestBody("text/plain".toMediaType())
        // The body names the index twice between a start line and an end line, so each received
        // message shows which step of the chain produced it.
        param["contents"] = "시작\n${start}번 메시지\n${start}번 메시지\n끝".toRequestBody("text/plain".toMediaType())

        val call = RetrofitClient.createApi(ApiConfig.ChatService::class.java)
            .sendMessageList(param, null, null)

        call.enqueue(object : ApiCallback(context as BaseActivity) {
            override fun onSuccess(obj: JsonObject) {
            }

            // Asks for a retry on every failure code and exception, so a failing send is repeated
            // instead of ending the chain.
            override fun shouldRetry(code: Int, t: Throwable): Boolean {
                return true
            }

            override fun onBody(obj: JsonObject) {
                // each sent message triggers the next one until maxIndex is reached
                sendTestMessages(start + 1, context, maxIndex, target)
            }
        })
    }

    /**
     * Shows the loading indicator, asks for up to 30 rooms in the current language with every
     * other argument null, and rebuilds roomList from the response.
     */
    fun loadMailList(context: Context) {
        (context as BaseActivity).showLoading()

        val call = RetrofitClient.createApi(ApiConfig.ChatService::class.java)
            .getMessageRoom(
                LanguageBroadcastReceiver.getLanguage(),
                null,
                30,
                null,
                null,
                null,
                null,
                null
            )

        call.enqueue(object : ApiCallback(context) {
            // The server message is shown as a popup and the list is hidden, while roomList keeps
            // its old content.
            override fun onSuccess(obj: JsonObject) {
                val message = JsonUtils.getString(obj, "msg", "")
                context.showMessage(message, "network_popup")
                secretShown = false
            }

            override fun onBody(obj: JsonObject) {
                // Users are cached before the rooms are read, since each normal room below looks
                // up its android_user in usersByNo.
                for (user in JsonUtils.getStringList(obj, "users")) {
                    usersByNo[JsonUtils.getInt(user, "mb_no", -1)] = user
                }

                // The final list runs fixed rooms, then the pinned selectedRoom, then normal
                // rooms. Fixed rooms are added as they arrive, without an android_user lookup.
                val rooms = ArrayList<JsonObject>()
                for (room in JsonUtils.getStringList(obj, "fix_rooms")) {
                    rooms.add(room)
                }

                selectedRoom?.let {
                    rooms.add(it)
                }

                // A room whose mb_no is missing or unknown gets android_user stored as JSON null.
                for (room in JsonUtils.getStringList(obj, "rooms")) {
                    room.add("android_user", usersByNo[JsonUtils.getInt(room, "mb_no", -1)])
                    rooms.add(room)
                }

                // The new list is built in a local list first and then swapped in with clear and
                // addAll, so roomList never holds a half-filled result.
                roomList.clear()
                roomList.addAll(rooms)
            }
        })
    }

    /**
     * Opens the screen that matches the room's room_no. A value of 0 opens ActMailChat for all
     * artists, and -100 (the pinned last-message entry) opens ActCSChat. Any other value,
     * including -1 when room_no is missing, opens ActMailChat with the room and its user passed as
     * JSON strings.
     */
    private fun onItemClick(context: Context, room: JsonObject) {
        // Only for a logged-in user, unread is set to "0" on the same object held in roomList,
        // which ItemUI reads for its badge.
        if (LoginPresenter.UserSession.isLoggedIn(context)) {
            room.addProperty("unread", "0")
        }

        val intent = Intent(context, ActMailChat::class.java)
        val roomNo = JsonUtils.getInt(room, "room_no", -1)
        if (roomNo == 0) {
            intent.putExtra("EXTRA_IS_ARTIST_ALL", true)
        } else if (roomNo == -100) {
            // The CS chat is started directly and the method returns, so no result is awaited for
            // that entry.
            context.startActivity(Intent(context, ActCSChat::class.java))
            return
        } else {
            intent.putExtra("EXTRA_JSON", room.toString())
            intent.putExtra("EXTRA_USER_JSON", JsonUtils.getJsonObject(room, "android_user").toString())
        }

        // When ActMailChat returns RESULT_OK with a non-empty EXTRA_JSON, a refresh event carrying
        // the room's group_no (-1 if absent) is posted on SharedBus. Any other result is ignored.
        BaseActivity.from(context).runActResult(intent, "ActMailChat", null) { _, resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("EXTRA_JSON"))) {
                SharedBus.post(SharedBus.Event(EventAction.ACTION_REFRESH, JsonUtils.getInt(room, "group_no", -1)))
            }
        }
    }

    /**
     * Draws one room row: avatar, name, a locked label, last date, last message with an unread
     * badge, and two buttons that send 10 or 30 test messages to the room's user. Here room holds
     * the nested android_user object, while item is the room itself.
     */
    @Composable
    fun ItemUI(item: JsonObject) {
        val context = LocalContext.current
        val room = JsonUtils.getJsonObject(item, "android_user")

        val isAllRoom = JsonUtils.getInt(item, "room_no", -1) == 0
        // Rooms whose purchase_end_yn is yes are drawn on a grey background and get an extra label
        // next to the name.
        val isLocked = JsonUtils.getYesNoBoolean(item, "purchase_end_yn", false)

        val shape = RoundedCornerShape(6.dp)
        val backgroundColor = if (isLocked) Color(0xFFEDEDED) else Color.White
        // Since clickable follows padding, taps register only inside the padded content, not on
        // the 16dp and 10dp margins around it.
        val itemModifier = Modifier
            .background(color = backgroundColor, shape = shape)
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
            .clickable {
                onItemClick(context, item)
            }

        Row(itemModifier, verticalAlignment = Alignment.CenterVertically) {
            // The all-artists room (room_no 0) uses a fixed drawable. Other rooms load the user's
            // img, with that same drawable shown as placeholder and on error.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(if (isAllRoom) 2131231359 else JsonUtils.getString(room, "img", ""))
                .crossfade(true)
                .placeholder(2131231392)
                .error(2131231392)
                .build()
            AsyncImage(
                modifier = Modifier.size(48.dp).clip(CircleShape),
                model = request,
                contentDescription = "",
                contentScale = ContentScale.Crop
            )

            Column(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.padding(start = 5.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A blank nickname falls back to a string resource, while the all-artists room
                    // always shows "All".
                    val name = if (isAllRoom) "All" else JsonUtils.getString(room, "mb_nick", "")
                    CText(
                        text = if (name.isEmpty()) stringResource(2132018106) else name,
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        fontSize = 14.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if (isLocked) {
                        CText(
                            text = stringResource(2132018066),
                            modifier = Modifier.padding(horizontal = 2.dp),
                            color = ColorPalette.accent,
                            fontSize = 10.dp2sp()
                        )
                    }
                    CText(
                        text = JsonUtils.getString(item, "lastdate", ""),
                        modifier = Modifier.padding(horizontal = 2.dp),
                        color = Color(0xFF666666),
                        fontSize = 10.dp2sp()
                    )
                }

                Row(
                    modifier = Modifier.padding(start = 5.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CText(
                        text = JsonUtils.getString(item, "lastmsg", ""),
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF999999),
                        fontSize = 12.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // A missing unread value reads as -1, so the red badge appears only for counts
                    // of one or more.
                    val unread = JsonUtils.getInt(item, "unread", -1)
                    if (unread > 0) {
                        CText(
                            text = unread.toString(),
                            modifier = Modifier
                                .background(Color(0xFFF64A4A), RoundedCornerShape(50))
                                .defaultMinSize(minWidth = 12.dp, minHeight = 12.dp),
                            color = Color.White,
                            fontSize = 10.dp2sp(),
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                }

                Row(
                    modifier = Modifier.padding(top = 5.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // After a confirm dialog, sends ten numbered test messages to the mb_no of
                    // this row's android_user, or to -1 when that user has no mb_no.
                    CText(
                        text = "10개 메시지 날리기",
                        modifier = Modifier
                            .background(ColorPalette.argbWithAlpha(0x283EFF, 1f), RoundedCornerShape(5.dp))
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                            .clickable {
                                val dialog = ImageDialog()
                                    .setMessage("테스트를 위해 메시지르 전송하시겠습니까?")
                                    .setTitle("테스트")
                                    .setConfirmText(context.getString(2132017723))
                                    .setCancelText(context.getString(2132017712))
                                dialog.setCallback(object : DialogCallback() {
                                    override fun onConfirm() {
                                        // maxIndex 10 with the default start 0 runs the chain for
                                        // indices 0 to 9.
                                        sendTestMessages(
                                            context = context,
                                            maxIndex = 10,
                                            target = JsonUtils.getInt(room, "mb_no", -1)
                                        )
                                    }
                                })
                                dialog.show((context as BaseActivity).supportFragmentManager, "finish_popup")
                            },
                        color = Color.White,
                        fontSize = 12.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Same flow as the button above, but the chain runs for indices 0 to 29.
                    CText(
                        text = "30개 메시지 날리기",
                        modifier = Modifier
                            .background(ColorPalette.argbWithAlpha(0x283EFF, 1f), RoundedCornerShape(5.dp))
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                            .clickable {
                                val dialog = ImageDialog()
                                    .setMessage("테스트를 위해 메시지르 전송하시겠습니까?")
                                    .setTitle("테스트")
                                    .setConfirmText(context.getString(2132017723))
                                    .setCancelText(context.getString(2132017712))
                                dialog.setCallback(object : DialogCallback() {
                                    override fun onConfirm() {
                                        sendTestMessages(
                                            context = context,
                                            maxIndex = 30,
                                            target = JsonUtils.getInt(room, "mb_no", -1)
                                        )
                                    }
                                })
                                dialog.show((context as BaseActivity).supportFragmentManager, "finish_popup")
                            },
                        color = Color.White,
                        fontSize = 12.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }

    /**
     * Shows the room list in a dark panel with a close button, or nothing at all while secretShown
     * is false.
     */
    @Composable
    fun MailList(modifier: Modifier) {
        if (!secretShown) {
            return
        }
        val list = roomList

        Column(modifier = modifier.background(color = Color(0xFF2A2A2A), shape = RoundedCornerShape(6.dp))) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CText("Secret Mail", color = Color.White, fontSize = 12.dp2sp())

                IconButton(onClick = { secretShown = false }) {
                    Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                }
            }

            // With no rooms, a centered text shows the list size, which in this branch is always
            // 0.
            if (list.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    items(list) { room ->
                        ItemUI(room)
                    }
                }
            } else {
                CText(
                    "EMPTY [" + roomList.size + "]",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 20.dp2sp(),
                    textAlign = TextAlign.Center
                )
            }

            Box(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                Button(
                    onClick = { },
                    modifier = Modifier.height(30.dp).align(Alignment.CenterEnd),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
        }
    }
}
