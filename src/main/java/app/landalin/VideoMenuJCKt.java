/*
 * Draws a vertical column of round icon buttons for a live video screen and wires each one to
 * view-model or activity actions. optionButtons does the work: it folds each argument's change
 * state into a dirty mask, skips the body when nothing changed, and otherwise builds the column
 * node, choosing buttons from compact, videoMuted, notifyEnabled and the view model. Each click
 * handler is remembered in the composition and rebuilt only when the values it captures change.
 * The private helpers are those handlers, and the restart scope loops back through
 * restartOptionButtons and optionButtonsWrapper to redraw with the same arguments.
 */
package app.landalin;

import T.C_2;

import android.os.Environment;
import android.view.View;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import app.layout.DateFormats;
import app.layout.MediaSaver;
import app.layout.PhotoCapture;
import app.views.compose.ColorPalette;
import app.views.compose.ComposeModifierKt;

import base.BaseActivity;

import com.bratalia.pocketdols.AppConfig;

import java.io.File;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import live.broadcast.LiveBroadcastViewModel;

public abstract class VideoMenuJCKt {

	/**
	 * Target of the restart scope set at the end of optionButtons; it only forwards to
	 * optionButtonsWrapper, so its argument order must stay in step with both.
	 */
	public static Unit restartOptionButtons(Modifier modifier, BaseActivity act, boolean compact, boolean notifyEnabled,
			boolean videoMuted, LiveBroadcastViewModel viewModel, Function0 onHelpDone, Function1 onCameraSwitched,
			Function1 onNotifyToggle, int changed, int defaults, Composer composer, int force) {
		return optionButtonsWrapper(modifier, act, compact, notifyEnabled, videoMuted, viewModel, onHelpDone,
				onCameraSwitched, onNotifyToggle, changed, defaults, composer, force);
	}

	/**
	 * Callback handed to PhotoCapture in captureScreen; forwards the saved file, which may be
	 * null, to onCaptureSaved.
	 */
	public static Unit handleCaptureSaved(BaseActivity act, File file) {
		return onCaptureSaved(act, file);
	}

