/*
 * Runs a manual load test of realtime socket connections: the add buttons put one, ten or a
 * hundred SocketItem entries at the top of a list, and each item builds its own SocketHelper for
 * the room typed in the text field. Each item's listener reacts to connect by emitting a join-room
 * command and to disconnect by clearing its flag, then refreshes its row, which shows member
 * number, socket id and a green or red status. The send and heart buttons emit to one item or to
 * every item in the list. The back button closes one open socket per press, and onDestroy
 * disconnects all of them.
 */
package com.bratalia.pocketdols.activity.test

import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

import app.ui.recycler.BaseActivity

import app.support.PrefStore
import app.support.SocketHelper
import app.support.ToolbarView

import app.binding.ActSocketTestBinding
import app.binding.SocketItemBinding

class ActSocketTest : BaseActivity() {

    lateinit var binding: ActSocketTestBinding

    lateinit var mActListAdapter: SocketListAdapter

    /**
     * Overrides registerEvents to listen for just the three connection-state events, which
     * SocketEventHandler turns into joining the room or clearing the connected flag.
     */
    private inner class ConnectSocketHelper(url: String, room:String, listener: SocketHelper.SocketEventListener): SocketHelper(url, room, listener, false, "") {
        override fun registerEvents() {
            listen("connect_error")
            listen("connect")
            listen("disconnect")
        }
    }

