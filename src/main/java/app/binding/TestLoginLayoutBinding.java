/*
 * Wraps the test login screen: inflate builds test_login_layout and adds it to the parent when
 * asked. The constructor finds the tap target, info text, close button, login list and add-account
 * button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocketdols.R;

/** Binding of R.layout.test_login_layout (activity.test.TestLoginLayout): the saved test logins. */
public final class TestLoginLayoutBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView secretTapView;
  @NonNull
  public final TextView loginInfoText;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final RecyclerView loginList;
  @NonNull
  public final Button addAccountButton;

  /**
   * Ids are looked up once here with findViewById, so the fields hold the same views for the
   * binding's lifetime.
   */
  private TestLoginLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.secretTapView = rootView.findViewById(R.id.secretTapView);
    this.loginInfoText = rootView.findViewById(R.id.loginInfoText);
    this.closeButton = rootView.findViewById(R.id.closeButton);
    this.loginList = rootView.findViewById(R.id.loginList);
    this.addAccountButton = rootView.findViewById(R.id.addAccountButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLoginLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false gives the root LayoutParams from that parent
    // without adding it; addView then attaches it, and this needs a non-null parent.
    View root = inflater.inflate(R.layout.test_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new TestLoginLayoutBinding((LinearLayout) root);
  }
}
