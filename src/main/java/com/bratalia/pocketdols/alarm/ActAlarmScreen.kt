/*
 * Runs the full-screen ringing screen for one alarm, found by the id in its launch intent. Alarms
 * that are missing, switched off or not yet due close the screen at once, and one-shot alarms are
 * switched off as soon as they ring. bindAlarm shows the alarm's image and title and, for a newly
 * bound alarm, starts vibration and a looping sound taken from a cache file or downloaded first. A
 * Timer thread refreshes the clock each second through runOnUiThread and closes the screen once
 * the waiting time has passed. Playback, vibration, the raised volume and the timer live in fields
 * that stopAlarm releases, both on disable and in onDestroy.
 */
package com.bratalia.pocketdols.alarm

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.api.ApiFactory
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.binding.AlarmDisableBinding
import log.Logger
import model.Alarm
import app.layout.DateFormats
import app.layout.JsonUtils
import java.io.File
import java.util.Timer
import java.util.TimerTask
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActAlarmScreen : BaseActivity(), View.OnClickListener {

    /**
     * Used by onDestroy when no service reference has arrived yet, so the foreground state is
     * dropped once the new bind connects.
     */
    class StopServiceCallback : AlarmService.ServiceListener {
        override fun onConnected(service: AlarmService?) {
            service!!.stopForeground(true)
        }
    }

    lateinit var binding : AlarmDisableBinding
    /**
     * The alarm on screen; bindAlarm compares its id to decide whether sound and vibration
     * restart, and the timer task reads it on every tick.
     */
    private var alarm: Alarm? = null
    private var vibrator: Vibrator? = null
    private var mediaPlayer: MediaPlayer? = null
    private var alarmService: AlarmService? = null
    private var clockTask: TimerTask? = null
    private var clockTimer: Timer? = null
    /**
     * Music stream volume from before playback forced it to maximum; null means there is nothing
     * to restore.
     */
    private var savedVolume: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Published through the companion's instance until onDestroy clears it.
        currentInstance = this
        binding = AlarmDisableBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val alarmId = intent.getLongExtra("EXTRA_ALARM_ID", -1L)
        if (alarmId == (-1 and 0xFFFFFBDF.toInt()).toLong()) return

        val a = AlarmRepository.getInstance().findById(alarmId)
        if (a == null) {
            finish()
            return
        }
        // 해지된 알람이거나 아직 호출시간이 되지 않은 알람
        if (!a.isOn || a.oldTime > System.currentTimeMillis())
        {
            finish()
            return
        }

        // An alarm with no repeat rule is a one-shot, so it is switched off and saved as soon as
        // it rings and won't fire again.
        if (TextUtils.isEmpty(a.repeat)) {
            a.isOn = false
            AlarmRepository.getInstance().save(a)
        }

        // bindAlarm must set alarm before the timer starts, since the timer task dereferences it
        // with !! on every tick.
        bindAlarm(a)
        postClockUpdate()
        startClockTimer()

        // The listener reports whether the button reached its disabled state; only true stops the
        // alarm.
        binding.disableButton.setOnAlarmDisableListener { disabled ->
            onAlarmDisabled(alarmId, disabled)
        }

        // Keeps the service reference so onDestroy can take the service out of the foreground
        // directly.
        AlarmService.bindToService(this, object : AlarmService.ServiceListener {
            override fun onConnected(service: AlarmService?) {
                alarmService = service
            }
        })
    }

    /** The ringing screen shows over the lock screen, turns the screen on and fills it. */
    private fun setupWindow() {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        hideSystemBars()
    }

    /**
     * The alarm is re-read from the repository rather than taken from the field, and is switched
     * off only when snoozeCount is 0. finish then leads to onDestroy, which calls stopAlarm again;
     * the player, vibrator and saved volume were nulled, so that second call skips them.
     */
    private fun onAlarmDisabled(id: Long, disabled: Boolean) {
        if (disabled) {
            stopAlarm()
            val a = AlarmRepository.getInstance().findById(id)
            if (a != null && a.snoozeCount == 0) {
                a.isOn = false
                AlarmRepository.getInstance().save(a)
            }
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopAlarm()
        currentInstance = null

        // also returns the service, so the elvis branch runs only when none has connected; a fresh
        // bind with StopServiceCallback then does the same work once it connects.
        alarmService?.also {
            it.stopForeground(true)
        } ?: AlarmService.bindToService(this, StopServiceCallback())
    }

    /**
     * A further alarm reaching the running screen. A missing extra gives -1, and bindAlarm ignores
     * a null lookup; the same id only refreshes image and title, while a different id restarts
     * vibration and sound.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val alarmId = intent.getLongExtra("EXTRA_ALARM_ID", -1L)
        val a = AlarmRepository.getInstance().findById(alarmId)
        bindAlarm(a)
    }

    override fun onClick(v: View) {
    }

    /**
     * Safe to call more than once in sequence: vibrator, player and saved volume are nulled after
     * release. The volume is restored only after playback has stopped.
     */
    private fun stopAlarm() {
        vibrator?.also {
            it.cancel()
            vibrator = null
        }

        mediaPlayer?.also {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            mediaPlayer = null
        }

        savedVolume?.also {
            (getSystemService(AUDIO_SERVICE) as AudioManager).setStreamVolume(
                AudioManager.STREAM_MUSIC, it, 0
            )
            savedVolume = null
        }

        clockTask?.cancel()
        clockTimer?.cancel()
    }

    /**
     * The task runs on the Timer's own thread with no initial delay and a 1000 ms period, so view
     * updates go through postClockUpdate. Example: oldTime 07:00:00 with waitingTime 60000 ms
     * closes the screen at the first tick after 07:01:00.
     */
    private fun startClockTimer() {
        clockTask = object : TimerTask() {
            override fun run() {
                postClockUpdate()
                // 호출시간 + 지속시간 < 현재시간
                if (alarm!!.oldTime + alarm!!.waitingTime < System.currentTimeMillis())
                {
                    // 알람 사용중지
                    finish()
                }
            }
        }
        clockTimer = Timer()
        clockTimer!!.schedule(clockTask, 0, 1000)
    }

    /**
     * A null alarm is ignored. Image and title refresh on every call; sound and vibration restart
     * only when no alarm was bound yet or the id differs, so a repeated intent for the same alarm
     * does not restart playback.
     */
    private fun bindAlarm(a: Alarm?) {

        a?.also {
            var newAlarm = true
            if (alarm != null)
            {
                newAlarm = alarm!!.id != a.id
            }

            alarm = a
            val payload = JsonUtils.parseJsonObject(a.soundJson)

            // The image is loaded only when the payload has a non-empty "img_android" entry.
            val img = JsonUtils.getString(payload, "img_android", "")
            if (!TextUtils.isEmpty(img)) {
                glide()
                    .load(Uri.parse(img))
                    .into(binding.arrowView)
            }

            // An empty alarm name falls back to the payload's product name.
            if (TextUtils.isEmpty(alarm!!.name)) {
                binding.titleView.text = JsonUtils.getString(payload, "product_name", "")
            } else {
                binding.titleView.text = alarm!!.name
            }

            if (!newAlarm) return@also

            vibrator?.also {
                it.cancel()
                vibrator = null
            }
            // Pattern entries alternate off and on durations in milliseconds, starting with an off
            // period, and a repeat index of -1 plays it once. From API 26 the amplitudes array
            // sets each segment's strength, 0 for the off segments; older versions get the timings
            // only.
            if (it.vibration == 1) {
                vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                val pattern = longArrayOf(100, 100, 0, 400, 0, 200, 0, 400)
                val amplitudes = intArrayOf(0, 50, 0, 100, 0, 50, 0, 150)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator!!.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
                } else {
                    vibrator!!.vibrate(pattern, -1)
                }
            }

            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                    mediaPlayer = null
                }
            }

            // The sound is cached under the product number, e.g. product 42 is stored as
            // cacheDir/42.o, and a missing number gives -1.o. A cached file plays at once;
            // otherwise the download runs asynchronously and AlarmSoundCallback plays it once
            // written.
            val shopProductNo = JsonUtils.getInt(payload, "shop_product_no", -1);
            val o = File(cacheDir, "$shopProductNo.o")
            if (o.exists()) {
                playAlarmFileOnUiThread(o)
            } else {
                val api = RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                val tc = api.downloadShopProduct("ALARM", shopProductNo)
                tc.enqueue(AlarmSoundCallback(o, this))
            }
        }
    }

    /**
     * Called from the Timer thread, so the view update is posted to the UI thread.
     */
    private fun postClockUpdate() {
        runOnUiThread {
            updateClockText(this)
        }
    }

    private fun playAlarmFileOnUiThread(o: File) {
        runOnUiThread {
            startPlayback(this, o)
        }
    }

    /**
     * Writes the downloaded sound to the cache file and plays it, unless the screen is finishing
     * or destroyed by the time the response arrives.
     */
    class AlarmSoundCallback(
        private val file: File, private val screen: ActAlarmScreen
    ) : Callback<ResponseBody> {

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // A response without a body stops here; an unsuccessful one with a body writes nothing
            // but still tries the file, and startPlayback returns when no player can be created.
            val body = response.body()?: return
            if (response.isSuccessful) {
                ApiFactory.downloadToFile(body, file)
            }

            if (screen.isFinishing || screen.isDestroyed) return
            screen.playAlarmFileOnUiThread(file)
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        }
    }

    companion object {
        /**
         * Static reference to the live screen, set in onCreate and cleared in onDestroy.
         */
        private var currentInstance: ActAlarmScreen? = null

        val instance: ActAlarmScreen?
            get() = currentInstance


        /**
         * 화면에 현재 시각 표시
         */
        private fun updateClockText(screen: ActAlarmScreen) {
            // Touches views, so every caller reaches it through runOnUiThread; the hour-minute
            // pattern goes to the main view and the "aa" pattern to the subtitle.
            screen.binding.timeView.text = DateFormats.instance.formatNow("HH:mm")
            screen.binding.subtitleView.text = DateFormats.instance.formatNow("aa")
        }


        /**
         * Runs on the UI thread via playAlarmFileOnUiThread. MediaPlayer.create returns null when
         * the file can't be prepared, and then the volume is left untouched. Any exception during
         * setup is logged instead of ending the screen.
         */
        private fun startPlayback(screen: ActAlarmScreen, o: File) {
            try {
                val audioManager = screen.getSystemService(AUDIO_SERVICE) as AudioManager
                screen.mediaPlayer = MediaPlayer.create(screen, Uri.fromFile(o))
                // passing the audio file created from previous step
                if (screen.mediaPlayer == null) {
                    return
                }

                // Looping keeps the sound going until stopAlarm or the waiting time ends the
                // screen.
                screen.mediaPlayer!!.isLooping = true


                screen.mediaPlayer!!.start()
                // Keeps the stream volume from before it is forced to maximum, for stopAlarm or the
                // completion listener to restore.
                val originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Only the first playback records the volume, so a later alarm bound to the same
                // screen doesn't overwrite it with the already raised level. Example: volume 5 of
                // a maximum 15 is raised to 15, and stopAlarm sets it back to 5.
                if (screen.savedVolume == null) screen.savedVolume = originalVolume
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
                screen.mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

                // restore volume to original state once audio has ended
                screen.mediaPlayer!!.setOnCompletionListener { mp: MediaPlayer? ->
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, originalVolume, 0
                    )
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

    }
}
