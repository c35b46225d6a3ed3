/*
 * A node holding a string value, with a priority node handed to the superclass. Equality and
 * hashCode both combine the value with the inherited a_5 field. Ordering against another string
 * node uses String.compareTo. v0 builds a version-specific text form.
 */
package snapshot.nodes;

import R7.k_2;
import R7.n_2;

public class StringNode extends k_2 {

    private final String value;

    public StringNode(String val, n_2 priority) {
        super(priority);
        value = val;
    }

    @Override
    protected int b(k_2 o) {
        // The cast throws ClassCastException if o is not a StringNode.
        return compareValue((StringNode) o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringNode)) {
            return false;
        }
        StringNode otherStringNode = (StringNode) o;
        return this.value.equals(otherStringNode.value)
                && this.a_5.equals(otherStringNode.a_5);
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Sums the same two parts that equals compares, so equal nodes hash equally.
        return this.value.hashCode() + this.a_5.hashCode();
    }

    @Override
    protected k_2.b_2 s() {
        return k_2.b_2.String;
    }

    protected int compareValue(StringNode other) {
        return this.value.compareTo(other.value);
    }

    @Override
    public String v0(n_2.b_2 version) {
        // V1 appends the raw value. V2 first passes it through M7.l_2.j. Any other version throws.
        switch (version) {
            case V1:
                return this.t(version) + "string:" + this.value;
            case V2:
                return this.t(version) + "string:" + M7.l_2.j(this.value);
            default:
                throw new IllegalArgumentException("Invalid hash version for string node: " + version);
        }
    }

    @Override
    public StringNode a0(n_2 newNode) {
        // Leaves this node unchanged and returns a new node with the same value and newNode as its
        // priority.
        return new StringNode(this.value, newNode);
    }
}
