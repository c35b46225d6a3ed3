/*
 * Shows a dialog for one group's live channel. Chained setters on the fragment store a title, a
 * participation type, the channel name, the group and artist JSON and a comma-separated member
 * list, and onCreateView reads them back to build a sorted artist list and the group object for a
 * ComposeView. The Compose state fields groupJson, onAir and participantNos drive redraws. Tapping
 * the bookmark icon sends the group number to the bookmark endpoint, and GroupBookmarkCallback
 * replaces groupJson and onAir from the reply. The join button and a successful subscription
 * purchase both open the video chat player for liveChannel and then dismiss the dialog.
 */
package app.landalin

import app.billing.PurchaseStep

import app.views.compose.ColorPalette
import app.views.compose.CText
import app.views.compose.click
import app.views.compose.dp2sp
import coil.compose.AsyncImage

import app.ui.recycler.BaseActivity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

import coil.request.ImageRequest

import com.google.gson.JsonObject

import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer
import com.bratalia.pocketdols.profile.ActArtistProfileJC

import app.layout.JsonUtils

import log.Logger

import purchase.GooglePaymentManager
import purchase.SubscriptionHandler
import app.billing.PurchaseRecord
import com.bratalia.pocketdols.LanguageBroadcastReceiver

import event.SharedBus
import event.EventAction

import network.ApiCallback

import app.api.ApiConfig
import app.api.RetrofitClient

/**
 * Call the setters before the dialog is shown. onCreateView reads every value back through
 * requireArguments, which throws when no setter has created an arguments bundle.
 */
open class LiveGroupBookmarkDialog : DialogFragment() {

    private var title: String? = null
    /**
     * Stays -1 until set. Only the value 3 lets onAir alone enable joining.
     */
    private var participateType: Int = -1

    /**
     * Written only by setLiveChannel and onCreateView. It is passed as EXTRA_CHANNEL_NAME to the
     * video chat player on both the join path and the payment-success path.
     */
    var liveChannel: String? = null
        private set
    /**
     * Raw JSON text. onCreateView parses it for its "artist_list" and "list" arrays.
     */
    private var groupArtistJson: String? = null
    /**
     * Comma-separated artist numbers, later compared as strings against each artist's artist_no.
     */
    private var partMember: String? = null
    /**
     * Cleared and refilled from partMember on every onCreateView.
     */
    val partMembers = ArrayList<String>()

    /**
     * Compose reads the group image, name and bookmark_yn from this. Only assigning a new object
     * triggers a redraw, which is why the callback assigns a deep copy. It starts empty, so there
     * is no group_no and a bookmark tap sends nothing until onCreateView fills it.
     */
    private var groupJson by mutableStateOf(JsonObject())
    /**
     * A plain list that Compose does not observe. It is filled before setContent, so the first
     * composition sees it, but later changes alone would not cause a redraw.
     */
    private var artistList = ArrayList<JsonObject>()
    /**
     * Observed by Compose. A non-empty list enables joining and switches matching artists' button
     * label to subscribing. Entries are compared as Int against artist_no.
     */
    private val participantNos = mutableStateListOf<Int>()
    /**
     * The bookmark callback sets this to whether the group appeared in the returned bookmark list.
     * With participateType 3, true enables the join button.
     */
    private var onAir by mutableStateOf(false)

    /**
     * Reuses the existing bundle or attaches a new one, so every setter writes into the same
     * arguments. Arguments survive the framework recreating the fragment, while the plain fields
     * do not.
     */
    fun getArgumentsOrCreate(): Bundle {
        var bundle = arguments
        if (bundle == null) {
            bundle = Bundle()
            arguments = bundle
        }
        return bundle
    }

    /**
     * Each setter writes both the field and the bundle and returns this, so calls can be chained
     * before show. The setters below follow the same pattern.
     */
    fun setTitle(value: String?): LiveGroupBookmarkDialog {
        title = value
        val bundle = getArgumentsOrCreate()
        bundle.putString("title", title)
        return this
    }

    fun setParticipateType(value: Int): LiveGroupBookmarkDialog {
        participateType = value
        val bundle = getArgumentsOrCreate()
        bundle.putInt("participateType", participateType)
        return this
    }

