/*
 * Holds one shop page's views: a LinearLayout root with a description text and an open button,
 * found in the constructor. The same two ids appear in the other page bindings here, and each is
 * searched only under its own root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratalia.pocketdols.R;

/**
 * Binding for R.layout.view_heart (HeartView, the shop's heart page): what the page holds and the button that opens it.
 */
public final class ViewHeartBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView openButton;

  private ViewHeartBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The field names differ from the ids: descText comes from page_desc_text and openButton from
    // page_open_button.
    this.descText = rootView.findViewById(R.id.page_desc_text);
    this.openButton = rootView.findViewById(R.id.page_open_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_heart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ViewHeartBinding((LinearLayout) root);
  }
}
