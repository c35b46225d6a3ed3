/*
 * Wraps the launcher grid screen: inflate creates test_act_layout and attaches it when asked, and
 * the constructor finds the menu and clear buttons, the search box and the grid.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;

/** The views of test_act_layout (TestActLayout's launcher grid): its menu and clear buttons, search box and grid. */
public final class TestActLayoutBinding {
  private final View rootView;
  public final View menuButton;
  public final View clearButton;
  public final EditText searchInput;
  public final RecyclerView recyclerView;

  /**
   * These lookups use findViewById, so an id missing from the layout leaves a null field.
   */
  private TestActLayoutBinding(View rootView) {
    this.rootView = rootView;
    this.menuButton = rootView.findViewById(R.id.menuButton);
    this.clearButton = rootView.findViewById(R.id.clearButton);
    this.searchInput = rootView.findViewById(R.id.searchInput);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  public View getRoot() {
    return rootView;
  }

  public static TestActLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The screen is inflated detached and then added, so the binding's root is this screen rather
    // than the parent.
    View root = inflater.inflate(R.layout.test_act_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new TestActLayoutBinding(root);
  }
}