    fun setLiveChannel(value: String?): LiveGroupBookmarkDialog {
        liveChannel = value
        val bundle = getArgumentsOrCreate()
        bundle.putString("liveChannel", liveChannel)
        return this
    }

    fun setGroupArtistJson(value: String?): LiveGroupBookmarkDialog {
        groupArtistJson = value
        val bundle = getArgumentsOrCreate()
        bundle.putString("groupArtistJson", groupArtistJson)
        return this
    }

    /**
     * For example, "3,7" later becomes the members "3" and "7".
     */
    fun setPartMember(value: String?): LiveGroupBookmarkDialog {
        partMember = value
        val bundle = getArgumentsOrCreate()
        bundle.putString("partMember", partMember)
        return this
    }

    /**
     * Passes artist_mb_no as EXTRA_SEQ, or -5 when the key is missing.
     */
    private fun openArtistProfile(context: Context, item: JsonObject) {
        startActivity(
            Intent(context, ActArtistProfileJC::class.java).putExtra(
                "EXTRA_SEQ",
                JsonUtils.getInt(item, "artist_mb_no", -5)
            )
        )
    }


    private fun stopDialog() {
        dismiss()
    }

    /**
     * Gets the shared purchase manager registered with stepListener and starts a login-checked
     * purchase for this artist's JSON. The Int handed to the lambda is only logged; purchase
     * progress arrives through stepListener.handle.
     */
    private fun subscribeArtist(item: JsonObject) {
        val subMgr = CApp.getInstance().getOrInitPurchaseManager(stepListener)
       subMgr.checkLoginAndBuy(requireActivity() as BaseActivity, item) {
            logTestError(it)
       }
   }

    private fun logTestError(i: Int) {
        Logger.log("DEV5150_TEST_error = $i")
    }

    /**
     * Example: with participateType 3, onAir true and an empty participantNos, the player opens
     * and the dialog closes. With participateType 2 and the same state, nothing happens.
     */
    private fun startChatIfReady() {
        if (participantNos.isNotEmpty() || (participateType == 3 && onAir)) {
            startActivity(
                Intent(requireActivity(), ActVideoChatPlayer::class.java).putExtra("EXTRA_CHANNEL_NAME", liveChannel)
            )
            dismiss()
        }
    }

    /**
     * This toggles the bookmark of whatever groupJson holds now, including a copy already rebuilt by a
     * previous response.
     */
    private fun reloadGroupBookmarks() {
        loadGroupBookmark(groupJson)
    }

    private fun loadGroupBookmark(group: JsonObject) {
        // A missing group_no reads as -1, so the method returns before any request is sent.
        val groupNo = JsonUtils.getInt(group, "group_no", -1)
        if (groupNo < 0) {
            return
        }
        // Sends the current language and the group number. The reply is handled asynchronously by
        // GroupBookmarkCallback.onBody.
        val call = RetrofitClient.create(ApiConfig.MainService::class.java).postBookmark(LanguageBroadcastReceiver.getLanguage(), groupNo)
        // Resolved here while the fragment is attached, because requireActivity throws otherwise.
        val baseAct = BaseActivity.from(requireActivity())
        call.enqueue(
            GroupBookmarkCallback(
                groupNo,
                group,
                this,
                baseAct
            )
        )
    }

