/*
 * Shows the stored alarms in a list sorted by time and lets the user switch, add, edit and delete
 * them, keeping the system alarm schedule in step with AlarmRepository. On creation it asks for
 * the alarm-related permissions, hands each stored alarm to AlarmReceiver for scheduling, and then
 * loads the list. A tap on the title flips edit mode, which each row reads through isEditMode()
 * when it binds to swap its switch for the edit and delete controls. Row actions write to
 * AlarmRepository first and then schedule or cancel the matching broadcast. Returning from the add
 * or edit screen reloads or rebinds rows and leaves edit mode.
 */
package com.bratalia.pocketdols.alarm

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.binding.AlarmItemBinding
import app.binding.ListItemBinding
import com.bratalia.pocketdols.R
import com.zcw.togglebutton.ToggleButton
import app.intro.IntroLogger
import app.layout.DateFormats
import app.layout.JsonBuilder
import app.layout.JsonUtils
import app.support.PermissionRequester
import log.Logger
import model.Alarm
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.support.ToolbarView
import java.util.Calendar

/**
 * 알람 리스트 관리 화면 Activity
 * - Activity
 * - Adapter
 * - ViewHolder
 */
class ActAlarmList : BaseActivity(), View.OnClickListener {
    /**
     * Public because the view holders reach its titleView through this@ActAlarmList to leave edit
     * mode; it is set in onCreate before any other use.
     */
    lateinit var binding: ListItemBinding

    private lateinit var adapter: AlarmAdapter
    /**
     * Only a title tap flips this, and only while the list has rows; refreshAlarmList forces it
     * back to false when the list is empty. Rows read it only when they bind, so a change shows
     * only after they are rebound.
     */
    private var editMode = false

