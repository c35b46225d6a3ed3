/*
 * Runs one live video broadcast session and the state around it. start builds a configuration for
 * the given orientation, creates the session with its listener, and attaches a saved default
 * camera and the first microphone it finds; startStream then pushes to the stored ingest URL and
 * key. The listener copies connection states into a state flow and a connected flag, starts the
 * elapsed timer on connection, and sends fatal or device-loss errors to an error flow. Camera
 * switching, muting, device reload and cue metadata all work on the same session, camera and
 * microphone fields, and do nothing once stopSession or release has cleared the session.
 */
package live.broadcast

import device.DeviceHelper
import android.content.Context
import android.content.res.Configuration
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.launchIo
import app.ui.recycler.emitIfChanged
import devicelist.DeviceItem
import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.BroadcastException
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.Device
import com.amazonaws.ivs.broadcast.ErrorType
import com.amazonaws.ivs.broadcast.ImageDevice
import com.amazonaws.ivs.broadcast.ImagePreviewView
import com.amazonaws.ivs.broadcast.SurfaceSource
import com.bratalia.pocketdols.AppConfig
import log.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

class LiveBroadcastViewModel : ViewModel() {

    /**
     * Non-null from start until stopSession or release. Every use goes through a safe call, so
     * calls made before start or after stop do nothing.
     */
    private var session: BroadcastSession? = null
    /**
     * The camera currently bound to camera_slot. setCamera sets it after an attach or exchange;
     * the listener clears it when its descriptor is removed, and release clears it too.
     */
    private var camera: Device? = null
    /**
     * Holds a descriptor, not a device, so toggleAudio and reloadDevices can reattach the mic. It
     * can stay set while audio is muted, so unmuting knows which mic to attach.
     */
    private var micDescriptor: Device.Descriptor? = null
    /**
     * Created in attachInitialDevices; rebindCameraSlot binds it in place of the camera while
     * video is muted.
     */
    private var imageInputSource: SurfaceSource? = null

    // region State
    private val isBackCameraState = mutableStateOf(true)
    /**
     * Compose states, so UI that reads these getters recomposes when a setter changes them.
     */
    private val isConnectedState = mutableStateOf(false)
    private val isAudioMutedState = mutableStateOf(false)
    private val isVideoMutedState = mutableStateOf(false)

    // 타이머 관련 상태
    private val elapsedTimeState = mutableLongStateOf(0L)
    /**
     * Stays -1 until startTimer records the wall-clock start that each tick measures against.
     */
    private var startTimeMillis: Long = -1L
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null

    /**
     * Written by the listener before each emit, so this field and stateFlow hold the same state.
     */
    private var state: BroadcastSession.State = BroadcastSession.State.DISCONNECTED
    private var startTrafficBytes = 0f

    /**
     * Starts as null, so collectors can tell that no state has been reported yet apart from
     * DISCONNECTED.
     */
    private val stateFlow = MutableStateFlow<BroadcastSession.State?>(null)
    private val errorFlow = MutableStateFlow<ErrorType?>(null)
    private val cameraFlow = MutableStateFlow<ImagePreviewView?>(null)

    private val connectionState: StateFlow<BroadcastSession.State?> = stateFlow.asStateFlow()
    private val errorState: StateFlow<ErrorType?> = errorFlow.asStateFlow()
    private val deviceState: StateFlow<ImagePreviewView?> = cameraFlow.asStateFlow()

    /**
     * Set once by attachInitialDevices with one entry per camera found.
     */
    private val deviceListFlow = MutableStateFlow<List<DeviceItem>>(emptyList())
    /**
     * release detaches each device in this list and then clears it.
     */
    private val attachedDevices = mutableListOf<Device>()

    private var ingestUrl: String = ""
    private var streamKey: String = ""

    /**
     * Milliseconds. refreshSettings reads a value in seconds and multiplies it, so a value of 30
     * becomes 30000.
     */
    private var reconnectTimeoutMs: Int = 30000
    private var aspectMode = BroadcastConfiguration.AspectMode.FILL

