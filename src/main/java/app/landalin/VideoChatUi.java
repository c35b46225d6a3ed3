/*
 * Draws two parts of a video chat screen with Compose: a header row with profile images, name,
 * title or status badges, counts and a timer, and a box with a gradient background and one network
 * profile image sized from the box's measured bounds. Each draw method packs its arguments into
 * "dirty" bitmasks and skips its body when every slot reads unchanged and i() allows it. Otherwise
 * it opens nested layouts and closes them in reverse order. Finally it registers a restart
 * callback: drawVideoMuteUi re-enters through recomposeVideoMuteUi, while drawHeaderUi passes its
 * arguments to an OptionButtonsContent instance. restartHeaderUi and recomposeHeaderUi offer the
 * same kind of re-entry for the header.
 */
package app.landalin;

import F0.L_2;
import F0.k_2;
import F0.v_2;

import Fb.a_2;
import Fb.l_2;

import Gb.U_2;
import Gb.t_2;

import H0.g_2;

import K0.e_2;

import T.C_2;
import T.y0_2;

import W.I0_2;
import W.U0_2;
import W.g1_2;
import W.j_2;
import W.m_2;
import W.p_2;
import W.r0_2;
import W.w1_2;
import W.y_2;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import b1.h_2;
import b1.r_2;

import app.views.compose.ComposeExtensionKt;
import compose.ComposeImageKt;
import app.views.compose.ComposeKt;
import app.views.compose.ComposeModifierKt;

import java.util.ArrayList;
import java.util.Arrays;

import l4.i_2;

import app.layout.DateFormats;

import p0.A0_2;
import p0.C0_2;
import p0.q0_2;

import rb.N_2;

import t.F_2;

import y.c_2;
import y.e0_2;
import y.g0_2;
import y.h0_2;

/**
 * Has only static members and is abstract, so it is never instantiated and serves as a holder for
 * these composable functions and their helpers.
 */
public abstract class VideoChatUi {
    // Bridge used when the HeaderUI recompose scope restarts.
    public static N_2 restartHeaderUi(
            String profileImg,
            String subProfileImg,
            String artistName,
            ArrayList members,
            String liveTitle,
            int blockState,
            boolean videoMute,
            String callCount,
            boolean showCameraFeature,
            long elapsedTime,
            a_2 onProfileClick,
            a_2 onFinish,
            Modifier headerModifier,
            int $changed,
            int $changed1,
            m_2 $composer,
            int $force
    ) {
        // Only forwards; the extra bit on $changed is added inside recomposeHeaderUi, so callers
        // pass the original masks unchanged.
        return recomposeHeaderUi(profileImg, subProfileImg, artistName, members, liveTitle, blockState, videoMute,
                callCount, showCameraFeature, elapsedTime, onProfileClick, onFinish, headerModifier, $changed,
                $changed1, $composer, $force);
    }

