/*
 * Lets the user redeem a coupon by typing a code or scanning a QR code with the back camera, and
 * shows a guide text fetched from the server. onCreate sets up the Compose UI, then asks for the
 * camera permission; a grant sets cameraVisible, which reveals the scanner toggle. At the same
 * time loadCouponGuide fills guideData. Typed codes and scanned codes both go through
 * redeemCoupon, which stores the server response in couponResult. ShowCouponPopup shows a dialog
 * while that object is non-empty, and clears it on dismiss or confirm. The Compose state fields
 * drive recomposition, and requestInFlight keeps a second registration from starting while one is
 * pending.
 */
package com.bratalia.pocketdols.activity.mypage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.util.Size

import androidx.activity.compose.setContent
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import retrofit2.Call

import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.support.PermissionRequester
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.CTextField
import app.views.compose.ColorPalette
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import app.views.compose.topBar
import log.Logger
import network.ApiCallback
import scanner.BarcodeAnalyzer

class ActCoupon : BaseActivity() {
    /**
     * Created with the activity; onCreate attaches its result listener before launchRequest, so
     * the grant callback is in place before the request starts.
     */
    private val permissionHelper = PermissionRequester(this, null)
    /**
     * Set true just before a registration call is enqueued and reset in each callback override;
     * while it is true, redeemCoupon drops new codes, whether typed or scanned.
     */
    var requestInFlight = false
    /**
     * The analyzer reports the same QR on many frames, so a code only triggers a redeem when it
     * differs from this value; it is never reset, so scanning the same code again does nothing.
     */
    private var lastScannedCode by mutableStateOf("")
    private var firstRun = true

    // 상태 관리
    private var cameraVisible by mutableStateOf(false)
    /**
     * Holds the text field content, kept uppercase by onValueChange; it is cleared only through
     * the onSuccess lambda that the apply button passes to redeemCoupon.
     */
    private var couponCode by mutableStateOf("")
    /**
     * Stays empty until loadCouponGuide stores the first element of the "content" array; while
     * empty, the guide section is not composed.
     */
    private var guideData by mutableStateOf(JsonObject())
    /**
     * Assigned when CameraX finishes binding inside CameraPreview; the focus loop reads it with
     * !!, which is only reached after this assignment.
     */
    private var camera: Camera? by mutableStateOf(null)
    /**
     * Whether the scanner panel is open; it is flipped by the scanner button and also checked
     * before a scan result is accepted.
     */
    private var expanded by mutableStateOf(false)
    /**
     * Latched true on the first tap of the scanner button and never reset, so CameraPreview is
     * first composed only once the user opens the scanner; after that, AnimatedVisibility handles
     * showing and hiding it.
     */
    private var resultShown by mutableStateOf(false)
    /**
     * Last registration response; a non-empty object shows the dialog, and assigning an empty
     * JsonObject closes it.
     */
    var couponResult by mutableStateOf(JsonObject())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ShowCouponPopup sits outside the Scaffold, so the dialog is not affected by the Scaffold
        // padding.
        setContent {
            Scaffold(
                topBar = {
                    topBar(act = this@ActCoupon, title = stringResource(R.string.QR_enter_coupon))
                },
                containerColor = Color.White
            ) { innerPadding ->
                Content(innerPadding)
            }
            ShowCouponPopup()
        }
        // Order matters: register the permission, install the listener, then launch; on grant the
        // lambda sets cameraVisible, and R.string.permission_denied is passed to processResult for
        // the other outcome.
        permissionHelper.addPermissions(Manifest.permission.CAMERA)
        permissionHelper.setResultListener { permissionHelper.processResult(it, null, R.string.permission_denied) { cameraVisible = true } }
        permissionHelper.launchRequest()
        // The guide is requested whatever the permission outcome, so it shows even without camera
        // access.
        loadCouponGuide()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            CText(text = stringResource(R.string.coupon), fontSize = 16.dp2sp())

