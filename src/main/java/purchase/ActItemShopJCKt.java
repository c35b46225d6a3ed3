/*
 * Renders shop entries for two kinds of purchasable items, emoticons and skins. Each item is a
 * JsonItem whose JSON fields supply the thumbnail, name, price and bought flag. EmoticonList fills
 * a list scope labelled LazyColumn and hands each index to EmoticonListItems, which draws the row
 * with EmoticonItemUI. SkinPagingList fills a grid scope labelled LazyVerticalGrid through
 * SkinPagingItems and SkinItemUI, or shows EmptyList when there are no items. A tap on an entry
 * invokes the caller's selection callback with that entry's JsonItem. Each public function
 * registers a restart lambda that calls itself again with the arguments it was first given.
 */
package purchase;

import A.C_2;

import F0.L_2;
import F0.k_2;

import Fb.l_2;

import Gb.t_2;

import H0.g_2;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import android.content.Context;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.h_2;

import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.aivoice.JsonItem;

import jobs.holder.c_2;

import l4.i_2;

import log.Logger;

import p0.A0_2;
import p0.C0_2;

import p3.a_2;

import ui.Images;
import ui.TextUnits;
import ui.Texts;

import util.JsonUtil;

import y.Y_2;
import y.b_2;
import y.e0_2;

import z.x_2;