    /**
     * Lays out the header. The outer row holds the profile box, a title column and, depending on
     * videoMute, either a clickable icon or a status column. It then registers a restart callback
     * carrying the original arguments and masks. Every argument takes part in the skip check, so a
     * changed members list, title or timer value forces a full redraw of the row.
     */
    public static final void drawHeaderUi(
            final String profileImg,
            final String subProfileImg,
            final String artistName,
            final ArrayList members,
            final String liveTitle,
            final int blockState,
            final boolean videoMute,
            final String  callCount,
            final boolean showCameraFeature,
            final long elapsedTime,
            final a_2 onProfileClick,
            final a_2 onFinish,
            final Modifier headerModifier,
            m_2 $composer,
            final int $changed,
            final int $changed1
    ) {
        // The key -937039031 is also passed to p_2.Q below, so the two calls name the same
        // function; all later calls use $composer2 rather than $composer.
        m_2 $composer2 = $composer.h(-937039031);
        // $dirty starts from the caller's bits. Each parameter owns a 3-bit group: profileImg uses
        // mask 6, subProfileImg 48, artistName 384, each group shifted left by 3 (×8) from the
        // last. A group the caller left at 0 is filled in below.
        int $dirty = $changed;
        // Fills a group only when the caller left it empty. It is 4 when R reports a change and 2
        // otherwise; for the second group the same pair becomes 32 and 16, that is 4·8 and 2·8.
        if (($changed & 6) == 0) {
            $dirty |= $composer2.R(profileImg) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.R(subProfileImg) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.R(artistName) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            // members, onProfileClick and onFinish are checked with D, strings and the modifier
            // with R, booleans with a, the int with c and the long with d, so each type is
            // compared through its own overload.
            $dirty |= $composer2.D(members) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= $composer2.R(liveTitle) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= $composer2.c(blockState) ? 131072 : 65536;
        }
        if (($changed & 1572864) == 0) {
            $dirty |= $composer2.a(videoMute) ? 1048576 : 524288;
        }
        if (($changed & 12582912) == 0) {
            $dirty |= $composer2.R(callCount) ? 8388608 : 4194304;
        }
        if (($changed & 100663296) == 0) {
            $dirty |= $composer2.a(showCameraFeature) ? 67108864 : 33554432;
        }
        if (($changed & 805306368) == 0) {
            $dirty |= $composer2.d(elapsedTime) ? 536870912 : 268435456;
        }
        
        // Ten groups already fill bits 1–30 of $dirty, so the last three parameters start again at
        // group 0 in a second mask.
        int $dirty2 = $changed1;
        if (($changed1 & 6) == 0) {
            $dirty2 |= $composer2.D(onProfileClick) ? 4 : 2;
        }
        if (($changed1 & 48) == 0) {
            $dirty2 |= $composer2.D(onFinish) ? 32 : 16;
        }
        if (($changed1 & 384) == 0) {
            $dirty2 |= $composer2.R(headerModifier) ? 256 : 128;
        }
        
        // 306783378 is 2 in all ten groups (2+16+128+…+268435456) and the mask 306783379 adds bit
        // 0. The body is skipped only if every group equals 2, bit 0 is clear, $dirty2 likewise
        // equals 146 (2+16+128) under mask 147, and i() returns true. A single changed argument,
        // or bit 0 set, forces the body to run.
        if (($dirty & 306783379) != 306783378 || ($dirty2 & 147) != 146 || !$composer2.i()) {
            // The label string and the same key are handed to p_2.Q only when p_2.H() is true; the
            // matching p_2.P() call sits at the end of the body under the same test.
            if (p_2.H()) {
                p_2.Q(-937039031, $dirty, $dirty2, "com.example.app.chat.videochat.HeaderUI (ActVideoChatBroadcastJC.kt:1150)");
            }

            Modifier.Companion companion = Modifier.Companion;
            // The caller's headerModifier is applied first, then the fixed height of 58.0f, so the
            // caller cannot override the header height through its own modifier.
            Modifier headerMod = SizeKt.i(companion.then(headerModifier), h_2.j(58.0f));
            q0_2.a_2 brushCompanion = q0_2.b;
            // A vertical gradient between two colour stops is drawn behind the whole header,
            // before padding, so it also covers the padded margin.
            Modifier headerBg = BackgroundKt.b(headerMod, 
                q0_2.a_2.i(brushCompanion, sb.v_2.q(new A0_2[]{A0_2.g(C0_2.b(570425344)), A0_2.g(C0_2.b(0))}), 0.0f, 0.0f, 0, 14, null), 
                null, 0.0f, 6, null);
            
            Modifier headerPadded = PaddingKt.m(headerBg, h_2.j(20.0f), h_2.j(12.0f), h_2.j(20.0f), 0.0f, 8, null);
            
            $composer2.S(1500194294);
            // onFinish's group sits in bits 1–3 of $dirty2. Mask 14 selects it, and a value of 4
            // means it changed, in which case the cached click lambda is rebuilt instead of
            // reused.
            boolean profileClickChanged = ($dirty2 & 14) == 4;
            Object profileClickRtn = $composer2.B();
            // The lambda is also built when the slot read by B() holds m_2.a.a(), which is the
            // case before anything was stored there; s() then stores it so later runs can reuse
            // it.
            if (profileClickChanged || profileClickRtn == m_2.a.a()) {
                profileClickRtn = (a_2) () -> invokeProfileClick(onProfileClick);
                $composer2.s(profileClickRtn);
            }
            a_2 profileClick = (a_2) profileClickRtn;
            // Every S(key) in this method is matched by an M(), including inside each branch, so
            // the calls stay balanced on whichever path runs.
            $composer2.M();
            
            // The click handler is placed after the padding, so taps on the padded margin also
            // call onProfileClick.
            Modifier headerClickable = ClickableKt.d(headerPadded, false, null, null, profileClick, 7, null);
            
            y.b_2 arrangement = y.b_2.a;
            i0.c_2.a_2 alignment = i0.c_2.a;
            // The row policy is computed before the node opens; the same sequence of key, locals,
            // modifier, factory and setters repeats for every nested layout below.
            L_2 rowPolicy = e0_2.b(arrangement.f(), alignment.l(), $composer2, 0);
            final int compKey = j_2.a($composer2, 0);
            final y_2 currentLocals = $composer2.p();
            Modifier materialized = ComposedModifierKt.e($composer2, headerClickable);
            g_2.a_2 nodeCompanion = g_2.h_4;
            final a_2 factory = nodeCompanion.a();
            // This guard and the G()/I()/q() opening recur for each nested layout. Each opening is
            // matched by a later u(), so adding or removing a layout means adding or removing both
            // ends, or the groups fall out of step.
            if ($composer2.j() == null) {
                j_2.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory);
            } else {
                $composer2.q();
            }
            m_2 it = w1_2.a($composer2);
            w1_2.c(it, rowPolicy, nodeCompanion.c());
            w1_2.c(it, currentLocals, nodeCompanion.e());
            final Fb.p_2 block = nodeCompanion.b();
            // The keyed block runs only when f() is true or the stored value differs from compKey,
            // so it is skipped on runs where the key is unchanged.
            if (it.f() || !t_2.c(it.B(), compKey)) {
                it.s(compKey);
                it.T(compKey, block);
            }
            w1_2.c(it, materialized, nodeCompanion.d());
            h0_2 rowScope = h0_2.a;
            
            i0.c_2 boxAlignment = alignment.e();
            // The profile box is 36.0f square and holds the 29.0f main image; the optional
            // sub-image is offset by 7.0f on two sides, so the two images overlap inside the box.
            Modifier profileModifier = SizeKt.o(companion, h_2.j(36.0f));
            L_2 boxPolicy = BoxKt.h(boxAlignment, false);
            int compKey1 = j_2.a($composer2, 0);
            y_2 currentLocals1 = $composer2.p();
            Modifier materialized1 = ComposedModifierKt.e($composer2, profileModifier);
            final a_2 factory2 = nodeCompanion.a();
            if ($composer2.j() == null) {
                j_2.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory2);
            } else {
                $composer2.q();
            }
            m_2 it2 = w1_2.a($composer2);
            w1_2.c(it2, boxPolicy, nodeCompanion.c());
            w1_2.c(it2, currentLocals1, nodeCompanion.e());
            final Fb.p_2 block2 = nodeCompanion.b();
            if (it2.f() || !t_2.c(it2.B(), compKey1)) {
                it2.s(compKey1);
                it2.T(compKey1, block2);
            }
            w1_2.c(it2, materialized1, nodeCompanion.d());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            
            Context nContext = (Context) $composer2.n(AndroidCompositionLocals_androidKt.g());
            // The request is built from the current Context and profileImg, with c(true) and the
            // same drawable id 2131231392 as every other profile request in this class.
            i_2 profileRequest = new i_2.a_2(nContext)
                .d(profileImg)
                .c(true)
                .g(2131231392)
                .a();
            k_2.a_2 contentScaleCompanion = k_2.a;
            k_2 contentScale = contentScaleCompanion.a();
            ComposeImageKt.NetworkImage(
                m0.g_2.a(SizeKt.o(companion, h_2.j(29.0f)), F.h_2.f()),
                profileRequest,
                null,
                null,
                null,
                null,
                null,
                contentScale,
                0.0f,
                null,
                0,
                false,
                null,
                $composer2,
                12582912,
                0,
                8060);
            