    /**
     * Holds the group number, the group object the request was built from and the dialog, so the
     * reply can be written into the dialog's state fields.
     */
    class GroupBookmarkCallback(
        private val group_no: Int,
        private val j: JsonObject,
        private val host: LiveGroupBookmarkDialog,
        baseAct: BaseActivity,
    ) : ApiCallback(
        baseAct
    ) {
        /**
         * Left empty; all reply handling happens in onBody.
         */
        override fun onSuccess(obj: JsonObject) {

        }

        /**
         * Example: with group_no 12 and a bookmark list of [{group_no:5},{group_no:12}], existed
         * becomes true, bookmark_yn becomes "Y" and onAir becomes true. If no entry matches, the
         * result is "N" and false.
         */
        override fun onBody(obj: JsonObject) {
            // 이미 북마크 정보가 있는 유저라면,
            var existed = false
            for (i in JsonUtils.getStringList(obj, "bookmark")) {
                // Each entry is cast to JsonObject. An entry without group_no reads as -1 and
                // never matches, since a request is only made for numbers of 0 or more.
                if (group_no == JsonUtils.getInt(i as JsonObject, "group_no", -1)) {
                    existed = true
                    break
                }
            }
            // Copying leaves j unchanged, and assigning a different object to groupJson triggers
            // the redraw of the icon tint.
            val newJson = j.deepCopy()
            newJson.addProperty("bookmark_yn", if(existed) "Y" else "N")
            host.groupJson = newJson
            host.onAir = existed
            // The event carries j, the object that was sent, not newJson, so receivers see the
            // bookmark_yn value from before the reply.
            SharedBus.post(SharedBus.GroupEvent(EventAction.ACTION_TYPE_DATA_CHANGE, j))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets only the rounded Compose background show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Taps outside do not close the dialog. The back press still can, along with cancel, a
        // successful join or a payment success.
        dialog!!.setCanceledOnTouchOutside(false)
        // The lists are cleared so that running onCreateView again does not append the same members
        // twice.
        partMembers.clear()
        artistList.clear()
        // Each value comes from the arguments, with the current field as the fallback when the key
        // is absent.
        title = requireArguments().getString("title", title)
        participateType = requireArguments().getInt("participateType", participateType)
        liveChannel = requireArguments().getString("liveChannel", liveChannel)
        groupArtistJson = requireArguments().getString("groupArtistJson", groupArtistJson)
        partMember = requireArguments().getString("partMember", partMember)
        // A null partMember leaves the list empty. Spaces are kept, so "3, 7" yields " 7", which
        // will not match an artist_no of "7".
        partMember?.let { it ->
            it.split(",")?.let { partMembers.addAll(it) }
        }


        groupArtistJson?.let {
            val j = JsonUtils.parseJsonObject(it)
            // The entries are treated as JsonObjects. An empty list adds nothing, so no artist
            // rows or headers are drawn.
            val artistListJS = JsonUtils.getStringList(j, "artist_list")
                if(artistListJS.size > 1) {
                    // Sorts a copy with members of partMembers first. The comparator also flags
                    // those artists, and since sorting two or more items compares each at least
                    // once, every member ends up flagged.
                    artistList.addAll(
                        artistListJS
                            .sortedWith { o1, o2 ->
                                val c1 =
                                    partMembers.contains(JsonUtils.getString(o1 as JsonObject, "artist_no", ""))
                                // This is a side effect on the shared JSON object.
                                // renderArtistList later reads android_is_part to place headers
                                // and subscribe buttons.
                                if (c1) {
                                    o1.addProperty(
                                        "android_is_part",
                                        true
                                    ) // 내가 참여중인 아티스트는 online 목록 최상단으로 올립니다
                                }

                                val c2 =
                                    partMembers.contains(JsonUtils.getString(o2 as JsonObject, "artist_no", ""))
                                if (c2) {
                                    o2.addProperty(
                                        "android_is_part",
                                        true
                                    ) // 내가 참여중인 아티스트는 online 목록 최상단으로 올립니다
                                }

                                // Booleans order false before true, so the arguments are reversed.
                                // With c1 true and c2 false the result is -1 and o1 comes first.
                                // The sort is stable, so order within each group is kept.
                                return@sortedWith compareValues(c2, c1)
                            })
                } else if(artistListJS.size == 1){
                    // A single artist is not sorted but is flagged the same way.
                    if (partMembers.contains(
                            JsonUtils.getString(
                                artistListJS[0] as JsonObject,
                                "artist_no",
                                ""
                            )
                        )
                    ) {
                        (artistListJS[0] as JsonObject).addProperty(
                            "android_is_part",
                            true
                        ) // 내가 참여중인 아티스트는 online 목록 최상단으로 올립니다
                    }

                    artistList.addAll(artistListJS)
                }


            // The first element of "list" becomes the group. A missing or empty list leaves
            // groupJson as it was.
            JsonUtils.getStringList(j, "list").takeIf { !it.isEmpty() }?.let {
                groupJson = it[0] as JsonObject
            }
        }

        // Composition reads the state fields, so later changes to groupJson, onAir or
        // participantNos redraw it.
        return ComposeView(requireContext()).apply {
            setContent {
                renderDialogContent()
            }
        }
    }

    /**
     * The layout is title, members-only note, the group block with its artist list, and the bottom
     * button row. weight(1f, false) lets the middle block take at most the height left over.
     */
    @Composable
    fun renderDialogContent() {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .wrapContentHeight()
                .fillMaxWidth()
                .animateContentSize()
                .background(
                    color = ColorPalette.primary,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(vertical = 20.dp)
        ) {
            //타이틀 부분 start
            CText(
                text = title?:"",
                modifier = Modifier.padding(horizontal = 20.dp),
                color = ColorPalette.secondary,
                fontSize = 14.dp2sp()
            )

            CText(
                text = stringResource(id = R.string.member_only),
                modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
                fontSize = 12.dp2sp()
            )
            // 타이틀 부분 end

            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .padding(top = 10.dp)
                    .background(color = ColorPalette.primaryVariant)
                    .padding(start = 20.dp, end = 20.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(top = 20.dp)
                ) {
                    // Loads img_small, falling back to the default user drawable while loading or
                    // on error. Its click handler does nothing.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(JsonUtils.getString(groupJson, "img_small", ""))
                            .crossfade(true)
                            .placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(75.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .click(onClick = { }),
                        contentScale = ContentScale.Crop
                    )

                    CText(
                        text = JsonUtils.getString(groupJson, "group_name", ""),
                        color = ColorPalette.secondary,
                        fontSize = 18.dp2sp(),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 15.dp)
                    )

                    // The tint follows bookmark_yn. A tap sends the group to the bookmark endpoint, which
                    // toggles it there; the tint then follows the bookmark list it replies.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_bookmark),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 27.dp)
                            .background(
                                color = ColorPalette.primary,
                                shape = CircleShape
                            )
                            .padding(10.dp)
                            .click(onClick = { reloadGroupBookmarks() }),
                        tint = if (JsonUtils.getYesNoBoolean(groupJson, "bookmark_yn", false)) ColorPalette.accent else ColorPalette.gray
                    )
                }

                // Only the artist list scrolls; the group row above it stays in place.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 20.dp)
                ) {
                    renderArtistList(artistList)
                }
            }

            //아래 온에어 채널 참여 버튼부분 start
            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp)
            ) {
                // Cancel only dismisses and changes no state.
                CText(
                    text = stringResource(id = R.string.cancel),
                    color = ColorPalette.pink,
                    fontSize = 14.dp2sp(),
                    modifier = Modifier
                        .padding(5.dp)
                        .click(onClick = { stopDialog() })
                )

                Spacer(modifier = Modifier.weight(1f))

                // the join button is dimmed until joining is possible
                val joinColor =
                    if (participantNos.isEmpty() && (participateType != 3 || !onAir)) ColorPalette.primary else ColorPalette.secondary

                // The whole pill is clickable even when dimmed. startChatIfReady then does nothing
                // unless its condition holds.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .background(
                            color = ColorPalette.primaryVariant,
                            shape = RoundedCornerShape(50)
                        )
                        .padding(horizontal = 15.dp, vertical = 12.dp)
                        .click(onClick = { startChatIfReady() })
                ) {
                    CText(
                        text = stringResource(id = R.string.live_bookmark_info),
                        color = joinColor,
                        fontSize = 14.dp2sp()
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.right_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .width(6.dp),
                        tint = joinColor
                    )
                }
            }
            // 아래 온에어 채널 participate 버튼 부분 end
        }
    }

    /**
     * Example with artists A and B flagged and C and D not: "on_air" appears above A, a spacer
     * above B, "not_on_air" above C and a spacer above D.
     */
    @Composable
    fun renderArtistList(artistList: List<JsonObject>) {
        val context = LocalContext.current
        // A local that resets on each composition. It becomes true after the "not_on_air" header,
        // so that header appears at most once.
        var previousOnline: Boolean = false
        artistList.forEachIndexed { index, it ->
            if (index == 0) {
                CText(
                    text = stringResource(R.string.on_air),
                    modifier = Modifier.padding(start = 15.dp, top = 20.dp),
                    color = ColorPalette.pink,
                    fontSize = 12.dp2sp()
                )
                Spacer(modifier = Modifier.padding(top = 8.dp))
            } else {
                // The first later row without the flag gets the "not_on_air" header. Every other
                // row gets a 15dp spacer.
                if (!previousOnline && !JsonUtils.getBoolean(it, "android_is_part", false)) {
                    previousOnline = true
                    CText(
                        text = stringResource(R.string.not_on_air),
                        modifier = Modifier.padding(top = 15.dp, start = 15.dp),
                        color = ColorPalette.pink,
                        fontSize = 12.dp2sp()
                    )
                    Spacer(modifier = Modifier.padding(top = 8.dp))
                } else
                    Spacer(modifier = Modifier.padding(top = 15.dp))
            }
            // Tapping anywhere on the row opens that artist's profile.
            Row (
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 15.dp)
                    .click(
                        onClick = { openArtistProfile(context, it) }
                    ),
                horizontalArrangement = Arrangement.Start,
            ){
                // 프로파일 사진, 아티스트 이름
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(JsonUtils.getString(it, "img", ""))
                        .crossfade(true)
                        .placeholder(R.drawable.ic_default_user)
                        .error(R.drawable.ic_default_user)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(45.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )

                CText(
                    text = JsonUtils.getString(it, "artist_name", ""),
                    color = ColorPalette.secondary,
                    fontSize = 16.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 15.dp)
                        .weight(1f))

                // This log line runs on every composition of each row.
                Logger.log("DEV5150_TEST_SUB android_is_part ${JsonUtils.getBoolean(it, "android_is_part", false)} subscription_yn ${JsonUtils.getYesNoBoolean(it, "subscription_yn", false)}")
                // A subscribe button appears only for flagged artists whose subscription_yn is
                // yes. Other rows get an empty box in its place.
                if (JsonUtils.getBoolean(it, "android_is_part", false) && JsonUtils.getYesNoBoolean(it, "subscription_yn", false)) {
                    // artist_no is read as an Int here, with -2 when missing, while the sort step
                    // reads it as a string.
                    val contain = participantNos.contains(JsonUtils.getInt(it, "artist_no", -2))
                    Box (
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(66.dp, 30.dp)
                            .border(
                                width = 1.dp,
                                color = ColorPalette.primary,
                                shape = RoundedCornerShape(50)
                            )
                            .click(
                                onClick = { subscribeArtist(it) }
                            ),
                    ) {
                        CText(
                            text = stringResource(
                                id = if (contain) R.string.tab_subscription_subscribing else R.string.tab_subscription_subscribe
                            ),
                            color = ColorPalette.secondary,
                            fontSize = 12.dp2sp())
                    }

                } else {
                    Box(modifier = Modifier
                        .size(45.dp, 30.dp))
                }
            }
        }
    }

    /**
     * Created with the fragment and passed to getOrInitPurchaseManager on each subscribe tap.
     */
    private val stepListener = object : SubscriptionHandler() {
      override fun handle(mgr: GooglePaymentManager, step: PurchaseStep, data: PurchaseRecord?): Boolean {
        // Returns false once the fragment is detached, before any requireActivity call that would
        // throw.
        if (!isAdded)
            return false

        // A pending billing step only resets the manager's retry count.
        if (step == PurchaseStep.STEP_BILLING_PENDING) {
            mgr.resetRetryCount()
        } else if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
            (requireActivity() as BaseActivity).showMessage(getString(R.string.d_bookmark_subscription_success), "subscription_popup")

            // On payment success the player opens for liveChannel without the join check that
            // startChatIfReady applies.
            startActivity(
             Intent(
                 requireActivity(),
                 ActVideoChatPlayer::class.java
             ).putExtra("EXTRA_CHANNEL_NAME", liveChannel)
            )
            dismiss()
        }
        // Returns true for every step while the fragment is attached.
        return true
      }
    }
}
