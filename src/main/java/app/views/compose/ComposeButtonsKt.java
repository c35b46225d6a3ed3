/*
 * Draws buttons with Compose. CButton shows text in a clickable box with fallback colors, padding
 * and shape, FilterButton shows one selectable label, and FilterButtons places count FilterButtons
 * in a row and keeps the selected position in remembered state. Each composable folds $changed and
 * $default into a $dirty bitmask with one slot per argument, skips its body when no slot reports a
 * change, and otherwise resolves defaults, remembers click lambdas and emits content. Each one
 * ends by handing the scope a restart lambda that calls the same function again. A click flows
 * from FilterButton to the lambda remembered in FilterButtons, which records the index and then
 * calls the caller's onClick.
 */
package app.views.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import F.RoundedCornerShapeKt;

import F0.MeasurePolicy;

import kotlin.jvm.internal.Intrinsics;

import H0.ComposeUiNode;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.MutableIntState;
import W.RecomposeScopeImplKt;
import W.ScopeUpdateScope;
import W.SnapshotIntStateKt;
import W.Updater;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import b1.Dp;

import jobs.holder.Alignment;

import m0.ClipKt;

import p0.ColorKt;
import p0.Shape;

import kotlin.Unit;

import t.BorderKt;

import y.Arrangement;
import y.PaddingValues;
import y.RowKt;
import y.RowScopeInstance;

