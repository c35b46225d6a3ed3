/*
 * Wraps a socket.io client connection for one room. The constructor builds websocket-only options,
 * creates the socket, registers the default handlers and connects; every failure in that sequence
 * is logged instead of thrown. Events registered through listen() are forwarded, with their name
 * and arguments, to the single SocketEventListener held at that moment. emit() sends with a no-op
 * acknowledgement, emitWithAck() with the caller's ack. release() removes every handler and drops
 * the listener, after which incoming events go nowhere.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import log.Logger;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.json.JSONObject;

abstract public class SocketHelper {
    private boolean debugMode;
    private SocketEventListener listener;
    private String roomName;
    public Socket socket;

    public interface SocketEventListener {
        /**
         * Receives every event name registered through listen() together with its raw arguments.
         */
        void onEvent(String event, Object... args);
    }

    public SocketHelper(String url, String mRoomName, SocketEventListener listener, boolean debugMode, String joinRoomParam) {
        this.roomName = mRoomName;

        this.listener = listener;

        this.debugMode = debugMode;

        try {
            Logger.INSTANCE.log("SocketHelper start");
            IO.Options options = new IO.Options();
            // forceNew gives each helper its own connection manager instead of sharing one per
            // host.
            options.forceNew = true;
            options.reconnection = true;
            if (this.debugMode) {
                options.path = "/_devsocket.io/";
            }
            options.transports = new String[]{"websocket"};
            // A negative timeout tells the client not to schedule a connect timeout, so attempts
            // never time out.
            options.timeout = -1L;
            // A non-empty value is sent as the "data" query on connect; a null value throws here
            // and is caught below, leaving the socket unset so getSocket() later throws.
            if (joinRoomParam.length() > 0) {
                options.query = "data=" + joinRoomParam;
            }
            // The setting pocketdols.rtc.url, when set, stands for the socket host the caller names.
            setSocket(IO.socket(System.getProperty("pocketdols.rtc.url", url), options));
            // Default handlers are registered before the connect() call.
            registerEvents();
            // registerEvents() is overridable and runs inside this constructor, so a subclass
            // override runs before the subclass's own fields are initialized.
            getSocket().connect();
            Logger.INSTANCE.log("SocketHelper connect query = " + options.query);
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
    }

    /**
     * The listener is read at dispatch time, so events arriving after release() are logged but not
     * forwarded.
     */
    private static final void dispatchEvent(String event, SocketHelper helper, Object[] args) {
        Logger.INSTANCE.log("KDS3393_TEST_RTC on [" + event + "] " + helper.formatArgs(Arrays.copyOf(args, args.length)));
        SocketEventListener listener = helper.listener;

        if (listener != null) {
            listener.onEvent(event, Arrays.copyOf(args, args.length));
        }
    }

    /**
     * Parses only the first argument's text as JSON; returns null for a null or empty array.
     */
    public JsonObject parseFirstJson(Object[] args) {
        JsonObject returnVal = null;

        if(args!=null && args.length>0) {
            JsonUtils util = JsonUtils.INSTANCE;

            JsonObject obj = util.parseJsonObject(args[0].toString());

            returnVal = obj;
        }

        return returnVal;
    }

    /**
     * An org.json object is re-parsed into the Gson form before printing; other values use
     * toString().
     */
    public String toText(Object arg) {
        String text;

        if (arg instanceof String) {
            text = (String)arg;
        } else if (arg instanceof org.json.JSONObject) {
            text = String.valueOf(JsonUtils.INSTANCE.parseJsonObject(((JSONObject)arg).toString()));
        } else {
            text = arg.toString();
        }

        return text;
    }

    /**
     * Null arguments are skipped, e.g. ("a", null, 5) gives "[a][5]".
     */
    public String formatArgs(Object... args) {
        String text = "";

        for (Object arg : args) {
            if(arg != null) {
                text += "[" + toText(arg) + "]";
            }
        }

        return text;
    }

    /**
     * Same output as formatArgs, but a null array yields "".
     */
    public String formatArray(Object[] args) {
        String text = "";

        if (args != null) {
            for (Object arg : args) {
                if(arg != null) {
                    text += "[" + toText(arg) + "]";
                }
            }
        }

        return text;

    }

    /**
     * Throws an uninitialized-property exception naming "mSocket" when construction failed before
     * the socket was set; the return null below is never reached.
     */
    public final Socket getSocket() {
        Socket _socket = this.socket;

        if(_socket != null) {
            return _socket;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mSocket");
        return null;
    }

    // 이 메소드는 default 리스너를 등록한다.
    public void registerEvents() {
        listen("connect_error");
        listen("connect");
        listen("disconnect");
    }

    /**
     * Each call adds another handler, so listening to the same event twice dispatches it twice.
     */
    public final void listen(String event) {
        SocketHelper helper = this;
        getSocket().on(event, args -> dispatchEvent(event, helper, args));

    }

    public final void emit(String event, Object... args) {
        Logger.INSTANCE.log("KDS3393_TEST_RTC send [" + event + "] " + formatArgs(Arrays.copyOf(args, args.length)));

        // Appended as the last argument, this ack asks the server for an acknowledgement, and the
        // reply is ignored.
        Ack ack = new Ack() {
            @Override
            public void call(Object... args) {
            }
        };
        // The capacity of 2 is only a starting size; the array is rebuilt from every spread
        // argument plus the ack.
        SpreadBuilder argBuffer = new SpreadBuilder(2);
        argBuffer.addSpread(args);
        argBuffer.add(ack);
        Object[] buffers = new Object[argBuffer.size()];

        getSocket().emit(event, argBuffer.toArray(buffers));
    }

    /**
     * Sends args as one array with the caller's ack, which receives the server's reply.
     */
    public final void emitWithAck(String event, Object[] args, Ack ack) {
        Logger.INSTANCE.log("KDS3393_TEST_RTC send [" + event + "] " + formatArray(args));
        getSocket().emit(event, args, ack);
    }

    /** The room named at construction. */
    public final String getRoom() {
        return roomName;
    }

    /** The id the server gave this connection (null until connected). */
    public final String socketId() {
        return getSocket().id();
    }

    public final void disconnect() {
        getSocket().disconnect();
    }

    /** Stops hearing events: every handler goes, and the listener with them. */
    public final void release() {
        // off() with no arguments clears handlers for every event, including the defaults from
        // registerEvents().
        getSocket().off();
        this.listener = null;
    }

    public final void setSocket(Socket socket) {
        this.socket = socket;
    }
}
