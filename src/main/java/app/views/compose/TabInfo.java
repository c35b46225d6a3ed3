/*
 * An immutable id and title pair with value equality: two instances are equal only when both the
 * id and the title string match.
 */
package app.views.compose;

public final class TabInfo {
    private final int id;
    private final String title;

    /**
     * The title must be non-null, which lets hashCode call title.hashCode() without a null guard.
     */
    public TabInfo(int id, String title) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TabInfo)) {
            return false;
        }
        if (this.id != ((TabInfo) other).id) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.title, ((TabInfo) other).title);
    }

    /**
     * Combines the id hash and title hash as id*31 + title, so tabs with the same id but different
     * titles usually hash apart.
     */
    @Override
    public int hashCode() {
        return (Integer.hashCode(this.id) * 31) + this.title.hashCode();
    }

    @Override
    public String toString() {
        return "TabInfo(id=" + this.id + ", title=" + this.title + ")";
    }
}
