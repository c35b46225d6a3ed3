/*
 * Wraps act_frm_test's ConstraintLayout root and its fragment container; inflate passes no parent,
 * so the root gets no layout parameters from one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratalia.pocketdols.R;

/** Binding of R.layout.act_frm_test (ActFrmTest): the root and the fragment container. */
public final class ActFrmTestBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final FrameLayout actTestFrmContainer;

  private ActFrmTestBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // findViewById checks the root itself first, then searches its descendants.
    this.actTestFrmContainer = rootView.findViewById(R.id.act_test_frm_container);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFrmTestBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast expects the layout's root to be a ConstraintLayout.
    return new ActFrmTestBinding((ConstraintLayout) inflater.inflate(R.layout.act_frm_test, null, false));
  }
}
