/*
 * Hosts a full-screen video recording screen and feeds it the device orientation read from the
 * accelerometer. onCreate requires a non-empty "output" string extra and finishes the activity
 * without it. With that extra it creates a VideoRecordFragment for the path, or after recreation
 * it looks up the fragment already in the container. Sensor listening runs only between onResume
 * and onPause. onSensorChanged turns each accelerometer reading into 0, 90, 180 or 270 and passes
 * it to the fragment, and onDestroy calls the fragment's release.
 */
package common.lib.imagepicker.camera

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.bratalia.pocketdols.R
import kotlin.math.abs

class ActVideoCamera : AppCompatActivity() , SensorEventListener {

    private lateinit var sensorManager: SensorManager
    private var accelerometer: Sensor? = null
    private var rotationSensor: Sensor? = null

    private var cameraFragment: VideoRecordFragment? = null
    /**
     * Orientation handed to a newly created fragment through setCaptureOrientation.
     */
    private val captureOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Immersive sticky mode hides both system bars and lays the content out beneath them.
        this.window.decorView.systemUiVisibility =
            (SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION or  // hide nav bar
                    SYSTEM_UI_FLAG_FULLSCREEN or  // hide status bar
                    SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // Keeps the display from sleeping while this window is visible.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_video_camera)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        val outputPath = if ( intent != null ) intent.getStringExtra("output") else null
        // A null intent or a null or empty "output" ends the activity before any fragment or
        // sensor is set up.
        if ( outputPath.isNullOrEmpty() ) {
            finish()
            return
        }

        // Only a fresh start adds a fragment, so a recreated activity reuses the one already in
        // the container instead of adding a second; the capture orientation is set only on this
        // fresh-start path.
        if ( savedInstanceState == null ) {

            cameraFragment = VideoRecordFragment.Companion.newInstance( outputPath )
            cameraFragment?.setCaptureOrientation(captureOrientation)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, cameraFragment!!)
                .commit()
        } else {
            cameraFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? VideoRecordFragment
        }


        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    }

    override fun onDestroy() {
        super.onDestroy()

        cameraFragment?.release()
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Readings are delivered at the UI rate and stop in onPause, so none arrive while the
        // activity is in the background.
        sensorManager.registerListener(  this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager.registerListener(  this, rotationSensor, SensorManager.SENSOR_DELAY_UI)
    }


    override fun onSensorChanged(event: SensorEvent) {
        // Drops readings from other sensors, and any that arrive while no fragment is held.
        if ( event.sensor != accelerometer || cameraFragment == null ) return

        var orientation = -1
        // The axis with the larger magnitude picks the orientation and its sign picks the
        // direction; a value within ±1 on that axis leaves -1, and nothing is sent. Example:
        // x=0.5, y=9.6 gives 90; x=-9.7, y=0.2 gives 180.
        if ( abs(event.values[1]) > abs(event.values[0]) ) {
            if ( event.values[1] > 1.0f ) { orientation = 90 }
            else if ( event.values[1] < -1.0f ) {
                orientation = 270
            }
        } else {
            if ( event.values[0] > 1.0f ) {
                orientation = 0
            }
            else if ( event.values[0] < -1.0f ) {
                orientation = 180
            }
        }

        if (orientation >= 0) {
            cameraFragment?.onOrientationChanged(orientation)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }


    companion object {
    }
}
