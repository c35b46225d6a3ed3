package com.bratalia.pocketdols.feed

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import coil.compose.AsyncImage
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import event.SharedBus
import network.ApiCallback

/*
 * What the Compose reply screen (ActFeedReplyJC) uses: a reply row's
 * data and actions, the list's view model, the post at the top with its media, the reply rows, the top bar and the
 * media viewer route.
 */

/** A reply (or the post at the top of the list): the server's object and its writer from the reply's "users". */
class ReplyItem(val data: JsonObject, val user: JsonObject? = null)

/** What a reply row asks of the screen. */
enum class ReplyAction { BLOCK, INPUT_REPLY, PIN }

/** What the post at the top asks of the screen. */
enum class MediaAction { MEDIA_VIEW }

/** A medium of the post: its route id and address. */
class Media(val id: String, val url: String)

/** The replies the screen lists. */
class FeedReplyVM : ViewModel() {
    val replies = mutableStateListOf<ReplyItem>()

    fun addReply(index: Int, item: ReplyItem) = replies.add(index, item)

    fun removeReply(item: ReplyItem) = replies.remove(item)
}

/** The navigation of the list and its media viewer, and the media shown so far by id. */
class NavState {
    lateinit var navController: NavHostController
    val media = HashMap<String, Media>()
}

/** The screen's holder of [NavState]. */
class ViewerHost {
    val navState = NavState()
}

/** The removal event's fields under the names the reply screen reads: the action and the removed reply's number. */
val SharedBus.FeedReply.actionType get() = action
val SharedBus.FeedReply.replyId: Int get() = JsonUtils.getInt(data as? JsonObject, "del_comment_no", -1)

/** The list ("list") and the viewer of one medium ("mediaviewer/{id}": the image over black; a tap goes back). */
@Composable
fun MediaViewerAniTrans(navState: NavState, content: @Composable () -> Unit) {
    val navController = rememberNavController()
    navState.navController = navController
    NavHost(navController = navController, startDestination = "list") {
        composable("list") { content() }
        composable("mediaviewer/{id}") { entry ->
            val media = navState.media[entry.arguments?.getString("id")]
            AsyncImage(
                model = media?.url,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize().background(Color.Black).clickable { navController.popBackStack() }
            )
        }
    }
}

/** The title bar: back closes the screen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaTopBar(activity: Activity, title: String) {
    TopAppBar(
        title = { Text(title, fontSize = 16.sp) },
        navigationIcon = {
            IconButton(onClick = { activity.finish() }) {
                Icon(Icons.Filled.ArrowBackIosNew, contentDescription = "go back")
            }
        }
    )
}

/** The post: writer, text and its medium, whose tap asks for the viewer. */
@Composable
fun ContentItemView(item: ReplyItem, modifier: Modifier, uxViewModel: NavState, onAction: (MediaAction, ReplyItem, Media?) -> Unit) {
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(JsonUtils.getString(item.user, "mb_nick", ""), fontWeight = FontWeight.Bold, fontSize = 15.sp)
        Text(JsonUtils.getString(item.data, "contents", ""), fontSize = 15.sp, modifier = Modifier.padding(top = 6.dp))
        val url = JsonUtils.getString(item.data, "attach", "")
        if (url.isNotEmpty()) {
            val media = Media(JsonUtils.getString(item.data, "no", ""), url)
            uxViewModel.media[media.id] = media
            AsyncImage(
                model = JsonUtils.getString(item.data, "attach_thumb", url),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.padding(top = 10.dp).fillMaxWidth().height(200.dp).clickable { onAction(MediaAction.MEDIA_VIEW, item, media) }
            )
        }
    }
}

/**
 * A reply: writer, date, text (a mention first), and its actions: reply to it, pin it (the post's writer; the server's
 * feed_comment_fix, then the row hands on its new fixed_yn) and block its writer (another member's reply).
 */
@Composable
fun ReplyItemView(parent: ReplyItem, item: ReplyItem, modifier: Modifier, onAction: (ReplyAction, ReplyItem) -> Unit) {
    val act = androidx.compose.ui.platform.LocalContext.current as BaseActivity
    val me = LoginPresenter.UserSession.getUserNo()
    val indent = if (JsonUtils.getInt(item.data, "parent_comment_no", 0) > 0) 40.dp else 16.dp
    Column(modifier.fillMaxWidth().padding(start = indent, end = 16.dp, top = 8.dp, bottom = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(JsonUtils.getString(item.user, "mb_nick", ""), fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text(JsonUtils.getString(item.data, "regdate", ""), color = Color.Gray, fontSize = 12.sp)
        }
        val mention = JsonUtils.getString(item.data, "mention_nick", "")
        val text = JsonUtils.getString(item.data, "contents", "")
        Text(if (mention.isEmpty()) text else "$mention $text", fontSize = 14.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(top = 4.dp)) {
            val label = Modifier.padding(vertical = 2.dp)
            Text(stringResource(R.string.reply_answer), color = Color.Gray, fontSize = 12.sp,
                modifier = label.clickable { onAction(ReplyAction.INPUT_REPLY, item) })
            if (JsonUtils.getInt(parent.data, "mb_no", -1) == me) {
                Text(stringResource(R.string.reply_pin), color = Color.Gray, fontSize = 12.sp, modifier = label.clickable {
                    RetrofitClient.createApi(ApiConfig.FeedService::class.java)
                        .fixFeedComment(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(item.data, "no", -1))
                        .enqueue(object : ApiCallback(act) {
                            override fun onBody(obj: JsonObject) {
                                item.data.addProperty("fixed_yn", JsonUtils.getYesNoBoolean(obj, "fixed_yn", false))
                                onAction(ReplyAction.PIN, item)
                            }
                        })
                })
            }
            if (JsonUtils.getInt(item.data, "mb_no", -1) != me) {
                Text(stringResource(R.string.str_block), color = Color.Gray, fontSize = 12.sp,
                    modifier = label.clickable { onAction(ReplyAction.BLOCK, item) })
            }
        }
    }
}
