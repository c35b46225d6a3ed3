/*
 * Draws one row of the group list for a given index. The outer row's modifier carries
 * ShowEndPopupAction. Inside it, a full-width inner row carries OpenGroupProfileAction and holds
 * the item name plus a second text that carries OpenGroupProfileFromItemAction. Text size and
 * colour depend on the item's snapshot-state selection flag, so a change to it recomposes the row.
 * Each action is cached in the slot table and rebuilt only when the item or activity instance
 * changes, and every group and node opened is closed in matching order.
 */
package com.bratalia.pocketdols.activity.test;

import F0.MeasurePolicy;

import Fb.Function0;
import Fb.Function2;
import Fb.r_2;

import Gb.Intrinsics;
import Gb.Lambda;

import H0.ComposeUiNode;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.Updater;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;

import b1.Dp;

import jobs.holder.Alignment;

import java.util.List;

import p0.Color;

import rb.Unit;

import y.Arrangement;
import y.RowKt;
import y.RowScope;
import y.RowScopeInstance;

import z.LazyItemScope;

/**
 * Four-argument lambda used as the LazyColumn's per-item content. It holds the shared list and the
 * activity so each row can look up its item and run actions on the activity.
 */
public final class GroupItemContent extends Lambda implements r_2 {
    final List<ActTestWebViewCrawling.GroupItem> $groupItems;
    final ActTestWebViewCrawling this$0;

    public GroupItemContent(List<ActTestWebViewCrawling.GroupItem> $groupItems, ActTestWebViewCrawling $receiver) {
        super(4);
        this.$groupItems = $groupItems;
        this.this$0 = $receiver;
    }

    @Override
    public Object f(Object p1, Object p2, Object p3, Object p4) {
        content((LazyItemScope) p1, ((Number) p2).intValue(), (Composer) p3, ((Number) p4).intValue());
        return Unit.INSTANCE;
    }

