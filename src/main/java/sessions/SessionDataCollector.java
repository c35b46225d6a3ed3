/*
 * Declares one coroutine-style collect method over a map and two p_2 values.
 */
package sessions;

import Fb.p_2;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface SessionDataCollector {
    Object collect(Map map, p_2 resultCallback, p_2 resultCallback2, Continuation continuation);
}