    /**
     * Assigned in start. Reading it before start throws, as with any unset lateinit property.
     */
    lateinit var currentConfiguration: BroadcastConfiguration
        private set
    // endregion

    // 세션 리스너
    private val listener = object : BroadcastSession.Listener() {
        // Only usable microphones are recorded, and only while audio is unmuted. Cameras added
        // later are ignored here.
        override fun onDeviceAdded(descriptor: Device.Descriptor) {
            super.onDeviceAdded(descriptor)
            if (DeviceHelper.isUsable(descriptor)) {
                if (descriptor.type == Device.Descriptor.DeviceType.MICROPHONE) {
                    Logger.debug("Microphone added: ${descriptor.deviceId}, ${descriptor.position}, ${descriptor.type}")
                    if (!isAudioMuted)
                        micDescriptor = descriptor
                }
            }
        }

        override fun onDeviceRemoved(descriptor: Device.Descriptor) {
            super.onDeviceRemoved(descriptor)
            // Matches by device id against the held mic. On a match the field is cleared before
            // detaching, so later calls stop using a device that is gone.
            if (descriptor.deviceId == micDescriptor?.deviceId && DeviceHelper.isUsable(descriptor) &&
                descriptor.isValid
            ) {
                Logger.debug("Microphone removed: ${descriptor.deviceId}, ${descriptor.position}")
                micDescriptor = null
                session?.detachDevice(descriptor)
            }
            // Does the same for the camera: if the removed id is the current camera's, the camera
            // is cleared and detached, and the preview is not refreshed.
            if (descriptor.deviceId == camera?.descriptor?.deviceId && DeviceHelper.isUsable(descriptor) && descriptor.isValid) {
                Logger.debug("Camera removed: ${descriptor.deviceId}, ${descriptor.position}")
                camera = null
                session?.detachDevice(descriptor)
            }
        }

        // The error is sent to errorFlow in three cases. A mic disconnect whose source is the
        // current mic's urn is first retried by reattaching. Any other disconnect is sent only
        // when no mic is held. Any other error is sent only if it is fatal.
        override fun onError(exception: BroadcastException) {
            Logger.debug("Broadcast error: $exception")

            if (exception.error == ErrorType.ERROR_DEVICE_DISCONNECTED &&
                exception.source == micDescriptor?.urn
            ) {
                micDescriptor?.let { deviceDescriptor ->
                    try {
                        // Exchanging a descriptor with itself reattaches the same mic. The
                        // callback stores the new descriptor unless the user muted audio in the
                        // meantime.
                        session?.exchangeDevices(deviceDescriptor, deviceDescriptor) { device ->
                            Logger.debug("Device with id ${micDescriptor?.deviceId} reattached")
                            if (!isAudioMuted)
                                micDescriptor = device.descriptor
                        }
                    } catch (e: BroadcastException) {
                        Logger.error(e)
                        // The disconnect reaches errorFlow only when the reattach itself throws.
                        errorFlow.value = ErrorType.ERROR_DEVICE_DISCONNECTED
                    }
                }
                Logger.error(exception)
                // Returning here skips the general handling below, so a mic loss that is being
                // retried does not also reach errorFlow.
                return
            }
            if (exception.error == ErrorType.ERROR_DEVICE_DISCONNECTED && micDescriptor == null) {
                errorFlow.value = ErrorType.ERROR_DEVICE_DISCONNECTED
            } else {
                if (exception.isFatal)
                    errorFlow.value = exception.error
            }
            Logger.error(exception)
        }

        override fun onStateChanged(state: BroadcastSession.State) {
            Logger.debug("Broadcast state changed: $state")
            when (state) {
                // INVALID, DISCONNECTED and ERROR all count as not connected. The elapsed timer
                // keeps running in these states; only stopSession or onCleared stops it.
                BroadcastSession.State.INVALID,
                BroadcastSession.State.DISCONNECTED,
                BroadcastSession.State.ERROR -> {
                    this@LiveBroadcastViewModel.state = state
                    setConnected(false)
                    stateFlow.emitIfChanged(this@LiveBroadcastViewModel.state)
                }
                BroadcastSession.State.CONNECTING -> {
                    this@LiveBroadcastViewModel.state = state
                    stateFlow.emitIfChanged(this@LiveBroadcastViewModel.state)
                }
                BroadcastSession.State.CONNECTED -> {
                    // Calling this on every CONNECTED is harmless. startTimer ignores the call
                    // while a tick loop exists, so after a reconnect the timer keeps counting from
                    // the first connection.
                    startTimer()
                    this@LiveBroadcastViewModel.state = state
                    setConnected(true)
                    stateFlow.emitIfChanged(this@LiveBroadcastViewModel.state)
                }
            }
        }
    }

