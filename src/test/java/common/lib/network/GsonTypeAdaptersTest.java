/*
 * Checks GsonIntegerTypeAdapter and GsonLongTypeAdapter, registered on one Gson for boxed Integer
 * and Long, by reading a small JSON object into Row in each test.
 */
package common.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;

/** The adapters RetrofitClient registers: numbers may come as numbers or text; bad ones read as null. */
public class GsonTypeAdaptersTest {
    /**
     * Boxed fields make Gson use the registered adapters and let a field hold null.
     */
    static class Row {
        Integer count;
        Long id;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new GsonIntegerTypeAdapter())
            .registerTypeAdapter(Long.class, new GsonLongTypeAdapter())
            .create();

    @Test
    public void readsNumbersAndNumericText() {
        // 9000000000 is above Integer.MAX_VALUE (2147483647), so the id comes through whole only
        // on the Long path.
        Row row = gson.fromJson("{\"count\":\"42\",\"id\":9000000000}", Row.class);
        assertEquals(Integer.valueOf(42), row.count);
        assertEquals(Long.valueOf(9000000000L), row.id);
    }

    @Test
    public void badOrMissingValuesBecomeNull() {
        // "4.2" is text but not a whole number, so count must come out null rather than 4 or an
        // exception.
        Row row = gson.fromJson("{\"count\":\"4.2\",\"id\":null}", Row.class);
        assertNull(row.count);
        assertNull(row.id);
    }
}
