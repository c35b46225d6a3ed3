/*
 * Lists the watches connected to this phone and lets the user start, install or log in to the
 * companion app on each of them. After the Wear API check passes, two coroutines fetch the nodes
 * that advertise the "verify_pocketdols_wear_app" capability and all connected nodes. Each result
 * is stored in a field and passed to updateWearList, which fills the list only once both have
 * arrived. Binding a row for a capable node either shows the link state saved in linkStates or
 * sends a login check on "/wear-event". The watch's reply comes back through onMessageReceived
 * into handleWearEvent, which updates linkStates and rebinds that row.
 */
package com.bratalia.pocketdols.activity.mypage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.concurrent.futures.await
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.remote.interactions.RemoteActivityHelper
import app.ui.recycler.BaseActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.NodeClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.support.PrefStore
import app.support.ToolbarView
import app.binding.ButtonPanelBinding2
import app.binding.CardItemBinding
import android.widget.LinearLayout
import app.ui.recycler.DividerDecoration
import app.dialog.ImageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.JsonUtils
import wear.WearEvent
import wear.WearEvent.WearEventType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Registered as both a capability listener and a message listener only between onResume and
 * onPause, so watch replies are handled only while the screen is in front.
 */
class ActWearOS: BaseActivity(), CapabilityClient.OnCapabilityChangedListener, MessageClient.OnMessageReceivedListener {

    companion object

    private lateinit var binding: ButtonPanelBinding2
    private lateinit var capabilityClient: CapabilityClient
    private lateinit var messageClient: MessageClient
    private lateinit var nodeClient: NodeClient

    /**
     * Stays null until the first connectedNodes result. updateWearList treats null as still
     * loading and an empty list as no watches.
     */
    private var wearNodes: List<Node>? = null
    /**
     * Replaced as a whole set by findWearDevicesWithApp and onCapabilityChanged. A null value
     * makes bind2 treat every row as a node without the app.
     */
    private var capableNodes: Set<Node>? = null


    /**
     * The shown code never assigns NONE. A node with no entry in linkStates is what triggers a
     * login check in bind2.
     */
    enum class LinkState {
        NONE,
        UNLINK,
        OTHER_LINK,
        LINK,
    }

    /**
     * Keyed by node id. handleWearEvent writes to it and bind2 reads it, and entries persist
     * across rebinds and list rebuilds.
     */
    private val linkStates = HashMap<String, LinkState>()