public abstract class ComposeButtonsKt {
   /**
    * Bits 0–7 of $default flag text, fontSize, modifier, contentColor, backgroundColor,
    * contentPadding, shape and onClick as omitted, in that order. onClick is checked for null
    * before anything else.
    */
   public static final void CButton(String text, long fontSize, Modifier modifier, long contentColor, long backgroundColor, PaddingValues contentPadding, Shape shape, Function0 onClick, Composer $composer, int $changed, int $default) {
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      Composer composer = $composer.h(-75112505);
      // Collect which arguments changed so the group can be skipped when nothing did.
      if (($default & 1) != 0) {
         // Argument i owns a slot starting at bit 3i+1: text at bit 1, fontSize at 4, and so on up
         // to onClick at 22. An omitted argument fills its slot with both low bits (6 for text). A
         // compared argument gets 4 or 2 from the composer check, and a nonzero slot already
         // present in $changed is kept.
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         $dirty = (composer.R(text) ? 4 : 2) | $changed;
      }

      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 48) == 0) {
         $dirty |= composer.d(fontSize) ? 32 : 16;
      }

      int defaultModifier = $default & 4;
      Modifier currentModifier;
      if (defaultModifier != 0) {
         $dirty |= 384;
         currentModifier = modifier;
      } else if (($changed & 384) == 0) {
         currentModifier = modifier;
         $dirty |= composer.R(modifier) ? 256 : 128;
      } else {
         currentModifier = modifier;
      }

      int defaultContentColor = $default & 8;
      if (defaultContentColor != 0) {
         $dirty |= 3072;
      } else if (($changed & 3072) == 0) {
         $dirty |= composer.d(contentColor) ? 2048 : 1024;
      }

      int defaultBackgroundColor = $default & 16;
      if (defaultBackgroundColor != 0) {
         $dirty |= 24576;
      } else if (($changed & 24576) == 0) {
         $dirty |= composer.d(backgroundColor) ? 16384 : 8192;
      }

      int defaultPadding = $default & 32;
      PaddingValues currentPadding;
      if (defaultPadding != 0) {
         $dirty |= 196608;
         currentPadding = contentPadding;
      } else {
         currentPadding = contentPadding;
         if (($changed & 196608) == 0) {
            $dirty |= composer.R(contentPadding) ? 131072 : 65536;
         }
      }

      if (($changed & 1572864) == 0) {
         // Shape is handled differently. When its slot in $changed is 0, an omitted shape gets
         // 524288, the low bit of its slot, without any composer check, so it never contributes a
         // 4 to $dirty.
         $dirty |= ($default & 64) == 0 && composer.R(shape) ? 1048576 : 524288;
      }

      if (($default & 128) != 0) {
         $dirty |= 12582912;
      } else if (($changed & 12582912) == 0) {
         $dirty |= composer.D(onClick) ? 8388608 : 4194304;
      }

      Shape currentShape;
      // 4793490 is the low bit of all eight slots and 4793491 adds bit 0. The body is therefore
      // skipped only when every slot reads 2 or 6, bit 0 is clear and composer.i() is true. One
      // slot at 4, such as text when composer.R(text) is true, runs the full body.
      if (($dirty & 4793491) == 4793490 && composer.i()) {
         composer.J();
         currentShape = shape;
      } else {
         composer.E();
         // When bit 0 of $changed is set and composer.L() is false, the passed values are kept as
         // they are and no defaults are resolved.
         if (($changed & 1) != 0 && !composer.L()) {
            composer.J();
            if (($default & 64) != 0) {
               // -3670017 is ~3670016, which clears bits 19–21, the shape's slot.
               $dirty &= -3670017;
            }

            currentShape = shape;
         } else {
            // Only modifier, the two colors, padding and shape have fallbacks. Text, fontSize and
            // onClick are used as passed even when their $default bits are set.
            if (defaultModifier != 0) {
               currentModifier = Modifier.Companion;
            }

            if (defaultContentColor != 0) {
               contentColor = ColorPalette.INSTANCE.getButtonTextColor();
            }

            backgroundColor = defaultBackgroundColor != 0 ? ColorPalette.INSTANCE.getButtonBackgroundColor() : backgroundColor;
            if (defaultPadding != 0) {
               currentPadding = PaddingKt.a(Dp.j(6));
            }

            if (($default & 64) != 0) {
               currentShape = RoundedCornerShapeKt.a(50);
               $dirty &= -3670017;
            } else {
               currentShape = shape;
            }
         }

         composer.v();
         if (ComposerKt.H()) {
            ComposerKt.Q(-75112505, $dirty, -1, "com.bratalia.pocketdols.views.compose.CButton (ComposeButtons.kt:76)");
         }

         Alignment alignment = Alignment.Companion.e();
         // Background and clip both use the resolved shape, and PaddingKt.h then wraps both with
         // currentPadding.
         Modifier paddedModifier = PaddingKt.h(ClipKt.a(BackgroundKt.c(Modifier.Companion.f(currentModifier), backgroundColor, currentShape), currentShape), currentPadding);
         composer.S(-1476848546);
         // The click lambda is rebuilt when onClick's slot, masked by 29360128 (bits 22–24),
         // equals 8388608, which is a 4 in that slot. It is also rebuilt when the remembered value
         // equals Composer.Companion.a(). Otherwise the earlier lambda and the onClick it captured
         // are reused.
         int invalid = (29360128 & $dirty) == 8388608 ? 1 : 0;
         Object cached = composer.B();
         if (invalid != 0 || cached == Composer.Companion.a()) {
            cached = (Function0) () -> CButton$lambda$13$lambda$12$lambda$11$lambda$10(onClick);
            composer.s(cached);
         }

         Function0 clickCallback = (Function0) cached;
         composer.M();
         // Mask 31 sets bits 0–4 of throttledClickable's default argument, so the five placeholder
         // values before clickCallback take its defaults and only the callback is supplied.
         Modifier clickableModifier = ComposeModifierKt.throttledClickable$default(paddedModifier, false, false, null, null, 0, clickCallback, 31, null);
         MeasurePolicy measurePolicy = BoxKt.h(alignment, false);
         // Emits one layout node between composer.G() and composer.u(). The measure policy,
         // composition locals, composite key hash and materialized modifier go through Updater in
         // that order, then styledText is composed inside the node.
         int compositeKeyHash = ComposablesKt.a(composer, 0);
         CompositionLocalMap localMap = composer.p();
         Modifier materializedModifier = ComposedModifierKt.e(composer, clickableModifier);
         ComposeUiNode.Companion factory = ComposeUiNode.Companion;
         Function0 constructor = factory.a();
         if (composer.j() == null) {
            ComposablesKt.c();
         }

         composer.G();
         if (composer.f()) {
            composer.I(constructor);
         } else {
            composer.q();
         }

         Composer updater = Updater.a(composer);
         Updater.c(updater, measurePolicy, factory.c());
         Updater.c(updater, localMap, factory.e());
         Function2 setCompositeKeyHash = factory.b();
         if (updater.f() || !Intrinsics.areEqual(updater.B(), compositeKeyHash)) {
            updater.s(compositeKeyHash);
            updater.T(compositeKeyHash, setCompositeKeyHash);
         }

         Updater.c(updater, materializedModifier, factory.d());
         BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
         // Remaps $dirty into styledText's slots. & 14 keeps text at bits 1–3, >> 3 & 896 moves
         // contentColor from bits 10–12 to 7–9 (its third parameter), and << 6 & 7168 moves
         // fontSize from bits 4–6 to 10–12 (its fourth). Default mask 262130 sets bits 1 and 4–17,
         // so only those three arguments count as supplied.
         ComposeKt.styledText(text, null, contentColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, $dirty & 14 | $dirty >> 3 & 896 | $dirty << 6 & 7168, 0, 262130);
         composer.u();
         if (ComposerKt.H()) {
            ComposerKt.P();
         }
      }

      ScopeUpdateScope scope = composer.k();
      if (scope != null) {
         // Final copies are needed because a Java lambda can capture only effectively final
         // variables. They carry the resolved values, alongside the original $changed and
         // $default.
         Modifier finalModifier = currentModifier;
         long finalContentColor = contentColor;
         long finalBackgroundColor = backgroundColor;
         PaddingValues finalPadding = currentPadding;
         Shape finalShape = currentShape;
         scope.a((restartComposer, force) -> CButton$lambda$15(text, fontSize, finalModifier, finalContentColor, finalBackgroundColor, finalPadding, finalShape, onClick, $changed, $default, (Composer) restartComposer, (Integer) force));
      }

   }

   /**
    * Slots are index at bits 1–3, name at 4–6, selected at 7–9 and onClick at 10–12. There is no
    * $default, so all four arguments are required. Selected labels use BackgroundKt.c and
    * ColorPalette's text color; the others use BorderKt.f with width 1 and the fixed color set
    * below.
    */
   public static final void FilterButton(int index, String name, boolean selected, Function1 onClick, Composer $composer, int $changed) {
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      Composer composer = $composer.h(-1809061362);
      if (($changed & 6) == 0) {
         $dirty = (composer.c(index) ? 4 : 2) | $changed;
      }

      if (($changed & 48) == 0) {
         $dirty |= composer.R(name) ? 32 : 16;
      }

      if (($changed & 384) == 0) {
         $dirty |= composer.a(selected) ? 256 : 128;
      }

      int flags = ($changed & 3072) == 0 ? $dirty | (composer.D(onClick) ? 2048 : 1024) : $dirty;
      // 1170 is the low bit of all four slots and 1171 adds bit 0, giving the same kind of skip
      // test as CButton's.
      if ((flags & 1171) == 1170 && composer.i()) {
         composer.J();
      } else {
         if (ComposerKt.H()) {
            ComposerKt.Q(-1809061362, flags, -1, "com.bratalia.pocketdols.views.compose.FilterButton (ComposeButtons.kt:43)");
         }

         // An empty label renders nothing.
         if (name.length() == 0) {
            if (ComposerKt.H()) {
               ComposerKt.P();
            }

            ScopeUpdateScope scope = composer.k();
            if (scope != null) {
               // The restart lambda is registered before this early return as well, so the
               // empty-label path ends the same way as the normal one.
               scope.a((restartComposer, force) -> FilterButton$lambda$1(index, name, selected, onClick, $changed, (Composer) restartComposer, (Integer) force));
            }

            return;
         }

         long textColor = ColorKt.d(4285229931L);
         Modifier buttonModifier;
         if (selected) {
            textColor = ColorPalette.INSTANCE.getButtonTextColor();
            // Index 0 passes 0 to PaddingKt.m and any later index passes 5. For example, the third
            // label (index 2) gets 5 while the first gets 0.
            buttonModifier = PaddingKt.j(BackgroundKt.c(PaddingKt.m(Modifier.Companion, Dp.j(index > 0 ? (float)5 : 0), 0.0F, 0.0F, 0.0F, 14, null), ColorKt.d(4281742902L), RoundedCornerShapeKt.a(50)), Dp.j(12), Dp.j(9));
         } else {
            buttonModifier = PaddingKt.j(BorderKt.f(PaddingKt.m(Modifier.Companion, Dp.j(index > 0 ? (float)5 : 0), 0.0F, 0.0F, 0.0F, 14, null), Dp.j(1), ColorKt.d(4291677645L), RoundedCornerShapeKt.a(50)), Dp.j(12), Dp.j(9));
         }

         composer.S(1739108666);
         long fontSize = ComposeExtensionKt.toSp(14, composer, 6);
         composer.M();
         composer.S(780901656);
         // Either captured value can invalidate the lambda: onClick's bits masked by 7168 equal
         // 2048, or index's bits masked by 14 equal 4.
         int invalid = ((flags & 7168) == 2048 ? 1 : 0) | ((flags & 14) != 4 ? 0 : 1);
         Object cached = composer.B();
         if (invalid != 0 || cached == Composer.Companion.a()) {
            cached = (Function0) () -> FilterButton$lambda$3$lambda$2(onClick, index);
            composer.s(cached);
         }

         Function0 clickCallback = (Function0) cached;
         composer.M();
         // flags >> 3 & 14 moves name's slot from bits 4–6 to bits 1–3. Mask 262128 sets bits 4–17
         // and leaves bit 1 clear, because the clickable modifier is supplied here, unlike in
         // CButton.
         ComposeKt.styledText(name, ComposeModifierKt.throttledClickable$default(buttonModifier, false, false, null, null, 0, clickCallback, 31, null), textColor, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, flags >> 3 & 14, 0, 262128);
         if (ComposerKt.H()) {
            ComposerKt.P();
         }
      }

      ScopeUpdateScope scope = composer.k();
      if (scope != null) {
         scope.a((restartComposer, force) -> FilterButton$lambda$4(index, name, selected, onClick, $changed, (Composer) restartComposer, (Integer) force));
      }

   }

   /**
    * Slots are count at bits 1–3, modifier at 4–6, selectedIndex at 7–9, getName at 10–12 and
    * onClick at 13–15. An omitted selectedIndex becomes 0. Defaults are resolved here without
    * CButton's bit-0 branch.
    */
   public static final void FilterButtons(int count, Modifier modifier, int selectedIndex, Function1 getName, Function1 onClick, Composer $composer, int $changed, int $default) {
      int $dirty = $changed;
      Intrinsics.checkNotNullParameter(getName, "getName");
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      Composer composer = $composer.h(1819789431);
      if (($default & 1) != 0) {
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         $dirty = (composer.c(count) ? 4 : 2) | $changed;
      }

      int defaultModifier = $default & 2;
      Modifier currentModifier;
      if (defaultModifier != 0) {
         $dirty |= 48;
         currentModifier = modifier;
      } else if (($changed & 48) == 0) {
         currentModifier = modifier;
         $dirty |= composer.R(modifier) ? 32 : 16;
      } else {
         currentModifier = modifier;
      }

      int defaultSelectedIndex = $default & 4;
      if (defaultSelectedIndex != 0) {
         $dirty |= 384;
      } else if (($changed & 384) == 0) {
         $dirty |= composer.c(selectedIndex) ? 256 : 128;
      }

      if (($default & 8) != 0) {
         $dirty |= 3072;
      } else if (($changed & 3072) == 0) {
         $dirty |= composer.D(getName) ? 2048 : 1024;
      }

      if (($default & 16) != 0) {
         $dirty |= 24576;
      } else if (($changed & 24576) == 0) {
         $dirty |= composer.D(onClick) ? 16384 : 8192;
      }

      if (($dirty & 9363) == 9362 && composer.i()) {
         composer.J();
      } else {
         if (defaultModifier != 0) {
            currentModifier = Modifier.Companion;
         }

         if (defaultSelectedIndex != 0) {
            selectedIndex = 0;
         }

         if (ComposerKt.H()) {
            ComposerKt.Q(1819789431, $dirty, -1, "com.bratalia.pocketdols.views.compose.FilterButtons (ComposeButtons.kt:29)");
         }

         // Remembered selection, updated whenever an item is clicked.
         composer.S(-1564108556);
         Object cached = composer.B();
         if (cached == Composer.Companion.a()) {
            // The state is built from selectedIndex only when the remembered value equals
            // Composer.Companion.a(). After that, a different selectedIndex argument, say 2 after
            // 0, does not change this state.
            cached = SnapshotIntStateKt.a(selectedIndex);
            composer.s(cached);
         }

         MutableIntState selectedState = (MutableIntState) cached;
         composer.M();
         ScrollState scrollState = ScrollKt.c(0, composer, 0, 1);
         Modifier rowModifier = currentModifier.f(ScrollKt.b(Modifier.Companion, scrollState, false, null, false, 14, null));
         MeasurePolicy measurePolicy = RowKt.b(Arrangement.INSTANCE.f(), Alignment.Companion.l(), composer, 0);
         int compositeKeyHash = ComposablesKt.a(composer, 0);
         CompositionLocalMap localMap = composer.p();
         Modifier materializedModifier = ComposedModifierKt.e(composer, rowModifier);
         ComposeUiNode.Companion factory = ComposeUiNode.Companion;
         Function0 constructor = factory.a();
         if (composer.j() == null) {
            ComposablesKt.c();
         }

         composer.G();
         if (composer.f()) {
            composer.I(constructor);
         } else {
            composer.q();
         }

         Composer updater = Updater.a(composer);
         Updater.c(updater, measurePolicy, factory.c());
         Updater.c(updater, localMap, factory.e());
         Function2 setCompositeKeyHash = factory.b();
         if (updater.f() || !Intrinsics.areEqual(updater.B(), compositeKeyHash)) {
            updater.s(compositeKeyHash);
            updater.T(compositeKeyHash, setCompositeKeyHash);
         }

         Updater.c(updater, materializedModifier, factory.d());
         RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
         composer.S(-389829742);

         // getName is called for every index each time this body runs. A count of 0 or less draws
         // nothing, and a selection outside 0 to count - 1 highlights no label.
         for(int i = 0; i < count; ++i) {
            String name = (String)getName.invoke(i);
            boolean isSelected = selectedState.getIntValue() == i;
            composer.S(1755835842);
            // The lambda is rebuilt when onClick's slot, bits 13–15 masked by 57344, equals 16384.
            // It does not capture i; FilterButton supplies the index when it calls it.
            int invalid = (57344 & $dirty) == 16384 ? 1 : 0;
            Object cachedClick = composer.B();
            if (invalid != 0 || cachedClick == Composer.Companion.a()) {
               cachedClick = (Function1) it -> FilterButtons$lambda$8$lambda$7$lambda$5$lambda$4(onClick, selectedState, (Integer) it);
               composer.s(cachedClick);
            }

            Function1 itemClick = (Function1) cachedClick;
            composer.M();
            // Passing 0 as $changed makes FilterButton compare every argument itself.
            FilterButton(i, name, isSelected, itemClick, composer, 0);
         }

         composer.M();
         composer.u();
         if (ComposerKt.H()) {
            ComposerKt.P();
         }
      }

      ScopeUpdateScope scope = composer.k();
      if (scope != null) {
         Modifier finalModifier = currentModifier;
         int finalSelectedIndex = selectedIndex;
         scope.a((restartComposer, force) -> FilterButtons$lambda$9(count, finalModifier, finalSelectedIndex, getName, onClick, $changed, $default, (Composer) restartComposer, (Integer) force));
      }

   }

   private static final Unit CButton$lambda$13$lambda$12$lambda$11$lambda$10(Function0 $fn) {
      $fn.invoke();
      return Unit.INSTANCE;
   }

   private static final Unit CButton$lambda$15(String $text, long $fontSize, Modifier $modifier, long $contentColor, long $backgroundColor, PaddingValues $contentPadding, Shape $shape, Function0 $onClick, int $changed, int $default, Composer $composer, int $force) {
      // Re-enters CButton with $changed | 1 passed through RecomposeScopeImplKt.a, together with
      // the original $default. $force is never read.
      CButton($text, $fontSize, $modifier, $contentColor, $backgroundColor, $contentPadding, $shape, $onClick, $composer, RecomposeScopeImplKt.a($changed | 1), $default);
      return Unit.INSTANCE;
   }

   private static final Unit FilterButton$lambda$3$lambda$2(Function1 $onClick, int $index) {
      $onClick.invoke($index);
      return Unit.INSTANCE;
   }

   private static final Unit FilterButton$lambda$4(int $index, String $name, boolean $selected, Function1 $onClick, int $changed, Composer $composer, int $force) {
      FilterButton($index, $name, $selected, $onClick, $composer, RecomposeScopeImplKt.a($changed | 1));
      return Unit.INSTANCE;
   }

   private static final Unit FilterButton$lambda$1(int $index, String $name, boolean $selected, Function1 $onClick, int $changed, Composer $composer, int $force) {
      FilterButton($index, $name, $selected, $onClick, $composer, RecomposeScopeImplKt.a($changed | 1));
      return Unit.INSTANCE;
   }

   private static final void FilterButtons$setSelectedIndex(MutableIntState selectedState, int index) {
      selectedState.g(index);
   }

   private static final Unit FilterButtons$lambda$8$lambda$7$lambda$5$lambda$4(Function1 $onClick, MutableIntState $selectedState, int it) {
      // The state receives the index before the caller's onClick runs.
      FilterButtons$setSelectedIndex($selectedState, it);
      $onClick.invoke(it);
      return Unit.INSTANCE;
   }

   private static final Unit FilterButtons$lambda$9(int $count, Modifier $modifier, int $selectedIndex, Function1 $getName, Function1 $onClick, int $changed, int $default, Composer $composer, int $force) {
      FilterButtons($count, $modifier, $selectedIndex, $getName, $onClick, $composer, RecomposeScopeImplKt.a($changed | 1), $default);
      return Unit.INSTANCE;
   }
}
