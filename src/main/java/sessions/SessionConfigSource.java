/*
 * Contract for a source of session settings; each getter returns null for a setting it does not
 * define.
 */
package sessions;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface SessionConfigSource {

    abstract class DefaultSessionConfigSource  {
        // Default ensureReady: nothing to prepare
        public static Object ensureReadyDefault(SessionConfigSource sessionConfigSource, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }

    Object ensureReady(Continuation continuation);

    Qb.a_2 getRestartTimeout();

    Double getSamplingRate();

    Boolean isSessionEnabled();
}
