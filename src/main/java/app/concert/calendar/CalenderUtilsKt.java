/*
 * Draws three parts of a month calendar with Compose: a title row with previous and next arrows
 * around a month label, a header row of weekday names, and one day cell. The cell's colors depend
 * on selection, on today's date and on whether the day belongs to the shown month. Each composable
 * follows the same path: it folds its arguments into `$dirty` change bits, skips when nothing
 * changed, and otherwise emits its layout node and children. It then registers a restart lambda
 * that calls back into itself through the matching *Recomposed and *Restart helpers. The label
 * helpers at the end build the title and header strings from java.time display names.
 */
package app.concert.calendar;

import F0.MeasurePolicy;

import Fb.Function0;
import Fb.Function2;
import Fb.Function5;

import Gb.Intrinsics;

import H0.ComposeUiNode;

import K0.PainterResources_androidKt;

import O8.CalendarDay;
import O8.DayPosition;

import T.IconKt;

import T0.FontWeight;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.RecomposeScopeImplKt;
import W.ScopeUpdateScope;
import W.Updater;

import Z0.TextAlign;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import b1.Dp;

import com.google.gson.k_2;

import jobs.holder.Alignment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import m0.RotateKt;

import p0.Color;
import p0.ColorKt;

import rb.Unit;

import sb.CollectionsKt;

import u0.Painter;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import app.views.compose.ComposeModifierKt;

import y.Arrangement;
import y.ColumnKt;
import y.ColumnScopeInstance;
import y.RowKt;
import y.RowScope;
import y.RowScopeInstance;

/**
 * Holds only static composables and string helpers; no state is kept between calls except what the
 * Composer remembers in its slots.
 */
public abstract class CalenderUtilsKt {

