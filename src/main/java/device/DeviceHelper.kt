package device

import android.content.Context
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.Device

/** Which broadcast devices the live screens use: the cameras and microphones that are still valid. */
object DeviceHelper {

    @JvmStatic
    fun isUsable(descriptor: Device.Descriptor): Boolean =
        descriptor.isValid && (descriptor.type == Device.Descriptor.DeviceType.CAMERA ||
            descriptor.type == Device.Descriptor.DeviceType.MICROPHONE)

    /** The first usable camera at the position, or null when the phone has none there. */
    @JvmStatic
    fun findDescriptor(context: Context, position: Device.Descriptor.Position): Device.Descriptor? =
        BroadcastSession.listAvailableDevices(context).firstOrNull {
            it.type == Device.Descriptor.DeviceType.CAMERA && it.position == position && isUsable(it)
        }
}