    /**
     * memberNo is the list size when the item is created, so items are numbered 0, 1, 2 in
     * creation order. count holds the adapter position from the last bind and is used as the row
     * index to refresh and in the test message text.
     */
    inner class SocketItem(val memberNo: Int) {
        var count:Int = 0
        var connected:Boolean = false
        lateinit var mSocketHelper: SocketHelper

        private inner class SocketEventHandler(
            private val room:String, private val activity: ActSocketTest):SocketHelper.SocketEventListener{

            override fun onEvent(event:String, vararg args: Any?) {
                when(event) {
                    "connect"-> {
                        connected = true
                        val o: JSONObject = JSONObject()
                        o.put("room", room)
                        o.put("mb_no", memberNo.toString())
                        o.put("img", "https://cdn.example/profile/test.jpg")
                        o.put("mb_nick", "test ${memberNo}")
                        mSocketHelper.emit("cmdJoinRoom", o)
                        // lifecycleScope launches on the main dispatcher, so the adapter update
                        // runs on the UI thread whichever thread delivers the socket event.
                        activity.lifecycleScope.launch { activity.mActListAdapter.notifyItemChanged(count) }
                    }
                    "disconnect" -> {
                        connected = false
                        activity.lifecycleScope.launch { activity.mActListAdapter.notifyItemChanged(count) }
                    }
                }
            }
        }

        init {
            // The room is read each time an item is created, so editing the field affects only
            // items added afterwards. A blank field falls back to testTag, and the value is saved
            // so onCreate can restore it.
            var room = binding.etRoom.text.toString()
            if (room.length == 0) room = testTag
            PrefStore.putString("TEST_SOCKET_ROON_TEST", room)
            val url = run {
                // The flag defaults to true, so the production URL is used unless the preference
                // is explicitly stored as false.
                if (PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true)) {
                    "https://rtc.example"
                } else {
                    "https://rtc.example/_dev/"
                }
            }
            val listener: SocketHelper.SocketEventListener = SocketEventHandler(room, this@ActSocketTest)
            mSocketHelper = ConnectSocketHelper(url, room, listener)
        }
    }

    inner class SocketListAdapter: ItemListAdapter() {
        inner class SocketViewHolder constructor(private val binding: SocketItemBinding): JsonViewHolder(binding.root) {
            init {
                // The row is inflated without a parent in onCreateViewHolder, so it gets no layout
                // params from XML. This sets full width and wrap height instead.
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
                binding.btnSend.setOnClickListener(::onDetailClick)
                binding.btnHeart.setOnClickListener(::onHeartClick)
            }

            private fun onDetailClick(v: View?) {
                val item:SocketItem
                // The button does nothing when the holder has no bound data yet.
                val _item = getBoundData()
                if (_item != null) {
                    item = _item as SocketItem
                    this@ActSocketTest.sendTestMessage(item)

                }
            }

            private fun onHeartClick(v: View?) {
                val item:SocketItem
                val _item = getBoundData()
                if (_item != null) {
                    item = _item as SocketItem
                    this@ActSocketTest.sendHeartbeat(item)
                }
            }

            override fun bind2(item: Any?) {
                bind(item as SocketItem)
            }

            fun bind(item:SocketItem) {
                super.bind(item)
                // Records the current position so later notifyItemChanged calls and test messages
                // use this row's index.
                item.count = bindingAdapterPosition
                binding.tvMemberNo.text = item.memberNo.toString()
                binding.tvSocketId.text = item.mSocketHelper.socketId()
                val clr:Int = if (item.connected) Color.GREEN else Color.RED
                binding.viewStatus.setBackgroundColor(clr)
            }
        }

        /**
         * Calls bind directly, which sets count and the status colour from the item.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val socketViewHolder = holder as SocketViewHolder
            val item = getItem(position) as SocketItem
            socketViewHolder.bind(item)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): JsonViewHolder {
            val binding = SocketItemBinding.inflate(LayoutInflater.from(parent.context))
            return SocketViewHolder(binding)
        }

    }


    val testTag = "ANDROID_TEST"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActSocketTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ToolbarView.FACTORY.create(this).setTitle("DeepLink TEST")

        mActListAdapter = SocketListAdapter()
        binding.recyclerView.setAdapter(mActListAdapter)

        // Restores the room saved by the last SocketItem init, or an empty field the first time.
        binding.etRoom.setText(PrefStore.getString("TEST_SOCKET_ROON_TEST", ""))

        binding.btnAdd1.setOnClickListener(::onAddOneClick)
        binding.btnAdd10.setOnClickListener(::onAddTenClick)
        binding.btnAdd100.setOnClickListener(::onAddHundredClick)
        binding.btnSendAll.setOnClickListener(::onSendAllClick)
        binding.btnHeartAll.setOnClickListener(::onHeartAllClick)
    }

    // Closes the first open socket per call; going back is allowed only when none is left.
    override fun handleBackPressed(): Boolean {
        // The disconnect goes to the first connected item from position 0, where the most recently
        // added one sits.
        for(o in mActListAdapter.items) {
            val s = o as SocketItem
            if (!s.connected) continue
            // Clearing the flag before disconnecting means the next back press moves on to another
            // item, even if the disconnect event has not arrived yet.
            s.connected = false
            s.mSocketHelper.getSocket().disconnect()
            return false
        }
        return true
    }

    override fun onDestroy() {
        // Disconnects every item, not only those marked connected.
        for(o in mActListAdapter.items) {
            (o as SocketItem).mSocketHelper.getSocket().disconnect()
        }
        super.onDestroy()
    }

    private fun onAddOneClick(v:View) {
        // Uses the count before inserting, so with three items present the new one gets memberNo 3
        // and sits at position 0.
        val socket = SocketItem(mActListAdapter.itemCount)
        mActListAdapter.insertItem(0, socket)
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onAddTenClick(v:View) {
        // Ten inserts at position 0 with a count of n give memberNos n through n+9, with n+9 on
        // top.
        for(i in 0..9) {
            val socket = SocketItem(mActListAdapter.itemCount)
            mActListAdapter.insertItem(0, socket)
        }
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onAddHundredClick(v:View) {
        for(i in 0..99) {
            val socket = SocketItem(mActListAdapter.itemCount)
            mActListAdapter.insertItem(0, socket)
        }
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onSendAllClick(v:View) {
        for(o in mActListAdapter.items) {
            val s = o as SocketItem
            sendTestMessage(s)
        }
    }


    private fun onHeartAllClick(v:View) {
        for(o in mActListAdapter.items) {
            val s = o as SocketItem
            sendHeartbeat(s)
        }
    }


    fun sendHeartbeat(socket:SocketItem) {
        // Sends the heart command with no payload, whatever the item's connected state.
        socket.mSocketHelper.emit("cmdHeart")
    }

    fun sendTestMessage(socket: SocketItem) {
        // The text carries the row's last bound position, for example " SOCKET TEST 4" for the row
        // bound at position 4.
        val msg = " SOCKET TEST ${socket.count}"
        val o = JSONObject()
        o.put("msg", msg)
        socket.mSocketHelper.emit("cmdSendingMsg", o)
    }


}
