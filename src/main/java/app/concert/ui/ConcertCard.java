/*
 * Wraps one concert entry's JSON, plus separate group and place JSON, in a ViewModel that keeps
 * the JSON object and a liked flag in jsonState and likedState. The constructor seeds detailNo and
 * the liked flag from the JSON. The getters derive display strings (dates, names, image URL) from
 * the three objects, and DDayUI and LikeUI draw a D-day badge and a like icon from the current
 * values. setGood updates the JSON's good_yn field and the liked flag together, so both the icon
 * tint and toString reflect the change.
 */
package app.concert.ui;

import F0.L_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import H0.g_2;

import K0.e_2;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import app.views.compose.ComposeModifierKt;

import T.C_2;

import W.I0_2;
import W.U0_2;
import W.g1_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.r0_2;
import W.w1_2;
import W.y_2;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.ViewModel;

import app.layout.DateFormats;
import app.layout.JsonUtils;

import b1.h_2;

import com.google.gson.JsonObject;

import jobs.holder.c_2;

import p0.C0_2;

import kotlin.Unit;

public final class ConcertCard extends ViewModel {

    public static final int STABLE;
    public static final Companion Companion;
    /**
     * Starts as an empty object but is replaced through setJson in the constructor before any
     * getter reads it.
     */
    private final r0_2 jsonState = g1_2.j(new JsonObject(), null, 2, null);
    /**
     * -1 marks a missing detail_no; the constructor overwrites it with the JSON value, or with the
     * same -1 when the field is absent.
     */
    private int detailNo = -1;
    private JsonObject groupJson, placeJson;
    /**
     * Liked flag read by isGood and LikeUI; it is written only through setGoodState, which setGood
     * also calls.
     */
    private final r0_2 likedState = g1_2.j(Boolean.FALSE, null, 2, null);

