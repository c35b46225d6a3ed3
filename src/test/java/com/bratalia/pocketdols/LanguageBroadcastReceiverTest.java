/*
 * Sets the application's resource configuration to one locale after another and checks the code
 * LanguageBroadcastReceiver.getLanguage returns for each. It covers the Chinese regions,
 * Indonesian under its old language code, and the isKorean flag on the companion.
 */
package com.bratalia.pocketdols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's language code for the device locale. */
@RunWith(RobolectricTestRunner.class)
public class LanguageBroadcastReceiverTest {
    private static String codeFor(Locale locale) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // The configuration is changed in place on the application's resources, so getLanguage,
        // which takes no argument, answers for this locale. The change also carries into later
        // calls in the test.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return LanguageBroadcastReceiver.getLanguage();
    }

    @Test
    public void mapsTheLocalesTheCodeNames() {
        assertEquals("zh", codeFor(new Locale("zh", "CN")));
        assertEquals("zw", codeFor(new Locale("zh", "TW")));
        assertEquals("zo", codeFor(new Locale("zh", "MO")));
        assertEquals("zk", codeFor(new Locale("zh", "HK")));
        assertEquals("zg", codeFor(new Locale("zh", "SG")));
        // Chinese with no country gets the same code as Taiwan.
        assertEquals("zw", codeFor(new Locale("zh")));
        // Indonesian is given with the old language code in and still maps to id.
        assertEquals("id", codeFor(new Locale("in", "ID")));
        assertEquals("ja", codeFor(Locale.JAPAN));
        // isKorean is false under the Japanese locale set just before and true once the Korean
        // locale is applied, so it follows the current configuration.
        assertFalse(LanguageBroadcastReceiver.companion.isKorean());
        codeFor(Locale.KOREA);
        assertTrue(LanguageBroadcastReceiver.companion.isKorean());
    }
}