	/**
	 * changed carries per-parameter flags from the caller, and defaults has one bit per parameter,
	 * from 1 for modifier up to 0x100 for onNotifyToggle, marking arguments the caller left at
	 * their default. modifier and act must be non-null or the checks below throw.
	 */
	public static final void optionButtons(Modifier modifier, BaseActivity act, boolean compact, boolean notifyEnabled,
			boolean videoMuted, LiveBroadcastViewModel viewModel, Function0 onHelpDone, Function1 onCameraSwitched,
			Function1 onNotifyToggle, Composer composer, int changed, int defaults) {
		int dirty = changed;
		Intrinsics.checkNotNullParameter(modifier, "modifier");
		Intrinsics.checkNotNullParameter(act, "act");
		// The restart group opened with this key is closed by endRestartGroup on both the skip and
		// the full path; the same constant is reused as the trace key.
		Composer restartComposer = composer.startRestartGroup(-430584558);
		int changedBit = 1;
		// Each parameter owns a 3-bit slot above bit 0: modifier at 0x6, act at 0x30, compact at
		// 0x180, and so on, each slot 8 times the last. A defaulted argument writes 6 into its
		// slot. Otherwise, if the caller left the slot empty, the composer is asked and writes 4
		// when the value changed or 2 when it did not; for example, a new modifier gives dirty |=
		// 4.
		if ((defaults & 1) != 0) {
			dirty = changed | 6;
		} else if ((changed & 6) == 0) {
			dirty = changed | (restartComposer.changed(modifier) ? 4 : 2);
		}
		if ((2 & defaults) != 0) {
			dirty |= 0x30;
		} else if ((changed & 0x30) == 0) {
			dirty |= restartComposer.changedInstance(act) ? 32 : 16;
		}
		if ((4 & defaults) != 0) {
			dirty |= 0x180;
		} else if ((changed & 0x180) == 0) {
			dirty |= restartComposer.changed(compact) ? 256 : 128;
		}
		if ((defaults & 8) != 0) {
			dirty |= 0xc00;
		} else if ((changed & 0xc00) == 0) {
			dirty |= restartComposer.changed(notifyEnabled) ? 2048 : 1024;
		}
		if ((0x10 & defaults) != 0) {
			dirty |= 0x6000;
		} else if ((changed & 0x6000) == 0) {
			dirty |= restartComposer.changed(videoMuted) ? 16384 : 8192;
		}
		// For the view model and the three callbacks the default bit is kept in a local, because
		// it is checked again below, where a defaulted argument is replaced by null.
		int viewModelDefault = defaults & 0x20;
		LiveBroadcastViewModel currentViewModel;
		if (viewModelDefault != 0) {
			dirty |= 0x30000;
			currentViewModel = viewModel;
		} else if ((0x30000 & changed) == 0) {
			currentViewModel = viewModel;
			dirty |= restartComposer.changedInstance(viewModel) ? 131072 : 65536;
		} else {
			currentViewModel = viewModel;
		}
		int helpDoneDefault = defaults & 0x40;
		if (helpDoneDefault != 0) {
			dirty |= 0x180000;
		} else if ((changed & 0x180000) == 0) {
			dirty |= restartComposer.changedInstance(onHelpDone) ? 1048576 : 524288;
		}
		int cameraSwitchedDefault = 0x80 & defaults;
		Function1 currentOnCameraSwitched;
		if (cameraSwitchedDefault != 0) {
			dirty |= 0xc00000;
			currentOnCameraSwitched = onCameraSwitched;
		} else {
			currentOnCameraSwitched = onCameraSwitched;
			if ((changed & 0xc00000) == 0) {
				dirty |= restartComposer.changedInstance(onCameraSwitched) ? 8388608 : 4194304;
			}
		}
		int notifyToggleDefault = 0x100 & defaults;
		if (notifyToggleDefault != 0) {
			dirty |= 0x6000000;
		} else if ((changed & 0x6000000) == 0) {
			dirty |= restartComposer.changedInstance(onNotifyToggle) ? 67108864 : 33554432;
		}
		// The skip test keeps bit 0 and the lower bit of each slot (2, 16, 128 … 0x2000000) and
		// compares with 0x2492492. It passes only when bit 0 is clear and every slot holds 2 or 6.
		// A single 4, such as a changed modifier, clears bit 1 and forces a full pass.
		Function0 currentOnHelpDone;
		Function1 currentOnNotifyToggle;
		// Nothing changed since the last composition: skip the body.
		if ((dirty & 0x2492493) == 38347922 && restartComposer.getSkipping()) {
			// On skip the composer keeps the previous output, and the callbacks keep the caller's
			// values so the restart scope below still captures them.
			restartComposer.skipToGroupEnd();
			currentOnHelpDone = onHelpDone;
			currentOnNotifyToggle = onNotifyToggle;
		} else {
			// Defaulted view model or callbacks become null here. For example, defaults of 0x20
			// hides the mic, flip and audio buttons, which are drawn only for a non-null view
			// model, while the capture button still shows.
			currentOnNotifyToggle = null;
			if (viewModelDefault != 0) {
				currentViewModel = null;
			}
			if (helpDoneDefault != 0) {
				currentOnHelpDone = null;
			} else {
				currentOnHelpDone = onHelpDone;
			}
			if (cameraSwitchedDefault != 0) {
				currentOnCameraSwitched = null;
			}
			if (notifyToggleDefault == 0) {
				currentOnNotifyToggle = onNotifyToggle;
			}
			// Tracing brackets the body only while a trace is running; the matching traceEventEnd
			// sits just before the restart group closes.
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-430584558, dirty, -1, "com.bratalia.pocketdols.chat.videochat.OptionButtons (VideoMenuJC.kt:1458)");
			}
			// Column layout node holding the buttons.
			MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), restartComposer, 0);
			int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
			CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
			Modifier materializedModifier = ComposedModifierKt.materializeModifier(restartComposer, modifier);
			ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
			Function0 nodeFactory = nodeCompanion.getConstructor();
			// Without an applier this is not running inside a UI composition, and invalidApplier
			// reports that before any node is created.
			if (restartComposer.getApplier() == null) {
				ComposablesKt.invalidApplier();
			}
			// On first composition a new layout node is created from the factory; on later passes
			// the existing node is reused, and the setters below update its properties.
			restartComposer.startReusableNode();
			if (restartComposer.getInserting()) {
				restartComposer.createNode(nodeFactory);
			} else {
				restartComposer.useNode();
			}
			Composer updater = Updater.a(restartComposer);
			Updater.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
			Updater.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
			Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
			// The key hash is written to the node only when inserting or when it differs from the
			// remembered copy, so an unchanged hash is not set again on each recomposition.
			if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
				updater.updateRememberedValue(compositeKeyHash);
				updater.apply(compositeKeyHash, setCompositeKeyHash);
			}
			Updater.c(updater, materializedModifier, nodeCompanion.getSetModifier());
			ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
			// The non-compact layout shows the mic, flip and audio buttons when a view model is
			// present, then a capture button in every case. Distinct replace-group keys let the
			// composer tell the two branches apart when compact changes.
			if (!compact) {
				restartComposer.startReplaceGroup(-739809445);
				restartComposer.startReplaceGroup(-162411013);
				if (currentViewModel != null) {
					// The mic icon picks one of two drawables from the view model's own
					// video-muted state, read at composition time, not from the videoMuted
					// argument.
					Painter micPainter = PainterResources_androidKt.painterResource(currentViewModel.isVideoMuted() ? 2131231340 : 2131231341, restartComposer, 0);
					ColorPalette.Companion palette = ColorPalette.companion;
					long micTint = palette.getSecondary();
					Modifier.Companion modifierCompanion = Modifier.Companion;
					float padding = 10;
					Modifier topPadded = PaddingKt.m(modifierCompanion, 0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null);
					float buttonSize = 48;
					Modifier micModifier = PaddingKt.i(BackgroundKt.c(SizeKt.o(topPadded,
							Dp.j(buttonSize)), palette.getOnSecondary(), RoundedCornerShapeKt.getCircleShape()), Dp.j(padding));
					restartComposer.startReplaceGroup(-162395258);
					// The remembered click is rebuilt when the view model instance changes, or
					// when onHelpDone's slot (0x380000) holds 1048576, which is 4 shifted into
					// that slot. Otherwise the cached lambda and its captured values are reused.
					boolean micInvalid = restartComposer.changedInstance(currentViewModel) | (0x380000 & dirty) == 1048576;
					Object micClick = restartComposer.rememberedValue();
					if (micInvalid || micClick == Composer.Companion.getEmpty()) {
						LiveBroadcastViewModel clickViewModel = currentViewModel;
						Function0 clickOnHelpDone = currentOnHelpDone;
						micClick = (Function0) () -> onHelpClick(clickViewModel, clickOnHelpDone);
						restartComposer.updateRememberedValue(micClick);
					}
					Function0 onMicClick = (Function0) micClick;
					restartComposer.endReplaceGroup();
					C_2.a(micPainter, "", ComposeModifierKt.throttledClickable(micModifier, false, false, null, null, 300, onMicClick, 15, null), micTint, restartComposer, 3120, 0);
					restartComposer.startReplaceGroup(-162388547);
					// The flip button exists only while video is not muted. Its replace group
					// opens either way, so the remember slots after it keep their positions.
					if (!currentViewModel.isVideoMuted()) {
						Painter flipPainter = PainterResources_androidKt.painterResource(2131231409, restartComposer, 6);
						// With the front camera the icon is pink on an onSecondary background;
						// with the back camera the two colours swap.
						long flipTint = !currentViewModel.isBackCamera() ? palette.getPink() : palette.getOnSecondary();
						Modifier flipModifier = PaddingKt.i(BackgroundKt.c(SizeKt.o(PaddingKt.m(modifierCompanion,
								0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null), Dp.j(buttonSize)), !currentViewModel.isBackCamera() ? palette.getOnSecondary() : palette.getPink(),
								RoundedCornerShapeKt.getCircleShape()), Dp.j(padding));
						restartComposer.startReplaceGroup(-162367517);
						// Rebuilt when the view model or the activity instance changes, or when
						// onCameraSwitched's slot holds 8388608 (changed).
						boolean flipInvalid = restartComposer.changedInstance(currentViewModel) | restartComposer.changedInstance(act) | (0x1c00000 & dirty) == 8388608;
						Object flipClick = restartComposer.rememberedValue();
						if (flipInvalid || flipClick == Composer.Companion.getEmpty()) {
							LiveBroadcastViewModel clickViewModel = currentViewModel;
							Function1 clickOnCameraSwitched = currentOnCameraSwitched;
							flipClick = (Function0) () -> confirmAction(clickViewModel, act, clickOnCameraSwitched);
							restartComposer.updateRememberedValue(flipClick);
						}
						Function0 onFlipClick = (Function0) flipClick;
						restartComposer.endReplaceGroup();
						C_2.a(flipPainter, "", ComposeModifierKt.throttledClickable(flipModifier, false, false, null, null, 300, onFlipClick, 15, null), flipTint, restartComposer, 48, 0);
					}
					restartComposer.endReplaceGroup();
					Painter audioPainter = PainterResources_androidKt.painterResource(2131231410, restartComposer, 6);
					// Muted audio shows a pink icon on onSecondary; unmuted audio swaps the
					// colours.
					long audioTint = currentViewModel.isAudioMuted() ? palette.getPink() : palette.getOnSecondary();
					Modifier audioModifier = PaddingKt.i(BackgroundKt.c(SizeKt.o(PaddingKt.m(modifierCompanion,
							0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null), Dp.j(buttonSize)), currentViewModel.isAudioMuted() ? palette.getOnSecondary() : palette.getPink(), RoundedCornerShapeKt.getCircleShape()),
							Dp.j(padding));
					restartComposer.startReplaceGroup(-162340844);
					// Only the view model is captured, so its identity is the sole key for
					// rebuilding this lambda.
					boolean audioInvalid = restartComposer.changedInstance(currentViewModel);
					Object audioClick = restartComposer.rememberedValue();
					if (audioInvalid || audioClick == Composer.Companion.getEmpty()) {
						LiveBroadcastViewModel clickViewModel = currentViewModel;
						audioClick = (Function0) () -> endCall(clickViewModel);
						restartComposer.updateRememberedValue(audioClick);
					}
					Function0 onAudioClick = (Function0) audioClick;
					restartComposer.endReplaceGroup();
					C_2.a(audioPainter, "", ComposeModifierKt.throttledClickable(audioModifier, false, false, null, null, 300, onAudioClick, 15, null), audioTint, restartComposer, 48, 0);
				}
				restartComposer.endReplaceGroup();
				// The capture button sits outside the view-model check, so it is drawn in every
				// non-compact pass, even with a null view model.
				Painter capturePainter = PainterResources_androidKt.painterResource(2131231396, restartComposer, 6);
				ColorPalette.Companion palette = ColorPalette.companion;
				long captureTint = palette.getOnSecondary();
				Modifier.Companion modifierCompanion = Modifier.Companion;
				float padding = 10;
				Modifier captureModifier = PaddingKt.i(BackgroundKt.c(SizeKt.o(PaddingKt.m(modifierCompanion,
						0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null), Dp.j(48)), palette.getPink(), RoundedCornerShapeKt.getCircleShape()), Dp.j(padding));
				restartComposer.startReplaceGroup(-162324279);
				// The lambda captures only the activity, so a new activity instance is the one
				// reason to rebuild it.
				boolean captureInvalid = restartComposer.changedInstance(act);
				Object captureClick = restartComposer.rememberedValue();
				if (captureInvalid || captureClick == Composer.Companion.getEmpty()) {
					captureClick = (Function0) () -> captureScreen(act);
					restartComposer.updateRememberedValue(captureClick);
				}
				Function0 onCaptureClick = (Function0) captureClick;
				restartComposer.endReplaceGroup();
				C_2.a(capturePainter, "", ComposeModifierKt.throttledClickable(captureModifier, false, false, null, null, 300, onCaptureClick, 15, null), captureTint, restartComposer, 3120, 0);
				restartComposer.endReplaceGroup();
			} else {
				// The compact layout shows a single help button, whose click only logs an event
				// through the activity.
				restartComposer.startReplaceGroup(-736427035);
				Painter helpPainter = PainterResources_androidKt.painterResource(2131231324, restartComposer, 6);
				ColorPalette.Companion palette = ColorPalette.companion;
				long helpTint = palette.getOnSecondary();
				Modifier.Companion modifierCompanion = Modifier.Companion;
				float padding = 10;
				Modifier helpModifier = PaddingKt.i(BackgroundKt.c(SizeKt.o(PaddingKt.m(modifierCompanion,
						0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null), Dp.j(48)), palette.getPink(), RoundedCornerShapeKt.getCircleShape()), Dp.j(padding));
				restartComposer.startReplaceGroup(-162290003);
				boolean helpInvalid = restartComposer.changedInstance(act);
				Object helpClick = restartComposer.rememberedValue();
				if (helpInvalid || helpClick == Composer.Companion.getEmpty()) {
					helpClick = (Function0) () -> showFunHelpDialog(act);
					restartComposer.updateRememberedValue(helpClick);
				}
				Function0 onHelpButtonClick = (Function0) helpClick;
				restartComposer.endReplaceGroup();
				C_2.a(helpPainter, "", ComposeModifierKt.throttledClickable(helpModifier, false, false, null, null, 300, onHelpButtonClick, 15, null), helpTint, restartComposer, 3120, 0);
				restartComposer.endReplaceGroup();
			}
			restartComposer.startReplaceGroup(-162285548);
			// The alarm button is hidden only when videoMuted and notifyEnabled are both true. For
			// example, videoMuted true with notifyEnabled false still shows it, on a pink
			// background.
			if (!videoMuted || !notifyEnabled) {
				Painter alarmPainter = PainterResources_androidKt.painterResource(2131231395, restartComposer, 6);
				ColorPalette.Companion palette = ColorPalette.companion;
				long alarmTint = notifyEnabled ? palette.getPink() : palette.getOnSecondary();
				Modifier.Companion modifierCompanion = Modifier.Companion;
				float padding = 10;
				Modifier sizedModifier = SizeKt.o(PaddingKt.m(modifierCompanion, 0.0F, Dp.j(padding), 0.0F, 0.0F, 13, null),
						Dp.j(48));
				ColorPalette.Companion backgroundPalette = ColorPalette.companion;
				Modifier alarmModifier = PaddingKt.i(BackgroundKt.c(sizedModifier,
						notifyEnabled ? backgroundPalette.getOnSecondary() : backgroundPalette.getPink(), RoundedCornerShapeKt.getCircleShape()), Dp.j(padding));
				restartComposer.startReplaceGroup(-162269811);
				// The lambda captures notifyEnabled as well as the callback. It is rebuilt when
				// onNotifyToggle's slot reads 67108864 or notifyEnabled's slot reads 2048, both
				// meaning changed; otherwise a stale flag would be inverted on the next click.
				int alarmInvalid = ((0xe000000 & dirty) == 67108864 ? 1 : 0) | ((dirty & 0x1c00) != 2048 ? 0 : changedBit);
				Object alarmClick = restartComposer.rememberedValue();
				if (alarmInvalid != 0 || alarmClick == Composer.Companion.getEmpty()) {
					Function1 clickOnNotifyToggle = currentOnNotifyToggle;
					alarmClick = (Function0) () -> notifyToggle(clickOnNotifyToggle, notifyEnabled);
					restartComposer.updateRememberedValue(alarmClick);
				}
				Function0 onAlarmClick = (Function0) alarmClick;
				restartComposer.endReplaceGroup();
				C_2.a(alarmPainter, "", ComposeModifierKt.throttledClickable(alarmModifier, false, false, null, null, 300, onAlarmClick, 15, null), alarmTint, restartComposer, 48, 0);
			}
			restartComposer.endReplaceGroup();
			// Closes the column node opened by startReusableNode; every button above is emitted
			// inside it.
			restartComposer.endNode();
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		// A non-null scope receives a lambda that reruns this function with the original flags and
		// the values left after default handling.
		ScopeUpdateScope scope = restartComposer.endRestartGroup();
		if (scope != null) {
			LiveBroadcastViewModel restartViewModel = currentViewModel;
			Function0 restartOnHelpDone = currentOnHelpDone;
			Function1 restartOnCameraSwitched = currentOnCameraSwitched;
			Function1 restartOnNotifyToggle = currentOnNotifyToggle;
			// changed and defaults are passed back as received, so the rerun repeats the same slot
			// filling and default-to-null steps.
			scope.updateScope((nextComposer, force) -> restartOptionButtons(modifier, act, compact, notifyEnabled, videoMuted,
					restartViewModel, restartOnHelpDone, restartOnCameraSwitched, restartOnNotifyToggle, changed, defaults,
					(Composer) nextComposer, (Integer) force));
		}
	}

	/**
	 * Stores the result of toggleVideo as the new video-muted state, then runs onHelpDone if one
	 * was supplied.
	 */
	private static final Unit onHelpClick(LiveBroadcastViewModel viewModel, Function0 onHelpDone) {
		viewModel.setVideoMuted(viewModel.toggleVideo());
		if (onHelpDone != null) {
			onHelpDone.invoke();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Only records the FunHelpDialog event through the activity; nothing is shown from here.
	 */
	private static final Unit showFunHelpDialog(BaseActivity act) {
		act.logEvent("FunHelpDialog");
		return Unit.INSTANCE;
	}

	/**
	 * Reports the opposite of the notify flag captured when the lambda was built, so a captured
	 * true sends false. A null callback makes the click do nothing.
	 */
	private static final Unit notifyToggle(Function1 onNotifyToggle, boolean z) {
		if (onNotifyToggle != null) {
			onNotifyToggle.invoke(Boolean.valueOf(!z));
		}
		return Unit.INSTANCE;
	}

	/**
	 * The camera switch is delegated to the view model with the activity. The callback reads
	 * isBackCamera when it runs, not when the click happens.
	 */
	private static final Unit confirmAction(LiveBroadcastViewModel viewModel, BaseActivity act, Function1 onCameraSwitched) {
		viewModel.switchCameraDirection(act, () -> notifyState(onCameraSwitched, viewModel));
		return Unit.INSTANCE;
	}

	private static final Unit notifyState(Function1 onCameraSwitched, LiveBroadcastViewModel viewModel) {
		if (onCameraSwitched != null) {
			onCameraSwitched.invoke(viewModel.isBackCamera());
		}
		return Unit.INSTANCE;
	}

	/**
	 * Only toggles the audio state in the view model; nothing else happens on this click.
	 */
	private static final Unit endCall(LiveBroadcastViewModel viewModel) {
		viewModel.toggleAudio();
		return Unit.INSTANCE;
	}

	/**
	 * The file name is built from the current time, formatted as yyyyMMddHHmmss in the default
	 * time zone, so two captures within the same second get the same name.
	 * Environment.DIRECTORY_DOWNLOADS is passed as the directory argument, and PhotoCapture
	 * renders the window's decor view into that file.
	 */
	private static final Unit captureScreen(BaseActivity act) {
		DateFormats dateFormats = DateFormats.INSTANCE;
		long currentTimeMillis = System.currentTimeMillis();
		String id = TimeZone.getDefault().getID();
		Intrinsics.checkNotNullExpressionValue(id, "getID(...)");
		String timestamp = dateFormats.format(currentTimeMillis, "yyyyMMddHHmmss", id);
		AppConfig appConfig = AppConfig.INSTANCE;
		String DIRECTORY_DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;
		Intrinsics.checkNotNullExpressionValue(DIRECTORY_DOWNLOADS, "DIRECTORY_DOWNLOADS");
		File externalFile = appConfig.getExternalFile(DIRECTORY_DOWNLOADS, "pocketdols_live_capture_" + timestamp + ".jpg");
		PhotoCapture photoCapture = PhotoCapture.INSTANCE;
		View decorView = act.getWindow().getDecorView();
		Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
		photoCapture.captureView(act, decorView, externalFile, savedFile -> handleCaptureSaved(act, (File) savedFile));
		return Unit.INSTANCE;
	}

	/**
	 * A null file is ignored. Otherwise its path is handed to MediaSaver for scanning and logged
	 * with the FunCapture event.
	 */
	private static final Unit onCaptureSaved(BaseActivity act, File file) {
		if (file != null) {
			MediaSaver.Helper helper = MediaSaver.companion;
			String path = file.getPath();
			Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
			helper.scanFile(act, path);
			act.logEvent("FunCapture", file.getPath());
		}
		return Unit.INSTANCE;
	}

	/**
	 * Sets bit 0 of changed before the library's updateChangedFlags rewrites the flags for the
	 * rerun; defaults passes through untouched.
	 */
	private static final Unit optionButtonsWrapper(Modifier modifier, BaseActivity act, boolean compact, boolean notifyEnabled,
			boolean videoMuted, LiveBroadcastViewModel viewModel, Function0 onHelpDone, Function1 onCameraSwitched,
			Function1 onNotifyToggle, int changed, int defaults, Composer composer, int force) {
		optionButtons(modifier, act, compact, notifyEnabled, videoMuted, viewModel, onHelpDone, onCameraSwitched,
				onNotifyToggle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
		return Unit.INSTANCE;
	}
}
