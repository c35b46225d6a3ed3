/*
 * Parses one sample reply and reads it through JsonUtils. A JSON null falls back to the default,
 * and the string "12" reads as the int 12. Y and N map to true and false whatever the default, a
 * missing list key gives an empty list, and a body that is not JSON parses to null.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the app reads server replies: defaults, Y/N flags, object lists, bad bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {
    @Test
    public void readsRepliesWithTheirDefaults() {
        JsonObject reply = JsonUtils.parseJsonObject(
                "{\"msg\":null,\"no\":\"12\",\"push_yn\":\"Y\",\"ad_yn\":\"N\",\"list\":[{\"no\":1},{\"no\":2}]}");
        assertEquals("none", JsonUtils.getString(reply, "msg", "none"));
        assertEquals(12, JsonUtils.getInt(reply, "no", -1));
        assertTrue(JsonUtils.getYesNoBoolean(reply, "push_yn", false));
        assertFalse(JsonUtils.getYesNoBoolean(reply, "ad_yn", true));
        // The list's elements come back as JsonObjects, readable with the same getters as the
        // reply.
        ArrayList<JsonObject> list = JsonUtils.getStringList(reply, "list");
        assertEquals(2, JsonUtils.getInt(list.get(1), "no", -1));
        assertEquals(0, JsonUtils.getStringList(reply, "missing").size());
        assertNull(JsonUtils.parseJsonObject("<html>502</html>"));
    }
}
