/*
 * Shows a full-width back-camera preview in Compose, feeds its frames to a barcode analyzer and
 * prints the latest decoded text over the bottom of the preview. onCreate installs
 * BarcodeScannerScreen, which owns the scanned-text state and passes a setter into CameraPreview
 * as the scan callback. CameraPreview creates the PreviewView, waits for the camera provider, then
 * binds a preview and an image-analysis use case to the current lifecycle owner.
 * findLargestOutputSize picks the analysis resolution from Camera2 characteristics, and a
 * coroutine calls focusCameraCenter every three seconds.
 */
package com.bratalia.pocketdols.activity

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.dp2sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import log.Logger
import scanner.BarcodeAnalyzer

class ActQRScanner : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent() {
            BarcodeScannerScreen()
        }
    }

    @Composable
    fun BarcodeScannerScreen() {
        // Null until the first callback, so no result text is drawn; each later scan replaces the
        // value and triggers recomposition.
        var scannedCode by remember { mutableStateOf<String?>(null) }

        Box(modifier = Modifier
            .fillMaxWidth()
        ) {
            // Camera Preview
            CameraPreview(
                modifier = Modifier.fillMaxWidth(),
                onCodeScanned = { code ->
                scannedCode = code
                Logger.d("ABC1234_TEST_Scanned: $code")
            })

            // Show scanned result
            scannedCode?.let {
                CText(
                    "Scanned: $it",
                    modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                    ColorPalette.secondary,
                    20.dp2sp(),
                    FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun CameraPreview(modifier: Modifier = Modifier, onCodeScanned: ((String) -> Unit) = {}) {
        val context = LocalContext.current

        val lifecycleOwner = LocalLifecycleOwner.current
        // The factory builds the view and starts camera setup when the view is created, not on
        // every recomposition.
        AndroidView(factory = { ctx ->
            PreviewView(ctx).apply {
                scaleType = PreviewView.ScaleType.FILL_CENTER // 중심 정렬
                // This later assignment is the one in effect, so the whole frame is fitted inside
                // the view with its aspect ratio kept.
                scaleType = PreviewView.ScaleType.FIT_CENTER
            }.also { previewView ->
                val cameraProviderFuture = ProcessCameraProvider.getInstance(ctx)
                // Runs on the main thread once the provider future completes, so get() returns
                // without blocking.
                cameraProviderFuture.addListener({
                    val cameraProvider = cameraProviderFuture.get()

                    // Preview 연결
                    val preview = Preview.Builder()
                        .build().also {
                            it.surfaceProvider = previewView.surfaceProvider
                        }

                    // Largest YUV size of the first back-facing camera, e.g. 1920x1080 (2,073,600
                    // px) beats 1280x720 (921,600 px); null leaves the resolution to CameraX.
                    val maxSize = findLargestOutputSize(context, CameraSelector.LENS_FACING_BACK)
                    Logger.i("ABC1234_TEST_maxSize = $maxSize")
                    // ✅ ImageAnalysis 설정
                    val analysisBuilder = ImageAnalysis.Builder()
                        .also {
                            maxSize?.let {
                                size -> it.setTargetResolution(size)
                            }
                        }
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    val imageAnalyzer = analysisBuilder.build().also {
                        // Analysis runs on the main executor, so the callback can write Compose
                        // state directly.
                        it.setAnalyzer(ContextCompat.getMainExecutor(ctx), BarcodeAnalyzer(onCodeScanned))
                    }

                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    // The provider is shared in the process, so earlier bindings are cleared
                    // before binding these two use cases.
                    cameraProvider.unbindAll() // Clear previous bindings
                    val camera = cameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        cameraSelector,
                        preview,
                        imageAnalyzer
                    )

                    // ✅ 3초마다 포커스 재시도
                    lifecycleScope.launch {
                        while (isActive) {
                            delay(3000)
                            focusCameraCenter(previewView, camera)
                        }
                    }

                    // Linear zoom takes a fraction of the camera's zoom range, 0 being minimum and
                    // 1 maximum.
                    camera.cameraControl.setLinearZoom(0.3f)

                }, ContextCompat.getMainExecutor(ctx))
            }
        }, modifier = modifier)
    }

    /**
     * Builds a metering point at the view centre, e.g. (540, 960) on a 1080x1920 view, and
     * requests autofocus there; auto-cancel is off so focus is held until the next request
     * replaces it.
     */
    fun focusCameraCenter(previewView: PreviewView, camera: Camera) {
        val factory = SurfaceOrientedMeteringPointFactory(
            previewView.width.toFloat(),
            previewView.height.toFloat()
        )
        val centerPoint =
            factory.createPoint(previewView.width / 2f, previewView.height / 2f)
        val action = FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
            .disableAutoCancel()
            .build()
        camera.cameraControl.startFocusAndMetering(action)
    }

    /**
     * Only the first camera whose lens facing matches decides the result: its largest YUV_420_888
     * size by pixel area, ties keeping the earlier size; null if none matches or it lists no
     * sizes. CameraAccessException reaches the caller.
     */
    @Throws(CameraAccessException::class)
    fun findLargestOutputSize(context: Context, lensFacing: Int): Size? {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for (cameraId in cameraManager.cameraIdList) {
            val characteristics: CameraCharacteristics =
                cameraManager.getCameraCharacteristics(cameraId)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (facing == null || facing != lensFacing) {
                continue
            }
            val map: StreamConfigurationMap? = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes: Array<Size>? = map?.getOutputSizes(ImageFormat.YUV_420_888)
            if (sizes != null) {
                if (sizes.isEmpty()) return null
                var largest = sizes[0]
                for (size in sizes) {
                    if (largest.width * largest.height < size.width * size.height) {
                        largest = size
                    }
                }
                return largest
            }
            return null
        }
        return null
    }
}
