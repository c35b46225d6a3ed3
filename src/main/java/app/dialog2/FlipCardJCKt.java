/*
 * Draws a clickable card that turns about its Y axis between two faces, driven by one Compose
 * transition. flipCard maps isBack to a CameraFacing and asks updateTransitionData for a
 * TransitionData holding the animated rotation and face alphas. Those values are read inside
 * graphicsLayer blocks, so the card and its inner image follow the animation. A tap calls onRotate
 * with the opposite side, but the card never changes isBack itself, so it flips only when the
 * caller composes it again with the new value. One face loads a file path from photoData, and the
 * other shows backImageRes.
 */
package app.dialog2;

import functions.ResultCallback;
import functions.ThreeArgCallback;
import functions.ZeroArgCallback;

import kotlin.jvm.internal.Intrinsics;
import internal.TransitionSpecs;

import resources.ColorResources;
import resources.PainterResources;

import material.CardColors;
import material.CardDefaults;
import material.CardElevation;
import material.CardKt;

import runtime.AnimatedValue;
import runtime.ComposerKt;
import runtime.MediaAdapter;
import runtime.ScopeUpdateScope;
import runtime.UpdateChangedFlagsKt;

import android.content.Context;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.layout.JsonUtils;
import app.views.compose.CoilKt;

import com.google.gson.JsonObject;

import lambda.ComposableLambda;
import lambda.ComposableLambdaKt;

import layout.ContentScale;

import ui.Alignment;

import java.io.File;

import request.ImageRequest;

import graphics.ThemeColors;

import core.NoWhenBranchException;
import kotlin.Unit;

import animation.FiniteAnimationSpec;
import animation.Transition;
import animation.TransitionKt;
import animation.TransitionSpecKt;
import animation.TwoWayConverter;

import foundation.BorderStroke;
import foundation.BorderStrokeKt;
import foundation.ImageKt;

import painter.Painter;

import scope.ColumnScope;

import unit.Dimens;