    /**
     * Calls DDayUI again with the original changed flags, bit 0 forced on through changed | 1; it
     * is registered at the end of DDayUI.
     */
    private static final Unit renderDDay$lambda$10(ConcertCard concertCard, int changed, m_2 composer, int force) {
        concertCard.DDayUI(composer, I0_2.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Runs the supplied click action; LikeUI wraps it in the Function0 it stores and reuses.
     */
    private static final Unit invokeClick(Function0 click) {
        click.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit renderLike$lambda$13(ConcertCard concertCard, Function0 click, int changed, m_2 composer, int force) {
        concertCard.LikeUI(click, composer, I0_2.a(changed | 1));
        return Unit.INSTANCE;
    }

    static {
        Companion = new Companion(null);
        STABLE = 8;
    }

    /**
     * setJson must run first because detailNo and the liked flag are both read back through
     * getJson. good_yn is parsed by getYesNoBoolean with false as the default, and it is the same
     * field setGood later writes as "Y" or "N".
     */
    public ConcertCard(JsonObject json, JsonObject group, JsonObject place) {
        Intrinsics.checkNotNullParameter(json, "jsonObj");
        setJson(json);
        this.detailNo = JsonUtils.instance.getInt(getJson(), "detail_no", -1);
        setGoodState(JsonUtils.instance.getYesNoBoolean(getJson(), "good_yn", false));
        this.groupJson = group;
        this.placeJson = place;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void DDayUI(m_2 $composer, int $changed) {
        int dirty = $changed;
        m_2 composer = $composer.h(-1973257753);
        // Adds 4 or 2 depending on whether composer.D(this) returned true, but only when the
        // caller left those low bits of $changed clear.
        if (($changed & 6) == 0) {
            dirty = (composer.D(this) ? 4 : 2) | $changed;
        }
        // When the low two bits of dirty equal 2 and composer.i() returns true, only J() is called
        // and no badge is built.
        if ((dirty & 3) == 2 && composer.i()) {
            composer.J();
        } else {
            if (p_2.H()) {
                p_2.Q(-1973257753, dirty, -1, "com.bratalia.pocketdols.concert.ConcertCard.DDayUI (ActConcertMain.kt:1034)");
            }
            // A missing d_day gives 0 and therefore the D-DAY case.
            int dDay = JsonUtils.instance.getInt(getJson(), "d_day", 0);
            composer.S(921200212);
            String text;
            long backgroundColor;
            long textColor;
            // Positive values show a string resource, negative ones the number itself (-3 gives
            // "D" + -3 = "D-3"), and zero shows "D-DAY"; each case picks its own text and
            // background colours from ColorPalette.
            if (dDay > 0) {
                text = K0.i_2.a(2132017329, composer, 6);
                ColorPalette.Companion colors = ColorPalette.companion;
                textColor = colors.getComingText();
                backgroundColor = colors.getComingBackground();
            } else if (dDay < 0) {
                text = "D" + dDay;
                ColorPalette.Companion colors = ColorPalette.companion;
                textColor = colors.getPastText();
                backgroundColor = colors.getPastBackground();
            } else {
                ColorPalette.Companion colors = ColorPalette.companion;
                textColor = colors.getComingBackground();
                backgroundColor = colors.getTodayBackground();
                text = "D-DAY";
            }
            composer.M();
            c_2 alignment = c_2.a.e();
            // A fixed 55 by 22 badge whose background uses the colour chosen above.
            Modifier modifier = b_2.c(s_2.q(Modifier.Companion, h_2.j(55), h_2.j(22)), backgroundColor, F.h_2.a(50));
            L_2 measurePolicy = f_2.h(alignment, false);
            int compositeKeyHash = j_2.a(composer, 0);
            y_2 currentCompositionLocalMap = composer.p();
            Modifier materializedModifier = androidx.compose.ui.c_2.e(composer, modifier);
            g_2.a_2 nodeCompanion = g_2.h_4;
            Function0 constructorlambda = nodeCompanion.a();
            // The node is created through constructorlambda when composer.f() is true and reused
            // through q() otherwise.
            if (composer.j() == null) {
                j_2.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(constructorlambda);
            } else {
                composer.q();
            }
            m_2 updater = w1_2.a(composer);
            w1_2.c(updater, measurePolicy, nodeCompanion.c());
            w1_2.c(updater, currentCompositionLocalMap, nodeCompanion.e());
            Fb.p_2 setCompositeKeyBlock = nodeCompanion.b();
            // The composite key hash is written again only when f() is true or the stored value
            // differs from compositeKeyHash.
            if (updater.f() || !Intrinsics.areEqual(updater.B(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.T(compositeKeyHash, setCompositeKeyBlock);
            }
            w1_2.c(updater, materializedModifier, nodeCompanion.d());
            androidx.compose.foundation.layout.h_2 boxScope = androidx.compose.foundation.layout.h_2.a;
            composer.S(1739108666);
            long fontSize = ComposeExtensionKt.fontSizeSp(12, composer, 6);
            composer.M();
            // The label is drawn at 12 sp in the chosen text colour.
            ComposeKt.styledText(text, null, textColor, fontSize, null, null, 0L, null, Z0.j_2.h(Z0.j_2.b.a()), 0L, 0, false, 0, 0, null, false, null,
                    null, composer, 0, 0, 261874);
            composer.u();
            if (p_2.H()) {
                p_2.P();
            }
        }
        // When k() returns a scope, it receives a lambda that re-enters DDayUI through
        // renderDDay$lambda$10; when it returns null, nothing is registered.
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((scopeComposer, scopeChanged) -> renderDDay$lambda$10(this, $changed, (m_2) scopeComposer, (Integer) scopeChanged));
        }
    }

    public final void LikeUI(Function0 click, m_2 $composer, int $changed) {
        int dirty = $changed;
        Intrinsics.checkNotNullParameter(click, "click");
        m_2 composer = $composer.h(1484998636);
        // Records 4 when composer.D(click) returns true and 2 otherwise; the next check does the
        // same for this, with 32 or 16.
        if (($changed & 6) == 0) {
            dirty = (composer.D(click) ? 4 : 2) | $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= composer.D(this) ? 32 : 16;
        }
        // 19 keeps bit 0 plus the 2 and 16 bits. A result of 18 means both checks above gave their
        // lower value and bit 0 is clear, and in that case only J() runs when composer.i() is
        // true.
        if ((dirty & 19) == 18 && composer.i()) {
            composer.J();
        } else {
            if (p_2.H()) {
                p_2.Q(1484998636, dirty, -1, "com.bratalia.pocketdols.concert.ConcertCard.LikeUI (ActConcertMain.kt:1061)");
            }
            u0.c_2 img = e_2.c(2131231322, composer, 6);
            // Liked cards use the palette's primary colour; all others use one fixed colour value.
            long isGood = isGood() ? ColorPalette.companion.getPrimary() : C0_2.b(1291056115);
            Modifier a2 = s_2.o(Modifier.Companion, h_2.j((float) 25));
            composer.S(724533758);
            // the click wrapper is remembered until the click lambda changes
            int clickChanged = (dirty & 14) == 4 ? 1 : 0;
            Object cached = composer.B();
            // A new wrapper is built and stored with s() when the click bits equal 4 or when B()
            // returns the m_2.a.a() sentinel. Otherwise the stored wrapper is reused, so onClick
            // stays the same object while click is unchanged.
            if (clickChanged != 0 || cached == m_2.a.a()) {
                cached = (Function0) () -> invokeClick(click);
                composer.s(cached);
            }
            Function0 onClick = (Function0) cached;
            composer.M();
            // The 25-size icon gets the throttled clickable modifier with onClick, and the isGood
            // colour is passed as its tint.
            C_2.a(img, "", ComposeModifierKt.throttledClickable$default(a2, false, false, null, null, 0, onClick, 31, null), isGood, composer, 48, 0);
            if (p_2.H()) {
                p_2.P();
            }
        }
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((scopeComposer, scopeChanged) -> renderLike$lambda$13(this, click, $changed, (m_2) scopeComposer, (Integer) scopeChanged));
        }
    }

    public final String getFormattedDateTime() {
        JsonUtils jsonUtils = JsonUtils.instance;
        // sdate_time is read as "yyyy-MM-dd HH:mm:ss" and returned as "yyyy.MM.dd HH:mm". The null
        // fourth argument with mask 8 leaves that argument to convertTimeZone$default's own
        // default, and an empty value is returned unchanged.
        String string = jsonUtils.getString(getJson(), "sdate_time", "");
        return string.length() > 0 ? DateFormats.convertTimeZone$default(DateFormats.INSTANCE, string, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", null, 8, null) : string;
    }

    public final String getTimeText() {
        JsonUtils jsonUtils = JsonUtils.instance;
        String string = jsonUtils.getString(getJson(), "sdate_time", "");
        // Uses the same field and input pattern but returns only "HH:mm", passing "UTC" as the
        // fourth argument; an empty value gives "".
        return string.length() > 0 ? DateFormats.INSTANCE.convertTimeZone(string, "yyyy-MM-dd HH:mm:ss", "HH:mm", "UTC") : "";
    }

    public final String getGroupName() {
        // Reads from the group JSON given to the constructor and gives "" when group_name is
        // absent.
        return JsonUtils.instance.getString(this.groupJson, "group_name", "");
    }

    public final String getPlaceName() {
        return JsonUtils.instance.getString(this.placeJson, "place_name", "");
    }

    public final String getImageUrl() {
        JsonUtils jsonUtils = JsonUtils.instance;
        String string = jsonUtils.getString(getJson(), "image_thumb", "");
        // The concert's own image_thumb wins; only when it is empty does the method fall back to
        // the group's img_small, which can itself be "".
        return string.length() == 0 ? jsonUtils.getString(this.groupJson, "img_small", "") : string;
    }

    public final int getDetailNo() {
        return this.detailNo;
    }

    @Override
    public String toString() {
        // For example, detailNo 12 gives "id[12] : " followed by the JSON's string form.
        return "id[" + this.detailNo + "] : " + getJson();
    }

    public final JsonObject getJson() {
        return (JsonObject) this.jsonState.getValue();
    }

    public final void setJson(JsonObject json) {
        Intrinsics.checkNotNullParameter(json, "<set-?>");
        this.jsonState.setValue(json);
    }

    public final boolean isGood() {
        return ((Boolean) this.likedState.getValue()).booleanValue();
    }

    /**
     * The good_yn write is skipped for an empty JSON object, but the liked state is updated in
     * either case.
     */
    public final void setGood(boolean yesno) {
        if (!getJson().isEmpty()) {
            getJson().addProperty("good_yn", yesno ? "Y" : "N");
        }
        setGoodState(yesno);
    }

    /**
     * Changes only likedState and leaves good_yn in the JSON as it was; the constructor uses this
     * to set the starting value.
     */
    public final void setGoodState(boolean state) {
        this.likedState.setValue(Boolean.valueOf(state));
    }
}
