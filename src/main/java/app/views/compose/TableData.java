/*
 * An immutable record of an int id and two non-null strings, title and value. Equality and hashing
 * use all three fields, and toString prints them in declaration order.
 */
package app.views.compose;

public final class TableData {
    private final int id;
    private final String title;
    private final String value;

    /**
     * Both strings are checked as non-null up front, so the equals and hashCode code below can use
     * them without null guards.
     */
    public TableData(int id, String title, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Short-circuits on id first, since comparing ints is cheap, then compares title and value by
     * content; any single difference makes the records unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TableData)) {
            return false;
        }
        if (this.id != ((TableData) other).id) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, ((TableData) other).title)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.value, ((TableData) other).value);
    }

    @Override
    public int hashCode() {
        // Folds the field hashes as (id*31 + title)*31 + value; int overflow wraps silently.
        return (((Integer.hashCode(this.id) * 31) + this.title.hashCode()) * 31) + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "TableData(id=" + this.id + ", title=" + this.title + ", value=" + this.value + ")";
    }
}
