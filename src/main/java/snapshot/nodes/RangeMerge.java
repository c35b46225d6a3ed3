/*
 * Merges a stored snapshot into a given tree, but only inside a path range with an exclusive start
 * and an inclusive end, either of which may be absent. mergeWithSnap starts at the root path.
 * mergeNodes compares each path with both bounds and then does one of three things: takes the
 * stored node whole, keeps the existing node, or recurses into the union of both nodes' children.
 * Unchanged subtrees come back as the same instances.
 */
package snapshot.nodes;

import R7.b_2;
import R7.g_2;
import R7.m_2;
import R7.n_2;
import R7.o_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RangeMerge {

    /**
     * Null means no lower bound. mergeNodes then treats every path as lying after the start.
     */
    private final J7.k_2 optExclusiveStart;
    private final J7.k_2 optInclusiveEnd;
    private final n_2 snap;

    public RangeMerge(H7.n_2 rangeMerge) {
        List optExclusiveStart = rangeMerge.a();
        this.optExclusiveStart = optExclusiveStart != null ? new J7.k_2(optExclusiveStart) : null;
        List optInclusiveEnd = rangeMerge.b();
        this.optInclusiveEnd = optInclusiveEnd != null ? new J7.k_2(optInclusiveEnd) : null;
        this.snap = o_2.a(rangeMerge.c());
    }

    private n_2 mergeNodes(J7.k_2 childPath,
                           n_2 node,
                           n_2 otherNode) {
        // With both bounds null the comparisons become 1 and -1 and both w checks are false, so
        // the first branch returns otherNode at the root and the stored snapshot replaces the
        // whole tree.
        int cmpExclusiveStart =
                (optExclusiveStart == null) ? 1 : childPath.v(optExclusiveStart);
        int cmpInclusiveEnd =
                (optInclusiveEnd == null) ? -1 : childPath.v(optInclusiveEnd);
        boolean exclusiveStartPathIsEmpty =
                optExclusiveStart != null && childPath.w(optExclusiveStart);
        boolean inclusiveEndPathIsEmpty =
                optInclusiveEnd != null && childPath.w(optInclusiveEnd);

        // The path is strictly after the start and before the end, and it does not meet the end's
        // w check, so the stored node applies whole.
        if (cmpExclusiveStart > 0
                && cmpInclusiveEnd < 0
                && !inclusiveEndPathIsEmpty) {
            return otherNode;
        } else if (cmpExclusiveStart > 0
                && inclusiveEndPathIsEmpty
                && otherNode.o1()) {
            return otherNode;
        } else if (cmpExclusiveStart > 0 && cmpInclusiveEnd == 0) {
            M7.l_2.f(inclusiveEndPathIsEmpty);
            M7.l_2.f(!otherNode.o1());
            if (node.o1()) {
                return g_2.w();
            } else {
                return node;
            }
        } else if (!exclusiveStartPathIsEmpty && !inclusiveEndPathIsEmpty) {
            M7.l_2.f(!(cmpInclusiveEnd <= 0 && cmpExclusiveStart > 0));
            return node;
        } else {
            HashSet<b_2> nodeChildNames = new HashSet<>();
            for (m_2 namedNode : node) {
                nodeChildNames.add(namedNode.c());
            }
            for (m_2 namedNode : otherNode) {
                nodeChildNames.add(namedNode.c());
            }
            List<b_2> mergedChildNames = new ArrayList<>(
                    nodeChildNames.size() + 1);
            mergedChildNames.addAll(nodeChildNames);
            // b_2.j() is only merged when either node's s0() is non-empty.
            if (!otherNode.s0().isEmpty() || !node.s0().isEmpty()) {
                mergedChildNames.add(b_2.j());
            }

            n_2 mergedNode = node;

            for (b_2 childName : mergedChildNames) {
                n_2 currentnode = node.u1(childName);
                n_2 newchild = mergeNodes(
                        childPath.u(childName),
                        node.u1(childName),
                        otherNode.u1(childName));

                // Compared by reference, so mergedNode is rebuilt only for children the recursion
                // actually replaced.
                if (newchild != currentnode) {
                    mergedNode = mergedNode.h1(childName, newchild);
                }
            }
            return mergedNode;
        }
    }


    public n_2 mergeWithSnap(n_2 snap) {
        return mergeNodes(J7.k_2.z(),snap,this.snap);
    }

    @Override
    public String toString() {
        return "RangeMerge{" +
                "optExclusiveStart=" + optExclusiveStart +
                ", optInclusiveEnd=" + optInclusiveEnd +
                ", snap=" + snap +
                '}';
    }
}