    public final void content(LazyItemScope $this$items, int index, Composer $composer, int $changed) {
        int $dirty;
        // Scope slot: 4 when changed, 2 when unchanged, filled only if the caller gave no
        // information. For example, scope 2 plus index 16 plus caller bit 128, with force bit 1
        // clear, gives ($dirty & 147) equal to 146, so the row is skipped. With scope 4 instead,
        // the masked value is 148 and the row is drawn.
        if ((6 & $changed) == 0) {
            $dirty = $changed | ($composer.changed($this$items) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        // Index slot: 32 when the composer reports a new index, 16 when unchanged, filled only if
        // the caller gave no index information.
        if (($changed & 48) == 0) {
            $dirty |= $composer.changed(index) ? 32 : 16;
        }
        if (($dirty & 147) == 146 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, $dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
        }
        // An index outside the list throws here, so the count given to the LazyColumn must match
        // this list's size.
        ActTestWebViewCrawling.GroupItem item = this.$groupItems.get(index);
        $composer.startReplaceableGroup(1169628906);
        Modifier baseModifier = Modifier.Companion;
        $composer.startReplaceableGroup(453371433);
        // The cached popup action is replaced only when the item or the activity instance changes;
        // otherwise the stored one is reused.
        boolean invalid = $composer.changedInstance(item) | $composer.changedInstance(this.this$0);
        ActTestWebViewCrawling actTestWebViewCrawling = this.this$0;
        Object it = $composer.rememberedValue();
        if (invalid || it == Composer.Companion.getEmpty()) {
            Object value = new ShowEndPopupAction(item, actTestWebViewCrawling);
            $composer.updateRememberedValue(value);
            it = value;
        }
        Function0 showPopup = (Function0) it;
        $composer.endReplaceableGroup();
        Modifier modifier = ClickableKt.d(baseModifier, false, null, null, showPopup, 7, null);
        Arrangement arrangement = Arrangement.INSTANCE;
        Arrangement.Horizontal horizontalArrangement = arrangement.getStart();
        Alignment.Companion alignment = Alignment.Companion;
        MeasurePolicy outerRowPolicy = RowKt.rowMeasurePolicy(horizontalArrangement, alignment.getTop(), $composer, 0);
        int keyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
        CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
        Modifier materialized = ComposedModifierKt.materialize($composer, modifier);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 factory = nodeCompanion.getConstructor();
        if ($composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        $composer.startReusableNode();
        if ($composer.getInserting()) {
            $composer.createNode(factory);
        } else {
            $composer.useNode();
        }
        Composer updater = Updater.a($composer);
        Updater.c(updater, outerRowPolicy, nodeCompanion.getSetMeasurePolicy());
        Updater.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
        Function2 setKeyHash = nodeCompanion.getSetCompositeKeyHash();
        if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(keyHash))) {
            updater.updateRememberedValue(Integer.valueOf(keyHash));
            updater.apply(Integer.valueOf(keyHash), setKeyHash);
        }
        Updater.c(updater, materialized, nodeCompanion.getSetModifier());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        $composer.startReplaceableGroup(1739108666);
        // These starting values, ComposeExtensionKt.fontSize(16) and colors.a(), are kept only
        // when the item is selected.
        long fontSize = ComposeExtensionKt.fontSize(16, $composer, 6);
        $composer.endReplaceableGroup();
        Color.Companion colors = Color.Companion;
        long textColor = colors.a();
        // Wrapping the branch in its own group keeps later slot positions stable whether or not
        // the branch runs.
        $composer.startReplaceableGroup(-887985888);
        // unselected items use the larger size and the alternate color
        if (!item.isSelected()) {
            $composer.startReplaceableGroup(1739108666);
            fontSize = ComposeExtensionKt.fontSize(20, $composer, 6);
            $composer.endReplaceableGroup();
            textColor = colors.c();
        }
        $composer.endReplaceableGroup();
        Modifier rowModifier = SizeKt.fillMaxWidth$default(PaddingKt.i(baseModifier, Dp.j(8)), 0.0f, 1, null);
        ActTestWebViewCrawling actTestWebViewCrawling2 = this.this$0;
        $composer.startReplaceableGroup(-887975424);
        // Same caching rule as the popup action, keyed on the activity and the item; this action
        // goes on the inner row's modifier.
        boolean z24 = $composer.changedInstance(actTestWebViewCrawling2) | $composer.changedInstance(item);
        Object rememberedOpen = $composer.rememberedValue();
        if (z24 || rememberedOpen == Composer.Companion.getEmpty()) {
            Object value2 = new OpenGroupProfileAction(actTestWebViewCrawling2, item);
            $composer.updateRememberedValue(value2);
            rememberedOpen = value2;
        }
        Function0 it2 = (Function0) rememberedOpen;
        $composer.endReplaceableGroup();
        Modifier modifier3 = ClickableKt.d(rowModifier, false, null, null, it2, 7, null);
        MeasurePolicy innerRowPolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), alignment.getTop(), $composer, 0);
        int keyHash2 = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
        CompositionLocalMap localMap2 = $composer.getCurrentCompositionLocalMap();
        Modifier materialized2 = ComposedModifierKt.materialize($composer, modifier3);
        Function0 factory2 = nodeCompanion.getConstructor();
        if ($composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        $composer.startReusableNode();
        if ($composer.getInserting()) {
            $composer.createNode(factory2);
        } else {
            $composer.useNode();
        }
        Composer updater2 = Updater.a($composer);
        Updater.c(updater2, innerRowPolicy, nodeCompanion.getSetMeasurePolicy());
        Updater.c(updater2, localMap2, nodeCompanion.getSetResolvedCompositionLocals());
        Function2 setKeyHash2 = nodeCompanion.getSetCompositeKeyHash();
        if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), Integer.valueOf(keyHash2))) {
            updater2.updateRememberedValue(Integer.valueOf(keyHash2));
            updater2.apply(Integer.valueOf(keyHash2), setKeyHash2);
        }
        Updater.c(updater2, materialized2, nodeCompanion.getSetModifier());
        String title = item.getName();
        // Weight 1 lets the name take the row's remaining width, leaving the second text at its
        // own size.
        Modifier modifier4 = RowScope.weight$default(rowScope, baseModifier, 1.0f, false, 2, null);
        // NoOpAction is a stateless singleton, so it is remembered once with no change check.
        $composer.startReplaceableGroup(-2044747957);
        Object value3 = $composer.rememberedValue();
        Composer.Companion composerCompanion = Composer.Companion;
        if (value3 == composerCompanion.getEmpty()) {
            value3 = NoOpAction.INSTANCE;
            $composer.updateRememberedValue(value3);
        }
        Function0 noOp = (Function0) value3;
        $composer.endReplaceableGroup();
        // The name and the second text use the same colour and size chosen above, so selection
        // affects both alike.
        ComposeKt.styledText(title, ClickableKt.d(modifier4, false, null, null, noOp, 7, null), textColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, $composer, 0, 0, 262128);
        $composer.startReplaceableGroup(-2044732825);
        // Third cached action, keyed like the others, attached to the second text.
        boolean z2 = $composer.changedInstance(actTestWebViewCrawling2) | $composer.changedInstance(item);
        Object rememberedProfile = $composer.rememberedValue();
        if (z2 || rememberedProfile == composerCompanion.getEmpty()) {
            Object value4 = new OpenGroupProfileFromItemAction(actTestWebViewCrawling2, item);
            $composer.updateRememberedValue(value4);
            rememberedProfile = value4;
        }
        Function0 ee2 = (Function0) rememberedProfile;
        $composer.endReplaceableGroup();
        ComposeKt.styledText("프로필", ClickableKt.d(baseModifier, false, null, null, ee2, 7, null), textColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, $composer, 6, 0, 262128);
        // The first endNode closes the inner row and the second closes the outer row, then the
        // outer replaceable group ends; this order mirrors the opens above.
        $composer.endNode();
        $composer.endNode();
        $composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