    inner class NodeAdapter: ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val vb = CardItemBinding.inflate(LayoutInflater.from(parent.context))
            return NodeViewHolder(vb)
        }

        inner class NodeViewHolder(private val binding: CardItemBinding): JsonViewHolder(binding.root) {

            init {
                // The row is inflated without a parent, so it gets RecyclerView layout params here
                // to fill the list width.
                binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                // The thumbnail works as the link button. bind2 hides or shows it according to the
                // node's link state.
                binding.thumbnail.setOnClickListener(this::onLinkClick)
            }

            private fun onLinkClick(view: View) {
                sendLoginRequest()
            }

            private fun onStartAppClick(node: Node) {
                sendStartActivityMessage(node)
            }

            private fun onInstallClick(node: Node) {
                openPlayStoreOnWearWithoutApp(node)
            }

            override fun bind2(data: Any) {
                super.bind2(data)
                val item = data as Node

                binding.titleText.text = item.displayName

                // A row counts as having the app only if its id matches a capable node. When
                // capableNodes is null the check gives false and the row takes the install branch.
                if (capableNodes?.any { it.id == item.id } == true) {
                    binding.subtitleText.text = getString(R.string.wear_install)
                    binding.subtitleText.setOnClickListener { onStartAppClick(item) }

                    if(linkStates[item.id] == LinkState.LINK) {
                        ViewUtils.hideView(binding.thumbnail)
                    } else if(linkStates[item.id] == LinkState.OTHER_LINK || linkStates[item.id] == LinkState.UNLINK) {
                        ViewUtils.showWithFade(binding.thumbnail)
                    } else {
                        // The state is unknown, so a query goes to the watch. Its reply reaches
                        // handleWearEvent, which sets LINK or OTHER_LINK/UNLINK and rebinds this
                        // row, so the next bind takes one of the branches above instead.
                        sendLoginCheck(item)
                    }
                } else {
                    binding.subtitleText.text = getString(R.string.wear_start)
                    binding.subtitleText.setOnClickListener { onInstallClick(item) }
                }
            }

            /**
             * Sends is_login_link false so the message is a state query rather than a link
             * request. If the phone user is not logged in, no message is sent and the link button
             * stays hidden.
             */
            fun sendLoginCheck(nodeitem: Node) {
                val userInfo: JsonObject? = LoginPresenter.UserSession.getUserJson(this@ActWearOS)
                val isLogin = LoginPresenter.UserSession.isLoggedIn(this@ActWearOS)

                if(isLogin && userInfo != null) {
                    val json = WearEvent.toJSONObject(userInfo)
                        .put("wear_event_type", WearEventType.LOGIN.getKey())
                        .put("is_login_link", false)
                        .put("api_key", LoginPresenter.UserSession.getAccessToken(this@ActWearOS))
                        .put("api_secret", LoginPresenter.UserSession.getSecretKey(this@ActWearOS))
                        .put("wear_node_id", nodeitem.id)

                    Logger.debug("DEV7701_TEST_WEAR checkLoginLink node=${nodeitem.id}")
                    // The returned task is not awaited. The outcome appears only as a later
                    // incoming "/wear-event" message.
                    messageClient.sendMessage(nodeitem.id, "/wear-event", json.toString().toByteArray())
                } else {
                    ViewUtils.hideView(binding.thumbnail)
                }
            }

            /**
             * Sends the same login payload as sendLoginCheck but with is_login_link true,
             * addressed to the node this holder is bound to. Nothing is sent when there is no
             * stored user JSON.
             */
            fun sendLoginRequest() {
                val user: JsonObject? = LoginPresenter.UserSession.getUserJson(this@ActWearOS)

                if(user != null) {
                    val json = WearEvent.toJSONObject(user)
                        .put("wear_event_type", WearEventType.LOGIN.getKey())
                        .put("is_login_link", true)
                        .put("api_key", LoginPresenter.UserSession.getAccessToken(this@ActWearOS))
                        .put("api_secret", LoginPresenter.UserSession.getSecretKey(this@ActWearOS))
                        .put("wear_node_id", (boundData as Node).id)

                    messageClient.sendMessage((boundData as Node).id, "/wear-event", json.toString().toByteArray())
                }
            }
        }
    }

    private val adapter = NodeAdapter()

    /**
     * If the Wear API is unavailable, the failure listener shows the detail text, which opens the
     * Play Store page for Google Play services. setupUi runs only on success.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("DEV7701_TEST_WEAR onCreate()")
        super.onCreate(savedInstanceState)
        binding = ButtonPanelBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        ToolbarView.FACTORY.create(this).setTitle("Wear OS")

        capabilityClient = Wearable.getCapabilityClient(this)
        messageClient =    Wearable.getMessageClient(this)
        nodeClient =       Wearable.getNodeClient(this)

        GoogleApiAvailability.getInstance().checkApiAvailability(capabilityClient).addOnFailureListener {
            ViewUtils.showWithFade(binding.tvDetailText)

            Logger.debug("DEV7701_TEST_WEAR addOnFailureListener")
            //Nodes 연결 실패
            binding.tvDetailText.setOnClickListener(this::openPlayStore)
        }.addOnSuccessListener {
            //Nodes 연결 실패 없음
            setupUi()
        }
    }

    /**
     * The capability listener is removed without a guard because capabilityClient is always
     * assigned in onCreate. messageClient is checked with isInitialized to match onResume.
     */
    override fun onPause() {
        super.onPause()
        capabilityClient.removeListener(this, "verify_pocketdols_wear_app")
        if (::messageClient.isInitialized) {
            messageClient.removeListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        capabilityClient.addListener(this, "verify_pocketdols_wear_app")
        if (::messageClient.isInitialized) {
            Logger.debug("DEV7701_TEST_WEAR onResume messageClient")
            messageClient.addListener(this)
        }
    }

    /**
     * Stores the new capable set first, then refetches connected nodes. requestConnectedNodes
     * calls updateWearList, so the list is redrawn with the new capability set.
     */
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        Logger.debug("DEV7701_TEST_WEAR onCapabilityChanged(): $capabilityInfo")

        capableNodes = capabilityInfo.nodes

        lifecycleScope.launch {
            requestConnectedNodes()
        }
    }

    override fun onMessageReceived(event: MessageEvent) {
        Logger.debug("DEV7701_TEST_WEAR MESSAGE Rev [${event.path}] [${event.sourceNodeId}] [${String(event.data)}] ")

        when(event.path) {
            "/wear-event" -> handleWearEvent(event)
            else -> {}
        }
    }

    /**
     * repeatOnLifecycle restarts both fetches each time the activity resumes and cancels them when
     * it drops below RESUMED. The updateWearList call just after runs while both fields are still
     * null, so it shows the loading text.
     */
    private fun setupUi() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch { findWearDevicesWithApp() }
                launch { requestConnectedNodes() }
            }
        }

        updateWearList()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(0.3f), LinearLayout.VERTICAL))
        // The test panel is only enabled when the launching intent sets EXTRA_IS_TEST to true.
        intent?.let { its->
            if(its.getBooleanExtra("EXTRA_IS_TEST", false))
                startWearTest()
        }
    }

    fun startWearTest() {
        ViewUtils.showWithFade(binding.linearLayout)
        binding.ButtonA.setOnClickListener(this::startWearLogoutButton)
        binding.ButtonB.setOnClickListener(this::startTestButton)
        binding.ButtonC.setOnClickListener(this::startWearServerButton)
    }

    private fun startWearLogoutButton(view: View) {
        startWearLogout()
    }

    private fun startTestButton(view: View) {
        Logger.debug("DEV7701_TEST_putDataItem testButton START")
        sendTestDataItem()
    }

    private fun startWearServerButton(view: View) {
        startServerEvent()
    }

    /**
     * Opens the Google Play services listing on the phone. It is reached from the detail text
     * after the API availability check fails.
     */
    private fun openPlayStore(view: View) {
        this.startActivity(Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse("market://details?id=com.google.android.gms")))
    }

    /**
     * Requeries the capability first, so a watch that installed the app in the meantime gets no
     * store page. Otherwise RemoteActivityHelper opens the app's Play Store listing on that watch.
     * Failures are only logged.
     */
    private fun openPlayStoreOnWearWithoutApp(node: Node) {
        Logger.debug("DEV7701_TEST_WEAR openPlayStoreOnWearDevicesWithoutApp()")
        val intent =  Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse("market://details?id=com.bratalia.pocketdols"))

        lifecycleScope.launch {
            try {
                findWearDevicesWithApp()
                if (capableNodes?.any{ it.id == node.id } == true) {
                    //이미 설치되있음.
                    return@launch
                }
                RemoteActivityHelper(this@ActWearOS).run {
                    startRemoteActivity(intent, node.id).await()
                    Logger.debug("DEV7701_TEST_WEAR Starting activity requests sent successfully")
                }
            } catch (t: Exception) {
                Logger.error(t)
            }
        }
    }

    /**
     * FILTER_REACHABLE limits the LOGOUT message to watches reachable right now. The sends run in
     * parallel, and awaitAll throws on the first failure, which the catch block logs.
     */
    private fun startWearLogout() {
        lifecycleScope.launch {
            try {
                val nodes = Wearable.getCapabilityClient(this@ActWearOS)
                    .getCapability("verify_pocketdols_wear_app", CapabilityClient.FILTER_REACHABLE)
                    .await().nodes

                Logger.debug("DEV7701_TEST_WEAR startWearLogoutButton send start")
                val json = JSONObject().put("wear_event_type", WearEventType.LOGOUT.getKey())
                nodes.map { node ->
                    async {
                        json.put("wear_node_id", node.id)
                        messageClient.sendMessage(node.id, "/wear-event", json.toString().toByteArray(Charsets.UTF_8)).await()
                    }
                }.awaitAll()
            } catch (t: Exception) {
                Logger.debug("DEV7701_TEST_WEAR startWearLogoutButton failed: $t")
            }
        }
    }

    /**
     * Broadcasts a SERVER event carrying the is_product_server preference, which defaults to true,
     * to every reachable node that has the app.
     */
    private fun startServerEvent() {
        lifecycleScope.launch {
            try {
                val nodes = Wearable.getCapabilityClient(this@ActWearOS)
                    .getCapability("verify_pocketdols_wear_app", CapabilityClient.FILTER_REACHABLE)
                    .await().nodes

                val json = JSONObject()
                    .put("wear_event_type", WearEventType.SERVER.getKey())
                    .put("is_product_server", PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true))
                nodes.map { node ->
                    async {
                        json.put("wear_node_id", node.id)
                        messageClient.sendMessage(node.id, "/wear-event", json.toString().toByteArray(Charsets.UTF_8)).await()
                    }
                }.awaitAll()
            } catch (t: Exception) {
                Logger.debug("DEV7701_TEST_WEAR startWearLogoutButton failed: $t")
            }
        }
    }

    private fun sendTestDataItem() {
        lifecycleScope.launch {
            try {
                val request = PutDataMapRequest
                    .create("/wear-dc-event")
                    .apply {
                        // The current time gives each item different content, so every tap yields
                        // a new data item on "/wear-dc-event".
                        dataMap.putLong("TEST", System.currentTimeMillis())
                    }.asPutDataRequest().setUrgent()
                Logger.debug("DEV7701_TEST_putDataItem SEND")
                val result = Wearable.getDataClient(this@ActWearOS).putDataItem(request).await()
                Logger.debug("DataItem saved: $result")

            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (exception: Exception) {
                Logger.warn("Saving DataItem failed: $exception")
            }
        }
    }

    /**
     * Sends an empty payload on "/start-activity" to the chosen node.
     */
    private fun sendStartActivityMessage(node: Node) {
        Logger.debug("DEV7701_TEST_wearNodesWithApp: $capableNodes")

        lifecycleScope.launch {
            try {
                messageClient
                    .sendMessage(node.id, "/start-activity", byteArrayOf())
                    .await()

                Logger.debug("DEV7701_TEST_WEAR Starting PocketDols App")
            } catch (exception: Exception) {
                Logger.error(exception)
            }
        }
    }

    /**
     * Both lists must have arrived before anything is drawn. For example, if capableNodes is set
     * but wearNodes is null, only the loading text shows. If both are set and wearNodes is empty,
     * the no-watch message shows. Otherwise every connected node is listed, capable or not.
     */
    private fun updateWearList() {
        if(capableNodes != null && wearNodes != null) {
            // The outer check already excludes null, so this branch is only taken for an empty
            // list.
            if(wearNodes.isNullOrEmpty()) {
                Logger.debug("DEV7701_TEST_WEAR No devices")
                binding.tvDetailText.text = getString(R.string.wear_none)
                ViewUtils.showWithFade(binding.tvDetailText)
                ViewUtils.hideView(binding.recyclerView)
            } else {
                Logger.debug("DEV7701_TEST_WEAR Installed on all devices")
                ViewUtils.hideView(binding.tvDetailText)
                ViewUtils.showWithFade(binding.recyclerView)
                // The items are rebuilt in full from wearNodes on every call, and the adapter is
                // notified with notifyDataSetChanged.
                adapter.run {
                    clearItems()
                    wearNodes?.forEach { addItem(it) }
                    notifyDataSetChanged()
                }
            }
        } else {
            binding.tvDetailText.text = getString(R.string.wear_loading)
        }
    }

    /**
     * FILTER_ALL also returns nodes that are known but not reachable right now, unlike the
     * FILTER_REACHABLE queries used by the test buttons.
     */
    private suspend fun findWearDevicesWithApp() {
        try {
            Logger.debug("DEV7701_TEST_WEAR findWearDevicesWithApp()")
            val capabilityInfo = capabilityClient
                .getCapability("verify_pocketdols_wear_app", CapabilityClient.FILTER_ALL)
                .await()

            // The field write and the view updates in updateWearList are moved to the main thread.
            // Both fetch functions share the fields and the adapter there.
            withContext(Dispatchers.Main) {
                capableNodes = capabilityInfo.nodes

                Logger.debug("DEV7701_TEST_WEAR Capable Nodes: $capableNodes")

                updateWearList()
            }
        } catch (exception: Exception) {
            Logger.error(exception)
            Logger.debug("DEV7701_TEST_WEAR Capability request failed to return any results.")
        }
    }

    /**
     * Fetches the nodes connected right now. Exceptions are caught and logged, so a failed request
     * leaves wearNodes unchanged.
     */
    private suspend fun requestConnectedNodes() {
        try {
            Logger.debug("DEV7701_TEST_WEAR findAllWearDevices()")
            val nodes =  nodeClient.connectedNodes.await()

            withContext(Dispatchers.Main) {
                wearNodes = nodes
                updateWearList()
            }
        } catch (exception: Exception) {
            Logger.error(exception)
            Logger.debug("DEV7701_TEST_WEAR Node request failed to return any results.")
        }
    }

    /**
     * For LOGIN, wear_is_login true gives LINK and anything else gives UNLINK. OTHER_USER gives
     * OTHER_LINK, and other event types are ignored. For example, a reply {"wear_event_type":
     * LOGIN, "wear_is_login": true} from node A sets A to LINK and rebinds A's row, which hides
     * its link button.
     */
    fun handleWearEvent(event: MessageEvent) {
        val json = JsonUtils
            .parseJsonObject(String(event.data))

        val eventType = JsonUtils.getString(json, "wear_event_type", "")

        if(eventType == WearEventType.LOGIN.getKey()) {
            linkStates[event.sourceNodeId] = if(JsonUtils.getBoolean(json, "wear_is_login", false)) LinkState.LINK else LinkState.UNLINK
            // The scan stops at the first row whose node id matches the sender. If no row matches,
            // only linkStates is updated and the state is used at the next bind.
            for(n in 0..<adapter.itemCount) {
                val node = adapter.getItem(n) as Node?
                if(node?.id == event.sourceNodeId) {
                    adapter.notifyItemChanged(n)
                    break
                }
            }
            // The completion dialog appears only when the reply says the user link was made and
            // the watch is now logged in. It cannot be dismissed by cancelling.
            if(JsonUtils.getBoolean(json, "is_user_link", false)
                && linkStates[event.sourceNodeId] == LinkState.LINK) {
                ImageDialog()
                    .setMessage(getString(R.string.db_update_ok))
                    .setTitle(getString(R.string.wear_valid))
                    .setCancelable2(false)
                    .show(supportFragmentManager, "link_complete")
            }
        } else if(eventType == WearEventType.OTHER_USER.getKey()) {
            // Marks the watch as logged in to a different account. bind2 then shows the link
            // button so the user can relink it.
            linkStates[event.sourceNodeId] = LinkState.OTHER_LINK
            for(n in 0..<adapter.itemCount) {
                val node = adapter.getItem(n) as Node?
                if(node?.id == event.sourceNodeId) {
                    adapter.notifyItemChanged(n)
                    break
                }
            }
        }
    }

}
