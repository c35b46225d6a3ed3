/*
 * Checks through Robolectric that DeepLinkScheme.FACTORY.parse turns a web bridge URL into a link
 * on the app's own scheme and reads the app query parameter as a content type followed by path
 * segments. It also checks when a parsed link counts as enabled.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkSchemeTest {
    @Test
    public void webBridgeLinkBecomesTheAppsOwnScheme() {
        // The app parameter feed/{12}/reply gives content type feed and segments 12 and reply,
        // with the braces dropped. This link is not enabled, while the scheme link carrying
        // __internal_webview is.
        DeepLinkScheme link = DeepLinkScheme.FACTORY.parse(
                Uri.parse("https://www.app.example/bridge?app=feed/{12}/reply"));
        assertEquals("sampleapp", link.getScheme());
        assertEquals("feed", link.getContentType());
        assertEquals(Arrays.asList("12", "reply"), link.getSegments());
        assertFalse(link.isEnabled());
        assertTrue(DeepLinkScheme.FACTORY.parse(
                Uri.parse("sampleapp://notice/3?__internal_webview=examplecorp")).isEnabled());
    }
}
