/*
 * A single shared index that orders children by their node value and breaks ties by name. Its key
 * string is ".value" and e accepts every snapshot. Any two ValueIndex objects compare equal and
 * share hash 4, which matches the single instance.
 */
package snapshot.nodes;

import R7.b_2;
import R7.h_2;
import R7.m_2;
import R7.n_2;

public class ValueIndex extends h_2 {
    /**
     * The private constructor means this is the only instance.
     */
    private static final ValueIndex INSTANCE = new ValueIndex();

    private ValueIndex() {
    }

    public static ValueIndex getInstance() {
        return INSTANCE;
    }


    @Override
    public String c() {
        return ".value";
    }

    @Override
    public boolean e(n_2 snapshot) {
        return true;
    }

    @Override
    public m_2 f(b_2 name, n_2 node) {
       return new m_2(name, node);
    }

    @Override
    public m_2 g() {
        return new m_2(b_2.f(), n_2.j);
    }

    @Override
    public int compare(Object a, Object b) {
       // Both arguments must be m_2, otherwise the casts throw ClassCastException.
       return compareChildren((m_2)a,(m_2)b);
    }

    public int compareChildren(m_2 a, m_2 b) {
        // Children with equal d() values, such as two identical nodes under different names, are
        // ordered by c().c(), so distinct names never tie.
        int indexCmp = a.d().compareTo(b.d());
        if (indexCmp == 0) {
            return a.c().c(b.c());
        } else {
            return indexCmp;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueIndex;
    }

    @Override
    public int hashCode() {
        return 4;
    }

    @Override
    public String toString() {
        return "ValueIndex";
    }
}