            $composer2.S(-1433665769);
            // The second image appears only for more than one member: 2 members show it, while 1
            // or an empty list shows only the main image.
            if (members.size() > 1) {
                Context nContext2 = (Context) $composer2.n(AndroidCompositionLocals_androidKt.g());
                i_2 subImgReq = new i_2.a_2(nContext2).d(subProfileImg).c(true).g(2131231392).a();
                k_2 subContentScale = contentScaleCompanion.a();
                Modifier subProfileMod = PaddingKt.m(companion, h_2.j(7.0f), h_2.j(7.0f), 0.0f, 0.0f, 12, null);
                ComposeImageKt.NetworkImage(
                    m0.g_2.a(SizeKt.o(subProfileMod, h_2.j(29.0f)), F.h_2.f()),
                    subImgReq,
                    null,
                    null,
                    null,
                    null,
                    null,
                    subContentScale,
                    0.0f,
                    null,
                    0,
                    false,
                    null,
                    $composer2,
                    12582912,
                    0,
                    8060);
            }
            $composer2.M();
            
            // Closes the profile box opened before the main image.
            $composer2.u();
            
            // Built from rowScope with factor 1.0f, and its height is set to 36.0f to match the
            // profile box.
            Modifier titleModifier = g0_2.d(rowScope, companion, 1.0f, false, 2, null);
            titleModifier = SizeKt.i(titleModifier, h_2.j(36.0f));
            L_2 columnPolicy = y.g_2.a(arrangement.e(), alignment.k(), $composer2, 6);
            int compKey2 = j_2.a($composer2, 0);
            y_2 currentLocals2 = $composer2.p();
            Modifier materialized2 = ComposedModifierKt.e($composer2, titleModifier);
            final a_2 factory3 = nodeCompanion.a();
            if ($composer2.j() == null) {
                j_2.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory3);
            } else {
                $composer2.q();
            }
            m_2 it3 = w1_2.a($composer2);
            w1_2.c(it3, columnPolicy, nodeCompanion.c());
            w1_2.c(it3, currentLocals2, nodeCompanion.e());
            final Fb.p_2 block3 = nodeCompanion.b();
            if (it3.f() || !t_2.c(it3.B(), compKey2)) {
                it3.s(compKey2);
                it3.T(compKey2, block3);
            }
            w1_2.c(it3, materialized2, nodeCompanion.d());
            y.j_2 columnScope = y.j_2.a;
            
            $composer2.S(-1433643223);
            // With one member or none, artistName is shown unchanged.
            String displayArtistName = artistName;
            if (members.size() > 1) {
                U_2 stringCompanion = U_2.a;
                String formatTemplate = K0.i_2.a(2132017554, $composer2, 6);
                // The resource template gets artistName and the count of other members. For
                // example, members.size() of 4 passes artistName and 3.
                displayArtistName = String.format(formatTemplate, Arrays.copyOf(new Object[]{
                    artistName,
                    Integer.valueOf(members.size() - 1)
                }, 2));
            }
            $composer2.M();
            $composer2.S(1739108666);
            // All text sizes in this method go through toSp, with 12 for name and title, 10 for
            // badges and counts and 18 for the timer, each wrapped in the same S(1739108666)/M()
            // pair.
            long artistTextSize = ComposeExtensionKt.toSp(12, $composer2, 6);
            $composer2.M();
            A0_2.a_2 colorCompanion = A0_2.b;
            long whiteColor = colorCompanion.f();
            Modifier artistModifier = PaddingKt.m(companion, h_2.j(10.0f), 0.0f, 0.0f, 0.0f, 14, null);
            ComposeKt.AppText(
                displayArtistName,
                artistModifier,
                whiteColor,
                artistTextSize,
                null,
                null,
                0L,
                null,
                null,
                0L,
                Z0.t_2.a.b(),
                false,
                0,
                1,
                null,
                false,
                null,
                null,
                $composer2,
                432,
                3078,
                252912);
            
            $composer2.S(-1433630999);
            // The title line is drawn only while videoMute is false, so a muted header shows just
            // the name in this column.
            if (!videoMute) {
                $composer2.S(1739108666);
                long subTextSize = ComposeExtensionKt.toSp(12, $composer2, 6);
                $composer2.M();
                long whiteColor2 = colorCompanion.f();
                Modifier subModifier = PaddingKt.m(companion, h_2.j(10.0f), 0.0f, 0.0f, 0.0f, 14, null);
                ComposeKt.AppText(
                    liveTitle,
                    subModifier,
                    whiteColor2,
                    subTextSize,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    false,
                    null,
                    null,
                    $composer2,
                    432 | ($dirty >> 12 & 14),
                    0,
                    262128);
            }
            $composer2.M();
            
            // Closes the title column; the branches below are siblings of that column within the
            // outer row.
            $composer2.u();
            
            // Only one of the two branches runs: the mute case shows one clickable icon, and the
            // other case builds the full status column with badges, counts, an optional icon and
            // the timer.
            if (videoMute) {
                $composer2.S(-1992323483);
                u0.c_2 muteIcon = e_2.c(2131231288, $composer2, 6);
                k_2 iconContentScale = contentScaleCompanion.f();
                Modifier iconModifier = PaddingKt.m(companion, h_2.j(10.0f), 0.0f, h_2.j(10.0f), 0.0f, 10, null);
                
                $composer2.S(489930087);
                // Mask 112 with value 32 tests the onFinish group (bits 4–6) of $dirty2, so this
                // cached lambda is rebuilt only when onFinish changed.
                boolean iconClickChanged = ($dirty2 & 112) == 32;
                Object iconClickRtn = $composer2.B();
                if (iconClickChanged || iconClickRtn == m_2.a.a()) {
                    iconClickRtn = (a_2) () -> invokeFinishClick(onFinish);
                    $composer2.s(iconClickRtn);
                }
                a_2 iconClick = (a_2) iconClickRtn;
                $composer2.M();
                
                // The click handler wraps the padded modifier, so the icon's padding is part of
                // the tappable area.
                iconModifier = ComposeModifierKt.clickable(iconModifier, false, false, null, null, 0, iconClick, 31, null);
                F_2.a(muteIcon, "", iconModifier, null, iconContentScale, 0.0f, null, $composer2, 24624, 104);
                $composer2.M();
            } else {
                $composer2.S(-1991856406);
                
                i0.c_2.b_2 columnAlignment = alignment.j();
                L_2 colPolicy2 = y.g_2.a(arrangement.g(), columnAlignment, $composer2, 48);
                final int compKey3 = j_2.a($composer2, 0);
                y_2 currentLocals3 = $composer2.p();
                Modifier materialized3 = ComposedModifierKt.e($composer2, companion);
                final a_2 factory4 = nodeCompanion.a();
                if ($composer2.j() == null) {
                    j_2.c();
                }
                $composer2.G();
                if ($composer2.f()) {
                    $composer2.I(factory4);
                } else {
                    $composer2.q();
                }
                m_2 $this$run = w1_2.a($composer2);
                w1_2.c($this$run, colPolicy2, nodeCompanion.c());
                w1_2.c($this$run, currentLocals3, nodeCompanion.e());
                final Fb.p_2 block4 = nodeCompanion.b();
                if ($this$run.f() || !t_2.c($this$run.B(), compKey3)) {
                    $this$run.s(compKey3);
                    $this$run.T(compKey3, block4);
                }
                w1_2.c($this$run, materialized3, nodeCompanion.d());
                
                // The badge row opens inside the status column; it holds the block-state badge,
                // the count label and the viewer pill, and is closed before the optional icon.
                L_2 rowPolicy2 = e0_2.b(arrangement.f(), alignment.l(), $composer2, 0);
                int compKey4 = j_2.a($composer2, 0);
                y_2 currentLocals4 = $composer2.p();
                Modifier materialized4 = ComposedModifierKt.e($composer2, companion);
                final a_2 factory5 = nodeCompanion.a();
                if ($composer2.j() == null) {
                    j_2.c();
                }
                $composer2.G();
                if ($composer2.f()) {
                    $composer2.I(factory5);
                } else {
                    $composer2.q();
                }
                m_2 $this$run2 = w1_2.a($composer2);
                w1_2.c($this$run2, rowPolicy2, nodeCompanion.c());
                w1_2.c($this$run2, currentLocals4, nodeCompanion.e());
                final Fb.p_2 block5 = nodeCompanion.b();
                if ($this$run2.f() || !t_2.c($this$run2.B(), compKey4)) {
                    $this$run2.s(compKey4);
                    $this$run2.T(compKey4, block5);
                }
                w1_2.c($this$run2, materialized4, nodeCompanion.d());
                
                String blockStateText = "";
                // Only values 1, 2 and 3 map to resource strings; any other value, including 0 and
                // negatives, leaves blockStateText empty.
                switch (blockState) {
                    case 1:
                        $composer2.S(1603084782);
                        blockStateText = K0.i_2.a(2132018089, $composer2, 6);
                        $composer2.M();
                        break;
                    case 2:
                        $composer2.S(1603086867);
                        blockStateText = K0.i_2.a(2132018073, $composer2, 6);
                        $composer2.M();
                        break;
                    case 3:
                        $composer2.S(1603089116);
                        blockStateText = K0.i_2.a(2132018074, $composer2, 6);
                        $composer2.M();
                        break;
                    default:
                        // The default branch still opens and closes its own group, so every case
                        // path makes the same number of S and M calls.
                        $composer2.S(-1843765069);
                        $composer2.M();
                        break;
                }
                
                $composer2.S(1603093512);
                // An empty text, from the default branch, produces no badge at all, not an empty
                // background box.
                if (blockStateText.length() > 0) {
                    $composer2.S(1739108666);
                    long smallTextSize = ComposeExtensionKt.toSp(10, $composer2, 6);
                    $composer2.M();
                    long smallWhiteColor = colorCompanion.f();
                    long translucentBgColor = C0_2.d(2147483648L);
                    Modifier blockStateMod = PaddingKt.j(
                        BackgroundKt.c(companion, translucentBgColor, F.h_2.c(h_2.j(4.0f))),
                        h_2.j(4.0f),
                        h_2.j(5.0f)
                    );
                    ComposeKt.AppText(blockStateText, blockStateMod, smallWhiteColor, smallTextSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, $composer2, 384, 0, 262128);
                }
                $composer2.M();
                
                $composer2.S(1603106677);
                // The literal "LIVE" is used for one member or an empty list; more than one member
                // switches to a resource string.
                String countText = "LIVE";
                if (members.size() > 1) {
                    countText = K0.i_2.a(2132017553, $composer2, 6);
                }
                $composer2.M();
                $composer2.S(1739108666);
                long countTextSize = ComposeExtensionKt.toSp(10, $composer2, 6);
                $composer2.M();
                
                long countWhiteColor = colorCompanion.f();
                int textAlign = Z0.j_2.b.a();
                Modifier countMod = PaddingKt.m(companion, h_2.j(3.0f), 0.0f, 0.0f, 0.0f, 14, null);
                countMod = SizeKt.i(countMod, h_2.j(22.0f));
                long redBgColor = C0_2.d(4294909213L);
                countMod = BackgroundKt.c(countMod, redBgColor, F.h_2.c(h_2.j(4.0f)));
                // Padding is applied after the background and height, so the 4.0f/5.0f insets sit
                // inside the coloured box.
                Modifier countPadding = PaddingKt.j(countMod, h_2.j(4.0f), h_2.j(5.0f));
                ComposeKt.AppText(
                    countText,
                    countPadding,
                    countWhiteColor,
                    countTextSize,
                    null,
                    null,
                    0L,
                    null,
                    Z0.j_2.h(textAlign),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    false,
                    null,
                    null,
                    $composer2,
                    384,
                    0,
                    261872);
                
                i0.c_2.c_3 centerVertAlignment = alignment.i();
                y.b_2.f_2 viewerArrangement = arrangement.b();
                Modifier viewerMod = PaddingKt.m(companion, h_2.j(3.0f), 0.0f, 0.0f, 0.0f, 14, null);
                viewerMod = SizeKt.i(viewerMod, h_2.j(22.0f));
                // The pill also takes a 30.0f value through SizeKt.b on top of its 22.0f height.
                viewerMod = SizeKt.b(viewerMod, h_2.j(30.0f), 0.0f, 2, null);
                viewerMod = BackgroundKt.b(
                    viewerMod,
                    q0_2.a_2.g(brushCompanion, sb.v_2.q(new A0_2[]{A0_2.g(C0_2.d(4286290687L)), A0_2.g(C0_2.d(4291806970L))}), 0L, 0L, 0, 14, null),
                    F.h_2.c(h_2.j(4.0f)),
                    0.0f,
                    4,
                    null
                );
                Modifier viewerPadding = PaddingKt.k(viewerMod, h_2.j(4.0f), 0.0f, 2, null);
                
                // The flags 54 passed here differ from the 0 used for the other rows in this
                // method.
                L_2 rowPolicy3 = e0_2.b(viewerArrangement, centerVertAlignment, $composer2, 54);
                int compKey5 = j_2.a($composer2, 0);
                y_2 currentLocals5 = $composer2.p();
                Modifier materialized5 = ComposedModifierKt.e($composer2, viewerPadding);
                final a_2 factory6 = nodeCompanion.a();
                if ($composer2.j() == null) {
                    j_2.c();
                }
                $composer2.G();
                if ($composer2.f()) {
                    $composer2.I(factory6);
                } else {
                    $composer2.q();
                }
                m_2 $this$run3 = w1_2.a($composer2);
                w1_2.c($this$run3, rowPolicy3, nodeCompanion.c());
                w1_2.c($this$run3, currentLocals5, nodeCompanion.e());
                final Fb.p_2 block6 = nodeCompanion.b();
                if ($this$run3.f() || !t_2.c($this$run3.B(), compKey5)) {
                    $this$run3.s(compKey5);
                    $this$run3.T(compKey5, block6);
                }
                w1_2.c($this$run3, materialized5, nodeCompanion.d());
                
                u0.c_2 viewerIcon = e_2.c(2131231374, $composer2, 6);
                long viewerIconTint = colorCompanion.f();
                Modifier viewerIconMod = SizeKt.p(companion, b1.i_2.b(h_2.j(8.0f), h_2.j(8.0f)));
                // The viewer icon is drawn at 8.0f by 8.0f and tinted with the same colour as the
                // text next to it.
                C_2.a(viewerIcon, "", viewerIconMod, viewerIconTint, $composer2, 3504, 0);
                
                long viewerTextColor = colorCompanion.f();
                $composer2.S(1739108666);
                long viewerTextSize = ComposeExtensionKt.toSp(10, $composer2, 6);
                $composer2.M();
                // The count uses y0_2.a instead of AppText.
                y0_2.a(
                    callCount,
                    PaddingKt.m(companion, h_2.j(2), 0.0f, 0.0f, 0.0f, 14, null),
                    viewerTextColor,
                    viewerTextSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    $composer2,
                    432 | ($dirty >> 21 & 14),
                    0,
                    131056);
                
                // Closes the viewer pill's row; the next u() after the optional icon closes the
                // badge row.
                $composer2.u();
                
                $composer2.S(1603158340);
                // This icon uses the same drawable id 2131231288 as the mute icon and also calls
                // onFinish, through a lambda cached under its own group key.
                if (showCameraFeature) {
                    u0.c_2 flipBtnIcon = e_2.c(2131231288, $composer2, 6);
                    k_2 flipContentScale = contentScaleCompanion.f();
                    Modifier flipBtnModifier = PaddingKt.m(companion, h_2.j(10.0f), h_2.j(5.0f), 0.0f, h_2.j(10.0f), 4, null);
                    
                    $composer2.S(1603170717);
                    // The same onFinish test as in the mute branch (mask 112, value 32), evaluated
                    // again because this lambda has its own cache slot.
                    boolean flipBtnChanged = ($dirty2 & 112) == 32;
                    Object flipBtnRtn = $composer2.B();
                    if (flipBtnChanged || flipBtnRtn == m_2.a.a()) {
                        flipBtnRtn = (a_2) () -> invokeCameraFinishClick(onFinish);
                        $composer2.s(flipBtnRtn);
                    }
                    a_2 flipBtnClick = (a_2) flipBtnRtn;
                    $composer2.M();
                    flipBtnModifier = ComposeModifierKt.clickable(flipBtnModifier, false, false, null, null, 0, flipBtnClick, 31, null);
                    F_2.a(flipBtnIcon, "", flipBtnModifier, null, flipContentScale, 0.0f, null, $composer2, 24624, 104);
                }
                $composer2.M();
                
                $composer2.u();
                
                $composer2.S(-1433516880);
                // A negative elapsedTime hides the timer completely, while 0 is shown.
                if (elapsedTime >= 0L) {
                    // Values of 3600000 or more use the pattern with hours, and smaller ones show
                    // only minutes and seconds. For example, 125000 takes the "mm:ss" pattern and
                    // 3600000 takes "HH:mm:ss".
                    String timerText = elapsedTime >= 3600000L ? DateFormats.format(DateFormats.INSTANCE, elapsedTime, "HH:mm:ss", null, 4, null) : DateFormats.format(DateFormats.INSTANCE, elapsedTime, "mm:ss", null, 4, null);
                    $composer2.S(1739108666);
                    long timerTextSize = ComposeExtensionKt.toSp(18, $composer2, 6);
                    $composer2.M();
                    long timerTextColor = colorCompanion.f();
                    Modifier timerMod = PaddingKt.m(companion, 0.0f, h_2.j(5.0f), 0.0f, 0.0f, 13, null);
                    ComposeKt.AppText(
                        timerText,
                        timerMod,
                        timerTextColor,
                        timerTextSize,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        false,
                        null,
                        null,
                        $composer2,
                        432, 0, 262128);
                }
                $composer2.M();
                
                // Closes the status column; the M() right after ends the S(-1991856406) group
                // opened for this branch.
                $composer2.u();
                $composer2.M();
            }
            // Closes the outer row opened before the profile box.
            $composer2.u();
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            // Reached only when the skip test in the outer condition succeeds; nothing inside the
            // header is laid out on this path.
            $composer2.J();
        }
        // Nothing is registered when k() returns null.
        U0_2 scope = $composer2.k();
        if (scope != null) {
            // The original $changed and $changed1 are passed, not the computed $dirty masks, so
            // the restart redoes the comparisons.
            scope.a(new OptionButtonsContent(
                profileImg,
                subProfileImg,
                artistName,
                members,
                liveTitle,
                blockState,
                videoMute,
                callCount,
                showCameraFeature,
                elapsedTime,
                onProfileClick,
                onFinish,
                headerModifier,
                $changed,
                $changed1
            ));
        }
    }

    /**
     * Adapts the callback to the N_2-returning lambda type used for cached click handlers.
     */
    private static final N_2 invokeProfileClick(a_2 onProfileClick) {
        onProfileClick.invoke();
        return N_2.a;
    }

    /**
     * Same as invokeFinishClick, but kept separate so the optional icon has its own lambda.
     */
    private static final N_2 invokeCameraFinishClick(a_2 onFinish) {
        onFinish.invoke();
        return N_2.a;
    }

    /**
     * Called from the mute icon's cached lambda; it runs onFinish and returns N_2.a.
     */
    private static final N_2 invokeFinishClick(a_2 onFinish) {
        onFinish.invoke();
        return N_2.a;
    }

    /**
     * Re-enters drawHeaderUi with the same arguments; $force is accepted but not used.
     */
    private static final N_2 recomposeHeaderUi(
            String profileImg,
            String subProfileImg,
            String artistName,
            ArrayList members,
            String liveTitle,
            int blockState,
            boolean videoMute,
            String callCount,
            boolean showCameraFeature,
            long elapsedTime,
            a_2 onProfileClick,
            a_2 onFinish,
            Modifier headerModifier,
            int $changed,
            int $changed1,
            m_2 $composer,
            int $force
    ) {
        drawHeaderUi(profileImg, subProfileImg, artistName, members, liveTitle, blockState, videoMute, callCount,
                showCameraFeature, elapsedTime, onProfileClick, onFinish, headerModifier, $composer,
                I0_2.a($changed | 1), I0_2.a($changed1));
        return N_2.a;
    }

    /**
     * Fills the given box scope with a gradient background and one profile image whose size
     * follows the box's measured size, which is kept in a remembered state object. It then
     * registers a restart that calls recomposeVideoMuteUi.
     */
    public static final void drawVideoMuteUi(
            final c_2 boxScope,
            final boolean showProfileImg,
            final boolean showCameraFeature,
            final String profileImg,
            m_2 $composer,
            final int $changed
    ) {
        m_2 $composer2 = $composer.h(43015694);
        // Four 3-bit groups use masks 6, 48, 384 and 3072, filled the same way as in drawHeaderUi.
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.R(boxScope) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.a(showProfileImg) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.a(showCameraFeature) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= $composer2.R(profileImg) ? 2048 : 1024;
        }
        
        // 1170 is 2 in all four groups (2+16+128+1024); the body is skipped only when every group
        // reads unchanged, bit 0 is clear and i() is true.
        if (($dirty & 1171) != 1170 || !$composer2.i()) {
            if (p_2.H()) {
                p_2.Q(43015694, $dirty, -1, "com.example.app.chat.videochat.VideoMuteUI (ActVideoChatBroadcastJC.kt:1280)");
            }
            
            Modifier.Companion companion = Modifier.Companion;
            Modifier muteMod = BackgroundKt.b(
                companion,
                q0_2.a_2.i(q0_2.b, sb.v_2.q(new A0_2[]{A0_2.g(C0_2.d(4292666111L)), A0_2.g(C0_2.d(4291215615L))}), 0.0f, 0.0f, 0, 14, null),
                null, 0.0f, 6, null
            );
            
            // Remembered without any key: the size state is created only when B() returns
            // m_2.a.a(). Otherwise the stored object is reused, which keeps the size written by
            // the callback across runs.
            $composer2.S(-706091004);
            Object rtn = $composer2.B();
            m_2.a_2 composerCompanion = m_2.a;
            if (rtn == composerCompanion.a()) {
                rtn = g1_2.j(r_2.b(r_2.b.a()), null, 2, null);
                $composer2.s(rtn);
            }
            final r0_2 size$delegate = (r0_2) rtn;
            $composer2.M();
            
            $composer2.S(-706089116);
            // The aspect-ratio layout is used only when both flags are true; otherwise the box
            // fills the available size.
            if (showProfileImg && showCameraFeature) {
                Configuration configuration = (Configuration) $composer2.n(AndroidCompositionLocals_androidKt.f());
                // The cast comes before the division, so 360 by 800 gives 0.45 and not the integer
                // result 0.
                float aspectRatio = (float) configuration.screenWidthDp / configuration.screenHeightDp;
                Modifier aspectMod = SizeKt.d(companion, 0.0f, 1, null);
                Modifier aspectModifier = AspectRatioKt.b(aspectMod, aspectRatio, false, 2, null);
                // boxScope.a places the modifier with alignment m() inside the caller's box, and
                // the gradient follows the aspect modifier.
                muteMod = boxScope.a(aspectModifier.then(muteMod), i0.c_2.a.m());
            } else {
                muteMod = SizeKt.f(companion, 0.0f, 1, null).then(muteMod);
            }
            $composer2.M();
            
            muteMod = companion.then(muteMod);
            
            // The size callback is also remembered without keys; it captures the same
            // size$delegate created above, so both always refer to one state object.
            $composer2.S(-706072716);
            rtn = $composer2.B();
            if (rtn == composerCompanion.a()) {
                rtn = (l_2) coordinates -> updateSize(size$delegate, (v_2) coordinates);
                $composer2.s(rtn);
            }
            l_2 positionCallback = (l_2) rtn;
            $composer2.M();
            
            // The callback is attached last, after size and background, so it reports the bounds
            // produced by that chain.
            muteMod = androidx.compose.ui.layout.c_2.a(muteMod, positionCallback);
            
            i0.c_2.a_2 alignment = i0.c_2.a;
            L_2 boxPolicy = BoxKt.h(alignment.o(), false);
            int compKey = j_2.a($composer2, 0);
            y_2 currentLocals = $composer2.p();
            Modifier materialized = ComposedModifierKt.e($composer2, muteMod);
            g_2.a_2 nodeCompanion = g_2.h_4;
            final a_2 factory = nodeCompanion.a();
            if ($composer2.j() == null) {
                j_2.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory);
            } else {
                $composer2.q();
            }
            m_2 $this$run = w1_2.a($composer2);
            w1_2.c($this$run, boxPolicy, nodeCompanion.c());
            w1_2.c($this$run, currentLocals, nodeCompanion.e());
            final Fb.p_2 block = nodeCompanion.b();
            if ($this$run.f() || !t_2.c($this$run.B(), compKey)) {
                $this$run.s(compKey);
                $this$run.T(compKey, block);
            }
            w1_2.c($this$run, materialized, nodeCompanion.d());
            c_2 boxScopeInstance = BoxScopeInstance.INSTANCE;
            
            // The profile image takes 60% of the smaller side of the measured box.
            float imageSize = ComposeExtensionKt.toDp(
                (int) (Math.min(r_2.g(getSize(size$delegate)), r_2.f(getSize(size$delegate))) * 0.6F), $composer2, 0);
            
            // The request matches the header's profile request, with the same c(true) and
            // placeholder id, so both places load the image the same way.
            Context nContext = (Context) $composer2.n(AndroidCompositionLocals_androidKt.g());
            i_2 profileRequest = new i_2.a_2(nContext)
                .d(profileImg)
                .c(true)
                .g(2131231392)
                .a();
            k_2 contentScale = k_2.a.a();
            
            // The computed size is applied first; SizeKt.f and the clip with F.h_2.f() follow.
            Modifier profileSizeMod = SizeKt.o(companion, imageSize);
            profileSizeMod = SizeKt.f(profileSizeMod, 0.0f, 1, null);
            profileSizeMod = m0.g_2.a(profileSizeMod, F.h_2.f());
            
            // boxScopeInstance.a places the image with alignment e() inside the box opened just
            // above.
            ComposeImageKt.NetworkImage(
                boxScopeInstance.a(profileSizeMod, alignment.e()),
                profileRequest,
                null,
                null,
                null,
                null,
                null,
                contentScale,
                0.0f,
                null,
                0,
                false,
                null,
                $composer2,
                12582912,
                0,
                8060);
            
            // Closes the box; the later p_2.P() pairs with p_2.Q under the same p_2.H() test.
            $composer2.u();
            
            if (p_2.H()) {
                p_2.P();
            }
        } else {
            $composer2.J();
        }
        U0_2 scope = $composer2.k();
        if (scope != null) {
            // The lambda captures the original $changed, so each restart redoes the comparisons,
            // with bit 0 added in recomposeVideoMuteUi.
            scope.a((composer, force) -> recomposeVideoMuteUi(boxScope, showProfileImg, showCameraFeature, profileImg,
                    $changed, (m_2) composer, (Integer) force));
        }
    }

    /**
     * Reads the r_2 held by the state and unpacks it with j() into the long used for the min and
     * 0.6 computation.
     */
    private static final long getSize(r0_2 $this$size$delegate) {
        r_2 sizeValue = (r_2) $this$size$delegate.getValue();
        return sizeValue.j();
    }

    /**
     * Wraps the long with r_2.b before storing, matching the type read back in getSize.
     */
    private static final void setSize(r0_2 $this$size$delegate, long value) {
        $this$size$delegate.setValue(r_2.b(value));
    }

    /**
     * Stores coordinates.a() on every callback, so the image size always comes from the latest
     * size reported.
     */
    private static final N_2 updateSize(r0_2 size$delegate, v_2 coordinates) {
        setSize(size$delegate, coordinates.a());
        return N_2.a;
    }

    /**
     * Bridges the restart lambda to drawVideoMuteUi; force is received but not used.
     */
    private static final N_2 recomposeVideoMuteUi(c_2 boxScope, boolean showProfileImg, boolean showCameraFeature,
            String profileImg, int $changed, m_2 $composer, int $force) {
        // Only $changed gets bit 0; the composer supplied by the restart replaces the original
        // one.
        drawVideoMuteUi(boxScope, showProfileImg, showCameraFeature, profileImg, $composer, I0_2.a($changed | 1));
        return N_2.a;
    }
}
