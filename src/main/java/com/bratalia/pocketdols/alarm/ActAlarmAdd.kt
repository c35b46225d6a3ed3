/*
 * Screen that creates a new alarm or edits a stored one, then schedules it. onCreate fills the
 * form either from AlarmRepository (when the intent carries EXTRA_SEQ >= 0) or from defaults plus
 * the first alarm product fetched from the shop API. The chosen time lives in the tag of row1Text
 * and the chosen one-off date in the tag of subtitleText, and saveAlarm reads both back. The
 * repeatWeekly flag decides whether the alarm gets a weekly day pattern or a single date. Tapping
 * titleText saves: the sound product is downloaded into the cache, then the alarm is scheduled,
 * the service notification refreshed and the screen closed.
 */
package com.bratalia.pocketdols.alarm

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker

import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R

import app.api.ApiConfig
import app.api.ApiFactory
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.DetailFormBinding
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import model.Alarm
import app.support.ToolbarView
import network.ApiCallback

import java.io.File
import java.util.Calendar

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActAlarmAdd : BaseActivity(), View.OnClickListener {

    lateinit var binding: DetailFormBinding

    private var product: JsonObject? = null
    private lateinit var alarmManager: AlarmManager
    /**
     * Seven day views, filled in onCreate; their order fixes which character of the repeat string
     * each day owns, so saveAlarm and the edit-mode loader must use this same order.
     */
    private val dayViews = ArrayList<View>()
    /**
     * True means saveAlarm builds a weekly day pattern; false means it builds a one-off alarm on
     * the date in subtitleText.
     */
    private var repeatWeekly = true
    /**
     * saveAlarm copies this into alarm.id, so an edited alarm keeps its stored id, while a new one
     * is saved with -1.
     */
    private var alarmSeq: Long = -1 // >= 0 then edit mode


    /**
     * The tag holds the raw millis that saveAlarm reads back in one-off mode; the text is only for
     * display.
     */
    private fun showDate(millis: Long) {
        binding.subtitleText.tag = millis
        binding.subtitleText.text = DateFormats.instance.formatMillis(millis, "yyyy-MM-dd")
    }

    /**
     * Sets the icon for the AM or PM half and stores the millis in the tag. It does not change
     * iconView's selected state, so callers run syncAmPm first when that state must match.
     */
    private fun showTime(millis: Long) {
        val instance = Calendar.getInstance().also { it.timeInMillis = millis }
        if (instance[Calendar.AM_PM] == Calendar.AM) {
            binding.iconView.setImageResource(R.drawable.icon_flag_kr)
        } else {
            binding.iconView.setImageResource(R.drawable.icon_flag_us)
        }
        binding.row1Text.tag = instance.timeInMillis
        binding.row1Text.text = DateFormats.instance.formatMillisInZone(
            millis, "hh : mm", instance.timeZone.id)
    }

    /**
     * Every exit path re-enables titleText, which onClick disables before calling here, so the
     * button cannot be pressed twice while a save is running.
     */
    private fun saveAlarm() {
        onContentReady()

        val alarm = Alarm()
        alarm.id = alarmSeq
        alarm.isOn = true

        // Without a chosen product there is no sound to store, so the save stops here with a
        // failure toast.
        this.product?.let {
            alarm.soundJson = it.toString()
        }
            ?: run {
                DialogHelper.instance.showToastResource(this@ActAlarmAdd, R.string.alarm_create_failed )
                hideLoadingDialog()
                binding.titleText.isEnabled = true
                return
            }
        // Only the hour and minute of the stored time are reused below; in weekly mode alarm.time
        // is this tag value unchanged.
        val time = binding.row1Text.tag as Long
        var instance = Calendar.getInstance()
        instance.timeInMillis = time
        val hour = instance.get(Calendar.HOUR_OF_DAY)
        val min = instance.get(Calendar.MINUTE)
        if (repeatWeekly) {
            // Index 0 is always false and indexes 1 to 7 follow the dayViews order, so one
            // character per entry is appended to alarm.repeat. For example, only row3Text selected
            // gives "00100000".
            val checks = booleanArrayOf(false,
                binding.row5Text.isSelected, binding.row3Text.isSelected, binding.row7Text.isSelected,
                binding.row8Text.isSelected, binding.row6Text.isSelected, binding.row2Text.isSelected,
                binding.row4Text.isSelected)
            for (i in checks.indices) {
                alarm.repeat = alarm.repeat + if (checks[i]) "1" else "0"
            }
            // When no day is selected, the pattern becomes "10000000" and not all zeros.
            if (alarm.repeat.equals("00000000", ignoreCase = true)) {
                alarm.repeat = "10000000"
            }
        }
        else {
            // One-off mode combines the date tag (midnight from onDateSet, or the default now+1
            // minute) with the picked hour and minute, with seconds cleared. For example, date 2nd
            // and time 07:45 give 07:45:00.000 on the 2nd.
            instance = Calendar.getInstance()
            val date = binding.subtitleText.tag as Long
            instance.timeInMillis = date
            instance[Calendar.HOUR_OF_DAY] = hour
            instance[Calendar.MINUTE] = min
            instance[Calendar.SECOND] = 0
            instance[Calendar.MILLISECOND] = 0

            // never repeat
            alarm.repeat = ""
        }

        alarm.time = instance.timeInMillis
        alarm.name = binding.inputField.text.toString()

        // Falls back to -1 when the product has no shop_product_no; this number also names the
        // cached sound file.
        val productNo = JsonUtils.getInt(product, "shop_product_no", -1)
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .downloadShopProduct("ALARM", productNo)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    binding.titleText.isEnabled = true
                    this@ActAlarmAdd.hideLoadingDialog()
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A null body ends the save without scheduling, and the form stays open for
                    // another try.
                    if (response.body() == null) {
                        binding.titleText.isEnabled = true
                        this@ActAlarmAdd.hideLoadingDialog()
                        return
                    }
                    if (response.isSuccessful) {
                        // The sound is written to cacheDir as "<productNo>.o", for example "12.o".
                        val file = File(this@ActAlarmAdd.cacheDir, productNo.toString() + ".o")
                        ApiFactory.downloadToFile(response.body()!!, file)
                    }

                    // Scheduling happens after any non-null body, even if the download step above
                    // was skipped.
                    AlarmReceiver.scheduleAlarm(this@ActAlarmAdd, alarm, false)

                    // update alarm background service
                    AlarmService.bindToService(this@ActAlarmAdd, object : AlarmService.ServiceListener {
                        override fun onConnected(service: AlarmService?) {
                            service?.refreshNotification()
                        }
                    })

                    // The UI work is posted to the main thread, whatever thread delivers this
                    // callback.
                    this@ActAlarmAdd.runOnUiThread {
                        this@ActAlarmAdd.hideLoadingDialog()
                        binding.titleText.isEnabled = true

                        DialogHelper.instance.showToastMessage(this@ActAlarmAdd,
                            getString(R.string.alarm_created) )
                        finish()
                    }
                }
            })
    }

    /**
     * Asks the shop API for alarm products in the current language and preselects the first one as
     * the default sound.
     */
    private fun loadProducts() {
        val code = LanguageBroadcastReceiver.currentLanguage()
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .getProductAlarm(code)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(json: JsonObject) {
                    // Shows the response's msg field, or an empty string if it is missing, tagged
                    // "network_popup".
                    this@ActAlarmAdd.showMessageTagged(JsonUtils.getString(json, "msg", ""), "network_popup")
                }

                override fun onBody(json: JsonObject) {
                    val products = JsonUtils.getStringList(json, "products")
                    // An empty list leaves product null, and saveAlarm will then refuse to save.
                    if (products.size > 0) {
                        this@ActAlarmAdd.product = products[0] as JsonObject
                        this@ActAlarmAdd.binding.labelFour.text =
                            JsonUtils.getString(product, "product_name", "")
                    }
                }
            }
            )
    }

    /**
     * The date part is today, because only the hour, minute, second and millisecond fields are
     * overwritten.
     */
    private fun onTimeSet(timePicker: TimePicker, hour: Int, minute: Int) {
        val instance = Calendar.getInstance()
        instance[Calendar.HOUR_OF_DAY] = hour
        instance[Calendar.MINUTE] = minute
        instance[Calendar.SECOND] = 0
        instance[Calendar.MILLISECOND] = 0

        // resolves the calendar fields before AM/PM is applied
        instance.timeInMillis
        syncAmPm(instance.timeInMillis)
        // Setting AM_PM after the fields resolve moves the 24-hour pick into the half chosen by
        // iconView, which syncAmPm has just set from the pick, so 15:30 stays 03:30 PM.
        if (!binding.iconView.isSelected) {
            instance[Calendar.AM_PM] = Calendar.AM
        } else {
            instance[Calendar.AM_PM] = Calendar.PM
        }

        showTime(instance.timeInMillis)
    }

    /**
     * resultCode is not checked; any non-null result replaces the product with the JSON from
     * EXTRA_JSON and updates its label.
     */
    private fun onProductPicked(value: String?, resultCode: Int, data: Intent?) {
        data?.let {
            val json = data.getStringExtra("EXTRA_JSON")
            product = JsonUtils.parseJsonObject(json)

            binding.labelFour.text = JsonUtils.getString(product, "product_name", "")
        }
    }

    /**
     * Turning the date toggle on switches to one-off mode and opens a date picker that starts on
     * today; turning it off only deselects the date text.
     */
    private fun onDateToggled(checked: Boolean) {
        repeatWeekly = !checked

        if (checked) {
            val instance = Calendar.getInstance()
            val dlg =
                DatePickerDialog(this@ActAlarmAdd, { datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                    onDateSet(datePicker, year, month, dayOfMonth) },
                    instance[Calendar.YEAR], instance[Calendar.MONTH], instance[Calendar.DAY_OF_MONTH])
            // Setting the minimum one second in the past keeps today selectable while blocking
            // earlier days.
            dlg.datePicker.minDate = System.currentTimeMillis() - 1000
            dlg.setOnCancelListener { dialogInterface -> onDateCancelled(dialogInterface) }
            dlg.setTitle("Select Time")
            dlg.show()
        } else {
            binding.subtitleText.isSelected = false
        }
    }

    /**
     * Stores midnight of the picked day; saveAlarm later adds the hour and minute.
     */
    private fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        val instance = Calendar.getInstance()
        instance[Calendar.YEAR] = year
        instance[Calendar.MONTH] = month
        instance[Calendar.DAY_OF_MONTH] = day
        instance[Calendar.HOUR_OF_DAY] = 0
        instance[Calendar.MINUTE] = 0
        instance[Calendar.SECOND] = 0
        instance[Calendar.MILLISECOND] = 0

        binding.subtitleText.isSelected = true
        // Picking a date leaves weekly mode, so the repeat toggle is switched off and every day
        // selection is cleared.
        binding.toggleTwo.setToggleOff()
        for (view in dayViews) {
            view.isSelected = false
        }

        showDate(instance.timeInMillis)
    }

    /**
     * A cancelled picker switches the date toggle back off and deselects the date text.
     */
    private fun onDateCancelled(dialogInterface: DialogInterface?) {
        binding.toggleOne.setToggleOff()
        binding.subtitleText.isSelected = false
    }

    /**
     * The two toggles are kept opposite: repeat on turns the date toggle off, and repeat off turns
     * it on.
     */
    private fun onRepeatToggled(checked: Boolean) {
        repeatWeekly = checked

        if (checked)
            binding.toggleOne.setToggleOff()
        else
            binding.toggleOne.setToggleOn()
    }

    /**
     * Sets both iconView's selected state (selected means PM) and its image from the given time,
     * so later AM/PM flips start from the right half.
     */
    private fun syncAmPm(time: Long) {
        val instance = Calendar.getInstance().also { it.timeInMillis = time }
        binding.iconView.isSelected = instance[Calendar.AM_PM] == Calendar.PM
        if (instance[Calendar.AM_PM] == Calendar.AM) {
            binding.iconView.setImageResource(R.drawable.icon_flag_kr)
        } else {
            binding.iconView.setImageResource(R.drawable.icon_flag_us)
        }
    }

    /**
     * One click handler serves the day views, the AM/PM icon, the time row, the sound row and the
     * save button.
     */
    override fun onClick(v: View) {
        // A day view only flips its own selected state; the repeat string is built from these
        // states at save time.
        for (view in dayViews) {
            if (v === view) {
                v.isSelected = !v.isSelected
                return
            }
        }

        if (v === binding.iconView) {
            binding.iconView.isSelected = !binding.iconView.isSelected
            if (!binding.iconView.isSelected) {
                binding.iconView.setImageResource(R.drawable.icon_flag_kr)
            } else {
                binding.iconView.setImageResource(R.drawable.icon_flag_us)
            }

            // Changing the half keeps the 12-hour clock reading and date. For example, 03:30 with
            // PM chosen becomes 15:30 on the same day.
            val date = binding.row1Text.tag as Long
            val instance = Calendar.getInstance().also { it.timeInMillis = date }
            if (!binding.iconView.isSelected) {
                instance[Calendar.AM_PM] = Calendar.AM
            } else {
                instance[Calendar.AM_PM] = Calendar.PM
            }

            showTime(instance.timeInMillis)
        } else if (v === binding.detailLayout) {
            // The picker opens at the current clock time, not at the stored time, and uses 24-hour
            // mode.
            val instance = Calendar.getInstance()
            val hour = instance[Calendar.HOUR_OF_DAY]
            val minute = instance[Calendar.MINUTE]

            val dlg = TimePickerDialog(this,{ timePicker: TimePicker, hour1: Int, min1: Int ->
                onTimeSet(timePicker, hour1, min1) }, hour, minute, true).also {
                it.setTitle("Select Time")
            }
            dlg.show()
        } else if (v === binding.optionsLayout) {
            // Passes the current product's number (-1 if absent) as EXTRA_SEQ so the sound screen
            // knows the current choice.
            val intent = Intent(this, ActSelectSound::class.java)
            product?.let {
                intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(it, "shop_product_no", -1))
            }
            runActResult(intent) { value, resultCode, data -> onProductPicked(value, resultCode, data) }
        } else if (v === binding.titleText) {
            // Disabled here and re-enabled by every path out of saveAlarm.
            binding.titleText.isEnabled = false
            saveAlarm()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        ToolbarView.FACTORY.create(this).setTitle(getString(R.string.alarm_set))

        alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // This order must match the checks array in saveAlarm and the pattern index used for edit
        // mode below.
        dayViews.add(binding.row5Text)
        dayViews.add(binding.row3Text)
        dayViews.add(binding.row7Text)
        dayViews.add(binding.row8Text)
        dayViews.add(binding.row6Text)
        dayViews.add(binding.row2Text)
        dayViews.add(binding.row4Text)

        for (view in dayViews) {
            view.setOnClickListener(this)
        }

        binding.iconView.setOnClickListener(this)
        binding.optionsLayout.setOnClickListener(this)
        binding.footerText.setOnClickListener(this)
        binding.footerNote.setOnClickListener(this)
        binding.detailLayout.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)

        if (intent != null)
            alarmSeq = intent.getLongExtra("EXTRA_SEQ", -1)
        // Edit mode: if no alarm is found for the id, the form is left without loaded values.
        if (alarmSeq >= 0) {
            // edit mode
            val alarm = AlarmRepository.getInstance().findById(alarmSeq)
            alarm?.let {
                product = JsonUtils.parseJsonObject(it.soundJson)
                binding.labelFour.text = JsonUtils.getString(product, "product_name", "")
                showDate(it.time)
                syncAmPm(it.time)
                showTime(it.time)

                // A non-empty repeat means a weekly alarm. Character 0 is skipped, and character i
                // selects dayViews[i - 1], so "10000000" loads with no day selected.
                if (!TextUtils.isEmpty(it.repeat)) {
                    binding.toggleOne.setToggleOff()
                    binding.toggleTwo.setToggleOn()

                    val patten = it.repeat
                    for (index in 1 until patten.length) {
                        dayViews[index - 1].isSelected = patten[index] == '1'
                    }
                } else {
                    // An empty repeat marks a one-off alarm, so the date toggle is shown as on.
                    repeatWeekly = false
                    binding.toggleOne.setToggleOn()
                    binding.toggleTwo.setToggleOff()
                }

                binding.inputField.setText(it.name)
            }
        }
        else {
            // initial default values
            val now = System.currentTimeMillis() + 1000 * 60
            // New alarms default to one minute from now and to weekly mode.
            showDate(now)
            syncAmPm(now)
            showTime(now)
            binding.toggleTwo.setToggleOn()

            loadProducts()
        }

        // The toggle listeners are attached only after setup, so the setToggleOn/Off calls above
        // cannot run onDateToggled or onRepeatToggled.
        binding.toggleOne.setOnToggleChanged {
            onDateToggled(it)
        }
        binding.toggleTwo.setOnToggleChanged {
            onRepeatToggled(it)
        }
    }
}
