/*
 * Inflates item_exchange and wraps its LinearLayout root, resolving the exchange TextView and the
 * charge Button by findViewById in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bratalia.pocketdols.R;

/** The views of item_exchange (ActHeartCharging's exchange page, HeartBaseHolder): its text and the button to the charging page. */
public final class ItemExchangeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exchangeText;

  @NonNull
  public final Button chargeButton;

  private ItemExchangeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.exchangeText = rootView.findViewById(R.id.exchange_text);
    this.chargeButton = rootView.findViewById(R.id.exchange_charge_button);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes straight to inflate, which then returns parent, so the binding picks the
    // parent's last child as its root; an empty parent before inflating gives getChildAt(0).
    // Without attaching, the returned view is the root and parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_exchange, parent, attachToParent);
    return new ItemExchangeBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
