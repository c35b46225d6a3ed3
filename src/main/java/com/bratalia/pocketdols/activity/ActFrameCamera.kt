package com.bratalia.pocketdols.activity

import Q.g_2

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

import oa.ActFrameCameraBinding

import z.K_2
import z.c0_2
import z.i_2
import z.p_2

import com.bratalia.pocketdols.FileUtils
import da.BaseActivity

class ActFrameCamera : BaseActivity() {

    private lateinit var imageCapture: K_2
    private var camera: i_2? = null

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActFrameCameraBinding.inflate(layoutInflater) }
    private var flash = 1

    private var facing = 1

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
        val cameraFuture = g_2.i.b(this)
        cameraFuture.i({
            bindCamera(cameraFuture)
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera(cameraFuture: z7.e_2<*>) {
        // This is only reached from the listener set in startCamera.
        val cameraProvider = cameraFuture.get() as g_2

        val preview = c0_2.a_2().c().also {
            it.h0(binding.previewView.surfaceProvider)
        }

        imageCapture = K_2.b_2()
            .h(flash)
            .c()

        val selector = p_2.a_2()
            .b(facing)
            .a()

        // Runs before every bind, because the switch button reaches bindCamera again through
        // startCamera.
        cameraProvider.y()

        camera = cameraProvider.n(this, selector, preview, imageCapture)

        // Only flash state 1 passes true here, so each rebind, including after a camera switch,
        // reapplies the current flash state.
        val torch = flash == 1
        camera?.a()?.e(torch)
    }

    private fun hasPermissions(): Boolean = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun captureScreen() {
        val bm1 = binding.previewView.bitmap ?: return
        val mapBitmap = Bitmap.createBitmap(binding.guideView.width, binding.guideView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mapBitmap)
        binding.guideView.draw(canvas)

        // The output uses the preview's size. The guide is drawn at its own size from the
        // top-left, so any part beyond the preview's size is cut off.
        val captured = Bitmap.createBitmap(bm1.width, bm1.height, Bitmap.Config.ARGB_8888)
        val canvas1 = Canvas(captured).apply {
            drawBitmap(bm1, 0f, 0f, null)
            drawBitmap(mapBitmap, 0f, 0f, null)
        }

        saveBitmap(captured)
    }

    companion object {
        private val REQUIRED_PERMISSIONS = listOf(android.Manifest.permission.CAMERA).toTypedArray()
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
        // Width to height is 640:1000, so a 640 px wide guide is 1000 px tall.
        layoutParams.dimensionRatio = "640:1000"
        binding.guideView.layoutParams = layoutParams

        // 캡쳐
        binding.btnCapture.setOnClickListener {
            captureScreen()
        }

        // 카메라 변경
        binding.btnSwitch.setOnClickListener {
            // Toggles between 1 and 0. Any other value goes to 1.
            facing = if (facing == 1) 0 else 1
            startCamera()
        }

        // 플래시 제어
        binding.btnFlash.text = "플래시 ON"
        binding.btnFlash.setOnClickListener {
            // Each click cycles 1 → 2 → 0 → 1, and the label shows the new state. A value other
            // than 0 or 2 moves to 2.
            when (flash) {
                0 -> {
                    binding.btnFlash.text = "플래시 ON"
                    camera?.a()?.e(true)
                    flash = 1
                }
                2 -> {
                    binding.btnFlash.text = "플래시 AUTO???"
                    camera?.a()?.e(false)
                    flash = 0
                }
                else -> {
                    binding.btnFlash.text = "플래시 OFF"
                    camera?.a()?.e(false)
                    flash = 2
                }
            }
            // imageCapture is lateinit, so this needs bindCamera to have run first.
            imageCapture.o0(flash)
        }

        // 노출 보정
        var ratio = 0
        binding.btnExposure.setOnClickListener {
            // The click is ignored until a camera is bound and j() gives a non-null value.
            val info = camera?.b() ?: return@setOnClickListener
            info.j() ?: return@setOnClickListener
            // ratio belongs to onCreate and is shared by every click. It goes 2, 4, 6, … and only
            // ever grows.
            ratio += 2
            val control = camera?.a()
            control?.h(ratio)
            binding.btnExposure.text = "노출 $ratio"
        }
    }
}
