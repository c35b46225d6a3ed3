package wear

import com.google.gson.JsonObject
import org.json.JSONObject

/** A message to or from the watch app on "/wear-event": an org.json body whose "wear_event_type" is a [WearEventType] key. */
object WearEvent {
    /** The body of an event: the user's fields, to which the caller adds the event's own. */
    @JvmStatic
    fun toJSONObject(json: JsonObject): JSONObject = JSONObject(json.toString())

    enum class WearEventType(private val key: String) {
        LOGIN("login"),
        LOGOUT("logout"),
        SERVER("server"),
        OTHER_USER("other_user");

        fun getKey(): String = key
    }
}