            Row(modifier = Modifier.fillMaxWidth()) {
                // Uppercasing in onValueChange means typing "ab12" stores and later sends "AB12".
                CTextField(
                    value = couponCode,
                    fontSize = 16.dp2sp(),
                    onValueChange = { couponCode = it.uppercase() },
                    modifier = Modifier
                        .height(50.dp)
                        .weight(1f)
                        .border(
                            width = 1.dp,
                            color = ColorPalette.accent,
                            shape = RoundedCornerShape(5.dp)
                        ),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )

                Box(
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .height(50.dp)
                        .background(
                            color = ColorPalette.accent,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 4.dp)
                        .clickableOnce {
                            // An empty field makes redeemCoupon do nothing; the field is cleared
                            // only when redeemCoupon calls onSuccess from onBody, so after a
                            // network failure the code stays for a retry.
                            redeemCoupon(couponCode) {
                                couponCode = ""
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    CText(
                        text = stringResource(R.string.apply),
                        color = ColorPalette.buttonTextColor,
                        fontSize = 16.dp2sp(),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Nothing scanner-related is composed until the camera permission is granted.
            if (cameraVisible) {
                // 스캐너를 처음 연 뒤부터 카메라 미리보기를 구성한다
                if (resultShown) {
                    // When expanded turns false, AnimatedVisibility removes the content after the
                    // fade-out, so CameraPreview leaves composition and its DisposableEffect
                    // unbinds the camera; reopening runs the AndroidView factory again.
                    AnimatedVisibility(
                        visible = expanded,
                        modifier = Modifier,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Column {
                            Box(
                                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                // Analyzer results can still arrive during the fade-out; the
                                // expanded check drops them, and the lastScannedCode check drops
                                // repeats of the same code.
                                CameraPreview(
                                    Modifier.fillMaxWidth().aspectRatio(1f).clipToBounds(),
                                    onKeyDown = { code ->
                                        if (expanded && code != lastScannedCode) {
                                            lastScannedCode = code
                                            // 쿠폰 QR이면 code 파라미터 값으로 쿠폰을 등록한다
                                            if (lastScannedCode.contains("https://app.example/webview/promotion/bcard_coupon?code=")) {
                                                // Only codes containing the coupon URL prefix are
                                                // redeemed. The value is the text after "code=" up
                                                // to the next "&", so "...code=ABC123&lang=en" gives
                                                // "ABC123", and "...code=XYZ" with no "&" gives
                                                // "XYZ". Other codes are only logged.
                                                redeemCoupon(lastScannedCode.substringAfter("code=").substringBefore("&"))
                                            }
                                            Logger.d("DEV7781_TEST_Scanned: $code")
                                        }
                                    }
                                )
                                // Drawn over the centre of the square preview at 100dp, on top of
                                // the camera view because it comes later in the Box.
                                Image(
                                    painter = painterResource(2131231285),
                                    contentDescription = null,
                                    modifier = Modifier.size(100.dp)
                                )
                            }

                            CText(
                                text = stringResource(R.string.coupon_qr_code_scan_message),
                                modifier = Modifier.fillMaxWidth().padding(top = 15.dp),
                                color = ColorPalette.secondary,
                                fontSize = 16.dp2sp(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(
                            color = ColorPalette.accent,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .clickableOnce {
                            // The first tap both opens the panel and latches resultShown, so the
                            // preview is created at the moment the panel first becomes visible.
                            expanded = !expanded
                            if (!resultShown) {
                                resultShown = true
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.qr_code_icon),
                        contentDescription = null,
                        tint = ColorPalette.buttonTextColor
                    )

                    Spacer(Modifier.width(8.dp))

                    // The label follows expanded, so it always names the action the next tap
                    // performs.
                    CText(
                        if (expanded.not()) stringResource(R.string.open_qr_scanner)
                        else stringResource(R.string.close_qr_scanner),
                        color = ColorPalette.buttonTextColor,
                        fontSize = 16.dp2sp()
                    )
                }
            }

            // The details field is parsed as HTML and turned back into a plain string, so tags are
            // removed and their styling is not kept.
            if (!guideData.isEmpty()) {
                val title = JsonUtils.getString(guideData, "title", "")
                CText(
                    title,
                    modifier = Modifier.padding(top = 50.dp),
                    color = ColorPalette.secondary,
                    fontSize = 16.dp2sp()
                )

                // A missing "details" key falls back to an empty string, which renders as empty
                // text rather than failing.
                val desc = JsonUtils.getString(guideData, "details", "")
                CText(
                    modifier = Modifier.padding(top = 20.dp),
                    text = HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                    fontSize = 12.dp2sp(),
                    color = ColorPalette.secondary
                )
            }
        }
    }

    @Composable
    fun ShowCouponPopup() {
        if (!couponResult.isEmpty()) {
            // Status is uppercased, so "ok" and "OK" both count as success. Success takes the
            // title and body from success_title and success_message; otherwise the title is
            // "ERROR" and the body comes from "msg". For example,
            // {"status":"ok","success_title":"Done"} shows the title "Done".
            val state = JsonUtils.getString(couponResult, "status", "").uppercase()
            val message = if (state == "OK") JsonUtils.getString(couponResult, "success_message", "")
            else JsonUtils.getString(couponResult, "msg", "")
            val success = if (state == "OK") JsonUtils.getString(couponResult, "success_title", "") else "ERROR"
            // reward_type is matched by substring, with "subscribe" checked before "pocket"; a
            // null here adds no second line to the dialog.
            val rewrad = if (JsonUtils.getString(couponResult, "reward_type", "").contains("subscribe")) stringResource(
                R.string.coupon_info_subscription_message
            )
            else if (JsonUtils.getString(couponResult, "reward_type", "").contains("pocket")) stringResource(R.string.coupon_info_pocket_message)
            else null
            // Dismissing by tapping outside or pressing back empties couponResult, which removes
            // the dialog on the next recomposition.
            AlertDialog(
                onDismissRequest = { couponResult = JsonObject() },
                properties = DialogProperties(dismissOnClickOutside = true),
                title = { CText(success, fontSize = 18.dp2sp()) },
                text = { Column { CText(message, fontSize = 14.dp2sp()); rewrad?.let { CText(it, fontSize = 14.dp2sp()) } } },
                confirmButton = { TextButton(onClick = {
                    if (JsonUtils.getString(couponResult, "reward_type", "").contains("subscribe")) {
                        // For a subscription reward, ActBuyInapp opens at start index 2; for a
                        // pocket reward it opens at index 0 with the purchase-history flag. Any
                        // other result just closes the dialog, under the same button label.
                        startActivity(
                            Intent(
                                this@ActCoupon, ActBuyInapp::class.java
                            ).putExtra("EXTRA_START_INDEX", 2)
                        )
                    } else if (JsonUtils.getString(couponResult, "reward_type", "").contains("pocket")) {
                        startActivity(
                            Intent(
                                this@ActCoupon, ActBuyInapp::class.java
                            ).putExtra("EXTRA_START_INDEX", 0).putExtra("EXTRA_IS_PURCHASE_HISTORY", true)
                        )
                    }
                    couponResult = JsonObject()
                }) { CText(stringResource(R.string.coupon_check_subscription), fontSize = 14.dp2sp()) } }
            )
        }
    }

    @Composable
    fun CameraPreview(
        modifier: Modifier = Modifier,
        onKeyDown: (String) -> Unit = { _ -> }
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        // onDispose unbinds every use case of the process camera provider when this composable
        // leaves composition, which stops the camera when the panel fades out or the screen
        // closes.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                val future = ProcessCameraProvider.getInstance(context)
                future.addListener({ future.get().unbindAll() }, ContextCompat.getMainExecutor(context))
            }
        }
        // The factory runs once per entry into composition; binding happens later, on the main
        // executor, once the provider future completes.
        AndroidView(factory = { ctx ->
            val previewView = PreviewView(ctx).apply {
                scaleType = PreviewView.ScaleType.FILL_CENTER
            }

            val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
            cameraProviderFuture.addListener({
                // get() does not block here because the listener only runs after the future has
                // completed.
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().apply {
                    setSurfaceProvider(previewView.surfaceProvider)
                }

                val lensFacing = CameraSelector.LENS_FACING_BACK

                // Gives a square target from the shorter side of the largest YUV size; for example
                // 4000x3000 becomes 3000x3000. A null result leaves the resolution to CameraX.
                val maxSize = getPreviewSize(context, lensFacing)?.let { max ->
                    if (max.width > max.height) {
                        Size(max.height, max.height)
                    } else {
                        Size(max.width, max.width)
                    }
                }

                Logger.d("DEV7781_TEST_maxSize = $maxSize")

                val imageAnalysis = ImageAnalysis.Builder().apply {
                    maxSize?.let { setTargetResolution(it) }
                    // KEEP_ONLY_LATEST drops frames while the analyzer is busy; the analyzer runs
                    // on the main thread, so decoding competes with UI work.
                    setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                }.build().apply {
                    setAnalyzer(ContextCompat.getMainExecutor(ctx), BarcodeAnalyzer(onKeyDown))
                }

                // Clears any earlier binding before this one, so use cases from a previous opening
                // do not stay attached.
                cameraProvider.unbindAll()
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // Bound to the activity lifecycle owner, so CameraX also stops and restarts the
                // camera as the activity goes through those lifecycle states.
                camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner, cameraSelector, preview, imageAnalysis
                )

                // 3초마다 화면 중앙에 다시 초점을 맞춘다
                scope.launch {
                    // The loop stops when the remembered scope is cancelled, which happens when
                    // CameraPreview leaves composition.
                    while (isActive) {
                        delay(3000)
                        focusAtCenter(previewView, camera!!)
                    }
                }

                // Focuses once right away instead of waiting for the first 3-second tick.
                focusAtCenter(previewView, camera!!)
            }, ContextCompat.getMainExecutor(ctx))

            previewView
        }, modifier = modifier)
    }

    /**
     * Looks at camera ids in order and uses the first one whose LENS_FACING matches. It returns
     * that camera's largest YUV_420_888 output size by area. It returns null if that camera has no
     * stream map or no sizes, without trying other cameras, and also returns null if no camera
     * matches.
     */
    @Throws(CameraAccessException::class)
    fun getPreviewSize(context: Context, lensFacing: Int): Size? {
        val manager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        for (cameraId in manager.cameraIdList) {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val cameraDir = characteristics.get(CameraCharacteristics.LENS_FACING)

            // LENS_FACING can be absent from the characteristics, so null is skipped rather than
            // compared.
            if (cameraDir != null && cameraDir == lensFacing) {
                val configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                configs?.getOutputSizes(ImageFormat.YUV_420_888)?.let { sizes ->
                    if (sizes.isEmpty()) return null

                    // Starts from the first size and keeps only strictly larger areas, so ties
                    // keep the earlier size; for example 1920x1080 (2,073,600) beats 1600x1200
                    // (1,920,000).
                    var maxSize: Size = sizes[0]
                    var maxArea = maxSize.width * maxSize.height
                    for (size in sizes) {
                        val area = size.width * size.height
                        if (area > maxArea) {
                            maxArea = area
                            maxSize = size
                        }
                    }
                    return maxSize
                } ?: return null
            }
        }
        return null
    }

    /**
     * The metering point is built in the view's own pixel space: the factory gets the view size,
     * and the point is at half its width and height, with size 0.2. disableAutoCancel keeps the
     * focus lock in place, and each loop tick then replaces it with a new action.
     */
    fun focusAtCenter(previewView: PreviewView, camera: Camera) {
        Logger.d("DEV7781_TESAT_focusCenter")
        val centerX = previewView.width / 2f
        val centerY = previewView.height / 2f

        val factory = SurfaceOrientedMeteringPointFactory(previewView.width.toFloat(), previewView.height.toFloat())

        val point = factory.createPoint(centerX, centerY, 0.2f)

        val action = FocusMeteringAction
            .Builder(point, FocusMeteringAction.FLAG_AF)
            .disableAutoCancel()
            .build()
        // Reads the result so it is consumed; exceptions are ignored, for example when a newer
        // focus action cancels this one.
        camera.cameraControl.startFocusAndMetering(action).also { future ->
            future.addListener({
                try {
                    future.get()
                } catch (e: Exception) {
                    // 초점 결과는 사용하지 않는다
                }
            }, ContextCompat.getMainExecutor(previewView.context))
        }
        camera.cameraControl.startFocusAndMetering(action)
    }

    /**
     * Does nothing, and never calls onSuccess, when the code is empty or a request is already
     * pending.
     */
    fun redeemCoupon(coupon: String, onSuccess: () -> Unit = {}) {
        if (requestInFlight.not() && coupon.isNotEmpty()) {
            requestInFlight = true
            RetrofitClient.createApi(ApiConfig.MemberService::class.java).registerCoupon(coupon)
                .enqueue(object : ApiCallback(this@ActCoupon) {
                    // Stores the response so the dialog appears, but does not call the caller's
                    // onSuccess, so a typed code stays in the field on this path.
                    override fun onSuccess(obj: JsonObject) {
                        requestInFlight = false
                        if (JsonUtils.getString(obj, "errorcode", "") == "0239") {
                            couponResult = obj
                        }
                        couponResult = obj
                    }

                    // The only callback that calls onSuccess, which clears the typed code in the
                    // field after the response is stored.
                    override fun onBody(obj: JsonObject) {
                        requestInFlight = false
                        couponResult = obj
                        onSuccess()
                    }

                    // Only releases the flag: no dialog is shown, and for scans lastScannedCode
                    // keeps the failed code, so the same QR will not be retried.
                    override fun onFailure(call: Call<*>?, t: Throwable?) {
                        requestInFlight = false
                    }
                })
        }
    }

    /**
     * Asks for the "coupon_guide" content in the current app language. Only the first element of
     * the returned "content" array is used; an empty array leaves guideData empty and the guide
     * hidden. No failure override is given here, so a failed request leaves the screen unchanged.
     */
    fun loadCouponGuide() {
        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), "coupon_guide")
            .enqueue(object : ApiCallback(this@ActCoupon) {
                override fun onBody(obj: JsonObject) {
                    val content = JsonUtils.getJsonArray(obj, "content")
                    if (!content.isEmpty) guideData = content[0].asJsonObject
                }

            })
    }
}
