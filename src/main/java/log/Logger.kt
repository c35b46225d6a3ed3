/*
 * Every logging method funnels into write, which checks the shared showLog switch and then prints
 * through android.util.Log at that method's priority. The many aliases differ only in priority and
 * in where the tag comes from: the global tag, or a caller value passed through tagOf. Both the
 * switch and the tag are volatile, so a change made on one thread is seen by the next call on any
 * thread.
 */
package log

import android.content.Context
import android.util.Log

/**
 * The app's log: writes to android.util.Log under [tag] while the log is shown.
 * Callers reach it as `Logger.x(...)`, `Logger.INSTANCE.x(...)`, `Logger.instance.x(...)`,
 * `Logger.shared.x(...)` and `Logger.Companion.x(...)`.
 */
object Logger {
    @JvmField val instance: Logger = this
    @JvmField val shared: Logger = this
    @JvmField val Companion: Logger = this

    /**
     * The one-argument methods use this tag, so changing it retags every later line they write.
     */
    @JvmStatic @Volatile var tag: String = "PocketDols"

    /**
     * Starts true, so lines are written even before init or any setter runs.
     */
    @Volatile private var showLog: Boolean = true

    /** The tag for [obj]: its class's simple name. */
    @JvmStatic fun getTag(obj: Any?): String = obj?.javaClass?.simpleName ?: tag

    /**
     * Both init and setEnabled ignore the context; all four setters write the same flag.
     */
    @JvmStatic fun init(context: Context?, show: Boolean) { showLog = show }
    @JvmStatic fun setEnabled(context: Context?, enabled: Boolean) { showLog = enabled }
    @JvmStatic fun setShowLog(show: Boolean) { showLog = show }
    @JvmStatic fun setLogEnabled(enabled: Boolean) { showLog = enabled }
    /**
     * All four queries read the same flag, so they always agree.
     */
    @JvmStatic fun isShowLog(): Boolean = showLog
    @JvmStatic fun isLogEnabled(): Boolean = showLog
    @JvmStatic fun isEnabled(): Boolean = showLog
    @JvmStatic fun isDebug(): Boolean = showLog

    @JvmStatic fun log(msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun log(from: Any?, msg: Any?) = write(Log.DEBUG, tagOf(from), msg)
    @JvmStatic fun print(msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun d(msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(from: Any?, msg: Any?) = write(Log.DEBUG, tagOf(from), msg)
    @JvmStatic fun i(msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun info(msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun info(from: Any?, msg: Any?) = write(Log.INFO, tagOf(from), msg)
    @JvmStatic fun logTagged(from: Any?, msg: Any?) = write(Log.INFO, tagOf(from), msg)
    @JvmStatic fun warn(msg: Any?) = write(Log.WARN, tag, msg)
    @JvmStatic fun e(msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun e(from: Any?, msg: Any?) = write(Log.ERROR, tagOf(from), msg)
    @JvmStatic fun error(msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logError(msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logTestError(msg: Any?) = write(Log.ERROR, tag, msg)
    /**
     * Both exception methods pass the Throwable on as msg, so write prints its stack trace; a null
     * Throwable prints the text "null".
     */
    @JvmStatic fun exception(t: Throwable?) = write(Log.ERROR, tag, t)
    @JvmStatic fun logException(t: Throwable?) = write(Log.ERROR, tag, t)

    /**
     * A String argument becomes the tag itself; any other object gives its class's simple name,
     * and null gives the global tag. For example, info("Net", x) tags the line Net.
     */
    private fun tagOf(from: Any?): String = from as? String ?: getTag(from)

    private fun write(priority: Int, tag: String, msg: Any?) {
        if (!showLog) return
        // A null msg goes through Kotlin's nullable toString and prints as "null" instead of
        // throwing.
        val text = if (msg is Throwable) Log.getStackTraceString(msg) else msg.toString()
        Log.println(priority, tag, text)
    }
}
