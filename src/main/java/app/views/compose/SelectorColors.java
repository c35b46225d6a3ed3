/*
 * An immutable set of four long colors, for selected and normal text and selected and normal
 * background. Equality, hashing and text output go through A0_2.m, A0_2.s and A0_2.t on each color
 * rather than plain long operations. Callers build it through one of the two public constructors
 * that take a k_2 marker. One passes the colors through, and the other first swaps masked
 * arguments for defaults from A0_2.b.
 */
package app.views.compose;

import Gb.k_2;

import p0.A0_2;

public final class SelectorColors {
    private final long selectedTextColor;
    private final long normalTextColor;
    private final long selectedBackgroundColor;
    private final long normalBackgroundColor;

    private SelectorColors(long selectedTextColor, long normalTextColor, long selectedBackgroundColor, long normalBackgroundColor) {
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor = normalTextColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.normalBackgroundColor = normalBackgroundColor;
    }

    public final long getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public final long getNormalTextColor() {
        return this.normalTextColor;
    }

    public final long getSelectedBackgroundColor() {
        return this.selectedBackgroundColor;
    }

    public final long getNormalBackgroundColor() {
        return this.normalBackgroundColor;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the colors one at a time with A0_2.m in field order and returns at the first
        // mismatch.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectorColors)) {
            return false;
        }
        if (!A0_2.m(this.selectedTextColor, ((SelectorColors) other).selectedTextColor)) {
            return false;
        }
        if (!A0_2.m(this.normalTextColor, ((SelectorColors) other).normalTextColor)) {
            return false;
        }
        if (!A0_2.m(this.selectedBackgroundColor, ((SelectorColors) other).selectedBackgroundColor)) {
            return false;
        }
        return A0_2.m(this.normalBackgroundColor, ((SelectorColors) other).normalBackgroundColor);
    }

    @Override
    public int hashCode() {
        // Folds the four per-color hashes in field order as ((a*31+b)*31+c)*31+d; int overflow
        // simply wraps around.
        return (((((A0_2.s(this.selectedTextColor) * 31) + A0_2.s(this.normalTextColor)) * 31) + A0_2.s(this.selectedBackgroundColor)) * 31) + A0_2.s(this.normalBackgroundColor);
    }

    @Override
    public String toString() {
        return "SelecterColors(selectedTextColor=" + A0_2.t(this.selectedTextColor) + ", normalTextColor=" + A0_2.t(this.normalTextColor) + ", selectedBackgroundColor=" + A0_2.t(this.selectedBackgroundColor) + ", normalBackgroundColor=" + A0_2.t(this.normalBackgroundColor) + ")";
    }

    /**
     * The k_2 marker takes no part in the value: it is ignored, and the four colors go to the
     * private constructor unchanged.
     */
    public SelectorColors(long selectedTextColor, long normalTextColor, long selectedBackgroundColor, long normalBackgroundColor, k_2 marker) {
        this(selectedTextColor, normalTextColor, selectedBackgroundColor, normalBackgroundColor);
    }

    // Bits of mask select the default color for the matching argument.
    public SelectorColors(long selectedTextColor, long normalTextColor, long selectedBackgroundColor, long normalBackgroundColor, int mask, k_2 marker) {
        // Bit 1 selects A0_2.b.f() for selectedTextColor, bit 2 A0_2.b.a() for normalTextColor,
        // bit 4 A0_2.b.a() for selectedBackgroundColor and bit 8 A0_2.b.f() for
        // normalBackgroundColor. For example, mask 5 replaces the selected text and selected
        // background colors and keeps the other two, and higher bits have no effect.
        this((mask & 1) != 0 ? A0_2.b.f() : selectedTextColor, (mask & 2) != 0 ? A0_2.b.a() : normalTextColor, (mask & 4) != 0 ? A0_2.b.a() : selectedBackgroundColor, (mask & 8) != 0 ? A0_2.b.f() : normalBackgroundColor, null);
    }
}