public abstract class FlipCardJCKt {
    /**
     * changed holds three bits per parameter in argument order, starting at bit 1: isBack uses
     * bits 1-3, isSolid 4-6, modifier 7-9, onRotate 10-12, photoData 13-15 and backImageRes 16-18.
     * changed2 holds one default bit per parameter, starting at bit 0.
     */
    public static final void flipCard(final boolean isBack, final boolean isSolid, Modifier modifier,
                                      final ResultCallback onRotate,
                                      JsonObject photoData,
                                      final int backImageRes,
                                      MediaAdapter mediaAdapter, final int changed, final int changed2) {
        // i starts as the caller's flags. For each parameter the caller left undetermined, it
        // gains a result from the composer's own comparison with the last composition.
        int i = changed;
        Intrinsics.checkNotNullParameter(onRotate, "onRotate");
        MediaAdapter startRestartGroup = mediaAdapter.startRestartGroup(-407229755);
        // A default bit means the caller omitted isBack, so slot value 6 is set without any
        // comparison. Otherwise, if the caller's slot is 0, changed() picks 4 for a new value or 2
        // for the same one.
        if ((changed2 & 1) != 0) {
            i = changed | 6;
        } else if ((changed & 6) == 0) {
            i = (startRestartGroup.changed(isBack) ? 4 : 2) | changed;
        }
        if ((changed2 & 2) != 0) {
            i |= 48;
        } else if ((changed & 48) == 0) {
            i |= startRestartGroup.changed(isSolid) ? 32 : 16;
        }
        // i6 and i8 keep the default bits of modifier and photoData, because those two get real
        // default values only after the skip check.
        int i6 = changed2 & 4;
        Modifier modifier2;
        if (i6 != 0) {
            i |= 384;
            modifier2 = modifier;
        } else if ((changed & 384) == 0) {
            modifier2 = modifier;
            i |= startRestartGroup.changed(modifier) ? 256 : 128;
        } else {
            modifier2 = modifier;
        }
        if ((changed2 & 8) != 0) {
            i |= 3072;
        } else if ((changed & 3072) == 0) {
            // Lambdas are compared by instance: 2048 marks a different onRotate object and 1024
            // the same one, and the click handler's remember check reads this slot later.
            i |= startRestartGroup.changedInstance(onRotate) ? 2048 : 1024;
        }
        int i8 = changed2 & 16;
        JsonObject jsonObject;
        if (i8 != 0) {
            i |= 24576;
            jsonObject = photoData;
        } else if ((changed & 24576) == 0) {
            jsonObject = photoData;
            i |= startRestartGroup.changedInstance(photoData) ? 16384 : 8192;
        } else {
            jsonObject = photoData;
        }
        if ((changed2 & 32) != 0) {
            i |= 196608;
        } else if ((changed & 196608) == 0) {
            // An int parameter is compared by value: 131072 means a new resource id and 65536 the
            // same one.
            i |= startRestartGroup.changed(backImageRes) ? 131072 : 65536;
        }
        // 74899 selects bit 0 plus the low bit of each of the six slots (bits 1, 4, 7, 10, 13,
        // 16). The result equals 74898 only when bit 0 is clear and every slot has its low bit
        // set, as 2 (unchanged) or 6 (defaulted) do. If isBack's slot is 4, bit 1 is clear and the
        // body runs.
        if ((74899 & i) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // Defaults are applied only on the path that runs the body: an omitted modifier
            // becomes the empty Modifier, and omitted photoData becomes null.
            modifier2 = i6 != 0 ? Modifier.Companion : modifier2;
            if (i8 != 0) {
                jsonObject = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-407229755, i, -1, "com.bratalia.pocketdols.event.photocard.FlipCard (FlipCardJC.kt:34)");
            }
            // isBack picks the transition's target state. Flags 0 leave every comparison inside
            // updateTransitionData to the composer.
            final TransitionData updateTransitionData = updateTransitionData(isBack ? CameraFacing.Back : CameraFacing.Front, startRestartGroup, 0);
            CardDefaults cardDefaults = CardDefaults.INSTANCE;
            ThemeColors.Companion themeColors = ThemeColors.Default;
            long surface = themeColors.getSurface();
            int stable = CardDefaults.$stable;
            // photo is a final copy of the resolved photoData, so the content lambda can capture
            // it.
            final JsonObject photo = jsonObject;
            // Mask 14 marks the three 0L colors as defaulted, so only the container color is set,
            // from the theme surface.
            CardColors colors = cardDefaults.colors(surface, 0L, 0L, 0L, startRestartGroup, stable << 12 | 6, 14);
            float borderWidth = Dimens.dp(2);
            // The conditional colorResource call sits in its own replaceable group, so toggling
            // isSolid does not shift the slots remembered after it. When isSolid is false, the
            // border takes the same surface color as the card body.
            startRestartGroup.startReplaceableGroup(-1989360303);
            long borderColor = isSolid ? ColorResources.colorResource(2131100432, startRestartGroup, 6) : themeColors.getSurface();
            startRestartGroup.endReplaceableGroup();
            BorderStroke border = BorderStrokeKt.BorderStroke(borderWidth, borderColor);
            // The trailing 62 marks the second through sixth arguments as defaulted, so only the
            // first elevation, 4 dp, is set.
            CardElevation elevation = cardDefaults.cardElevation(Dimens.dp(4), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, startRestartGroup, stable << 18 | 6, 62);
            Modifier halfWidth = SizeKt.fillMaxWidth(modifier2, 0.5f);
            startRestartGroup.startReplaceableGroup(-1989352815);
            // The layer block is rebuilt only when a different TransitionData arrives. It reads
            // getRotation when the layer runs, not here, so the remembered block stays valid
            // across animation frames.
            boolean changed3 = startRestartGroup.changed(updateTransitionData);
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed3 || rememberedValue == MediaAdapter.Companion.getEmpty()) {
                rememberedValue = (ResultCallback) obj -> flipCard$lambda$0(updateTransitionData, (GraphicsLayerScope) obj);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            ResultCallback layerBlock = (ResultCallback) rememberedValue;
            startRestartGroup.endReplaceableGroup();
            Modifier layered = GraphicsLayerModifierKt.graphicsLayer(halfWidth, layerBlock);
            startRestartGroup.startReplaceableGroup(-1989348525);
            // Re-create the click handler when onRotate or isBack changed
            boolean changed4 = (i & 7168) == 2048 | (i & 14) == 4;
            Object rememberedClick = startRestartGroup.rememberedValue();
            if (changed4 || rememberedClick == MediaAdapter.Companion.getEmpty()) {
                rememberedClick = (ZeroArgCallback) () -> flipCard$lambda$1(onRotate, isBack);
                startRestartGroup.updateRememberedValue(rememberedClick);
            }
            ZeroArgCallback onClick = (ZeroArgCallback) rememberedClick;
            startRestartGroup.endReplaceableGroup();
            // Mask 7 defaults the enabled flag, label and role, so the card stays enabled and
            // every tap runs onClick.
            Modifier clickable = ClickableKt.clickable$default(layered, false, null, null, onClick, 7, null);
            // The card content is a restartable composable lambda that captures isBack, photo,
            // backImageRes and updateTransitionData, and it picks which face to draw each time it
            // runs.
            ComposableLambda content = ComposableLambdaKt.composableLambda(-571300809, true, new ThreeArgCallback() {
                // Turns the loaded photo by 180 degrees. Added to the card's own 180-degree turn
                // on the back side, the total is 360, so the picture is not shown mirrored.
                private static final Unit invoke$lambda$5$lambda$2(GraphicsLayerScope graphicsLayer) {
                    Intrinsics.checkNotNullParameter(graphicsLayer, "$this$graphicsLayer");
                    graphicsLayer.setRotationY(180.0f);
                    return Unit.INSTANCE;
                }

                // Drives the non-photo face: its alpha follows animateFront (1 at Front, 0 at
                // Back), and its Y angle follows the same rotation as the card.
                private static final Unit invoke$lambda$5$lambda$4$lambda$3(TransitionData transitionData, GraphicsLayerScope graphicsLayer) {
                    Intrinsics.checkNotNullParameter(graphicsLayer, "$this$graphicsLayer");
                    graphicsLayer.setAlpha(transitionData.getAnimateFront());
                    graphicsLayer.setRotationY(transitionData.getRotation());
                    return Unit.INSTANCE;
                }

                @Override
                public Object invoke(Object obj, Object obj2, Object obj3) {
                    invoke((ColumnScope) obj, (MediaAdapter) obj2, ((Number) obj3).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(ColumnScope Card, MediaAdapter mediaAdapter2, int i11) {
                    Intrinsics.checkNotNullParameter(Card, "$this$Card");
                    // 17 selects bit 0 and bit 4 of the lambda's flags. The lambda may skip only
                    // when bit 0 is clear, bit 4 is set and the composer reports skipping.
                    if ((i11 & 17) != 16 || !mediaAdapter2.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-571300809, i11, -1, "com.bratalia.pocketdols.event.photocard.FlipCard.<anonymous> (FlipCardJC.kt:47)");
                        }
                        // The face is chosen from isBack directly, not from the animated state. So
                        // the faces swap as soon as the caller changes isBack, while the rotation
                        // is still animating.
                        if (isBack) {
                            mediaAdapter2.startReplaceableGroup(-822888373);
                            // A missing key gives an empty string, which falls through to the
                            // fixed image in the else branch below.
                            String asString = JsonUtils.INSTANCE.getString(photo, "android_file_path", "");
                            if (asString.length() > 0) {
                                mediaAdapter2.startReplaceableGroup(-822793854);
                                // The literal "error" stored as the path shows a fixed drawable,
                                // the same one used as the loading placeholder below, and no file
                                // is read.
                                if (Intrinsics.areEqual(asString, "error")) {
                                    mediaAdapter2.startReplaceableGroup(-822774541);
                                    Painter painterResource = PainterResources.painterResource(2131231310, mediaAdapter2, 6);
                                    ContentScale fit = ContentScale.Companion.getFit();
                                    ImageKt.Image(painterResource, "", SizeKt.fillMaxSize$default(Modifier.Companion, 0.0f, 1, null), null, fit, 0.0f, null, mediaAdapter2, 25008, 104);
                                    mediaAdapter2.endReplaceableGroup();
                                } else {
                                    mediaAdapter2.startReplaceableGroup(-822456016);
                                    // Any other path is loaded as a local file through an image
                                    // request that crossfades in and shows the placeholder
                                    // drawable while loading. The Context comes from the
                                    // composition's LocalContext.
                                    File file = new File(asString);
                                    ImageRequest build = new ImageRequest.Builder((Context) mediaAdapter2.consume(AndroidCompositionLocals_androidKt.getLocalContext()))
                                            .data(file).crossfade(true).placeholder(2131231310).build();
                                    ContentScale fillBounds = ContentScale.Companion.getFillBounds();
                                    Modifier fillMaxSize = SizeKt.fillMaxSize$default(Modifier.Companion, 0.0f, 1, null);
                                    // No key is checked, so the turning block is created on the
                                    // first pass and reused after that.
                                    mediaAdapter2.startReplaceableGroup(1358959957);
                                    Object rememberedValue = mediaAdapter2.rememberedValue();
                                    if (rememberedValue == MediaAdapter.Companion.getEmpty()) {
                                        rememberedValue = (ResultCallback) obj -> invoke$lambda$5$lambda$2((GraphicsLayerScope) obj);
                                        mediaAdapter2.updateRememberedValue(rememberedValue);
                                    }
                                    ResultCallback flipBack = (ResultCallback) rememberedValue;
                                    mediaAdapter2.endReplaceableGroup();
                                    // The counter-turned, full-size modifier is passed to
                                    // coilImageView together with the request, and the image is
                                    // stretched to fill the bounds.
                                    CoilKt.coilImageView(GraphicsLayerModifierKt.graphicsLayer(fillMaxSize, flipBack), build, "", null, null, null,
                                            null, fillBounds, 0.0f, null, 0, false, null, mediaAdapter2, 12583302, 0, 8056);
                                    mediaAdapter2.endReplaceableGroup();
                                }
                                mediaAdapter2.endReplaceableGroup();
                            } else {
                                // With an empty path, a different fixed drawable is fitted into
                                // the card, with no counter-turn.
                                mediaAdapter2.startReplaceableGroup(-821765274);
                                Painter painterResource = PainterResources.painterResource(2131230947, mediaAdapter2, 6);
                                ContentScale fit = ContentScale.Companion.getFit();
                                ImageKt.Image(painterResource, "", SizeKt.fillMaxSize$default(Modifier.Companion, 0.0f, 1, null), null, fit, 0.0f, null, mediaAdapter2, 25008, 104);
                                mediaAdapter2.endReplaceableGroup();
                            }
                            mediaAdapter2.endReplaceableGroup();
                        } else {
                            // The non-photo face shows backImageRes cropped and centred over the
                            // full card.
                            mediaAdapter2.startReplaceableGroup(-821493497);
                            Painter painterResource2 = PainterResources.painterResource(backImageRes, mediaAdapter2, 0);
                            Alignment center = Alignment.Companion.getCenter();
                            ContentScale crop2 = ContentScale.Companion.getCrop();
                            Modifier.Companion companion4 = Modifier.Companion;
                            mediaAdapter2.startReplaceableGroup(1358981359);
                            final TransitionData transitionData3 = updateTransitionData;
                            // The block is rebuilt whenever TransitionData changes, so it never
                            // reads the animations of an older transition.
                            boolean changed4 = mediaAdapter2.changed(transitionData3);
                            Object rememberedValue2 = mediaAdapter2.rememberedValue();
                            if (changed4 || rememberedValue2 == MediaAdapter.Companion.getEmpty()) {
                                rememberedValue2 = (ResultCallback) obj -> invoke$lambda$5$lambda$4$lambda$3(transitionData3, (GraphicsLayerScope) obj);
                                mediaAdapter2.updateRememberedValue(rememberedValue2);
                            }
                            mediaAdapter2.endReplaceableGroup();
                            ImageKt.Image(painterResource2, "", SizeKt.fillMaxSize$default(GraphicsLayerModifierKt.graphicsLayer(companion4, (ResultCallback) rememberedValue2), 0.0f, 1, null), center, crop2, 0.0f, null, mediaAdapter2, 27696, 96);
                            mediaAdapter2.endReplaceableGroup();
                        }
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                            return;
                        }
                        return;
                    }
                    // Reached only on the skip path, where the composer jumps past the lambda's
                    // group.
                    mediaAdapter2.skipToGroupEnd();
                }
            }, startRestartGroup, 54);
            // Mask 2 defaults the second argument, so the card keeps its default shape while
            // receiving the tap-and-turn modifier, colors, elevation, border and face content.
            CardKt.Card(clickable, null, colors, elevation, border, content, startRestartGroup, 196608, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A restart is registered only when endRestartGroup returns a scope. Its lambda runs
        // flipCard again with the same arguments.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier modifier3 = modifier2;
            final JsonObject jsonObject3 = jsonObject;
            // The lambda captures the resolved modifier and photoData together with the original
            // changed and changed2, so it runs flipCard again exactly as it was called.
            endRestartGroup.updateScope((obj, obj2) -> flipCard$lambda$5(isBack, isSolid, modifier3, onRotate, jsonObject3, backImageRes, changed, changed2, (MediaAdapter) obj, (Integer) obj2));
        }
    }

    /**
     * Sets the card's Y angle and a camera distance of 8 times the screen density, so the distance
     * scales with density: at density 2.0 it is 16.
     */
    private static final Unit flipCard$lambda$0(TransitionData transitionData, GraphicsLayerScope graphicsLayer) {
        Intrinsics.checkNotNullParameter(graphicsLayer, "$this$graphicsLayer");
        graphicsLayer.setRotationY(transitionData.getRotation());
        graphicsLayer.setCameraDistance(8 * graphicsLayer.getDensity());
        return Unit.INSTANCE;
    }

    /**
     * Reports the opposite of the current side: with isBack false, a tap sends true.
     */
    private static final Unit flipCard$lambda$1(ResultCallback resultCallback, boolean z) {
        resultCallback.invoke(Boolean.valueOf(!z));
        return Unit.INSTANCE;
    }

    /**
     * Runs flipCard again with bit 0 added to the original changed flags, passed through
     * updateChangedFlags, and with the original default mask.
     */
    private static final Unit flipCard$lambda$5(boolean z, boolean z2, Modifier modifier, ResultCallback resultCallback, JsonObject jsonObject, int i, int i2, int i3, MediaAdapter mediaAdapter, int i4) {
        flipCard(z, z2, modifier, resultCallback, jsonObject, i, mediaAdapter, UpdateChangedFlagsKt.updateChangedFlags(i2 | 1), i3);
        return Unit.INSTANCE;
    }

    /**
     * Builds one transition over CameraFacing and three float animations on it, each a 500 ms
     * tween. Rotation is 0 for Front and 180 for Back, front alpha is 1 and 0, and back alpha is 0
     * and 1. Each start value comes from the transition's current state and each end value from
     * its target state. When both states are Back, rotation holds at 180.
     */
    private static final TransitionData updateTransitionData(CameraFacing cameraFacing, MediaAdapter mediaAdapter, int i) {
        mediaAdapter.startReplaceableGroup(-143475243);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-143475243, i, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData (FlipCardJC.kt:100)");
        }
        // cameraFacing becomes the transition's target state. getCurrentState keeps the previous
        // state until the animation settles, which gives each float animation its starting point.
        Transition updateTransition = TransitionKt.updateTransition(cameraFacing, "", mediaAdapter, i & 14 | 48, 0);
        ThreeArgCallback rotationAnimation = RotationAnimation.INSTANCE;
        TransitionSpecs transitionSpecs = TransitionSpecs.INSTANCE;
        TwoWayConverter rotationConverter = TransitionSpecKt.spec(transitionSpecs);
        CameraFacing rotationCurrent = (CameraFacing) updateTransition.getCurrentState();
        mediaAdapter.startReplaceableGroup(-847886490);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-847886490, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:105)");
        }
        float rotationStart;
        // Front maps to 0 degrees and Back to 180, so a full flip is a half turn about the Y axis.
        switch (rotationCurrent) {
            case Front:
                rotationStart = 0.0f;
                break;
            case Back:
                rotationStart = 180.0f;
                break;
            default:
                // Any other value of the state throws NoWhenBranchException.
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        CameraFacing rotationTarget = (CameraFacing) updateTransition.getTargetState();
        mediaAdapter.startReplaceableGroup(-847886490);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-847886490, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:105)");
        }
        float rotationEnd;
        switch (rotationTarget) {
            case Front:
                rotationEnd = 0.0f;
                break;
            case Back:
                rotationEnd = 180.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        // RotationAnimation supplies the spec for this segment. The start-group, end-group and
        // spec calls run in the same order on every pass, which keeps the composer's groups
        // aligned.
        AnimatedValue animateFloat = TransitionKt.animateFloat(updateTransition, rotationStart, rotationEnd, (FiniteAnimationSpec) rotationAnimation.invoke(updateTransition.getSegment(), mediaAdapter, 0), rotationConverter, "", mediaAdapter, 196608);
        ThreeArgCallback frontFaceAnimation = FrontFaceAnimation.INSTANCE;
        TwoWayConverter frontConverter = TransitionSpecKt.spec(transitionSpecs);
        CameraFacing frontCurrent = (CameraFacing) updateTransition.getCurrentState();
        mediaAdapter.startReplaceableGroup(-234774052);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-234774052, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:114)");
        }
        // Front alpha is 1 at Front and 0 at Back. The card content applies it to the non-photo
        // face.
        float animateFrontStart;
        switch (frontCurrent) {
            case Front:
                animateFrontStart = 1.0f;
                break;
            case Back:
                animateFrontStart = 0.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        CameraFacing frontTarget = (CameraFacing) updateTransition.getTargetState();
        mediaAdapter.startReplaceableGroup(-234774052);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-234774052, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:114)");
        }
        float animateFrontEnd;
        switch (frontTarget) {
            case Front:
                animateFrontEnd = 1.0f;
                break;
            case Back:
                animateFrontEnd = 0.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        AnimatedValue animateFloat2 = TransitionKt.animateFloat(updateTransition, animateFrontStart, animateFrontEnd, (FiniteAnimationSpec) frontFaceAnimation.invoke(updateTransition.getSegment(), mediaAdapter, 0), frontConverter, "", mediaAdapter, 196608);
        ThreeArgCallback backFaceAnimation = BackFaceAnimation.INSTANCE;
        TwoWayConverter backConverter = TransitionSpecKt.spec(transitionSpecs);
        CameraFacing backCurrent = (CameraFacing) updateTransition.getCurrentState();
        mediaAdapter.startReplaceableGroup(1677549692);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1677549692, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:122)");
        }
        // Back alpha is the reverse of front alpha: 0 at Front and 1 at Back.
        float animateBackStart;
        switch (backCurrent) {
            case Front:
                animateBackStart = 0.0f;
                break;
            case Back:
                animateBackStart = 1.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        CameraFacing backTarget = (CameraFacing) updateTransition.getTargetState();
        mediaAdapter.startReplaceableGroup(1677549692);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1677549692, 0, -1, "com.bratalia.pocketdols.event.photocard.updateTransitionData.<anonymous> (FlipCardJC.kt:122)");
        }
        float animateBackEnd;
        switch (backTarget) {
            case Front:
                animateBackEnd = 0.0f;
                break;
            case Back:
                animateBackEnd = 1.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        mediaAdapter.endReplaceableGroup();
        AnimatedValue animateFloat3 = TransitionKt.animateFloat(updateTransition, animateBackStart, animateBackEnd, (FiniteAnimationSpec) backFaceAnimation.invoke(updateTransition.getSegment(), mediaAdapter, 0), backConverter, "", mediaAdapter, 196608);
        mediaAdapter.startReplaceableGroup(-221276392);
        // TransitionData is rebuilt only when a different Transition object arrives. The values
        // inside keep animating, so a single instance serves every frame.
        boolean changed = mediaAdapter.changed(updateTransition);
        Object rememberedValue = mediaAdapter.rememberedValue();
        if (changed || rememberedValue == MediaAdapter.Companion.getEmpty()) {
            rememberedValue = new TransitionData(animateFloat, animateFloat2, animateFloat3);
            mediaAdapter.updateRememberedValue(rememberedValue);
        }
        TransitionData transitionData = (TransitionData) rememberedValue;
        mediaAdapter.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group opened on entry, so every group started in this method has a matching
        // end on every path that returns.
        mediaAdapter.endReplaceableGroup();
        return transitionData;
    }
}
