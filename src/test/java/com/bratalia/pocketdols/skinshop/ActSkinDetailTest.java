/*
 * Starts the skin detail screen with one product passed as EXTRA_JSON, then reads a single bound
 * label; purchase_yn decides which label the screen fills.
 */
package com.bratalia.pocketdols.skinshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin detail screen labels a bought skin with its purchase date, an unbought one with its price. */
@RunWith(RobolectricTestRunner.class)
public class ActSkinDetailTest {
    /**
     * setup() runs the full create-start-resume cycle, so the binding is populated before the test
     * reads it.
     */
    private ActSkinDetail start(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSkinDetail.class).putExtra("EXTRA_JSON", json);
        return Robolectric.buildActivity(ActSkinDetail.class, intent).setup().get();
    }

    @Test
    public void boughtSkinShowsPurchaseDate() {
        // With purchase_yn Y, the sub label is built as "Purchased : " followed by regdate.
        ActSkinDetail act = start("{\"purchase_yn\":\"Y\",\"product_name\":\"Night\",\"regdate\":\"2026.01.02\"}");
        assertEquals("Purchased : 2026.01.02", act.getBinding().subLabelView.getText().toString());
    }

    @Test
    public void freeSkinShowsFree() {
        // An unbought skin priced 0 shows FREE in the value view instead of a number.
        ActSkinDetail act = start("{\"purchase_yn\":\"N\",\"product_name\":\"Night\",\"price\":0}");
        assertEquals("FREE", act.getBinding().valueView.getText().toString());
    }
}
