/*
 * Joins list elements into text in the style of Kotlin's joinToString, with a separator, prefix,
 * postfix, an optional limit with a truncation marker, and an optional per-element transform.
 * joinToString$default fills unset arguments from a bit mask, and joinTo writes into any
 * Appendable, rethrowing its IOExceptions unchecked.
 */
package util.join;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class CollectionJoiner {
    /**
     * The transform's result must be a CharSequence. A null element goes through
     * append(CharSequence), which writes "null" for a null argument.
     */
    private static final void appendElement(Appendable sb, Object obj, Function1 transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(obj));
        } else if (obj == null ? true : obj instanceof CharSequence) {
            sb.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
        } else {
            sb.append(String.valueOf(obj));
        }
    }

    /**
     * Keeps the original order and drops only null elements.
     */
    public static final List filterNotNull(List list) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object element = list.get(i);
            if (element != null) {
                arrayList.add(element);
            }
        }
        return arrayList;
    }

    private static final Appendable joinTo(List list, Appendable appendable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform) {
        try {
            appendable.append(prefix);
            int size = list.size();
            int appended = 0;
            for (int i = 0; i < size; i++) {
                Object element = list.get(i);
                // The counter is incremented and the separator written before the limit check, so
                // the separator comes before the marker too. With [a,b,c], limit 2, ", " and
                // "...", the result is "a, b, ...".
                appended++;
                if (appended > 1) {
                    appendable.append(separator);
                }
                // A negative limit means no limit. A limit of 0 writes only prefix, marker and
                // postfix, unless the list is empty.
                if (limit >= 0 && appended > limit) {
                    break;
                }
                appendElement(appendable, element, transform);
            }
            if (limit >= 0 && appended > limit) {
                appendable.append(truncated);
            }
            appendable.append(postfix);
            return appendable;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final String joinToString(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform) {
        // The cast holds because joinTo returns the same appendable it was given.
        return ((StringBuilder) joinTo(list, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform)).toString();
    }

    public static /* synthetic */ String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object obj) {
        // Mask bits 1, 2, 4, 8, 16 and 32 select the defaults for separator, prefix, postfix,
        // limit, truncated and transform, in that order. For example, mask 63 uses all defaults,
        // and the trailing obj is ignored.
        return joinToString(list, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }

    // rethrows checked exceptions from Appendable without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Because of type erasure the cast is unchecked, so the original throwable propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) th;
    }
}
