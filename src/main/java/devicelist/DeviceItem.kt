package devicelist

/** One camera in the broadcast's device list: its type, id and position names. */
data class DeviceItem(val type: String, val deviceId: String, val position: String)
