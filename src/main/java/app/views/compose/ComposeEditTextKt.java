/*
 * Builds two text-input composables and a focus-driven underline modifier for Jetpack Compose.
 * CEditText wraps BasicTextField in a decoration box: an optional leading icon, a placeholder
 * stacked with the inner field while the value is empty, and an optional trailing icon, all inside
 * a background plus the editLine underline. CTextField hands almost every argument to the Material
 * TextField and adds only a TextStyle built from fontSize. editLine joins
 * animateBorderStrokeAsState, which turns an InteractionSource's focus into a BorderStroke, with
 * indicatorLine, which paints that stroke after the content. Both composables resolve omitted
 * arguments from a defaults bit mask, can skip when no flag word reports a change, and register a
 * restart block holding the resolved values.
 */
package app.views.compose;

import F0.MeasurePolicy;

import Fb.Function0;
import Fb.Function1;
import Fb.Function2;
import Fb.Function3;

import G.BasicTextFieldKt;
import G.KeyboardActions;
import G.KeyboardOptions;

import Gb.Intrinsics;
import Gb.Lambda;

import H0.ComposeUiNode;

import O0.TextStyle;

import T.MaterialTheme;
import T.TextFieldColors;
import T.TextFieldDefaults;
import T.TextFieldKt;
import T.TextKt;

import U0.VisualTransformation;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.RecomposeScopeImplKt;
import W.ScopeUpdateScope;
import W.SnapshotStateKt;
import W.State;
import W.Updater;

import Z0.TextAlign;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.InspectorInfo;

import b1.Dp;

import e0.ComposableLambda;
import e0.ComposableLambdaKt;

import jobs.holder.Alignment;

import o0.OffsetKt;
import o0.Size;

import p0.Color;
import p0.Shape;
import p0.SolidColor;

import r0.ContentDrawScope;
import r0.DrawScope;

import rb.Unit;

import s.AnimateAsStateKt;
import s.AnimationSpecKt;

import t.BorderStroke;

import focus.FocusInteractionKt;
import focus.InteractionSource;
import focus.InteractionSourceKt;
import focus.MutableInteractionSource;

