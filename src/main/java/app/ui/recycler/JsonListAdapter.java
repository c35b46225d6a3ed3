/*
 * Base adapter that keeps its rows as DiffJsonItem values and lets ListAdapter compute changes
 * with DiffJsonItemCallback. Binding hands each row's item to the holder's bind. appendAndSubmit
 * and removeItemsById build a new list from the current one and submit it, so the displayed list
 * changes only through submitList.
 */
package app.ui.recycler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonListAdapter extends ListAdapter<DiffJsonItem, JsonViewHolder> {
    /**
     * Callback slot taking a holder, a position and an item; within this class it is only stored
     * and returned.
     */
    private Function3<JsonViewHolder, Integer, DiffJsonItem, Unit> submitCallback;

    @Override
    public void onCurrentListChanged(List<DiffJsonItem> previousList, List<DiffJsonItem> currentList) {
        Intrinsics.checkNotNullParameter(previousList, "previousList");
        Intrinsics.checkNotNullParameter(currentList, "currentList");
    }

    public JsonListAdapter() {
        super(DiffJsonItemCallback.INSTANCE);
    }

    public final Function3<JsonViewHolder, Integer, DiffJsonItem, Unit> getSubmitCallback() {
        return this.submitCallback;
    }

    public final void setSubmitCallback(Function3<JsonViewHolder, Integer, DiffJsonItem, Unit> function1) {
        this.submitCallback = function1;
    }

    @Override
    public long getItemId(int i) {
        // The int id widens to long; items without an idKey all report -1.
        return getItem(i).getItemId();
    }

    @Override
    public void onBindViewHolder(JsonViewHolder holder, int i) {
        onBindItem(holder, i);
    }

    public void onBindItem(JsonViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        DiffJsonItem item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind(item);
    }

    // puts the current items in front of the new ones and submits the combined list
    public final void appendAndSubmit(final ArrayList<DiffJsonItem> newItems, final Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // newItems is changed in place: the current rows go in at index 0, so the caller's list
        // ends up holding the combined rows. Example: current [A, B] and new [C] submit [A, B, C].
        if (!getCurrentList().isEmpty()) {
            newItems.addAll(0, getCurrentList());
        }
        // The callback runs once the new list is committed, after diffing, and is skipped when
        // null.
        submitList(newItems, () -> invokeIfNotNull(function0));
    }

    private static final void invokeIfNotNull(Function0<Unit> function0) {
        if (function0 != null) {
            function0.invoke();
        }
    }

    /**
     * Drops every row whose id equals i, not just the first; when none matches nothing is
     * submitted, so no diff runs.
     */
    public final void removeItemsById(int i) {
        boolean z = false;
        ArrayList arrayList = new ArrayList();
        for (DiffJsonItem diffJsonItem : getCurrentList()) {
            if (i == diffJsonItem.getItemId()) {
                z = true;
            } else {
                arrayList.add(diffJsonItem);
            }
        }
        if (z) {
            submitList(arrayList);
        }
    }

    /**
     * Returns null on an empty list, otherwise the row at the last position.
     */
    public final DiffJsonItem getLastItem() {
        if (getItemCount() <= 0) {
            return null;
        }
        return getItem(getItemCount() - 1);
    }
}
