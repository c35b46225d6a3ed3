package event

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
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

    /** Marks a method of a [register]ed object that takes the posted events of its one parameter's type. */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OnEvent

    private val registered = HashMap<Any, Job>()

    /**
     * The older views' way in (views.HeartPointView, PocketPointView: `register(this)` when attached, `unregister(this)`
     * when detached): their public [OnEvent] methods get the events posted meanwhile, on the main thread.
     */
    fun register(target: Any) {
        val handlers = target.javaClass.methods.filter { it.isAnnotationPresent(OnEvent::class.java) && it.parameterTypes.size == 1 }
        registered.remove(target)?.cancel()
        registered[target] = MainScope().launch {
            events.collect { e -> handlers.filter { it.parameterTypes[0].isInstance(e) }.forEach { it.invoke(target, e) } }
        }
    }

    fun unregister(target: Any) {
        registered.remove(target)?.cancel()
    }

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
    class PocketPoint(@JvmField val point: Int) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, point)
    /** The member's hearts (the "heart" of the member's info) after a change: views.HeartPointView shows them. */
    class HeartPoint(@JvmField val point: Int) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, point)
    class JamPoint(val point: Int) : Event(EventAction.ACTION_TYPE_DATA_CHANGE, point)

    /** Push messages: a new one arrived (isNew) or the list was read; url is the message's link. */
    class Push @JvmOverloads constructor(val isNew: Boolean = false, val url: String? = null) : Event(EventAction.ACTION_CHAT_PUSH, url)
    class PushReceived @JvmOverloads constructor(val url: String? = null, val isNew: Boolean = true) : Event(EventAction.ACTION_CHAT_PUSH, url)
    class Notice @JvmOverloads constructor(val hasConcert: Boolean = false) : Event(EventAction.ACTION_REFRESH, hasConcert)
}