    /** 수정모드 */
    fun isEditMode(): Boolean = editMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this).setTitle(getString(R.string.alarm_list))

        // Permissions are collected first and requested once; USE_EXACT_ALARM is added only on API
        // 33 and up and FOREGROUND_SERVICE only on API 28 and up, the levels where those
        // permissions are defined.
        permissions.addPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.addPermissions(Manifest.permission.USE_EXACT_ALARM)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.addPermissions(Manifest.permission.FOREGROUND_SERVICE)
        }

        // The listener is set before launchRequest so the grant map reaches processResult, which
        // is given R.string.permission_denied.
        permissions.setResultListener { onPermissionResult(it) }
        permissions.launchRequest()

        adapter = AlarmAdapter()
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(10f), 1))
        binding.recyclerView.setEmptyView(binding.contentLayout)

        binding.titleView.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)

        // Runs without waiting for the permission result; each stored alarm is handed over whether
        // it is on or off.
        scheduleAllAlarms()
        refreshAlarmList()
    }

    /**
     * Built as a field initializer, so it already exists when onCreate adds permissions to it.
     */
    private val permissions = PermissionRequester(this, null)

    private fun onPermissionResult(it: Map<String, Boolean>) {
        permissions.processResult(it, null, R.string.permission_denied, null)
    }

    private fun showPermissionRationale() {
        showMessage(getString(R.string.permission_why), "permission_popup")
    }

    private fun onRationaleResult(it: Boolean) {
    }

    private fun scheduleAllAlarms() {
        val alarms = AlarmRepository.getInstance().findAll()
        alarms.forEach { alarm ->
            scheduleAlarm(alarm)
        }
    }

    private fun scheduleAlarm(alarm: Alarm) {
        AlarmReceiver.scheduleAlarm(this, alarm, false)
    }

    /**
     * Builds a PendingIntent for AlarmReceiver with request code id and no action or extras, and
     * AlarmManager cancels the pending alarm that matches it. Callers pass the Long id through
     * toInt(), so a large id wraps, for example 4294967297 becomes 1.
     */
    fun cancelAlarm(id: Int) {
        val intent = Intent(this, AlarmReceiver::class.java)

        // Create a PendingIntent that has the same id as the intent we want to cancel
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            id,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Get the AlarmManager service
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // Cancel the alarm by canceling its associated PendingIntent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * In edit mode a back press leaves edit mode by the same path as a title tap and returns
     * false; otherwise it returns true.
     */
    override fun handleBackPressed(): Boolean {
        if (editMode) {
            onClick(binding.titleView)
            return false
        }

        return true
    }

    override fun onClick(v: View) {
        if (v === binding.titleView) {
            // With no rows a title tap does nothing, so edit mode can't be entered on an empty
            // list.
            if (adapter.itemCount > 0) {
                editMode = !editMode
                if (editMode) binding.titleView.setText(R.string.edit_done) else binding.titleView.setText(
                    R.string.edit_start
                )
                // A full rebind is needed because each row checks isEditMode() only inside
                // bindAlarm.
                adapter.notifyDataSetChanged()
            }
        } else if (v === binding.iconView) {
            val intent = Intent(this, ActAlarmAdd::class.java)
            // Whatever the result code, the list is reloaded from the repository and edit mode is
            // left.
            runActResult(intent, "ActAlarmAdd") { action, resultCode, data ->
                refreshAlarmList()
                if (editMode) onClick(binding.titleView)
            }
        }
    }

    /**
     * Rebuilds the adapter from the repository on every call. The sort is ascending on the full
     * time in millis, not on time of day, so an alarm stored for 23:00 yesterday comes before one
     * for 06:00 today. sortWith needs findAll to return a mutable list.
     */
    fun refreshAlarmList() {
        adapter.clearItems()

        val alarms = AlarmRepository.getInstance().findAll()
        alarms.sortWith(Comparator { o1, o2 -> o1.time.compareTo(o2.time) })
        adapter.addItems(alarms)
        adapter.notifyDataSetChanged()

        // An empty list greys the title, resets its label and clears editMode, so the title tap
        // guard and the empty view agree.
        if (adapter.itemCount > 0) {
            binding.titleView.setTextColor(Color.parseColor("#000000"))
        } else {
            binding.titleView.setTextColor(Color.parseColor("#d5d5d5"))
            binding.titleView.setText(R.string.edit_start)
            editMode = false
        }
        binding.recyclerView.setShowEmptyView(adapter.itemCount <= 0)

        Logger.log("DEV0001_TEST_loadAlarmDB itemCount[" + adapter.itemCount + "]")
        // Sends the current row count with the activity name through IntroLogger.
        IntroLogger().postLog(
            "LOG", null, null, null, null,
            JsonBuilder(null)
                .addString("act", "ActAlarmList")
                .addNumber("itemCount", adapter.itemCount)
                .json, null
        )
    }

    inner class AlarmAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Inflated without a parent, so the init block sets MATCH_PARENT width and
            // WRAP_CONTENT height (-1, -2) for the row to span the list.
            val binding = AlarmItemBinding.inflate(layoutInflater)
            return AlarmViewHolder(binding)
        }

        inner class AlarmViewHolder(private val binding: AlarmItemBinding) :
            JsonViewHolder(binding.root), View.OnClickListener, ToggleButton.OnToggleChanged {

            init {
                binding.root.setLayoutParams(RecyclerView.LayoutParams(-1, -2))

                // A tap on the whole row or on the subtitle opens the edit screen for that alarm.
                itemView.setOnClickListener(this)

                binding.iconView.setOnClickListener(this)
                binding.subtitleView.setOnClickListener(this)
                binding.photoView.setOnClickListener(this)
            }

            override fun onItemReady() {
                // Clears any image left from a previous bind.
                binding.photoView.setImageDrawable(null)
            }

            override fun bind(item: Any?) {
                bindAlarm(item as Alarm)
            }

            fun bindAlarm(item: Alarm) {
                // super.bind stores the item so getBoundData() returns it in the toggle and click
                // handlers.
                super.bind(item)

                // The image address is the "c_img" field of soundJson, with an empty string when
                // the field is missing.
                binding.photoView
                    .setRequestManager(glide())
                    .setThumbnail(0.8f)
                    .circleCrop()
                    .setDefaultImage(R.drawable.photo_default_black)
                    .load(JsonUtils.getString(JsonUtils.parseJsonObject(item.soundJson), "c_img", ""))

                // Both branches set the margin because holders are reused. A name shows firstLabel
                // and gives secondLabel a 4dp left margin. With no name, firstLabel is INVISIBLE
                // and still keeps its space, and the margin is 0.
                if (TextUtils.isEmpty(item.name) == false) {
                    binding.firstLabel.setVisibility(View.VISIBLE)
                    binding.firstLabel.setText(item.name)

                    val secondLabelParam = binding.secondLabel.getLayoutParams() as ConstraintLayout.LayoutParams
                    secondLabelParam.leftMargin = ViewUtils.dpToPx(4f)
                    binding.secondLabel.setLayoutParams(secondLabelParam)
                } else {
                    binding.firstLabel.setVisibility(View.INVISIBLE)

                    val secondLabelParam = binding.secondLabel.getLayoutParams() as ConstraintLayout.LayoutParams
                    secondLabelParam.leftMargin = 0
                    binding.secondLabel.setLayoutParams(secondLabelParam)
                }
                // The calendar uses the default zone, and the time is formatted in that same zone,
                // so 13:05 shows "pm" and "1:05".
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(item.time)
                binding.titleView.setText(if (calendar.get(Calendar.AM_PM) == Calendar.AM) "am" else "pm")
                binding.thirdLabel.setText(DateFormats.instance.formatMillisInZone(item.time, "h:mm",
                    calendar.getTimeZone().getID()))

                binding.secondLabel.setText(item.summary)
                // The state is applied first, and only then is this holder attached as the switch
                // listener.
                setToggleState(item.isOn)
                binding.toggleButton.setOnToggleChanged(this)

                // Edit mode shows the delete icon and the edit subtitle and hides the switch;
                // normal mode does the reverse.
                if (isEditMode()) {
                    binding.iconView.setVisibility(View.VISIBLE)
                    binding.subtitleView.setVisibility(View.VISIBLE)
                    binding.toggleButton.setVisibility(View.GONE)
                } else {
                    binding.iconView.setVisibility(View.GONE)
                    binding.subtitleView.setVisibility(View.GONE)
                    binding.toggleButton.setVisibility(View.VISIBLE)
                }
            }

            /**
             * Saves the new isOn value first. Switching on reschedules the alarm through
             * AlarmReceiver, and switching off cancels its broadcast by int id and saves the off
             * state.
             */
            override fun onToggle(on: Boolean) {
                (getBoundData() as Alarm).isOn = on
                AlarmRepository.getInstance().save(getBoundData() as Alarm)

                if (on) {
                    scheduleAlarm(getBoundData() as Alarm)
                } else {
                    cancelAlarm((getBoundData() as Alarm).id.toInt())
                    (getBoundData() as Alarm).isOn = false
                    AlarmRepository.getInstance().save(getBoundData() as Alarm)
                }
                setToggleState(on)
            }
            /**
             * Applies one on/off state to the switch and, as the selected flag, to the four
             * labels.
             */
            private fun setToggleState(onState: Boolean) {
                if (onState) binding.toggleButton.setToggleOn()
                else         binding.toggleButton.setToggleOff()

                binding.titleView.setSelected(onState)
                binding.thirdLabel.setSelected(onState)
                binding.firstLabel.setSelected(onState)
                binding.secondLabel.setSelected(onState)
            }

            override fun onClick(v: View) {
                if (v === binding.photoView) {
                    // 이미지 클릭은 처리하지 않는다.
                } else if (v === binding.iconView) { // 삭제
                    // The delete order is repository, then adapter, then the scheduled broadcast.
                    // When the last row goes, refreshAlarmList resets edit mode and shows the
                    // empty view.
                    AlarmRepository.getInstance().deleteById((getBoundData() as Alarm).id)
                    this@ActAlarmList.adapter.removeItem(getBoundData()!!)
                    cancelAlarm((getBoundData() as Alarm).id.toInt())

                    if (this@ActAlarmList.adapter.itemCount <= 0) refreshAlarmList()
                } else if (v === binding.subtitleView || v === itemView) { // 수정
                    val intent = Intent(this@ActAlarmList, ActAlarmAdd::class.java)
                    // The alarm id goes to ActAlarmAdd under EXTRA_SEQ. On return the alarm is
                    // reread by id and copied into the bound object in place, only that row is
                    // rebound by its index, and edit mode is left.
                    intent.putExtra("EXTRA_SEQ", (getBoundData() as Alarm).id)
                    runActResult(intent, "ActAlarmList") { action, resultCode, data ->
                        val alarm = AlarmRepository.getInstance().findById((getBoundData() as Alarm).id)
                        (getBoundData() as Alarm?)?.copyFrom(alarm)

                        this@ActAlarmList.adapter.notifyItemChanged(
                            this@ActAlarmList.adapter.indexOfItem(getBoundData()!!)
                        )
                        if (isEditMode()) this@ActAlarmList.onClick(this@ActAlarmList.binding.titleView)
                    }
                } else if (v === binding.photoView) { // 아티스트 이미지 클릭시 알람 울림 테스튼다.
                    val alarmService = Intent(this@ActAlarmList, AlarmService::class.java)
                    alarmService.putExtra("EXTRA_ALARM_ID", (getBoundData() as Alarm).id)
                    alarmService.action = "POCKETDOLS_ALARMS"
                    startService(alarmService)
                }
            }
        }
    }
}