import y.Arrangement;
import y.RowKt;
import y.RowScope;
import y.RowScopeInstance;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class ComposeEditTextKt {

    /**
     * Forwards to the private drawIndicatorLine and returns its Unit; this is the method the draw
     * lambda built in indicatorLine calls.
     */
    public static Unit onDrawIndicatorLine(float width, BorderStroke indicatorBorder, ContentDrawScope drawScope) {
        return drawIndicatorLine(width, indicatorBorder, drawScope);
    }

    /**
     * Public route into restartCEditText with the same argument list, so outside code can trigger
     * the restart path that re-enters CEditText.
     */
    public static Unit invokeRestartCEditText(String value, Modifier modifier, Function1 onValueChange, boolean enabled,
            boolean readOnly, int textAlign, Function2 leadingIcon, Function2 trailingIcon,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, String placeholder, long fontSize,
            boolean singleLine, int maxLines, int minLines, MutableInteractionSource interactionSource, long textColor,
            long placeholderColor, long backgroundColor, long unfocusedLineColor, long focusedLineColor,
            float bottomPadding, int changed, int changed1, int changed2, int defaults, Composer composer,
            int force) {
        return restartCEditText(value, modifier, onValueChange, enabled, readOnly, textAlign, leadingIcon, trailingIcon,
                keyboardOptions, keyboardActions, placeholder, fontSize, singleLine, maxLines, minLines,
                interactionSource, textColor, placeholderColor, backgroundColor, unfocusedLineColor, focusedLineColor,
                bottomPadding, changed, changed1, changed2, defaults, composer, force);
    }

    /**
     * Public route into restartCTextField with the same argument list, the CTextField counterpart
     * of invokeRestartCEditText.
     */
    public static Unit invokeRestartCTextField(String value, long fontSize, Function1 onValueChange, Modifier modifier,
            boolean enabled, boolean readOnly, Function2 label, Function2 placeholder, Function2 leadingIcon,
            Function2 trailingIcon, Function2 prefix, Function2 suffix, Function2 supportingText, boolean isError,
            VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
            MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, int changed, int changed1,
            int changed2, int defaults, Composer composer, int force) {
        return restartCTextField(value, fontSize, onValueChange, modifier, enabled, readOnly, label, placeholder,
                leadingIcon, trailingIcon, prefix, suffix, supportingText, isError, visualTransformation,
                keyboardOptions, keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, colors,
                changed, changed1, changed2, defaults, composer, force);
    }

    /**
     * Bit n of defaults marks argument n as omitted, counting value as 0, modifier as 1, on to
     * bottomPadding as 21. changed holds flags for value through keyboardActions, changed1 for
     * placeholder through unfocusedLineColor, and changed2 for focusedLineColor and bottomPadding.
     * Argument k of a word keeps its flags at 0xe shifted left by 3k, with bit 0 set apart, so
     * modifier, slot 1, uses 0x70 and its tested pair is 0x30.
     */
    public static final void CEditText(String value, Modifier modifier, Function1 onValueChange, boolean enabled,
            boolean readOnly, int textAlign, Function2 leadingIcon, Function2 trailingIcon,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, String placeholder, long fontSize,
            boolean singleLine, int maxLines, int minLines, MutableInteractionSource interactionSource, long textColor,
            long placeholderColor, long backgroundColor, long unfocusedLineColor, long focusedLineColor,
            float bottomPadding, Composer composer, int changed, int changed1, int changed2, int defaults) {
        // value and onValueChange are the only arguments rejected when null; icons may be null and
        // are then simply not invoked.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Composer restartComposer = composer.startRestartGroup(-1403609041);
        // Compose change flags: a bit pair per parameter, taken from the defaults mask or from a comparison
        int dirty;
        // Every argument follows one rule: omitted gives both pair bits (6 for slot 0); caller
        // flags already present are kept; otherwise the composer compares with the last call,
        // giving 4 for changed or 2 for unchanged, scaled by the slot, as 32 or 16 for modifier.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // Function arguments such as onValueChange and the two icons are compared with
            // changedInstance, while plain values use changed.
            dirty |= restartComposer.changedInstance(onValueChange) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(enabled) ? 2048 : 1024;
        }
        int readOnlyDefault = defaults & 0x10;
        if (readOnlyDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(readOnly) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            // textAlign is one of three arguments, with maxLines and placeholderColor, whose
            // defaults are computed later in composition; when omitted it is marked unchanged
            // (65536) without comparing, and the slot is cleared again once the default is
            // computed.
            dirty |= (defaults & 0x20) == 0 && restartComposer.changed(textAlign) ? 131072 : 65536;
        }
        int leadingIconDefault = defaults & 0x40;
        if (leadingIconDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changedInstance(leadingIcon) ? 1048576 : 524288;
        }
        int trailingIconDefault = defaults & 0x80;
        if (trailingIconDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(trailingIcon) ? 8388608 : 4194304;
        }
        int keyboardOptionsDefault = defaults & 0x100;
        if (keyboardOptionsDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changed(keyboardOptions) ? 67108864 : 33554432;
        }
        int keyboardActionsDefault = defaults & 0x200;
        if (keyboardActionsDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.changed(keyboardActions) ? 536870912 : 268435456;
        }
        int placeholderDefault = defaults & 0x400;
        int dirty1;
        if (placeholderDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changed(placeholder) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        if ((defaults & 0x800) != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.changed(fontSize) ? 32 : 16;
        }
        int singleLineDefault = defaults & 0x1000;
        if (singleLineDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.changed(singleLine) ? 256 : 128;
        }
        if ((changed1 & 0xc00) == 0) {
            // Same scheme as textAlign: an omitted maxLines gets the unchanged pattern 1024 now
            // and its slot 0x1c00 is cleared when its default is resolved.
            dirty1 |= (defaults & 0x2000) == 0 && restartComposer.changed(maxLines) ? 2048 : 1024;
        }
        int minLinesDefault = defaults & 0x4000;
        if (minLinesDefault != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty1 |= !restartComposer.changed(minLines) ? 8192 : 16384;
        }
        int interactionSourceDefault = defaults & 0x8000;
        MutableInteractionSource resolvedInteractionSource;
        // The passed interactionSource is held for now; when omitted it is replaced below by one
        // remembered in composition.
        if (interactionSourceDefault != 0) {
            dirty1 |= 0x30000;
            resolvedInteractionSource = interactionSource;
        } else {
            resolvedInteractionSource = interactionSource;
            if ((changed1 & 0x30000) == 0) {
                dirty1 |= restartComposer.changed(interactionSource) ? 131072 : 65536;
            }
        }
        int textColorDefault = defaults & 0x10000;
        if (textColorDefault != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty1 |= restartComposer.changed(textColor) ? 1048576 : 524288;
        }
        if ((changed1 & 0xc00000) == 0) {
            // placeholderColor depends on the theme, so an omitted value skips the comparison like
            // textAlign and maxLines.
            dirty1 |= (defaults & 0x20000) == 0 && restartComposer.changed(placeholderColor) ? 8388608 : 4194304;
        }
        int backgroundColorDefault = defaults & 0x40000;
        if (backgroundColorDefault != 0) {
            dirty1 |= 0x6000000;
        } else if ((changed1 & 0x6000000) == 0) {
            dirty1 |= restartComposer.changed(backgroundColor) ? 67108864 : 33554432;
        }
        int unfocusedLineColorDefault = defaults & 0x80000;
        if (unfocusedLineColorDefault != 0) {
            dirty1 |= 0x30000000;
        } else if ((changed1 & 0x30000000) == 0) {
            dirty1 |= restartComposer.changed(unfocusedLineColor) ? 536870912 : 268435456;
        }
        int focusedLineColorDefault = defaults & 0x100000;
        int dirty2;
        if (focusedLineColorDefault != 0) {
            dirty2 = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2 = changed2 | (restartComposer.changed(focusedLineColor) ? 4 : 2);
        } else {
            dirty2 = changed2;
        }
        int bottomPaddingDefault = defaults & 0x200000;
        if (bottomPaddingDefault != 0) {
            dirty2 |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            dirty2 |= restartComposer.changed(bottomPadding) ? 32 : 16;
        }
        Modifier resolvedModifier;
        Function2 resolvedLeadingIcon;
        Function2 resolvedTrailingIcon;
        KeyboardOptions resolvedKeyboardOptions;
        String resolvedPlaceholder;
        KeyboardActions resolvedKeyboardActions;
        // Masking with 0x12492493 keeps bit 0 and the low bit of every pair; equality with
        // 306783378, which is 0x12492492, needs bit 0 clear and each low bit set. A slot holding 2
        // or 6 passes, while 4, a changed argument, fails. For dirty2 the 0x13 mask and 18 do the
        // same over its two slots. The group is skipped only when all three words pass and the
        // composer allows skipping.
        if ((0x12492493 & dirty) == 306783378 && (0x12492493 & dirty1) == 306783378 && (dirty2 & 0x13) == 18
                && restartComposer.getSkipping()) {
            // Nothing is recomputed when skipping, so the raw arguments become the resolved values
            // handed to the restart block.
            restartComposer.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedLeadingIcon = leadingIcon;
            resolvedTrailingIcon = trailingIcon;
            resolvedKeyboardOptions = keyboardOptions;
            resolvedPlaceholder = placeholder;
            resolvedKeyboardActions = keyboardActions;
        } else {
            // Defaults are resolved between startDefaults and endDefaults, either freshly or, on a
            // restart, taken as already resolved.
            restartComposer.startDefaults();
            // Bit 0 of changed is set by restartCEditText; on such a restart, with defaults still
            // valid, the arguments already hold the values resolved on the earlier pass, so they
            // are reused rather than recomputed.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x20) != 0) {
                    // The slots of defaults computed in composition are still cleared here so the
                    // flags passed on match those of a fresh resolution.
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x2000) != 0) {
                    dirty1 &= ~0x1c00;
                }
                // 0xfe3fffff equals ~0x1c00000, the placeholderColor slot of dirty1.
                dirty1 = (defaults & 0x20000) != 0 ? dirty1 & 0xfe3fffff : dirty1;
                resolvedModifier = modifier;
                resolvedLeadingIcon = leadingIcon;
                resolvedTrailingIcon = trailingIcon;
                resolvedKeyboardOptions = keyboardOptions;
                resolvedKeyboardActions = keyboardActions;
                resolvedPlaceholder = placeholder;
            } else {
                // Fresh resolution: each omitted argument gets its default, in the order written,
                // since later defaults read earlier results.
                resolvedModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
                enabled = enabledDefault != 0 ? true : enabled;
                readOnly = readOnlyDefault != 0 ? false : readOnly;
                if ((defaults & 0x20) != 0) {
                    textAlign = TextAlign.Companion.f();
                    dirty &= ~0x70000;
                }
                resolvedLeadingIcon = leadingIconDefault != 0 ? null : leadingIcon;
                resolvedTrailingIcon = trailingIconDefault != 0 ? null : trailingIcon;
                resolvedKeyboardOptions = keyboardOptionsDefault != 0 ? KeyboardOptions.Companion.getDefault()
                        : keyboardOptions;
                resolvedKeyboardActions = keyboardActionsDefault != 0 ? KeyboardActions.Companion.getDefault()
                        : keyboardActions;
                resolvedPlaceholder = placeholderDefault != 0 ? "" : placeholder;
                // singleLine is settled before maxLines because maxLines' default reads it: with
                // both omitted, singleLine becomes false and maxLines Integer.MAX_VALUE; with
                // singleLine passed as true and maxLines omitted, maxLines becomes 1.
                if (singleLineDefault != 0) {
                    singleLine = false;
                }
                if ((defaults & 0x2000) != 0) {
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                    dirty1 &= ~0x1c00;
                }
                minLines = minLinesDefault != 0 ? 1 : minLines;
                // The MutableInteractionSource is created only when the remembered slot is still
                // empty, so the same instance serves every later composition of this call site and
                // focus state carries over.
                if (interactionSourceDefault != 0) {
                    restartComposer.S(-405820255);
                    Object remembered = restartComposer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = InteractionSourceKt.MutableInteractionSource();
                        restartComposer.updateRememberedValue(remembered);
                    }
                    resolvedInteractionSource = (MutableInteractionSource) remembered;
                    restartComposer.M();
                }
                textColor = textColorDefault != 0 ? Color.Companion.a() : textColor;
                if ((defaults & 0x20000) != 0) {
                    // The default placeholder color comes from the theme's colorScheme through its
                    // t() value passed to Color.k with 0.3F, so it can only be built inside
                    // composition.
                    placeholderColor = Color.k(MaterialTheme.INSTANCE.getColorScheme(restartComposer,
                            MaterialTheme.$stable).t(), 0.3F, 0.0F, 0.0F, 0.0F, 14, null);
                    dirty1 = 0xfe3fffff & dirty1;
                }
                // The three color defaults and the bottomPadding default come from Color.Companion
                // and Dp calls, as written.
                backgroundColor = backgroundColorDefault != 0 ? Color.Companion.d() : backgroundColor;
                unfocusedLineColor = unfocusedLineColorDefault != 0 ? Color.Companion.d() : unfocusedLineColor;
                focusedLineColor = focusedLineColorDefault != 0 ? Color.Companion.d() : focusedLineColor;
                if (bottomPaddingDefault != 0) {
                    bottomPadding = Dp.j(0);
                }
            }
            restartComposer.endDefaults();
            // The trace event carries the final dirty and dirty1 words, after default slots were
            // cleared.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1403609041, dirty, dirty1,
                        "com.example.app.views.compose.CEditText (ComposeEditText.kt:125)");
            }
            // The text style is built from the current LocalTextStyle value with textColor,
            // fontSize and textAlign passed in; the other arguments keep their values per the
            // TextStyle.c call.
            TextStyle textStyle = TextStyle.c((TextStyle) restartComposer.consume(TextKt.getLocalTextStyle()),
                    textColor, fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    textAlign, 0, 0L, null, null, null, 0, 0, null, 16744444, null);
            // The cursor brush is a SolidColor of the colorScheme's z() value, read on each run of
            // this branch.
            SolidColor cursorBrush = new SolidColor(
                    MaterialTheme.INSTANCE.getColorScheme(restartComposer, MaterialTheme.$stable).z(), null);
            // The anonymous class below can only capture effectively final locals;
            // backgroundColor, placeholderColor and the others may have been reassigned above, so
            // their final values are copied into fresh locals first. value and fontSize are never
            // reassigned and are captured directly.
            long capturedBackgroundColor = backgroundColor;
            MutableInteractionSource capturedInteractionSource = resolvedInteractionSource;
            long capturedUnfocusedLineColor = unfocusedLineColor;
            long capturedFocusedLineColor = focusedLineColor;
            float capturedBottomPadding = bottomPadding;
            Function2 capturedLeadingIcon = resolvedLeadingIcon;
            Function2 capturedTrailingIcon = resolvedTrailingIcon;
            String capturedPlaceholder = resolvedPlaceholder;
            long capturedPlaceholderColor = placeholderColor;
            // The decoration box is built from three nested layout nodes: an outer box carrying
            // the background and underline, a row inside it, and in the row the leading icon, an
            // inner box with placeholder and field, then the trailing icon.
            ComposableLambda decorationBox = ComposableLambdaKt.rememberComposableLambda(790249388, true,
                    new Function3() {
                // BasicTextField calls this with innerTextField, the actual editable text, which
                // must be invoked exactly where the text belongs.
                public final void content(Function2 innerTextField, Composer composer2, int changedFlags) {
                    Intrinsics.checkNotNullParameter(innerTextField, "innerTextField");
                    // Only innerTextField has a flag slot here; an absent caller flag is filled by
                    // comparing the instance, 4 changed or 2 unchanged.
                    if ((changedFlags & 6) == 0) {
                        changedFlags |= composer2.changedInstance(innerTextField) ? 4 : 2;
                    }
                    // Mask 0x13 covers bit 0 and the low pair bit of slot 0; the value 18 means
                    // unchanged with bit 0 clear, so the lambda body is skipped only then and when
                    // the composer allows it.
                    if ((changedFlags & 0x13) == 18 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(790249388, changedFlags, -1,
                                    "com.example.app.views.compose.CEditText.<anonymous> (ComposeEditText.kt:145)");
                        }
                        Modifier.Companion companion = Modifier.Companion;
                        // The outer box modifier applies, in order, the background with the same
                        // shape call CTextField uses as its default shape, the editLine underline
                        // with both widths from defaults (mask 24), and the bottom padding. With
                        // editLine ahead of the padding, its drawing spans the padded size, so
                        // bottomPadding adds room between text and line.
                        Modifier fieldModifier = PaddingKt.m(ComposeEditTextKt.editLine$default(
                                BackgroundKt.c(companion, capturedBackgroundColor,
                                        TextFieldDefaults.INSTANCE.m(composer2, 6)),
                                capturedInteractionSource, capturedUnfocusedLineColor, capturedFocusedLineColor, 0.0F,
                                0.0F, 24, null), 0.0F, 0.0F, 0.0F, capturedBottomPadding, 7, null);
                        Function2 leading = capturedLeadingIcon;
                        Function2 trailing = capturedTrailingIcon;
                        CharSequence currentValue = value;
                        String placeholderText = capturedPlaceholder;
                        long placeholderTextColor = capturedPlaceholderColor;
                        long textSize = fontSize;
                        Alignment.Companion alignment = Alignment.Companion;
                        // Outer box node, whose measure policy comes from BoxKt.h with the
                        // alignment's o() value.
                        MeasurePolicy boxPolicy = BoxKt.h(alignment.o(), false);
                        int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                        CompositionLocalMap boxLocalMap = composer2.getCurrentCompositionLocalMap();
                        Modifier boxModifier = ComposedModifierKt.materializeModifier(composer2, fieldModifier);
                        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
                        Function0 boxConstructor = nodeFactory.getConstructor();
                        // Without an applier no layout node can be emitted, so invalidApplier is
                        // called.
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        // A fresh composition creates the node from the factory constructor; on
                        // recomposition the existing node is reused.
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(boxConstructor);
                        } else {
                            composer2.useNode();
                        }
                        // Each Updater.c call sets one node property: measure policy, composition
                        // locals, then after the key hash, the modifier.
                        Composer boxUpdater = Updater.a(composer2);
                        Updater.c(boxUpdater, boxPolicy, nodeFactory.getSetMeasurePolicy());
                        Updater.c(boxUpdater, boxLocalMap, nodeFactory.getSetResolvedCompositionLocals());
                        Function2 setBoxKeyHash = nodeFactory.getSetCompositeKeyHash();
                        // The composite key hash is written only when the node is new or the
                        // stored hash differs, so an unchanged node is not touched.
                        if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
                            boxUpdater.updateRememberedValue(boxKeyHash);
                            boxUpdater.apply(boxKeyHash, setBoxKeyHash);
                        }
                        Updater.c(boxUpdater, boxModifier, nodeFactory.getSetModifier());
                        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                        Alignment.Vertical verticalAlignment = alignment.i();
                        // Row node built the same way as the outer box, with its own measure
                        // policy and a plain Modifier.Companion.
                        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.f(), verticalAlignment,
                                composer2, 48);
                        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                        CompositionLocalMap rowLocalMap = composer2.getCurrentCompositionLocalMap();
                        Modifier rowModifier = ComposedModifierKt.materializeModifier(composer2, companion);
                        Function0 rowConstructor = nodeFactory.getConstructor();
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(rowConstructor);
                        } else {
                            composer2.useNode();
                        }
                        Composer rowUpdater = Updater.a(composer2);
                        Updater.c(rowUpdater, rowPolicy, nodeFactory.getSetMeasurePolicy());
                        Updater.c(rowUpdater, rowLocalMap, nodeFactory.getSetResolvedCompositionLocals());
                        Function2 setRowKeyHash = nodeFactory.getSetCompositeKeyHash();
                        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                            rowUpdater.updateRememberedValue(rowKeyHash);
                            rowUpdater.apply(rowKeyHash, setRowKeyHash);
                        }
                        Updater.c(rowUpdater, rowModifier, nodeFactory.getSetModifier());
                        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                        // The leading icon runs with no change flags, between S and M calls with a
                        // fixed key; when it is null nothing is emitted there.
                        composer2.S(-1111429249);
                        if (leading != null) {
                            leading.invoke(composer2, 0);
                            Unit leadingResult = Unit.INSTANCE;
                        }
                        composer2.M();
                        // The inner box, between the icons, gets the modifier from RowScope.d with
                        // 1.0F.
                        Modifier weightModifier = RowScope.d(rowScope, companion, 1.0F, false, 2, null);
                        MeasurePolicy innerBoxPolicy = BoxKt.h(alignment.o(), false);
                        int innerBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                        CompositionLocalMap innerBoxLocalMap = composer2.getCurrentCompositionLocalMap();
                        Modifier innerBoxModifier = ComposedModifierKt.materializeModifier(composer2, weightModifier);
                        Function0 innerBoxConstructor = nodeFactory.getConstructor();
                        if (composer2.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(innerBoxConstructor);
                        } else {
                            composer2.useNode();
                        }
                        Composer innerBoxUpdater = Updater.a(composer2);
                        Updater.c(innerBoxUpdater, innerBoxPolicy, nodeFactory.getSetMeasurePolicy());
                        Updater.c(innerBoxUpdater, innerBoxLocalMap, nodeFactory.getSetResolvedCompositionLocals());
                        Function2 setInnerBoxKeyHash = nodeFactory.getSetCompositeKeyHash();
                        if (innerBoxUpdater.getInserting()
                                || !Intrinsics.areEqual(innerBoxUpdater.rememberedValue(), innerBoxKeyHash)) {
                            innerBoxUpdater.updateRememberedValue(innerBoxKeyHash);
                            innerBoxUpdater.apply(innerBoxKeyHash, setInnerBoxKeyHash);
                        }
                        Updater.c(innerBoxUpdater, innerBoxModifier, nodeFactory.getSetModifier());
                        // The placeholder and the inner field share the inner box; the placeholder
                        // is emitted first, so the field is the later child of that box.
                        composer2.S(1038361117);
                        // The placeholder is shown only while the field is empty
                        if (currentValue.length() == 0) {
                            // The placeholder text uses the LocalTextStyle value with
                            // placeholderTextColor and the field's fontSize, so it matches the
                            // field's text size.
                            TextKt.a(placeholderText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                    0, null, TextStyle.c((TextStyle) composer2.consume(TextKt.getLocalTextStyle()),
                                    placeholderTextColor, textSize, null, null, null, null, null, 0L, null, null, null,
                                    0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null),
                                    composer2, 0, 0, 65534);
                        }
                        composer2.M();
                        // innerTextField gets only its own slot bits, 0xe, of the flags this
                        // lambda received.
                        innerTextField.invoke(composer2, changedFlags & 0xe);
                        // Closes the inner box; the next two endNode calls close the row, then the
                        // outer box, so the three nodes end in reverse of their start order.
                        composer2.endNode();
                        // The trailing icon follows the inner box in the row, emitted only when
                        // not null, mirroring the leading icon.
                        composer2.S(-1111414113);
                        if (trailing != null) {
                            trailing.invoke(composer2, 0);
                            Unit trailingResult = Unit.INSTANCE;
                        }
                        composer2.M();
                        composer2.endNode();
                        composer2.endNode();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                // Adapts the untyped Function3 call to content, unboxing the flags from a Number.
                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    content((Function2) o, (Composer) o1, ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54);
            // Flag slots are moved so each argument sits at its position in BasicTextField's
            // order. For example, onValueChange at slot 2 (0x380) shifted right by 3 lands in slot
            // 1 (0x70), modifier at slot 1 shifted left by 3 lands in slot 2, and keyboardOptions
            // at slot 8 shifted right by 6 lands in slot 6.
            int shiftedDirty = dirty >> 6;
            int shiftedDirty1 = dirty1 << 18;
            // In the second flag word, minLines moves from dirty1's slot 4 to slot 0,
            // interactionSource from slot 5 to slot 3, and 0x30000 sets a fixed flag for the
            // decoration box slot; textStyle and cursorBrush get no flags and count as uncertain.
            BasicTextFieldKt.BasicTextField(value, onValueChange, resolvedModifier, enabled, readOnly, textStyle,
                    resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, minLines, null, null,
                    resolvedInteractionSource, cursorBrush, decorationBox, restartComposer,
                    shiftedDirty & 0x1c00000
                    | (dirty & 0xe | dirty >> 3 & 0x70 | dirty << 3 & 0x380 | dirty & 0x1c00 | 0xe000 & dirty
                    | 0x380000 & shiftedDirty)
                    | 0xe000000 & shiftedDirty1 | shiftedDirty1 & 0x70000000,
                    dirty1 >> 12 & 0xe | 0x30000 | dirty1 >> 6 & 0x1c00, 6144);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Only a non-null scope receives the restart block, which stores the resolved values with
        // the original flag words and defaults mask.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new CEditTextBlock(value, resolvedModifier, onValueChange, enabled, readOnly, textAlign,
                    resolvedLeadingIcon, resolvedTrailingIcon, resolvedKeyboardOptions, resolvedKeyboardActions,
                    resolvedPlaceholder, fontSize, singleLine, maxLines, minLines, resolvedInteractionSource,
                    textColor, placeholderColor, backgroundColor, unfocusedLineColor, focusedLineColor, bottomPadding,
                    changed, changed1, changed2, defaults));
        }
    }

    /**
     * Re-enters CEditText with bit 0 of changed set, the bit the defaults branch tests, after
     * passing each flag word through updateChangedFlags; defaults is passed unchanged so the same
     * arguments still count as omitted.
     */
    private static final Unit restartCEditText(String value, Modifier modifier, Function1 onValueChange,
            boolean enabled, boolean readOnly, int textAlign, Function2 leadingIcon, Function2 trailingIcon,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, String placeholder, long fontSize,
            boolean singleLine, int maxLines, int minLines, MutableInteractionSource interactionSource, long textColor,
            long placeholderColor, long backgroundColor, long unfocusedLineColor, long focusedLineColor,
            float bottomPadding, int changed, int changed1, int changed2, int defaults, Composer composer,
            int force) {
        CEditText(value, modifier, onValueChange, enabled, readOnly, textAlign, leadingIcon, trailingIcon,
                keyboardOptions, keyboardActions, placeholder, fontSize, singleLine, maxLines, minLines,
                interactionSource, textColor, placeholderColor, backgroundColor, unfocusedLineColor, focusedLineColor,
                bottomPadding, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), RecomposeScopeImplKt.updateChangedFlags(changed2),
                defaults);
        return Unit.INSTANCE;
    }

    /**
     * Bit n of defaults marks argument n omitted, from value as 0 and fontSize as 1 up to colors
     * as 22. changed covers value through trailingIcon, changed1 prefix through minLines, and
     * changed2 interactionSource, shape and colors, in the same three-bit slots as CEditText.
     */
    public static final void CTextField(String value, long fontSize, Function1 onValueChange, Modifier modifier,
            boolean enabled, boolean readOnly, Function2 label, Function2 placeholder, Function2 leadingIcon,
            Function2 trailingIcon, Function2 prefix, Function2 suffix, Function2 supportingText, boolean isError,
            VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
            MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, Composer composer,
            int changed, int changed1, int changed2, int defaults) {
        // As in CEditText, only value and onValueChange are checked for null; every composable
        // slot may be null.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        Composer restartComposer = composer.startRestartGroup(765750453);
        // Compose change flags: a bit pair per parameter, taken from the defaults mask or from a comparison
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(fontSize) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // Composable slots such as label, placeholder, icons, prefix, suffix and
            // supportingText are compared with changedInstance; the other values use changed.
            dirty |= restartComposer.changedInstance(onValueChange) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        if (modifierDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(modifier) ? 2048 : 1024;
        }
        int enabledDefault = defaults & 0x10;
        if (enabledDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(enabled) ? 16384 : 8192;
        }
        int readOnlyDefault = defaults & 0x20;
        if (readOnlyDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changed(readOnly) ? 131072 : 65536;
        }
        int labelDefault = defaults & 0x40;
        if (labelDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changedInstance(label) ? 1048576 : 524288;
        }
        int placeholderDefault = defaults & 0x80;
        if (placeholderDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(placeholder) ? 8388608 : 4194304;
        }
        int leadingIconDefault = defaults & 0x100;
        if (leadingIconDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedInstance(leadingIcon) ? 67108864 : 33554432;
        }
        int trailingIconDefault = defaults & 0x200;
        if (trailingIconDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.changedInstance(trailingIcon) ? 536870912 : 268435456;
        }
        int prefixDefault = defaults & 0x400;
        int dirty1;
        if (prefixDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changedInstance(prefix) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        int suffixDefault = defaults & 0x800;
        if (suffixDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= restartComposer.changedInstance(suffix) ? 32 : 16;
        }
        int supportingTextDefault = defaults & 0x1000;
        if (supportingTextDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= restartComposer.changedInstance(supportingText) ? 256 : 128;
        }
        int isErrorDefault = defaults & 0x2000;
        if (isErrorDefault != 0) {
            dirty1 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            dirty1 |= restartComposer.changed(isError) ? 2048 : 1024;
        }
        int visualTransformationDefault = defaults & 0x4000;
        if (visualTransformationDefault != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty1 |= restartComposer.changed(visualTransformation) ? 16384 : 8192;
        }
        int keyboardOptionsDefault = defaults & 0x8000;
        if (keyboardOptionsDefault != 0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty1 |= restartComposer.changed(keyboardOptions) ? 131072 : 65536;
        }
        int keyboardActionsDefault = defaults & 0x10000;
        if (keyboardActionsDefault != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty1 |= restartComposer.changed(keyboardActions) ? 1048576 : 524288;
        }
        int singleLineDefault = defaults & 0x20000;
        if (singleLineDefault != 0) {
            dirty1 |= 0xc00000;
        } else if ((changed1 & 0xc00000) == 0) {
            dirty1 |= restartComposer.changed(singleLine) ? 8388608 : 4194304;
        }
        if ((changed1 & 0x6000000) == 0) {
            // maxLines, shape and colors have defaults computed later, so an omitted one gets the
            // unchanged pattern here without a comparison and its slot is cleared when resolved.
            dirty1 |= (defaults & 0x40000) == 0 && restartComposer.changed(maxLines) ? 67108864 : 33554432;
        }
        int minLinesDefault = defaults & 0x80000;
        if (minLinesDefault != 0) {
            dirty1 |= 0x30000000;
        } else if ((changed1 & 0x30000000) == 0) {
            dirty1 |= restartComposer.changed(minLines) ? 536870912 : 268435456;
        }
        int interactionSourceDefault = defaults & 0x100000;
        int partialDirty2;
        if (interactionSourceDefault != 0) {
            partialDirty2 = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            partialDirty2 = changed2 | (restartComposer.changed(interactionSource) ? 4 : 2);
        } else {
            partialDirty2 = changed2;
        }
        if ((changed2 & 0x30) == 0) {
            partialDirty2 |= (defaults & 0x200000) == 0 && restartComposer.changed(shape) ? 32 : 16;
        }
        // colors is the third slot of dirty2, 0x180, handled the same way as shape.
        int dirty2 = (changed2 & 0x180) == 0
                ? partialDirty2 | ((defaults & 0x400000) == 0 && restartComposer.changed(colors) ? 256 : 128)
                : partialDirty2;
        Modifier resolvedModifier;
        Function2 resolvedLabel;
        Function2 resolvedLeadingIcon;
        Function2 resolvedTrailingIcon;
        Function2 resolvedPrefix;
        Function2 resolvedSuffix;
        Function2 resolvedSupportingText;
        VisualTransformation resolvedVisualTransformation;
        KeyboardOptions resolvedKeyboardOptions;
        KeyboardActions resolvedKeyboardActions;
        MutableInteractionSource resolvedInteractionSource;
        Shape resolvedShape;
        TextFieldColors resolvedColors;
        Function2 resolvedPlaceholder;
        // Same skip test as CEditText; for dirty2 the 0x93 mask covers bit 0 and the low pair bits
        // of its three slots, and 146, which is 0x92, needs all three unchanged.
        if ((dirty & 0x12492493) == 306783378 && (0x12492493 & dirty1) == 306783378 && (dirty2 & 0x93) == 146
                && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedLabel = label;
            resolvedLeadingIcon = leadingIcon;
            resolvedTrailingIcon = trailingIcon;
            resolvedPrefix = prefix;
            resolvedSuffix = suffix;
            resolvedSupportingText = supportingText;
            resolvedVisualTransformation = visualTransformation;
            resolvedKeyboardOptions = keyboardOptions;
            resolvedKeyboardActions = keyboardActions;
            resolvedInteractionSource = interactionSource;
            resolvedShape = shape;
            resolvedColors = colors;
            resolvedPlaceholder = placeholder;
        } else {
            restartComposer.startDefaults();
            // Restart with defaults still valid: arguments were resolved on the earlier pass and
            // are reused. 0xf1ffffff is ~0xe000000, the maxLines slot of dirty1, and the two
            // dirty2 masks clear the shape and colors slots.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((0x40000 & defaults) != 0) {
                    dirty1 &= 0xf1ffffff;
                }
                if ((0x200000 & defaults) != 0) {
                    dirty2 &= ~0x70;
                }
                if ((defaults & 0x400000) != 0) {
                    dirty2 &= ~0x380;
                }
                resolvedModifier = modifier;
                resolvedLabel = label;
                resolvedPlaceholder = placeholder;
                resolvedLeadingIcon = leadingIcon;
                resolvedTrailingIcon = trailingIcon;
                resolvedPrefix = prefix;
                resolvedSuffix = suffix;
                resolvedSupportingText = supportingText;
                resolvedVisualTransformation = visualTransformation;
                resolvedKeyboardOptions = keyboardOptions;
                resolvedKeyboardActions = keyboardActions;
                resolvedInteractionSource = interactionSource;
                resolvedShape = shape;
                resolvedColors = colors;
            } else {
                resolvedModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
                // minLines defaults to 1 and is replaced only when the caller supplied it; the
                // result is written back after the other defaults.
                int resolvedMinLines = 1;
                enabled = enabledDefault != 0 ? true : enabled;
                readOnly = readOnlyDefault != 0 ? false : readOnly;
                // supportingText starts at null and is overwritten only when the caller supplied
                // it.
                resolvedSupportingText = null;
                resolvedLabel = labelDefault != 0 ? null : label;
                resolvedPlaceholder = placeholderDefault != 0 ? null : placeholder;
                resolvedLeadingIcon = leadingIconDefault != 0 ? null : leadingIcon;
                if (trailingIconDefault != 0) {
                    resolvedTrailingIcon = null;
                } else {
                    resolvedTrailingIcon = trailingIcon;
                }
                resolvedPrefix = prefixDefault != 0 ? null : prefix;
                resolvedSuffix = suffixDefault != 0 ? null : suffix;
                if (supportingTextDefault == 0) {
                    resolvedSupportingText = supportingText;
                }
                isError = isErrorDefault != 0 ? false : isError;
                resolvedVisualTransformation = visualTransformationDefault != 0
                        ? VisualTransformation.Companion.getNone() : visualTransformation;
                resolvedKeyboardOptions = keyboardOptionsDefault != 0 ? KeyboardOptions.Companion.getDefault()
                        : keyboardOptions;
                resolvedKeyboardActions = keyboardActionsDefault != 0 ? KeyboardActions.Companion.getDefault()
                        : keyboardActions;
                if (singleLineDefault != 0) {
                    singleLine = false;
                }
                // singleLine is resolved first because maxLines' default reads it: omitted
                // maxLines becomes 1 for a single line, otherwise Integer.MAX_VALUE.
                if ((defaults & 0x40000) != 0) {
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                    dirty1 &= 0xf1ffffff;
                }
                if (minLinesDefault == 0) {
                    resolvedMinLines = minLines;
                }
                // An omitted interactionSource is remembered in composition so the same instance
                // lives across recompositions.
                if (interactionSourceDefault != 0) {
                    restartComposer.S(-1866371119);
                    Object remembered = restartComposer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = InteractionSourceKt.MutableInteractionSource();
                        restartComposer.updateRememberedValue(remembered);
                    }
                    resolvedInteractionSource = (MutableInteractionSource) remembered;
                    restartComposer.M();
                } else {
                    resolvedInteractionSource = interactionSource;
                }
                // The default shape and colors come from TextFieldDefaults in composition, so
                // their flag slots are cleared as dependent on this pass.
                if ((0x200000 & defaults) != 0) {
                    resolvedShape = TextFieldDefaults.INSTANCE.m(restartComposer, 6);
                    dirty2 &= ~0x70;
                } else {
                    resolvedShape = shape;
                }
                if ((defaults & 0x400000) != 0) {
                    resolvedColors = TextFieldDefaults.INSTANCE.c(restartComposer, 6);
                    dirty2 &= ~0x380;
                } else {
                    resolvedColors = colors;
                }
                minLines = resolvedMinLines;
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(765750453, dirty, dirty1,
                        "com.example.app.views.compose.CTextField (ComposeEditText.kt:71)");
            }
            // The style is built with the TextStyle constructor from fontSize alone, not from the
            // LocalTextStyle value as CEditText does.
            TextStyle textStyle = new TextStyle(0L, fontSize, null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null);
            // Shifting dirty right by 3 moves onValueChange, modifier, enabled and readOnly one
            // slot down, matching TextField's order where fontSize is absent. label through
            // trailingIcon keep their slots because textStyle fills slot 5 there; dirty1 passes
            // through without bit 0 and dirty2 keeps its three slots.
            int shiftedDirty = dirty >> 3;
            TextFieldKt.TextField(value, onValueChange, resolvedModifier, enabled, readOnly, textStyle, resolvedLabel,
                    resolvedPlaceholder, resolvedLeadingIcon, resolvedTrailingIcon, resolvedPrefix, resolvedSuffix,
                    resolvedSupportingText, isError, resolvedVisualTransformation, resolvedKeyboardOptions,
                    resolvedKeyboardActions, singleLine, maxLines, minLines, resolvedInteractionSource, resolvedShape,
                    resolvedColors, restartComposer,
                    dirty & 0xe | shiftedDirty & 0x70 | shiftedDirty & 0x380 | shiftedDirty & 0x1c00
                    | shiftedDirty & 0xe000 | 0x380000 & dirty | 0x1c00000 & dirty | 0xe000000 & dirty
                    | dirty & 0x70000000, dirty1 & 0x7ffffffe, dirty2 & 0x3fe, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // As in CEditText, the restart block receives the resolved values with the original flags
        // and defaults mask.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new CTextFieldBlock(value, fontSize, onValueChange, resolvedModifier, enabled, readOnly,
                    resolvedLabel, resolvedPlaceholder, resolvedLeadingIcon, resolvedTrailingIcon, resolvedPrefix,
                    resolvedSuffix, resolvedSupportingText, isError, resolvedVisualTransformation,
                    resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, minLines,
                    resolvedInteractionSource, resolvedShape, resolvedColors, changed, changed1, changed2,
                    defaults));
        }
    }

    /**
     * Re-enters CTextField with bit 0 of changed set and all three flag words passed through
     * updateChangedFlags, keeping the defaults mask.
     */
    private static final Unit restartCTextField(String value, long fontSize, Function1 onValueChange,
            Modifier modifier, boolean enabled, boolean readOnly, Function2 label, Function2 placeholder,
            Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix,
            Function2 supportingText, boolean isError, VisualTransformation visualTransformation,
            KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines,
            int minLines, MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors,
            int changed, int changed1, int changed2, int defaults, Composer composer, int force) {
        CTextField(value, fontSize, onValueChange, modifier, enabled, readOnly, label, placeholder, leadingIcon,
                trailingIcon, prefix, suffix, supportingText, isError, visualTransformation, keyboardOptions,
                keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, colors, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                RecomposeScopeImplKt.updateChangedFlags(changed2), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public entry that forwards to the private implementation with the same arguments.
     */
    public static final State animateBorderStrokeAsState(InteractionSource interactionSource, long unfocusedColor,
            long focusedColor, float focusedWidth, float unfocusedWidth, Composer composer, int changed) {
        return animateBorderStrokeAsStateInternal(interactionSource, unfocusedColor, focusedColor, focusedWidth,
                unfocusedWidth, composer, changed);
    }

    /**
     * Returns a State holding a BorderStroke whose width follows focus through an animation call
     * while its color switches at once.
     */
    private static final State animateBorderStrokeAsStateInternal(InteractionSource interactionSource,
            long unfocusedColor, long focusedColor, float focusedWidth, float unfocusedWidth, Composer composer,
            int changed) {
        composer.S(1760145323);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1760145323, changed, -1,
                    "com.example.app.views.compose.animateBorderStrokeAsState (ComposeEditText.kt:264)");
        }
        // The focus flag is collected from interactionSource, passing only that argument's flag
        // slot, changed & 0xe.
        State focusedState = FocusInteractionKt.collectIsFocusedAsState(interactionSource, composer, changed & 0xe);
        // The color is taken directly from the focus state with no animation step, so it changes
        // in the same frame focus does.
        long color = isFocused(focusedState) ? focusedColor : unfocusedColor;
        // The width target is focusedWidth or unfocusedWidth, fed to AnimateAsStateKt.c with a
        // spec from AnimationSpecKt.j(150, ...).
        State animatedWidth = AnimateAsStateKt.c(isFocused(focusedState) ? focusedWidth : unfocusedWidth,
                AnimationSpecKt.j(150, 0, null, 6, null), "", null, composer, 432, 8);
        // A new BorderStroke is built on each composition from the current width value and a
        // SolidColor of the chosen color; rememberUpdatedState keeps one State whose value is that
        // latest stroke.
        State borderState = SnapshotStateKt.rememberUpdatedState(
                new BorderStroke(((Dp) animatedWidth.getValue()).s(), new SolidColor(color, null), null), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return borderState;
    }

    /**
     * Unboxes the collected focus value into a boolean for the two choices above.
     */
    private static final boolean isFocused(State focusedState) {
        return (Boolean) focusedState.getValue();
    }

    /**
     * Builds a draw-with-content modifier that paints indicatorBorder's brush as a line after the
     * content.
     */
    public static final Modifier indicatorLine(Modifier modifier, BorderStroke indicatorBorder) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(indicatorBorder, "indicatorBorder");
        // indicatorBorder.b() is read once here and captured by the draw lambda; a new stroke
        // needs a new call, as editLine makes on each composition.
        float width = indicatorBorder.b();
        return DrawModifierKt.drawWithContent(modifier,
                drawScope -> onDrawIndicatorLine(width, indicatorBorder, (ContentDrawScope) drawScope));
    }

    /**
     * Draws the content, then the indicator line over it unless the width check ends early.
     */
    private static final Unit drawIndicatorLine(float width, BorderStroke indicatorBorder,
            ContentDrawScope drawScope) {
        Intrinsics.checkNotNullParameter(drawScope, "$this$drawWithContent");
        // Content is drawn first so the line is painted on top of it.
        drawScope.drawContent();
        // When Dp.p reports true for width against Dp.Companion.a(), only the content is drawn.
        if (Dp.p(width, Dp.Companion.a())) {
            return Unit.INSTANCE;
        }
        // This converts the dp width to pixels, e.g. 2 dp at density 3 gives 6 px. y is then set
        // half that many pixels back from Size.g of the draw size.
        float strokeWidth = width * drawScope.getDensity();
        // Line along the bottom edge of the content
        float y = Size.g(drawScope.d()) - strokeWidth / 2;
        // The line runs from x = 0 to Size.i of the draw size at height y; with Size.g = 48 and
        // strokeWidth 6, y = 48 - 3 = 45.
        DrawScope.t1(drawScope, indicatorBorder.getBrush(), OffsetKt.a(0.0F, y), OffsetKt.a(Size.i(drawScope.d()), y),
                strokeWidth, 0, null, 0.0F, null, 0, 496, null);
        return Unit.INSTANCE;
    }

    /**
     * Underline modifier that follows focus: each composition reads the animated stroke and
     * appends an indicatorLine built from it.
     */
    public static final Modifier editLine(Modifier modifier, InteractionSource interactionSource, long unfocusedColor,
            long focusedColor, float focusedWidth, float unfocusedWidth) {
        Intrinsics.checkNotNullParameter(modifier, "$this$editLine");
        Intrinsics.checkNotNullParameter(interactionSource, "interactionSource");
        // Local Function1 used as inspector info only when isDebugInspectorInfoEnabled returns
        // true.
        final class EditLineInspector extends Lambda implements Function1 {
            public EditLineInspector() {
                super(1);
            }

            public final void inspect(InspectorInfo inspectorInfo) {
                throw null;
            }

            @Override
            public Object invoke(Object o) {
                android.support.v4.media.session.b_2.a(o);
                inspect(null);
                return Unit.INSTANCE;
            }
        }
        // composed lets the factory below call composable functions, so the focus collection and
        // animation get the composer of each element using this modifier.
        return ComposedModifierKt.composed(modifier,
                InspectableValueKt.isDebugInspectorInfoEnabled() ? new EditLineInspector()
                        : InspectableValueKt.getNoInspectorInfo(),
                new Function3() {
            // Runs in composition for each element using this modifier, between S and M calls with
            // a fixed key.
            public final Modifier content(Modifier composedModifier, Composer composer, int changed) {
                Intrinsics.checkNotNullParameter(composedModifier, "$this$composed");
                composer.S(-497138528);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-497138528, changed, -1,
                            "com.example.app.views.compose.editLine.<anonymous> (ComposeEditText.kt:247)");
                }
                // Flags of 0 mean no argument is known to be unchanged, so
                // animateBorderStrokeAsState compares for itself.
                State borderState = ComposeEditTextKt.animateBorderStrokeAsState(interactionSource, unfocusedColor,
                        focusedColor, focusedWidth, unfocusedWidth, composer, 0);
                // The current stroke is read here, so each recomposition from a focus or width
                // change appends a new indicatorLine after whatever composedModifier already
                // holds.
                Modifier result = composedModifier.then(
                        ComposeEditTextKt.indicatorLine(Modifier.Companion, (BorderStroke) borderState.getValue()));
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.M();
                return result;
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                return content((Modifier) o, (Composer) o1, ((Number) o2).intValue());
            }
        });
    }

    /**
     * Mask bit 8 replaces focusedWidth with TextFieldDefaults.INSTANCE.j() and bit 0x10 replaces
     * unfocusedWidth with n(); CEditText passes 24, which is 8 | 16, so both widths come from
     * these defaults.
     */
    public static Modifier editLine$default(Modifier modifier, InteractionSource interactionSource,
            long unfocusedColor, long focusedColor, float focusedWidth, float unfocusedWidth, int mask,
            Object handler) {
        return editLine(modifier, interactionSource, unfocusedColor, focusedColor,
                (mask & 8) != 0 ? TextFieldDefaults.INSTANCE.j() : focusedWidth,
                (mask & 0x10) != 0 ? TextFieldDefaults.INSTANCE.n() : unfocusedWidth);
    }
}