   /**
    * 캘린더 제목 섹션
    *
    * 캘린더 상단의 월 이동 버튼과 제목을 표시하는 Compose UI 컴포넌트
    *
    * @param modifier Modifier
    * @param currentMonth 캘린더 월 데이터
    * @param goToPrevious 이전달로 이동하는 콜백
    * @param goToNext 다음달 로 이동하는 콜백
    *
    */
   public static final void calendarTitle(
         Modifier modifier, YearMonth currentMonth,
         Function0 goToPrevious, Function0 goToNext,
         Composer composer, int $changed
   ) {
      // `$dirty` starts from the caller's bits; each parameter owns a slot (modifier 2/4,
      // currentMonth 16/32, goToPrevious 128/256, goToNext 1024/2048); for a slot the caller left
      // at 0, the composer is asked, setting the higher bit on change and the lower bit otherwise.
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(modifier, "modifier");
      Intrinsics.checkNotNullParameter(currentMonth, "currentMonth");
      Intrinsics.checkNotNullParameter(goToPrevious, "goToPrevious");
      Intrinsics.checkNotNullParameter(goToNext, "goToNext");

      // Opens the restart group that endRestartGroup closes at the bottom; every path between them
      // must keep start and end calls balanced.
      Composer $composer = composer.startRestartGroup(-984532761);
      if (($changed & 6) == 0) {
         $dirty |= $composer.changed(modifier) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= $composer.changedInstance(currentMonth) ? 32 : 16;
      }

      if (($changed & 384) == 0) {
         $dirty |= $composer.changedInstance(goToPrevious) ? 256 : 128;
      }

      if (($changed & 3072) == 0) {
         $dirty |= $composer.changedInstance(goToNext) ? 2048 : 1024;
      }

      // Skip when no argument changed since the last composition
      if (($dirty & 1171) == 1170 && $composer.getSkipping()) {
         // 1171 keeps the four "unchanged" bits (2, 16, 128, 1024) plus the lowest bit, and these
         // sum to 1170 without it; e.g. a changed currentMonth sets 32 instead of 16, so the check
         // fails and the row is rebuilt.
         $composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-984532761, $dirty, -1, "com.example.fanapp.concert.calendar.CalendarTitle (CalenderUtils.kt:85)");
         }

         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.b(), Alignment.Companion.i(), $composer, 54);
         int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materialize($composer, modifier);
         // Emits the row node: the key hash, locals and materialized modifier are gathered first,
         // a node is created on first insertion and reused afterwards, then the updater writes
         // measure policy, locals, key hash and modifier into it.
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 factory = node.getConstructor();
         // Guards against composing this node when the composer has no applier to attach it to.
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
         Updater.c(updater, measurePolicy, node.getSetMeasurePolicy());
         Updater.c(updater, localMap, node.getSetCompositionLocalMap());
         Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
         // The key hash is written only on insertion or when it differs from the remembered one,
         // so an unchanged node is not updated again.
         if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
            updater.updateRememberedValue(compositeKeyHash);
            updater.apply(compositeKeyHash, setCompositeKeyHash);
         }

         Updater.c(updater, materializedModifier, node.getSetModifier());
         RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
         Painter previousIcon = PainterResources_androidKt.painterResource(2131231257, $composer, 6);
         Modifier.Companion modifierCompanion = Modifier.Companion;
         Modifier previousModifier = SizeKt.d(modifierCompanion, 0.0F, 1, null);
         // Both arrow icons use this 34 dp size.
         float iconSize = 34;
         previousModifier = SizeKt.t(previousModifier, Dp.j(iconSize));
         // The previous icon takes outerPadding before innerPadding and the next icon gets the two
         // swapped, so the arrows mirror each other around the title.
         float outerPadding = 20;
         float outerPaddingDp = Dp.j(outerPadding);
         float innerPadding = 10;
         // The same arrow drawable is used for both buttons; the previous one is turned around
         IconKt.a(previousIcon, "Previous", RotateKt.rotate(ComposeModifierKt.throttledClickable$default(PaddingKt.m(previousModifier, outerPaddingDp, 0.0F, Dp.j(innerPadding), 0.0F, 10, null), false, false, null, null, 100, goToPrevious, 15, null), 180.0F), 0L, $composer, 48, 8);
         // Mask 1 forces isShort to false, so the title always uses the full month name.
         String title = yearMonthLabel$default(currentMonth, false, 1, null);
         $composer.startReplaceableGroup(1739108666);
         long fontSize = ComposeExtensionKt.sp(16, $composer, 6);
         $composer.endReplaceableGroup();
         int textAlign = TextAlign.Companion.a();
         long titleColor = ColorPalette.Companion.getSecondary();
         // Tags the title so tests can find it as "MonthTitle".
         Modifier titleModifier = TestTagKt.testTag(modifierCompanion, "MonthTitle");
         $composer.startReplaceableGroup(1815919049);
         // Remembered once in this group so every recomposition passes the same no-op instance to
         // throttledClickable; the title is clickable but its click does nothing.
         Object rememberedClick = $composer.rememberedValue();
         if (rememberedClick == Composer.Companion.getEmpty()) {
            rememberedClick = (Function0) () -> doNothing();
            $composer.updateRememberedValue(rememberedClick);
         }

         Function0 onTitleClick = (Function0) rememberedClick;
         $composer.endReplaceableGroup();
         ComposeKt.styledText(title, ComposeModifierKt.throttledClickable$default(titleModifier, false, false, null, null, 0, onTitleClick, 31, null), titleColor, fontSize, null, null, 0L, null, TextAlign.h(textAlign), 0L, 0, false, 0, 0, null, false, null, null, $composer, 384, 0, 261872);
         // Built inline like the previous icon but with rotation 0, the swapped spacing values and
         // goToNext as the handler.
         IconKt.a(PainterResources_androidKt.painterResource(2131231257, $composer, 6), "Next", RotateKt.rotate(ComposeModifierKt.throttledClickable$default(PaddingKt.m(SizeKt.t(SizeKt.d(modifierCompanion, 0.0F, 1, null), Dp.j(iconSize)), Dp.j(innerPadding), 0.0F, Dp.j(outerPadding), 0.0F, 10, null), false, false, null, null, 100, goToNext, 15, null), 0.0F), 0L, $composer, 48, 8);
         // Closes the row node opened by startReusableNode; the title and both icons must be
         // emitted before this.
         $composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // When a scope is returned, the lambda lets Compose re-run only this function with the same
      // arguments and the original `$changed`.
      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((nextComposer, changedFlags) -> calendarTitleRecomposed(modifier, currentMonth, goToPrevious, goToNext, $changed, (Composer) nextComposer, (Integer) changedFlags));
      }

   }

   /**
    * Target of the remembered title click; it has no effect.
    */
   private static final Unit doNothing() {
      return Unit.INSTANCE;
   }

   /**
    * Re-enters calendarTitle with the lowest bit added to `$changed`, passed through
    * updateChangedFlags; changedFlags from the scope is not used.
    */
   private static final Unit calendarTitleRestart(Modifier modifier, YearMonth currentMonth, Function0 goToPrevious, Function0 goToNext, int $changed, Composer composer, int changedFlags) {
      calendarTitle(modifier, currentMonth, goToPrevious, goToNext, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }

   /**
    * DayHeader를 표시합니다.
    * @param daysOfWeek DayOfWeek 리스트 ex) SUN, SON ... 영어버젼.
    */
   public static final void monthHeader(Modifier modifier, List daysOfWeek, Composer composer, int $changed, int $default) {
      // `$default` bit 1 marks modifier as omitted and bit 2 marks daysOfWeek; an omitted slot is
      // set to both bits (6 or 48), so it counts as unchanged in the skip check.
      int $dirty = $changed;
      Composer $composer = composer.startRestartGroup(1908565727);
      Modifier headerModifier = modifier;
      if (($default & 1) != 0) {
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         $dirty = $changed | ($composer.changed(modifier) ? 4 : 2);
      }

      List days = daysOfWeek;
      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 48) == 0) {
         $dirty |= $composer.changedInstance(daysOfWeek) ? 32 : 16;
      }

      // 19 keeps bits 2 and 16 plus the lowest bit; equality with 18 means both parameters are
      // unchanged or omitted, e.g. an omitted list contributes 48, whose 16 bit passes.
      if (($dirty & 19) == 18 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         // Defaults are resolved only on the non-skipping path; an omitted day list becomes empty,
         // which yields a full-width row with no labels.
         if (($default & 1) != 0) {
            headerModifier = Modifier.Companion;
         }

         if (($default & 2) != 0) {
            days = CollectionsKt.emptyList();
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1908565727, $dirty, -1, "com.example.fanapp.concert.calendar.MonthHeader (CalenderUtils.kt:123)");
         }

         Modifier rowModifier = SizeKt.h(headerModifier, 0.0F, 1, null);
         MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.f(), Alignment.Companion.l(), $composer, 0);
         int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materialize($composer, rowModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 factory = node.getConstructor();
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
         Updater.c(updater, measurePolicy, node.getSetMeasurePolicy());
         Updater.c(updater, localMap, node.getSetCompositionLocalMap());
         Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
         if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
            updater.updateRememberedValue(compositeKeyHash);
            updater.apply(compositeKeyHash, setCompositeKeyHash);
         }

         Updater.c(updater, materializedModifier, node.getSetModifier());
         RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
         // The loop emits a varying number of labels, so it sits in its own replaceable group.
         $composer.startReplaceableGroup(659962093);
         // One equally weighted label per day of the week
         for (DayOfWeek it : (List<DayOfWeek>) days) {
            // Each label gets weight 1, so however many days are given, they split the row width
            // equally.
            Modifier cellModifier = RowScope.weight$default(rowScope, Modifier.Companion, 1.0F, false, 2, null);
            int textAlign = TextAlign.Companion.a();
            $composer.startReplaceableGroup(1739108666);
            long fontSize = ComposeExtensionKt.sp(12, $composer, 6);
            $composer.endReplaceableGroup();
            long textColor = ColorPalette.Companion.getDarkGray();
            // Mask 2 resets isShort to false and toUpperCase is passed as false, giving the SHORT
            // English name, e.g. SUNDAY gives "Sun".
            String label = dayOfWeekLabel$default(it, false, false, 2, null);
            FontWeight fontWeight = FontWeight.Companion.c();
            TextAlign boxedAlign = TextAlign.h(textAlign);
            ComposeKt.styledText(label, cellModifier, textColor, fontSize, fontWeight, null, 0L, null, boxedAlign, 0L, 0, false, 0, 0, null, false, null, null, $composer, 24960, 0, 261856);
         }

         $composer.endReplaceableGroup();
         $composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         // The lambda captures the resolved values; because `$default` is passed too, a restart
         // resolves the omitted parameters again.
         Modifier finalModifier = headerModifier;
         List finalDays = days;
         scope.updateScope((nextComposer, changedFlags) -> monthHeaderRecomposed(finalModifier, finalDays, $changed, $default, (Composer) nextComposer, (Integer) changedFlags));
      }

   }

   /**
    * Same re-entry as calendarTitleRestart, also forwarding `$default` so omitted parameters keep
    * their defaults.
    */
   private static final Unit monthHeaderRestart(Modifier modifier, List daysOfWeek, int $changed, int $default, Composer composer, int changedFlags) {
      monthHeader(modifier, daysOfWeek, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }

   public static final void dayCell(
      CalendarDay day, k_2 event, boolean isSelected, boolean isThisMonth,
      Function2 onClick, Function5 content, Composer composer, int $changed, int $default
   ) {
      // Six parameters use `$default` bits 1, 2, 4, 8, 16 and 32 and change slots at 6, 48, 384,
      // 3072, 24576 and 196608; day and content are null-checked first.
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(day, "day");
      Intrinsics.checkNotNullParameter(content, "content");
      Composer $composer = composer.startRestartGroup(1552686130);
      if (($default & 1) != 0) {
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         $dirty = $changed | ($composer.changed(day) ? 4 : 2);
      }

      k_2 dayEvent = event;
      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 48) == 0) {
         $dirty |= $composer.changedInstance(event) ? 32 : 16;
      }

      if (($default & 4) != 0) {
         $dirty |= 384;
      } else if (($changed & 384) == 0) {
         $dirty |= $composer.changed(isSelected) ? 256 : 128;
      }

      if (($default & 8) != 0) {
         $dirty |= 3072;
      } else if (($changed & 3072) == 0) {
         $dirty |= $composer.changed(isThisMonth) ? 2048 : 1024;
      }

      Function2 clickHandler = onClick;
      if (($default & 16) != 0) {
         $dirty |= 24576;
      } else if (($changed & 24576) == 0) {
         $dirty |= $composer.changedInstance(onClick) ? 16384 : 8192;
      }

      if (($default & 32) != 0) {
         $dirty |= 196608;
      } else if (($changed & 196608) == 0) {
         $dirty |= $composer.changedInstance(content) ? 131072 : 65536;
      }

      // 74899 keeps the unchanged bit of each slot (2, 16, 128, 1024, 8192, 65536) plus the lowest
      // bit; they sum to 74898, so the cell is skipped only when all six parameters are unchanged
      // or omitted.
      if (($dirty & 74899) == 74898 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         // Omitted values resolve to no event, not selected, in this month, and a remembered no-op
         // click handler.
         if (($default & 2) != 0) {
            dayEvent = null;
         }

         if (($default & 4) != 0) {
            isSelected = false;
         }

         if (($default & 8) != 0) {
            isThisMonth = true;
         }

         // Remembering the default handler keeps its instance stable, so it never invalidates the
         // remembered cell click below.
         if (($default & 16) != 0) {
            $composer.startReplaceableGroup(604155619);
            Object rememberedNoOp = $composer.rememberedValue();
            if (rememberedNoOp == Composer.Companion.getEmpty()) {
               rememberedNoOp = (Function2) (clickedDay, clickedEvent) -> handleNoOpDayClick((CalendarDay) clickedDay, (k_2) clickedEvent);
               $composer.updateRememberedValue(rememberedNoOp);
            }

            clickHandler = (Function2) rememberedNoOp;
            $composer.endReplaceableGroup();
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1552686130, $dirty, -1, "com.example.fanapp.concert.calendar.Day (CalenderUtils.kt:145)");
         }

         Alignment.Companion alignment = Alignment.Companion;
         Alignment.Horizontal horizontalAlignment = alignment.g();
         Modifier.Companion modifierCompanion = Modifier.Companion;
         // Width is about 0.714 of the height (5:7); the first background color is used only when
         // the day is selected and is a MonthDate, and the second in every other case.
         Modifier cellModifier = BackgroundKt.d(AspectRatioKt.aspectRatio$default(modifierCompanion, 0.71428573F, false, 2, null), isSelected && day.getPosition() == DayPosition.MonthDate ? Color.Companion.a() : Color.Companion.d(), null, 2, null);
         DayPosition position = day.getPosition();
         DayPosition monthDate = DayPosition.MonthDate;
         boolean isMonthDate = position == monthDate;
         $composer.startReplaceableGroup(604171600);
         // The click lambda is rebuilt when onClick changed (57344 slot equals 16384), isThisMonth
         // changed (7168 slot equals 2048), day changed (14 slot equals 4), or the event instance
         // differs; isSelected is left out because the lambda does not read it.
         boolean invalid = (57344 & $dirty) == 16384 | ($dirty & 7168) == 2048 | ($dirty & 14) == 4 | $composer.changedInstance(dayEvent);
         Object rememberedClick = $composer.rememberedValue();
         if (invalid || rememberedClick == Composer.Companion.getEmpty()) {
            boolean thisMonth = isThisMonth;
            Function2 handler = clickHandler;
            k_2 clickedEvent = dayEvent;
            // Captures local copies so the remembered lambda uses the values current when it was
            // built.
            rememberedClick = (Function0) () -> onDayClicked(thisMonth, handler, day, clickedEvent);
            $composer.updateRememberedValue(rememberedClick);
         }

         Function0 onCellClick = (Function0) rememberedClick;
         $composer.endReplaceableGroup();
         // Only days of the shown month are clickable
         Modifier clickableModifier = ClickableKt.d(cellModifier, isMonthDate, null, null, onCellClick, 6, null);
         // The column stacks, in order, the dividerModifier element, the date box and the caller's
         // content.
         MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.g(), horizontalAlignment, $composer, 48);
         int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
         CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
         Modifier materializedModifier = ComposedModifierKt.materialize($composer, clickableModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 factory = node.getConstructor();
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
         Updater.c(updater, columnPolicy, node.getSetMeasurePolicy());
         Updater.c(updater, localMap, node.getSetCompositionLocalMap());
         Function2 setCompositeKeyHash = node.getSetCompositeKeyHash();
         if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
            updater.updateRememberedValue(compositeKeyHash);
            updater.apply(compositeKeyHash, setCompositeKeyHash);
         }

         Updater.c(updater, materializedModifier, node.getSetModifier());
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         // This 1 dp value is used both for the divider and for the date box offset above.
         float thickness = 1;
         Modifier dividerModifier = SizeKt.h(SizeKt.i(modifierCompanion, Dp.j(thickness)), 0.0F, 1, null);
         ColorPalette.Companion palette = ColorPalette.Companion;
         f_2.a(BackgroundKt.d(dividerModifier, palette.getGrayShade(), null, 2, null), $composer, 6);
         // Keeps the conditional date box and content in their own group, so cells in and out of
         // the month lay out their slots consistently.
         $composer.startReplaceableGroup(-251641734);
         // Only days of the shown month get a date label and the content slot
         if (day.getPosition() == monthDate) {
            // A selected day or today gets onSecondary; any other day gets darkGray when
            // isThisMonth is true and grayShade otherwise, e.g. an unselected past date in the
            // shown month gets darkGray.
            long textColor = !isSelected && !Intrinsics.areEqual(LocalDate.now(), day.getDate())
                  ? isThisMonth ? palette.getDarkGray() : palette.getGrayShade()
                  : palette.getOnSecondary();
            Alignment boxAlignment = alignment.e();
            // Today is highlighted unless the day is selected
            Modifier dateModifier = BackgroundKt.c(AspectRatioKt.aspectRatio$default(PaddingKt.m(SizeKt.g(modifierCompanion, 0.6F), 0.0F, Dp.j(thickness), 0.0F, 0.0F, 13, null), 1.0F, false, 2, null), Intrinsics.areEqual(LocalDate.now(), day.getDate()) && !isSelected ? ColorKt.Color(4288256409L) : Color.Companion.d(), F.h_2.f());
            MeasurePolicy boxPolicy = f_2.h(boxAlignment, false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap boxLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materialize($composer, dateModifier);
            Function0 boxFactory = node.getConstructor();
            if ($composer.getApplier() == null) {
               ComposablesKt.invalidApplier();
            }

            $composer.startReusableNode();
            if ($composer.getInserting()) {
               $composer.createNode(boxFactory);
            } else {
               $composer.useNode();
            }

            Composer boxUpdater = Updater.a($composer);
            Updater.c(boxUpdater, boxPolicy, node.getSetMeasurePolicy());
            Updater.c(boxUpdater, boxLocalMap, node.getSetCompositionLocalMap());
            Function2 setBoxKeyHash = node.getSetCompositeKeyHash();
            if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
               boxUpdater.updateRememberedValue(boxKeyHash);
               boxUpdater.apply(boxKeyHash, setBoxKeyHash);
            }

            Updater.c(boxUpdater, boxModifier, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The date shows as a plain number without padding, e.g. the 7th gives "7".
            String dayOfMonth = String.valueOf(day.getDate().getDayOfMonth());
            $composer.startReplaceableGroup(1739108666);
            long fontSize = ComposeExtensionKt.sp(12, $composer, 6);
            $composer.endReplaceableGroup();
            ComposeKt.styledText(dayOfMonth, null, textColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, $composer, 0, 0, 262130);
            // The date box is closed before content runs, so content is placed below it in the
            // column, not inside the box.
            $composer.endNode();
            // The flags forward `$dirty`'s isSelected, event and content change bits into the
            // slots the content lambda expects, with 6 for the column scope slot.
            content.invoke(columnScope, isSelected, dayEvent, $composer, $dirty >> 6 & 7168 | ($dirty >> 3 & 112 | 6 | $dirty << 3 & 896));
         }

         $composer.endReplaceableGroup();
         $composer.endNode();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      ScopeUpdateScope scope = $composer.endRestartGroup();
      if (scope != null) {
         // Resolved values are captured so the restart sees the same defaults that this pass used.
         k_2 finalEvent = dayEvent;
         boolean finalSelected = isSelected;
         boolean finalThisMonth = isThisMonth;
         Function2 finalOnClick = clickHandler;
         scope.updateScope((nextComposer, changedFlags) -> dayCellRecomposed(day, finalEvent, finalSelected, finalThisMonth, finalOnClick, content, $changed, $default, (Composer) nextComposer, (Integer) changedFlags));
      }

   }

   /**
    * Same re-entry as the other restart helpers, forwarding `$default` as well.
    */
   private static final Unit dayCellRestart(CalendarDay day, k_2 event, boolean isSelected, boolean isThisMonth, Function2 onClick, Function5 content, int $changed, int $default, Composer composer, int changedFlags) {
      dayCell(day, event, isSelected, isThisMonth, onClick, content, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }

   /**
    * The default click handler: it rejects a null day and ignores both arguments.
    */
   private static final Unit noOpDayClick(CalendarDay day, k_2 event) {
      Intrinsics.checkNotNullParameter(day, "<unused var>");
      return Unit.INSTANCE;
   }

   /**
    * A second gate after the clickable only enables MonthDate cells: when isThisMonth is false the
    * click is dropped without calling onClick.
    */
   private static final Unit onDayClicked(boolean isThisMonth, Function2 onClick, CalendarDay day, k_2 event) {
      if (isThisMonth) {
         onClick.invoke(day, event);
      }
      return Unit.INSTANCE;
   }

   /**
    * isShort picks NARROW, otherwise SHORT, always in English whatever the default locale; e.g.
    * SATURDAY gives "S" when short, and "SAT" when not short with toUpperCase.
    */
   public static final String dayOfWeekLabel(DayOfWeek dayOfWeek, boolean toUpperCase, boolean isShort) {
      Intrinsics.checkNotNullParameter(dayOfWeek, "<this>");
      String it = dayOfWeek.getDisplayName(isShort ? TextStyle.NARROW : TextStyle.SHORT, Locale.ENGLISH);
      if (toUpperCase) {
         Intrinsics.checkNotNull(it);
         Intrinsics.checkNotNullExpressionValue(Locale.ENGLISH, "ENGLISH");
         String upper = it.toUpperCase(Locale.ENGLISH);
         Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
         it = upper;
      }

      Intrinsics.checkNotNullExpressionValue(it, "let(...)");
      return it;
   }

   /**
    * Unlike weekday labels, month names follow the default locale; isShort picks SHORT over FULL.
    */
   public static final String monthLabel(Month month, boolean isShort) {
      Intrinsics.checkNotNullParameter(month, "<this>");
      String displayName = month.getDisplayName(isShort ? TextStyle.SHORT : TextStyle.FULL, Locale.getDefault());
      Intrinsics.checkNotNullExpressionValue(displayName, "getDisplayName(...)");
      return displayName;
   }

   /**
    * The Korean layout puts the year and "년 " before the month name; only a default locale equal
    * to Locale.KOREA (language and country) matches, and any other gives month name, space and
    * year, e.g. March with full names in an English default locale gives "March " followed by the
    * year.
    */
   public static final String yearMonthLabel(YearMonth yearMonth, boolean isShort) {
      Intrinsics.checkNotNullParameter(yearMonth, "<this>");
      return Intrinsics.areEqual(Locale.getDefault(), Locale.KOREA)
         ? yearMonth.getYear() + "년 " + monthLabel(yearMonth.getMonth(), isShort)
         : monthLabel(yearMonth.getMonth(), isShort) + " " + yearMonth.getYear();
   }

   /**
    * Mask bit 1 resets toUpperCase and bit 2 resets isShort to false before delegating; marker is
    * ignored.
    */
   public static String dayOfWeekLabel$default(DayOfWeek dayOfWeek, boolean toUpperCase, boolean isShort, int mask, Object marker) {
      if ((mask & 1) != 0) {
         toUpperCase = false;
      }

      if ((mask & 2) != 0) {
         isShort = false;
      }

      return dayOfWeekLabel(dayOfWeek, toUpperCase, isShort);
   }

   /**
    * Mask bit 1 resets isShort to false, so callers that omit it get full month names.
    */
   public static String yearMonthLabel$default(YearMonth yearMonth, boolean isShort, int mask, Object marker) {
      if ((mask & 1) != 0) {
         isShort = false;
      }

      return yearMonthLabel(yearMonth, isShort);
   }

   /**
    * Static entry point used by dayCell's remembered default click lambda.
    */
   public static Unit handleNoOpDayClick(CalendarDay day, k_2 event) {
      return noOpDayClick(day, event);
   }

   /**
    * Entry point called by calendarTitle's restart lambda; it only delegates to
    * calendarTitleRestart.
    */
   public static Unit calendarTitleRecomposed(Modifier modifier, YearMonth currentMonth, Function0 goToPrevious, Function0 goToNext, int $changed, Composer $composer, int i) {
      return calendarTitleRestart(modifier, currentMonth, goToPrevious, goToNext, $changed, $composer, i);
   }

   /**
    * Entry point called by monthHeader's restart lambda.
    */
   public static Unit monthHeaderRecomposed(Modifier modifier, List list, int changed, int $default, Composer composer, int j) {
      return monthHeaderRestart(modifier, list, changed, $default, composer, j);
   }

   /**
    * Entry point called by dayCell's restart lambda; the final int is passed on but the restart
    * does not use it.
    */
   public static Unit dayCellRecomposed(CalendarDay calendarDay, k_2 dayEvent, boolean isSelected, boolean isThisMonth, Function2 onClick, Function5 dayContent, int changed, int $default, Composer parent, int i) {
      return dayCellRestart(calendarDay, dayEvent, isSelected, isThisMonth, onClick, dayContent, changed, $default, parent, i);
   }
}
