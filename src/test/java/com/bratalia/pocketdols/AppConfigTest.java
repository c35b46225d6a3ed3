/*
 * Saves a server config JSON through AppConfig.saveConfigJson and checks that it is stored
 * unchanged in PrefStore under SHARE_CONFIG_JSON. It then checks what AppConfig reads from it: Y/N
 * service flags, a nested service object, and values kept in the android block of debug_info.
 */
package com.bratalia.pocketdols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.support.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server config as ActIntro saves it and the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void savesTheServerConfigAndReadsItsServicesAndDebugInfo() {
        String json = "{\"services\":{\"vote_view_yn\":\"Y\",\"feed_media_tab_yn\":\"N\",\"version\":{\"android\":{\"version\":\"1.2\"}}},"
                + "\"debug_info\":{\"android\":{\"target_log\":[\"7_PD\"],\"send_unknown_host_exception\":true,\"backup_log_send_count\":5}}}";
        AppConfig.saveConfigJson(json);

        assertEquals(json, PrefStore.getString("SHARE_CONFIG_JSON", ""));
        assertTrue(AppConfig.isLoaded());
        assertTrue(AppConfig.isServiceEnabled("vote_view_yn", false));
        // N reads false even when the default given is true, just as Y reads true over a false
        // default.
        assertFalse(AppConfig.isServiceEnabled("feed_media_tab_yn", true));
        assertEquals("1.2", AppConfig.getServiceObject("version").getAsJsonObject("android").get("version").getAsString());
        // send_unknown_host_exception and backup_log_send_count sit in debug_info.android, not in
        // services, yet getServiceBoolean and getServiceInt find them. A key found in neither
        // returns the default given, 3.
        assertTrue(AppConfig.getServiceBoolean("send_unknown_host_exception", false));
        assertEquals(5, AppConfig.getServiceInt("backup_log_send_count", 0));
        assertEquals(3, AppConfig.getServiceInt("missing", 3));
    }
}
