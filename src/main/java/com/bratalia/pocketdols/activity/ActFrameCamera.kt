/*
 * Shows a live camera preview with a guide view laid over it, and saves the preview frame merged
 * with that guide as a JPEG in the downloads directory. onCreate asks for the camera permission
 * when it is missing. startCamera runs only once the permission is granted, either right away or
 * from onRequestPermissionsResult, and it hands the ready provider to bindCamera. The button
 * handlers share the fields flash and facing with bindCamera, so a new value takes effect the next
 * time the camera is bound.
 */
package com.bratalia.pocketdols.activity

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.io.FileOutputStream

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import app.binding.ActFrameCameraBinding
import com.google.common.util.concurrent.ListenableFuture

import com.bratalia.pocketdols.FileUtils
import app.ui.recycler.BaseActivity

class ActFrameCamera : BaseActivity() {

    private lateinit var imageCapture: ImageCapture
    private var camera: Camera? = null

    /**
     * Inflated on first access and kept for the activity's life, so setContentView and every
     * handler use the same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActFrameCameraBinding.inflate(layoutInflater) }
    /**
     * Holds a CameraX flash mode (0 auto, 1 on, 2 off). bindCamera also turns the torch on only
     * when the value is 1.
     */
    private var flash = 1

    /**
     * Holds a lens-facing value for the selector: 1 is the back lens and 0 the front.
     */
    private var facing = 1

    /**
     * Writes at JPEG quality 100 under a name built from the current milliseconds, so each capture
     * gets a new file name.
     */
    private fun saveBitmap(bitmap: Bitmap) {
        val timeStamp = System.currentTimeMillis()
        val displayName = "captured_${timeStamp}.jpg"
        val baseName = Environment.DIRECTORY_DOWNLOADS

        val imageFile = FileUtils.createFile(baseName, displayName)
        val fos = FileOutputStream(imageFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()

        val savedMsg = "저장 완료: ${imageFile.absolutePath}"
        Toast.makeText(this, savedMsg, Toast.LENGTH_SHORT).show()
    }

    private fun startCamera() {
        val cameraFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider is ready, so the get() in
        // bindCamera returns without waiting.
        cameraFuture.addListener({
            bindCamera(cameraFuture)
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera(cameraFuture: ListenableFuture<*>) {
        val cameraProvider = cameraFuture.get() as ProcessCameraProvider

        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.previewView.surfaceProvider)
        }

        imageCapture = ImageCapture.Builder()
            .setFlashMode(flash)
            .build()

        val selector = CameraSelector.Builder()
            .requireLensFacing(facing)
            .build()

        // Clears the earlier binding, so each call, a lens switch included, leaves only the new
        // preview and capture bound.
        cameraProvider.unbindAll()

        camera = cameraProvider.bindToLifecycle(this, selector, preview, imageCapture)

        val torch = flash == 1
        camera?.cameraControl?.enableTorch(torch)
    }

    /**
     * True only when every permission in REQUIRED_PERMISSIONS is granted.
     */
    private fun hasPermissions(): Boolean = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun captureScreen() {
        // Does nothing while the preview has no frame to give.
        val bm1 = binding.previewView.bitmap ?: return
        val mapBitmap = Bitmap.createBitmap(binding.guideView.width, binding.guideView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mapBitmap)
        binding.guideView.draw(canvas)

        val captured = Bitmap.createBitmap(bm1.width, bm1.height, Bitmap.Config.ARGB_8888)
        val canvas1 = Canvas(captured).apply {
            drawBitmap(bm1, 0f, 0f, null)
            // Both images are drawn at the origin, so the guide lands on the top-left of the
            // frame, and any part of it past the frame's edge is cut off.
            drawBitmap(mapBitmap, 0f, 0f, null)
        }

        saveBitmap(captured)
    }

    companion object {
        private val REQUIRED_PERMISSIONS = listOf(android.Manifest.permission.CAMERA).toTypedArray()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 123 matches the request code sent from onCreate. If the permission is refused, the
        // camera is never bound.
        if (requestCode == 123 && hasPermissions()) startCamera()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (hasPermissions()) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(
                this, REQUIRED_PERMISSIONS, 123
            )
        }

        // 가이드 뷰 비율 조정
        val layoutParams = binding.guideView.layoutParams as ConstraintLayout.LayoutParams
        // The ratio is width to height, so the guide is 640 wide for every 1000 high.
        layoutParams.dimensionRatio = "640:1000"
        binding.guideView.layoutParams = layoutParams

        // 캡쳐
        binding.btnCapture.setOnClickListener {
            captureScreen()
        }

        // 카메라 변경
        binding.btnSwitch.setOnClickListener {
            // Switches between the two lens values and binds again, because the selector is only
            // read inside bindCamera.
            facing = if (facing == 1) 0 else 1
            startCamera()
        }

        // 플래시 제어
        binding.btnFlash.text = "플래시 ON"
        binding.btnFlash.setOnClickListener {
            // Steps through 1 → 2 → 0 → 1. The torch goes on only when the new value is 1.
            when (flash) {
                0 -> {
                    binding.btnFlash.text = "플래시 ON"
                    camera?.cameraControl?.enableTorch(true)
                    flash = 1
                }
                2 -> {
                    binding.btnFlash.text = "플래시 AUTO???"
                    camera?.cameraControl?.enableTorch(false)
                    flash = 0
                }
                else -> {
                    binding.btnFlash.text = "플래시 OFF"
                    camera?.cameraControl?.enableTorch(false)
                    flash = 2
                }
            }
            // imageCapture is lateinit: before bindCamera has run, only the torch and the label change.
            if (::imageCapture.isInitialized) imageCapture.setFlashMode(flash)
        }

        // 노출 보정
        var ratio = 0
        binding.btnExposure.setOnClickListener {
            val info = camera?.cameraInfo ?: return@setOnClickListener
            val state = info.exposureState ?: return@setOnClickListener
            // ratio belongs to onCreate and is shared by every click. It goes 2, 4, 6, … and
            // returns to the lowest supported index once it leaves the supported range.
            ratio += 2
            // If the range is -4..4, successive clicks give 2, 4, then -4 (6 is out of range),
            // then -2, 0, 2. With a range of 0..0 the index stays at 0.
            if (!state.exposureCompensationRange.contains(ratio)) ratio = state.exposureCompensationRange.lower
            val control = camera?.cameraControl
            control?.setExposureCompensationIndex(ratio)
            binding.btnExposure.text = "노출 $ratio"
        }
    }
}