    fun start(context: Context, orientation: Int) {
        // Takes a snapshot of the device's total received plus transmitted bytes at session start.
        startTrafficBytes = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()).toFloat()
        currentConfiguration = createConfiguration(orientation)    // 방송 구성 생성
        // The last argument is passed as null.
        session = BroadcastSession(context, listener, currentConfiguration, null)  // 방송 세션 생성
        // Must follow session creation, because the image source and every attach go through the
        // session.
        attachInitialDevices(context)
        Logger.debug("Session created")
    }

    /** Whether start made a session that stopSession or release has not ended. */
    fun isSessionCreated(): Boolean = session != null

    fun getConnectionState(): StateFlow<BroadcastSession.State?> = connectionState
    fun getErrorState(): StateFlow<ErrorType?> = errorState
    fun getDeviceState(): StateFlow<ImagePreviewView?> = deviceState

    fun isConnected(): Boolean = isConnectedState.value
    fun isBackCamera(): Boolean = isBackCameraState.value
    val isAudioMuted: Boolean get() = isAudioMutedState.value
    val isVideoMuted: Boolean get() = isVideoMutedState.value

    // 타이머 Getter
    fun getElapsedTime(): Long = elapsedTimeState.longValue

    /**
     * 방송 세션에 디바이스를 연결
     * @param descriptor 연결할 디바이스 정보
     * @param onDone 성공적으로 연결되면 호출되는 콜백
     */
    private fun attachDevice(descriptor: Device.Descriptor, onDone: (Device) -> Unit) {
        // Attaching is asynchronous. The new device is bound to camera_slot, the only slot
        // createConfiguration defines, before onDone runs; this also happens for microphones,
        // since every attached device goes through here.
        session?.attachDevice(descriptor) { newDevice ->
            // 디바이스를 세션에 바인딩
            session?.mixer?.bind(newDevice, "camera_slot")
            Logger.debug("Device attached: ${newDevice.descriptor.friendlyName}")
            onDone(newDevice)
        }
    }

    // region private fun
    private fun getCurrentPosition(): Device.Descriptor.Position {
        // Used only in a log message in switchCameraDirection.
        return if (isBackCamera()) Device.Descriptor.Position.BACK else Device.Descriptor.Position.FRONT
    }
    // endregion

    /**
     * 디바이스 세트를 선언한다.
     */
    private fun attachInitialDevices(context: Context) {
        Logger.debug("Attaching devices")
        // Collects every camera found; it is only logged at the end.
        val allSelectedDevices = mutableListOf<Device.Descriptor>()
        val deviceList = mutableListOf<DeviceItem>()
        imageInputSource = session?.createImageInputSource()  // 이미지 입력 소스 생성
        var cameraAttached = false
        var audioAttached = false

        // 사용 가능한 디바이스 목록 가져오기
        val availableDevices = BroadcastSession.listAvailableDevices(context)
        for (device in availableDevices) {
            if (device.type == Device.Descriptor.DeviceType.CAMERA) {
                // The saved id is written by setCamera. When no id is stored, the given default id
                // is compared instead.
                val defaultCamera = PrefStore.getString("SHARE_IVS_DEFAULT_CAMERA", "0")
                val found = defaultCamera == device.deviceId
                allSelectedDevices.add(device)
                deviceList.add(
                    DeviceItem(
                        type = device.type.name,
                        deviceId = device.deviceId,
                        position = device.position.name
                    )
                )
                // 기본 카메라 설정
                if (!cameraAttached && found) {
                    Logger.info("Attaching camera: ${device.friendlyName}")
                    attachDevice(device) { ivsDevice ->
                        setCamera(ivsDevice)
                        refreshPreview()
                    }
                    // Set right away, not in the callback, so a second matching camera in the same
                    // loop is not attached.
                    cameraAttached = true
                }
            }

            if (device.type == Device.Descriptor.DeviceType.MICROPHONE) {
                // 마이크 초기화
                if (!audioAttached) {
                    Logger.info("Attaching mic: ${device.friendlyName}")
                    // While muted, the first mic is only remembered, so toggleAudio can attach it
                    // later.
                    if (isAudioMuted) {
                        micDescriptor = device
                    } else {
                        attachDevice(device) {
                            if (!isAudioMuted)
                                micDescriptor = it.descriptor
                        }
                    }
                    // Only the first microphone in the list is used; later ones are skipped.
                    audioAttached = true
                }
            }
        }

        // Publishes a copy, so the local list is not shared with collectors.
        deviceListFlow.value = deviceList.toList()
        Logger.info("Initial devices attached: ${allSelectedDevices.map { it.friendlyName }}")
    }

    /**
     * 지정된 방향으로 기기용 BroadcastConfiguration을 생성한다.
     */
    private fun createConfiguration(orientation: Int): BroadcastConfiguration {
        // Portrait gives 720x1280 and any other orientation gives 1280x720. Initial, maximum and
        // minimum bitrate are all 1,500,000 at 30 fps, with one audio channel.
        val config = BroadcastConfiguration()

            // 비디오 설정
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                config.video.size = BroadcastConfiguration.Vec2(720f, 1280f)
            } else {
                config.video.size = BroadcastConfiguration.Vec2(1280f, 720f)
            }
            config.video.initialBitrate = 1_500_000
            config.video.maxBitrate = 1_500_000
            config.video.minBitrate = 1_500_000
            config.video.targetFramerate = 30
            config.video.useAutoBitrate = true
            config.audio.channels = 1

            // One mixer slot named camera_slot. attachDevice and rebindCameraSlot bind by this
            // exact name.
            config.mixer.slots = arrayOf(
                BroadcastConfiguration.Mixer.Slot.with { slot ->
                    slot.name = "camera_slot"
                    slot
                }
            )
        return config
    }

    /**
     * Does nothing unless the current camera is an ImageDevice that returns a preview view. The
     * view is sized to fill its parent and published through cameraFlow. It is called after each
     * camera change and from setAspectMode, so a new aspectMode applies to the next view fetched.
     */
    fun refreshPreview() {
        (camera as? ImageDevice)?.let { imageDevice ->
            imageDevice.getPreviewView(aspectMode)?.let { view ->
                launchIo {
                    Logger.debug("Camera output ready")
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    cameraFlow.value = view
                }
            }
        }
    }

    /**
     * When videoMuted, the image input source replaces the camera in the slot. False binds the
     * camera back.
     */
    fun rebindCameraSlot(videoMuted: Boolean) = launchIo {
        // Unbinding before binding means camera_slot holds one source at a time. Muted video shows
        // the image source and unmuted video shows the camera.
        if (videoMuted) {
            Logger.debug("Binding OFF device")
            session?.mixer?.unbind(camera)
            session?.mixer?.bind(imageInputSource, "camera_slot")
        } else {
            Logger.debug("Binding Camera device")
            session?.mixer?.unbind(imageInputSource)
            session?.mixer?.bind(camera, "camera_slot")
        }
        // Publishes the camera's preview again after the slot changes.
        refreshPreview()
    }

    fun switchCameraDirection(
        context: Context,
        onDone: () -> Unit
    ) {
        // Targets the opposite of the current position; for example, a back camera switches to
        // FRONT.
        val targetPosition = if (isBackCamera()) Device.Descriptor.Position.FRONT else Device.Descriptor.Position.BACK
        val targetCameraDescriptor = DeviceHelper.findDescriptor(context, targetPosition)
        // When video is muted, the camera is missing, or its descriptor is not valid, nothing
        // happens and onDone is never called. It is also never called when no descriptor exists
        // for the target position.
        val canSwitch = !isVideoMuted && camera?.descriptor?.isValid == true
        Logger.debug("Switching camera direction: $canSwitch")
        if (canSwitch) {
            Logger.debug("Switching camera direction from: ${getCurrentPosition()} to: $targetPosition")
            val oldCamera = camera
            if (oldCamera != null && targetCameraDescriptor != null) {
                // Clears the published preview first, so the UI drops the old camera's view before
                // the exchange completes.
                cameraFlow.value = null
                session?.exchangeDevices(oldCamera, targetCameraDescriptor) { newCamera ->
                    Logger.debug("Cameras exchanged from: ${this.camera?.descriptor?.friendlyName} to: ${newCamera.descriptor.friendlyName}")
                    // setCamera updates the back-camera flag from the new device's position and
                    // saves it as the default camera.
                    setCamera(newCamera)
                    refreshPreview()
                    onDone()
                }
            }
        }
    }

    /**
     * 설정 상태 새로고침
     */
    fun refreshSettings() {
        // 연결 대기 시간 설정값 갖고오기
        reconnectTimeoutMs = JsonUtils.getInt(AppConfig.getServices(), "live_channel_reconnect_time", 30).times(1000)
        // 비디오 음소거 여부 갖고오기
        setVideoMuted(PrefStore.getFlag("SHARE_LIVE_VIDEO_MUTED", isVideoMuted))
    }

    /**
     * 디바이스 재설정
     * 연결된 디바이스 정보들을 재설정 한다.
     */
    fun reloadDevices() {
        // Detaches every attached device, waits for the session to finish its device changes, then
        // reattaches the camera by its last descriptor. It also reattaches the mic, but only while
        // audio is unmuted.
        Logger.debug("Reloading devices")

        // 세션에서 현재 연결된 모든 디바이스를 가져와서 분리 시작
        session?.listAttachedDevices()?.forEach { device ->
            Logger.debug("Detaching device: ${device.descriptor.deviceId}, ${device.descriptor.friendlyName}, ${device.descriptor.type}")
            session?.detachDevice(device)
        }

        // 모든 디바이스가 분리될 때까지 대기
        session?.awaitDeviceChanges {
            Logger.debug("Devices detached")

            // 1. 이전에 있던 카메라 복구
            this.camera?.descriptor?.let { descriptor ->
                attachDevice(descriptor) { newInstance ->
                    setCamera(newInstance)
                    refreshPreview()
                    Logger.debug("Camera re-attached")
                }
            }

            // 2. 이전에 있던 마이크 복구
            if (!isAudioMuted) {
                micDescriptor?.let { descriptor ->
                    attachDevice(descriptor) { newInstance ->
                        micDescriptor = newInstance.descriptor
                        Logger.debug("Microphone re-attached")
                    }
                }
            }

            // 3. 디버그
            session?.listAttachedDevices()?.forEach { device ->
                Logger.debug("Attached device: ${device.descriptor.deviceId}, ${device.descriptor.friendlyName}, ${device.descriptor.type}")
            }
        }
    }

    /**
     * The callback is posted to the main looper 300 ms later and then run with launchIo. It does
     * not wait for, or depend on, the metadata send below.
     */
    fun sendCueData(type: String, callback: (() -> Unit)? = null) {
        // 지연 후 콜백 실행
        callback?.let { block ->
            Handler(Looper.getMainLooper()).postDelayed({
                launchIo {
                    block()
                }
            }, 300L)
        }
        // Builds a JSON object with a single field; for type "start" this gives {"type":"start"}.
        val json = JSONObject().put("type", type).toString()
        session?.sendTimedMetadata(json)
        Logger.info("DEV7001_TEST_LIVE sendCueData $type")
    }

    /**
     * 모든 세션 관련 리소스 정리
     * 카메라, 마이크, 이미지 소스 등 모든 디바이스의 연결을 끊고 세션 해제
     */
    fun release() {
        // Captured before session is cleared, so the final log reflects whether a session was
        // actually released.
        val hadSession = session != null
        session?.let {
            Logger.debug("Releasing session")
            camera?.let { camera ->
                session?.detachDevice(camera)
            }
            micDescriptor?.let { micDescriptor ->
                session?.detachDevice(micDescriptor)
            }
            imageInputSource?.let { imageInputSource ->
                session?.detachDevice(imageInputSource)
            }
            attachedDevices.forEach { device ->
                session?.detachDevice(device)
            }
            // Same order as stopSession: stop capture, stop the stream, then release the session.
            session?.stopSystemCapture()
            session?.stop()
            session?.release()
        }
        camera = null
        micDescriptor = null
        imageInputSource = null

        // session is still set at this point, so the flows are reset and the list is cleared only
        // when a session was released.
        if (session != null) {
            stateFlow.value = BroadcastSession.State.DISCONNECTED
            cameraFlow.value = null
            attachedDevices.clear()
        }
        session = null
        if (hadSession)
            Logger.debug("Session released")
    }

    /**
     * 카메라 설정 변경
     * 새로운 카메라 디바이스를 설정하고 프리퍼런스 업데이트
     */
    private fun setCamera(cameraParam: Device) {
        // 카메라 위치 (전면/후면)에 따라 isBackCamera 상태 업데이트
        setBackCamera(cameraParam.descriptor.position != Device.Descriptor.Position.FRONT)
        Logger.info("DEV7001_TEST_LIVE setCameraBack camera[${cameraParam.descriptor.deviceId},${cameraParam.descriptor.friendlyName}] isBackCamera[${isBackCamera()}]" )
        // Stored after setBackCamera, so the log above and the saved flag use the new position.
        camera = cameraParam  // 카메라 디바이스 업데이트
        PrefStore.putBoolean("SHARE_IVS_IS_BACK_CAMERA", isBackCamera())  // 전/후면 상태를 SharedPreferences에 저장
        // attachInitialDevices compares camera ids to this value, so the next start prefers the
        // last camera used.
        PrefStore.putString("SHARE_IVS_DEFAULT_CAMERA", cameraParam.descriptor.deviceId)  // 선택된 카메라 ID를 저장
    }

    /**
     * 방송 스트림을 종료한다.
     */
    fun stopSession() {
        // Unlike release, this detaches no devices, leaves camera and micDescriptor set, and
        // leaves the flows unchanged. stopTimer freezes the elapsed time at its last value.
        session?.stopSystemCapture()
        session?.stop()
        session?.release()
        session = null
        stopTimer()
    }

    fun setAspectMode(mode: BroadcastConfiguration.AspectMode) {
        aspectMode = mode
        // Refetches the preview view so the new mode is applied.
        refreshPreview()
    }

    fun setAudioMuted(z: Boolean) {
        isAudioMutedState.value = z
    }

    fun setBackCamera(z: Boolean) {
        isBackCameraState.value = z
    }

    fun setConnected(z: Boolean) {
        isConnectedState.value = z
    }

    fun setElapsedTime(j: Long) {
        elapsedTimeState.longValue = j
    }

    fun setIngestUrl(str: String) {
        ingestUrl = str
    }

    fun setStreamKey(str: String) {
        streamKey = str
    }

    fun setVideoMuted(z: Boolean) {
        isVideoMutedState.value = z
    }

    /**
     * Has an effect only after start; before that the session is null. Uses the values stored by
     * setIngestUrl and setStreamKey.
     */
    fun startStream () {
        Logger.debug("Starting stream: $ingestUrl")
        session?.start(ingestUrl, streamKey) // 주어진 URL과 키로 스트림 시작
    }

    // 경과 시간을 저장, 시작 시작을 state에 저장
    fun startTimer() {
        Logger.info("DEV7001_TEST_startTimer")
        // timerRunnable stays non-null until the timer is stopped, so at most one tick loop runs at a time.
        if (timerRunnable == null) {
            // A main-looper handler, so the ticks and the Compose state writes run on the UI
            // thread.
            timerHandler = Handler(Looper.getMainLooper())
            startTimeMillis = System.currentTimeMillis()
            setElapsedTime(0)

            timerRunnable = object : Runnable {
                override fun run() {
                    try {
                        // Measured from the start stamp rather than by counting ticks, so a late
                        // tick still shows the true time, for example 5003 after about five
                        // seconds.
                        val elapsed = System.currentTimeMillis() - startTimeMillis
                        setElapsedTime(elapsed)
                    } finally {
                        // The finally block reschedules even if the update throws, so the loop
                        // continues every second until its callbacks are removed.
                        timerHandler?.postDelayed(this, 1000L)
                    }
                }
            }
            // The first tick runs right away, publishing an elapsed time near 0 and scheduling the
            // next tick one second later.
            timerRunnable?.run()
        }
    }

    fun detachTimerHandler() {
        // Once the handler is null, the next reschedule does nothing and the loop ends.
        // timerRunnable stays set, so startTimer starts no new loop until stopTimer runs.
        timerHandler = null
    }

    private fun stopTimer() {
        // Removes the pending tick before clearing both fields. Clearing timerRunnable is what
        // lets startTimer begin again.
        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
        timerHandler = null
        timerRunnable = null
    }

    override fun onCleared() {
        // Stops the tick loop, so the main looper no longer keeps posting this runnable.
        stopTimer()
        super.onCleared()
    }

    /** 오디오 마이크 뮤트
     *  true 일 경우 마이크 연결을 끊는다.
     *  false 일 경우 마이크를 연결한다.
     *  마이크 상태는 멤버 변수로 처리한다.
     ***/
    fun toggleAudio() {
        // The flag flips first, so the branch below acts on the new value. Muting detaches the mic
        // but keeps micDescriptor, so unmuting reattaches the same mic. With no mic known, only
        // the flag changes.
        setAudioMuted(!isAudioMuted)
        Logger.debug("Toggling audio state isAudioMuted = $isAudioMuted") // true 일 경우 Mute
        if (isAudioMuted) {
            micDescriptor?.let { micDescriptor ->
                session?.detachDevice(micDescriptor)
            }
        } else {
            micDescriptor?.let { micDescriptor ->
                attachDevice(micDescriptor) {
                    this.micDescriptor = it.descriptor
                }
            }
        }
    }

    /** 영상을 토글한다.
     *
     * @return 변경된 상태를 반환한다.
     */
    fun toggleVideo(): Boolean {
        // The flag flips first, so the slot rebind, the log and the saved preference all use the
        // new value. The rebind runs asynchronously, and the preference is the key refreshSettings
        // reads back.
        setVideoMuted(!isVideoMuted)
        rebindCameraSlot(videoMuted=isVideoMuted)
        Logger.debug("Toggled video state: $isVideoMuted")
        PrefStore.putBoolean("SHARE_LIVE_VIDEO_MUTED", isVideoMuted)
        return isVideoMuted
    }
}
