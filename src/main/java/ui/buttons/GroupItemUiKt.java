/*
 * Runs a restart group keyed 1908897719 that emits no content. It skips its body when changed is 0
 * and i() allows it, calls p_2.Q and p_2.P only when p_2.H() returns true, and registers a lambda
 * that re-invokes it with the same changed value.
 */
package ui.buttons;

import W.I0_2;
import W.U0_2;
import W.m_2;
import W.p_2;

import rb.N_2;

public abstract class GroupItemUiKt {

    public static final void GroupItemUI(m_2 composer, int changed) {
        m_2 restartComposer = composer.h(1908897719);
        // Both conditions must hold. Otherwise the else branch runs even though it adds nothing.
        if (changed == 0 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (p_2.H()) {
                p_2.Q(1908897719, changed, -1, "com.example.app.activity.GroupItemUI (ActSearchGroupJC.kt:689)");
            }
            if (p_2.H()) {
                p_2.P();
            }
        }
        U0_2 scope = restartComposer.k();
        // When k() returns null, no re-invocation is registered.
        if (scope != null) {
            // 재구성 시 같은 changed 값으로 다시 호출
            scope.a((nextComposer, nextChanged) -> restartGroupItemUI(changed, (m_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final N_2 restartGroupItemUI(int changed, m_2 composer, int ignored) {
        // Bit 0 of changed is set before it passes through I0_2.a. The nextChanged value from the
        // caller is ignored.
        GroupItemUI(composer, I0_2.a(changed | 1));
        return N_2.a;
    }
}
