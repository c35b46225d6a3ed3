/*
 * Five static conversions that each read a d_2 from the passed m_2 through n(j0_2.e()) and return
 * the result of one method on it. Every method has the same frame: S with its own fixed key at
 * entry, M just before returning, and p_2.Q and p_2.P around the work only when p_2.H() is true. S
 * and M must stay paired on each path, since the result is computed between them.
 */
package app.views.compose;

import W.m_2;
import W.p_2;

import androidx.compose.ui.platform.j0_2;

import b1.d_2;
import b1.h_2;

public abstract class ComposeExtensionKt {
    /**
     * The int is widened to float and wrapped by h_2.j before P is called, e.g. 12 becomes 12.0f;
     * the double overload below differs only in its input type and key.
     */
    public static final long dp2sp(int $this$dp2sp, m_2 $composer, int $changed) {
        long jP;
        $composer.S(-304753806);
        if (p_2.H()) {
            p_2.Q(-304753806, $changed, -1, "com.bratalia.pocketdols.views.compose.dp2sp (ComposeExtension.kt:12)");
        }
        // The d_2 is looked up on every call rather than cached, so the result follows whatever
        // the m_2 supplies for j0_2.e() at that moment.
        d_2 d_2VarE = (d_2) $composer.n(j0_2.e());
        jP = d_2VarE.P(h_2.j((float) $this$dp2sp));
        if (p_2.H()) {
            p_2.P();
        }
        $composer.M();
        return jP;
    }

    /**
     * The double is narrowed to float first, so precision beyond float is dropped, e.g.
     * 1.0000000001 becomes 1.0f.
     */
    public static final long dp2sp(double $this$dp2sp, m_2 $composer, int $changed) {
        long jP;
        $composer.S(363814256);
        if (p_2.H()) {
            p_2.Q(363814256, $changed, -1, "com.bratalia.pocketdols.views.compose.dp2sp (ComposeExtension.kt:19)");
        }
        d_2 d_2VarE = (d_2) $composer.n(j0_2.e());
        jP = d_2VarE.P(h_2.j((float) $this$dp2sp));
        if (p_2.H()) {
            p_2.P();
        }
        $composer.M();
        return jP;
    }

    /**
     * The float goes to q1 unchanged, with no h_2.j wrapping, unlike dp2sp.
     */
    public static final float toPx(float $this$toPx, m_2 $composer, int $changed) {
        float fQ1;
        $composer.S(1244539278);
        if (p_2.H()) {
            p_2.Q(1244539278, $changed, -1, "com.bratalia.pocketdols.views.compose.toPx (ComposeExtension.kt:26)");
        }
        d_2 d_2VarE = (d_2) $composer.n(j0_2.e());
        fQ1 = d_2VarE.q1($this$toPx);
        if (p_2.H()) {
            p_2.P();
        }
        $composer.M();
        return fQ1;
    }

    /**
     * Passes the int directly to D; the float overload below uses g1 instead, and both return
     * float.
     */
    public static final float toDp(int $this$toDp, m_2 $composer, int $changed) {
        float fD;
        $composer.S(-545882357);
        if (p_2.H()) {
            p_2.Q(-545882357, $changed, -1, "com.bratalia.pocketdols.views.compose.toDp (ComposeExtension.kt:28)");
        }
        d_2 d_2VarE = (d_2) $composer.n(j0_2.e());
        fD = d_2VarE.D($this$toDp);
        if (p_2.H()) {
            p_2.P();
        }
        $composer.M();
        return fD;
    }

    public static final float toDp(float $this$toDp, m_2 $composer, int $changed) {
        float fG1;
        $composer.S(788083454);
        if (p_2.H()) {
            p_2.Q(788083454, $changed, -1, "com.bratalia.pocketdols.views.compose.toDp (ComposeExtension.kt:30)");
        }
        d_2 d_2VarE = (d_2) $composer.n(j0_2.e());
        fG1 = d_2VarE.g1($this$toDp);
        if (p_2.H()) {
            p_2.P();
        }
        $composer.M();
        return fG1;
    }
}