public abstract class ActItemShopJCKt {
    /**
     * Draws one emoticon row: a 60 dp thumbnail, a text column with name and comment, then either
     * the bought label or a coin icon with the price. The changed argument holds bits for each
     * parameter. index uses mask 6 (values 2 or 4), item uses mask 48 (16 or 32) and clickable
     * uses mask 384 (128 or 256). A slot the caller already set is kept as given. An empty slot is
     * filled from composer.c or composer.D below.
     */
    public static final void EmoticonItemUI(int index, JsonItem item, l_2 clickable, m_2 parent, int changed) {
        int dirty = changed;
        t_2.h(item, "item");
        t_2.h(clickable, "clickable");
        m_2 composer = parent.h(-340734347);
        if ((changed & 6) == 0) {
            dirty = (composer.c(index) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.D(item) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.D(clickable) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, and 147 adds bit 0. The body is skipped only when every slot holds
        // its lower value, bit 0 is clear and composer.i() returns true; composer.J() runs
        // instead. emoticonItemRestart ors 1 into changed, so a restarted call always fails this
        // test and runs the body.
        if ((dirty & 147) != 146 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(-340734347, dirty, -1, "com.bratalia.pocketdols.purchase.EmoticonItemUI (ActItemShopJC.kt:309)");
            }
            // Runs only on passes that execute the body, so a skipped pass leaves no log line for
            // that index.
            Logger.INSTANCE.debug("KDS3393_TEST_COMPOSE EmoticonItemUI index[" + index + "]");
            Context context = (Context) composer.n(AndroidCompositionLocals_androidKt.g());
            // The same value fills both non-zero positions of paddedModifier and the third
            // position of textColumnModifier's p_2.m call.
            float spacing = 10;
            d_2 paddedModifier = androidx.compose.foundation.layout.p_2.m(d_2.a_5, 0.0f, h_2.j(spacing), 0.0f, h_2.j(spacing), 5, null);
            composer.S(203673949);
            // The click lambda is rebuilt when clickable's slot reads 256, when composer.D(item)
            // is true, or when composer.B() returns the m_2.a.a() marker. Otherwise the object
            // from composer.B() is reused, so the row keeps the same lambda across passes.
            boolean invalid = ((dirty & 896) == 256) | composer.D(item);
            Object onClick = composer.B();
            if (invalid || onClick == m_2.a.a()) {
                // The lambda captures both clickable and item. A change to either must produce a
                // new one; otherwise a tap would report the old item to the old callback.
                onClick = (Fb.a_2) () -> emoticonItemClicked(clickable, item);
                composer.s(onClick);
            }
            composer.M();
            d_2 clickableModifier = androidx.compose.foundation.d_2.d(paddedModifier, false, null, null, (Fb.a_2) onClick, 7, null);
            L_2 rowPolicy = e0_2.b(b_2.a.f(), c_2.a.i(), composer, 48);
            int rowHash = j_2.a(composer, 0);
            y_2 rowLocals = composer.p();
            d_2 rowModifier = androidx.compose.ui.c_2.e(composer, clickableModifier);
            g_2.a_2 node = g_2.h_4;
            Fb.a_2 rowFactory = node.a();
            if (composer.j() == null) {
                j_2.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(rowFactory);
            } else {
                composer.q();
            }
            m_2 rowUpdater = w1_2.a(composer);
            w1_2.c(rowUpdater, rowPolicy, node.c());
            w1_2.c(rowUpdater, rowLocals, node.e());
            Fb.p_2 setRowHash = node.b();
            // rowHash goes to setRowHash only when rowUpdater.f() is true or rowUpdater.B() no
            // longer equals it. An equal hash skips the call.
            if (rowUpdater.f() || !t_2.c(rowUpdater.B(), rowHash)) {
                rowUpdater.s(rowHash);
                rowUpdater.T(rowHash, setRowHash);
            }
            w1_2.c(rowUpdater, rowModifier, node.d());
            y.h0_2 rowScope = y.h0_2.a;
            // A missing "thumb" key yields "" as the request URL. The same drawable id is given to
            // both h and g of the builder.
            i_2 request = new i_2.a_2(context).d(JsonUtil.INSTANCE.getString(item.getJson(), "thumb", "")).c(true).h(2131231392).g(2131231392).a();
            k_2 contentScale = k_2.a.a();
            // The thumbnail size comes from 60 dp through s_2.o, with an empty content
            // description.
            Images.NetworkImage(m0.g_2.a(s_2.o(d_2.a_5, h_2.j(60)), F.h_2.f()), request, "", null, null, null, null, contentScale, 0.0f, null, 0, false, null, composer, 12583296, 0, 8056);
            d_2 textColumnModifier = y.g0_2.d(rowScope, androidx.compose.foundation.layout.p_2.m(d_2.a_5, h_2.j(22), 0.0f, h_2.j(spacing), 0.0f, 10, null), 1.0f, false, 2, null);
            L_2 columnPolicy = y.g_2.a(b_2.a.g(), c_2.a.k(), composer, 0);
            int columnHash = j_2.a(composer, 0);
            y_2 columnLocals = composer.p();
            d_2 columnModifier = androidx.compose.ui.c_2.e(composer, textColumnModifier);
            Fb.a_2 columnFactory = node.a();
            if (composer.j() == null) {
                j_2.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnFactory);
            } else {
                composer.q();
            }
            m_2 columnUpdater = w1_2.a(composer);
            w1_2.c(columnUpdater, columnPolicy, node.c());
            w1_2.c(columnUpdater, columnLocals, node.e());
            Fb.p_2 setColumnHash = node.b();
            // Same hash rule as the row above, applied to the text column's node.
            if (columnUpdater.f() || !t_2.c(columnUpdater.B(), columnHash)) {
                columnUpdater.s(columnHash);
                columnUpdater.T(columnHash, setColumnHash);
            }
            w1_2.c(columnUpdater, columnModifier, node.d());
            y.j_2 columnScope = y.j_2.a;
            // Name at size 14 and comment at size 12 stack in this column. A missing key gives an
            // empty string, so the row still renders with blank text rather than failing.
            String name = JsonUtil.INSTANCE.getString(item.getJson(), "name", "");
            composer.S(1739108666);
            long nameSize = TextUnits.fontSize(14, composer, 6);
            composer.M();
            Texts.StyledText(name, null, A0_2.b.a(), nameSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 384, 0, 262130);
            String comment = JsonUtil.INSTANCE.getString(item.getJson(), "comment", "");
            composer.S(1739108666);
            long commentSize = TextUnits.fontSize(12, composer, 6);
            composer.M();
            Texts.StyledText(comment, null, C0_2.d(4288256409L), commentSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 384, 0, 262130);
            composer.u();
            // The bought state comes from "buy_yn", which defaults to false. When it is true, the
            // act_emoticon_bought string replaces the price, so a bought item never shows its
            // price.
            if (JsonUtil.INSTANCE.getBoolean(item.getJson(), "buy_yn", false)) {
                composer.S(1953350218);
                String string = context.getString(R.string.act_emoticon_bought);
                composer.S(1739108666);
                long boughtSize = TextUnits.fontSize(14, composer, 6);
                composer.M();
                Texts.StyledText(string, null, C0_2.d(4281545523L), boughtSize, T0.p_2.b.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 24960, 0, 262114);
                composer.M();
            } else {
                composer.S(1953525461);
                // A missing "price" gives -1, and any value not above 0 shows "FREE". For example,
                // 0 or -1 yields "FREE" and 120 yields "120". The coin drawable is passed to
                // IconText in both cases.
                int price = JsonUtil.INSTANCE.getInt(item.getJson(), "price", -1);
                String priceText = price > 0 ? String.valueOf(price) : "FREE";
                float iconSpacing = h_2.j(4);
                composer.S(1739108666);
                long priceSize = TextUnits.fontSize(14, composer, 6);
                composer.M();
                Texts.IconText(null, R.drawable.coin, 0L, iconSpacing, null, priceText, C0_2.d(4281545523L), priceSize, T0.p_2.b.a(), 0, 0, composer, 102239280, 0, 1557);
                composer.M();
            }
            // This composer.u() follows the row's children and pairs with the composer.G() before
            // the row. The earlier one after the comment text pairs with the column's
            // composer.G().
            composer.u();
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            composer.J();
        }
        // composer.k() may return null, and then no restart is registered. Otherwise the lambda
        // re-invokes EmoticonItemUI with the original changed value, not dirty, so slots filled on
        // this pass are computed again next time.
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((next, force) -> emoticonItemRestart(index, item, clickable, changed, (m_2) next, (Integer) force));
        }
    }

    /**
     * Tap handler: passes the row's item to clickable and returns rb.N_2.a, as every lambda body
     * in these files does.
     */
    private static final rb.N_2 emoticonItemClicked(l_2 clickable, JsonItem item) {
        clickable.invoke(item);
        return rb.N_2.a;
    }

    /**
     * Re-enters EmoticonItemUI on the composer handed to the restart, with bit 0 or-ed into the
     * original changed value before it goes through I0_2.a.
     */
    private static final rb.N_2 emoticonItemRestart(int index, JsonItem item, l_2 clickable, int changed, m_2 composer, int force) {
        EmoticonItemUI(index, item, clickable, composer, I0_2.a(changed | 1));
        return rb.N_2.a;
    }

    /**
     * Emits the emoticon list. itemList's slot (mask 6) is filled through composer.R when bit 8 of
     * changed is clear, or through composer.D when it is set; selectItem uses mask 48. 19 is 1 + 2
     * + 16 and 18 is 2 + 16. The body is skipped only when both slots hold their lower value, bit
     * 0 is clear and composer.i() returns true.
     */
    public static final void EmoticonList(a_2 itemList, l_2 selectItem, m_2 parent, int changed) {
        int dirty = changed;
        t_2.h(itemList, "itemList");
        t_2.h(selectItem, "selectItem");
        m_2 composer = parent.h(2074723856);
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.R(itemList) : composer.D(itemList)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.D(selectItem) ? 32 : 16;
        }
        if ((dirty & 19) != 18 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(2074723856, dirty, -1, "com.bratalia.pocketdols.purchase.EmoticonList (ActItemShopJC.kt:289)");
            }
            Logger.INSTANCE.debug("KDS3393_TEST_COMPOSE EmoticonList");
            // Items are spaced 8 dp apart. contentPadding puts 20 dp in two of its four positions
            // and zero in the others.
            b_2.f_2 itemSpacing = b_2.a.n(h_2.j((float) 8));
            Y_2 contentPadding = androidx.compose.foundation.layout.p_2.e(h_2.j((float) 20), 0.0f, h_2.j((float) 20), 0.0f, 10, null);
            d_2 listModifier = s_2.d(d_2.a_5, 0.0f, 1, null);
            composer.S(1663326388);
            // invalid is 1 when itemList's slot reads 4, when bit 8 is set and
            // composer.D(itemList) is true, or when selectItem's slot reads 32. For example, dirty
            // = 2 | 16 gives (18 & 14) = 2, bit 8 clear and (18 & 112) = 16, so invalid is 0 and
            // the content from composer.B() is reused.
            int invalid = ((dirty & 14) != 4 && ((dirty & 8) == 0 || !composer.D(itemList)) ? 0 : 1) | ((dirty & 112) != 32 ? 0 : 1);
            Object content = composer.B();
            if (invalid != 0 || content == m_2.a.a()) {
                // The content lambda captures itemList and selectItem. A new list object or
                // callback must produce a new lambda, or the reused one would still refer to the
                // old values.
                content = (l_2) listScope -> emoticonListContent(itemList, selectItem, (x_2) listScope);
                composer.s(content);
            }
            composer.M();
            z.b_2.a(listModifier, null, contentPadding, false, itemSpacing, null, null, false, (l_2) content, composer, 24966, 234);
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            composer.J();
        }
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((next, force) -> emoticonListRestart(itemList, selectItem, changed, (m_2) next, (Integer) force));
        }
    }

    /**
     * Content builder for the list scope. It declares itemList.g() entries, read each time the
     * builder runs, and each entry is drawn by an EmoticonListItems instance under the number
     * -1345639827, which EmoticonListItems also passes to p_2.Q. An empty list declares zero
     * entries and draws nothing.
     */
    private static final rb.N_2 emoticonListContent(a_2 itemList, l_2 selectItem, x_2 listScope) {
        t_2.h(listScope, "$this$LazyColumn");
        x_2.b(listScope, itemList.g(), null, null, e0.c_2.b(-1345639827, true, new EmoticonListItems(itemList, selectItem)), 6, null);
        return rb.N_2.a;
    }

    /**
     * Restart target for EmoticonList. It reuses the list and callback captured when the restart
     * lambda was registered and ors bit 0 into changed.
     */
    private static final rb.N_2 emoticonListRestart(a_2 itemList, l_2 selectItem, int changed, m_2 composer, int force) {
        EmoticonList(itemList, selectItem, composer, I0_2.a(changed | 1));
        return rb.N_2.a;
    }

    /**
     * Draws one skin tile as a column: thumbnail, product name, then either the bought label or a
     * row with a coin icon and price. There is no index parameter, so item sits in the mask-6 slot
     * and clickable in the mask-48 slot. The skip test uses 19 and 18 as in EmoticonList.
     */
    public static final void SkinItemUI(JsonItem item, l_2 clickable, m_2 parent, int changed) {
        int dirty;
        t_2.h(item, "item");
        t_2.h(clickable, "clickable");
        m_2 composer = parent.h(-1680847735);
        if ((changed & 6) == 0) {
            dirty = (composer.D(item) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.D(clickable) ? 32 : 16;
        }
        if ((dirty & 19) != 18 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(-1680847735, dirty, -1, "com.bratalia.pocketdols.purchase.SkinItemUI (ActItemShopJC.kt:239)");
            }
            Context context = (Context) composer.n(AndroidCompositionLocals_androidKt.g());
            d_2 modifier = d_2.a_5;
            composer.S(631826060);
            // Rebuilt when clickable's slot reads 32 (mask 112 over the 48 slot) or
            // composer.D(item) is true, because the lambda captures both.
            boolean invalid = ((dirty & 112) == 32) | composer.D(item);
            Object onClick = composer.B();
            if (invalid || onClick == m_2.a.a()) {
                onClick = (Fb.a_2) () -> skinItemClicked(clickable, item);
                composer.s(onClick);
            }
            composer.M();
            d_2 clickableModifier = androidx.compose.foundation.d_2.d(modifier, false, null, null, (Fb.a_2) onClick, 7, null);
            b_2 arrangement = b_2.a;
            b_2.m_2 verticalArrangement = arrangement.g();
            c_2.a_2 alignment = c_2.a;
            L_2 columnPolicy = y.g_2.a(verticalArrangement, alignment.k(), composer, 0);
            int columnHash = j_2.a(composer, 0);
            y_2 columnLocals = composer.p();
            d_2 columnModifier = androidx.compose.ui.c_2.e(composer, clickableModifier);
            g_2.a_2 node = g_2.h_4;
            Fb.a_2 columnFactory = node.a();
            if (composer.j() == null) {
                j_2.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnFactory);
            } else {
                composer.q();
            }
            m_2 columnUpdater = w1_2.a(composer);
            w1_2.c(columnUpdater, columnPolicy, node.c());
            w1_2.c(columnUpdater, columnLocals, node.e());
            Fb.p_2 setColumnHash = node.b();
            if (columnUpdater.f() || !t_2.c(columnUpdater.B(), columnHash)) {
                columnUpdater.s(columnHash);
                columnUpdater.T(columnHash, setColumnHash);
            }
            w1_2.c(columnUpdater, columnModifier, node.d());
            y.j_2 columnScope = y.j_2.a;
            // Skin JSON uses different keys from emoticons: "img_thumb", "product_name" and
            // "purchase_yn" here, against "thumb", "name" and "buy_yn" there. Only "price" is
            // shared. A missing key gives "" or false.
            String thumbUrl = JsonUtil.INSTANCE.getString(item.getJson(), "img_thumb", "");
            // Shared 4 dp value, passed to F.h_2.c for the thumbnail and both label states, and
            // used as the first p_2.m value of the price text.
            float smallDp = 4;
            // The thumbnail modifier passes 0.76f through
            // androidx.compose.foundation.layout.c_2.b. Unlike the emoticon request, this builder
            // sets no h or g drawables.
            Images.NetworkImage(androidx.compose.foundation.layout.c_2.b(m0.g_2.a(modifier, F.h_2.c(h_2.j(smallDp))), 0.76f, false, 2, null), new i_2.a_2(context).d(thumbUrl).c(true).a(), "", null, null, null, null, k_2.a.a(), 0.0f, null, 0, false, null, composer, 12583296, 0, 8056);
            String productName = JsonUtil.INSTANCE.getString(item.getJson(), "product_name", "");
            composer.S(1739108666);
            long productNameSize = TextUnits.fontSize(13, composer, 6);
            composer.M();
            Z0.j_2.a_2 textAlign = Z0.j_2.b;
            Texts.StyledText(productName, androidx.compose.foundation.layout.p_2.m(s_2.h(modifier, 0.0f, 1, null), 0.0f, h_2.j(6), 0.0f, 0.0f, 13, null), 0L, productNameSize, null, null, 0L, null, Z0.j_2.h(textAlign.a()), 0L, 0, false, 0, 0, null, false, null, null, composer, 48, 0, 261876);
            // The bought state comes from "purchase_yn". When it is true, the shared
            // act_emoticon_bought string is shown in place of the price row.
            if (JsonUtil.INSTANCE.getBoolean(item.getJson(), "purchase_yn", false)) {
                composer.S(-858595897);
                String string = context.getString(R.string.act_emoticon_bought);
                composer.S(1739108666);
                long boughtSize = TextUnits.fontSize(14, composer, 6);
                composer.M();
                float labelPadding = 3;
                Texts.StyledText(string, androidx.compose.foundation.layout.p_2.k(t.e_2.f(androidx.compose.foundation.layout.p_2.m(s_2.h(modifier, 0.0f, 1, null), 0.0f, h_2.j(labelPadding), 0.0f, 0.0f, 13, null), h_2.j((float) 1), C0_2.d(4294309365L), F.h_2.c(h_2.j(smallDp))), 0.0f, h_2.j(labelPadding), 1, null), 0L, boughtSize, null, null, 0L, null, Z0.j_2.h(textAlign.a()), 0L, 0, false, 0, 0, null, false, null, null, composer, 0, 0, 261876);
                composer.M();
            } else {
                composer.S(-858181551);
                // Same price rule as EmoticonItemUI: a missing key gives -1 and values up to 0
                // show "FREE". For example, 0 gives "FREE" and 300 gives "300".
                int price = JsonUtil.INSTANCE.getInt(item.getJson(), "price", -1);
                String priceText = price > 0 ? String.valueOf(price) : "FREE";
                b_2.f_2 rowArrangement = arrangement.b();
                float labelPadding = 3;
                // topPadded and priceModifier repeat the bought label's modifier chain exactly, so
                // switching between the two states keeps the same outer modifiers.
                d_2 topPadded = androidx.compose.foundation.layout.p_2.m(s_2.h(modifier, 0.0f, 1, null), 0.0f, h_2.j(labelPadding), 0.0f, 0.0f, 13, null);
                d_2 priceModifier = androidx.compose.foundation.layout.p_2.k(t.e_2.f(topPadded, h_2.j((float) 1), C0_2.d(4294309365L), F.h_2.c(h_2.j(smallDp))), 0.0f, h_2.j(labelPadding), 1, null);
                // The row uses arrangement.b() and alignment.l() and holds a 16 dp coin icon
                // followed by the price text.
                L_2 rowPolicy = e0_2.b(rowArrangement, alignment.l(), composer, 6);
                int rowHash = j_2.a(composer, 0);
                y_2 rowLocals = composer.p();
                d_2 rowModifier = androidx.compose.ui.c_2.e(composer, priceModifier);
                Fb.a_2 rowFactory = node.a();
                if (composer.j() == null) {
                    j_2.c();
                }
                composer.G();
                if (composer.f()) {
                    composer.I(rowFactory);
                } else {
                    composer.q();
                }
                m_2 rowUpdater = w1_2.a(composer);
                w1_2.c(rowUpdater, rowPolicy, node.c());
                w1_2.c(rowUpdater, rowLocals, node.e());
                Fb.p_2 setRowHash = node.b();
                if (rowUpdater.f() || !t_2.c(rowUpdater.B(), rowHash)) {
                    rowUpdater.s(rowHash);
                    rowUpdater.T(rowHash, setRowHash);
                }
                w1_2.c(rowUpdater, rowModifier, node.d());
                y.h0_2 rowScope = y.h0_2.a;
                T.C_2.a(K0.e_2.c(R.drawable.coin, composer, 6), "", s_2.o(modifier, h_2.j((float) 16)), A0_2.b.e(), composer, 3504, 0);
                composer.S(1739108666);
                long priceSize = TextUnits.fontSize(14, composer, 6);
                composer.M();
                Texts.StyledText(priceText, androidx.compose.foundation.layout.p_2.m(modifier, h_2.j(smallDp), 0.0f, 0.0f, 0.0f, 14, null), 0L, priceSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 48, 0, 262132);
                // Of the two composer.u() calls in this function, this one follows the row's
                // children and the one after the branch follows the column's, mirroring the two
                // composer.G() calls.
                composer.u();
                composer.M();
            }
            composer.u();
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            composer.J();
        }
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((next, force) -> skinItemRestart(item, clickable, changed, (m_2) next, (Integer) force));
        }
    }

    private static final rb.N_2 skinItemClicked(l_2 clickable, JsonItem item) {
        clickable.invoke(item);
        return rb.N_2.a;
    }

    private static final rb.N_2 skinItemRestart(JsonItem item, l_2 clickable, int changed, m_2 composer, int force) {
        SkinItemUI(item, clickable, composer, I0_2.a(changed | 1));
        return rb.N_2.a;
    }

    /**
     * Shows the skin grid when itemList.g() is above 0, otherwise EmptyList. The parameter bits
     * and skip test work as in EmoticonList.
     */
    public static final void SkinPagingList(a_2 itemList, l_2 selectItem, m_2 parent, int changed) {
        int dirty = changed;
        t_2.h(itemList, "itemList");
        t_2.h(selectItem, "selectItem");
        m_2 composer = parent.h(-1145112691);
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.R(itemList) : composer.D(itemList)) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.D(selectItem) ? 32 : 16;
        }
        if ((dirty & 19) != 18 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(-1145112691, dirty, -1, "com.bratalia.pocketdols.purchase.SkinPagingList (ActItemShopJC.kt:217)");
            }
            Logger.INSTANCE.debug("KDS3393_TEST_COMPOSE SkinPagingList");
            if (itemList.g() > 0) {
                composer.S(-385229126);
                // The grid is set up with 3, 8 dp spacing in both directions, and 12 dp given to
                // p_2.a for contentPadding.
                A.b_2.a_2 columns = new A.b_2.a_2(3);
                b_2.f_2 verticalSpacing = b_2.a.n(h_2.j((float) 8));
                b_2.f_2 horizontalSpacing = b_2.a.n(h_2.j((float) 8));
                Y_2 contentPadding = androidx.compose.foundation.layout.p_2.a(h_2.j((float) 12));
                d_2 gridModifier = s_2.d(d_2.a_5, 0.0f, 1, null);
                composer.S(-2090627031);
                // Same rebuild rule as EmoticonList's content lambda: the list slot reads 4, or
                // bit 8 is set and composer.D(itemList) is true, or the selectItem slot reads 32.
                int invalid = ((dirty & 14) != 4 && ((dirty & 8) == 0 || !composer.D(itemList)) ? 0 : 1) | ((dirty & 112) == 32 ? 1 : 0);
                Object content = composer.B();
                if (invalid != 0 || content == m_2.a.a()) {
                    content = (l_2) gridScope -> skinPagingListContent(itemList, selectItem, (C_2) gridScope);
                    composer.s(content);
                }
                composer.M();
                A.h_2.a(columns, gridModifier, null, contentPadding, false, verticalSpacing, horizontalSpacing, null, false, (l_2) content, composer, 1772592, 404);
                composer.M();
            } else {
                // Each branch opens with its own composer.S number and closes with composer.M, so
                // the grid and the empty view never run under the same number.
                composer.S(-384737962);
                EmptyListKt.EmptyList(composer, 0);
                composer.M();
            }
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            composer.J();
        }
        U0_2 scope = composer.k();
        if (scope != null) {
            scope.a((next, force) -> skinPagingListRestart(itemList, selectItem, changed, (m_2) next, (Integer) force));
        }
    }

    /**
     * Declares itemList.g() grid cells, each drawn by SkinPagingItems under the number 519489629,
     * which SkinPagingItems also passes to p_2.Q.
     */
    private static final rb.N_2 skinPagingListContent(a_2 itemList, l_2 selectItem, C_2 gridScope) {
        t_2.h(gridScope, "$this$LazyVerticalGrid");
        C_2.a(gridScope, itemList.g(), null, null, null, e0.c_2.b(519489629, true, new SkinPagingItems(itemList, selectItem)), 14, null);
        return rb.N_2.a;
    }

    /**
     * Restart target for SkinPagingList, with bit 0 or-ed into the original changed value.
     */
    private static final rb.N_2 skinPagingListRestart(a_2 itemList, l_2 selectItem, int changed, m_2 composer, int force) {
        SkinPagingList(itemList, selectItem, composer, I0_2.a(changed | 1));
        return rb.N_2.a;
    }
}
