package event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app's one event bus: posters call [post], listeners collect [events] (usually filtered with
 * `filterIsInstance<SharedBus.X>()`). An event posted while nobody collects is dropped.
 */
object SharedBus {
    @JvmField val instance: SharedBus = this

    private val bus = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    val events: SharedFlow<Any> = bus.asSharedFlow()

    fun events(): SharedFlow<Any> = events

    @JvmStatic
    fun post(event: Any) {
        bus.tryEmit(event)
    }

    /** An action with the object or number it concerns. */
    open class Event @JvmOverloads constructor(
        val action: EventAction? = null,
        val data: Any? = null,
        val extra: Any? = null,
    ) {
        /** The "no" of the object the event carries; -1 when it carries none (a group number, say). */
        val id: Long get() = (data as? com.google.gson.JsonObject)?.get("no")?.takeIf { it.isJsonPrimitive }?.asLong ?: -1
    }

    class Feed @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    open class FeedReply @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    open class MediaReply @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    open class VoteReply @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class MyMedia @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class Group @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class GroupEvent @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class ItemEvent @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class ActionEvent @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class RefreshEvent @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class Concert @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class Chat @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class ChatRoom @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class Badge @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class BadgeEvent @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class Attachment @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class RTC @JvmOverloads constructor(action: EventAction? = null, data: Any? = null, extra: Any? = null) : Event(action, data, extra)
    class NoticeEvent @JvmOverloads constructor(data: Any? = null) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, data)

    /** A removed feed, media or vote reply: the payload it was shown from and the server's reply (the screens' reply events). */
    class FeedRemoveEvent(action: EventAction?, val payload: Any?, data: Any?, extra: Any?) : FeedReply(action, data, extra)
    class MediaRemoveEvent(action: EventAction?, val payload: Any?, data: Any?, extra: Any?) : MediaReply(action, data, extra)
    class VoteRemoveEvent(action: EventAction?, val payload: Any?, data: Any?, extra: Any?) : VoteReply(action, data, extra)

    /** The user logged in, out or edited the profile: listeners reload what depends on the user. */
    class Login : Event()
    class LoginEdit : Event()

    /** The user's point balances after a change. */
    class PocketPoint(val point: Int) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, point)
    class JamPoint(val point: Int) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, point)

    /** Push messages: a new one arrived (isNew) or the list was read; url is the message's link. */
    class Push @JvmOverloads constructor(val isNew: Boolean = false, val url: String? = null) : Event(EventAction.ACTION_CHAT_PUSH, url)
    class PushReceived @JvmOverloads constructor(val url: String? = null, val isNew: Boolean = true) : Event(EventAction.ACTION_CHAT_PUSH, url)
    class Notice @JvmOverloads constructor(val hasConcert: Boolean = false) : Event(EventAction.ACTION_REFRESH, hasConcert)
}
