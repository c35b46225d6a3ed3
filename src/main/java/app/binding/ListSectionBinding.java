/*
 * Maps the list_section layout to typed references for two list views, two linear layouts, a
 * title, eleven numbered texts and an included header. inflate creates the tree, and bind performs
 * seventeen lookups below the root in a fixed sequence, stopping at the first absent id and
 * throwing with its resource name. Only when all of them succeed does it wrap the included view
 * with ItemHeaderBinding.bind and call the private constructor. Every field is final, so an
 * instance keeps the full set of views it was built with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import common.lib.base.RVBase;

public final class ListSectionBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed view of the included header, built by ItemHeaderBinding.bind from the view found under
   * R.id.included.
   */
  @NonNull
  public final ItemHeaderBinding includedBinding;

  @NonNull
  public final RVBase listView;

  @NonNull
  public final RVBase listView2;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final EnhancedTextView textEight;

  @NonNull
  public final EnhancedTextView textEleven;

  @NonNull
  public final EnhancedTextView textFive;

  @NonNull
  public final EnhancedTextView textFour;

  @NonNull
  public final EnhancedTextView textNine;

  @NonNull
  public final EnhancedTextView textOne;

  @NonNull
  public final EnhancedTextView textSeven;

  @NonNull
  public final EnhancedTextView textSix;

  @NonNull
  public final EnhancedTextView textTen;

  @NonNull
  public final EnhancedTextView textThree;

  @NonNull
  public final EnhancedTextView textTwo;

  @NonNull
  public final EnhancedTextView titleText;

  /**
   * Parameters follow an order unrelated to the lookup order in bind, and twelve of them share the
   * EnhancedTextView type, so a reordered argument still compiles and silently binds the wrong
   * view.
   */
  private ListSectionBinding(@NonNull ConstraintLayout root,
      @NonNull ItemHeaderBinding includedBinding, @NonNull RVBase listView,
      @NonNull RVBase listView2, @NonNull LinearLayout linearOne, @NonNull LinearLayout linearTwo,
      @NonNull EnhancedTextView textEight, @NonNull EnhancedTextView textEleven,
      @NonNull EnhancedTextView textFive, @NonNull EnhancedTextView textFour,
      @NonNull EnhancedTextView textNine, @NonNull EnhancedTextView textOne,
      @NonNull EnhancedTextView textSeven, @NonNull EnhancedTextView textSix,
      @NonNull EnhancedTextView textTen, @NonNull EnhancedTextView textThree,
      @NonNull EnhancedTextView textTwo, @NonNull EnhancedTextView titleText) {
    this.root = root;
    this.includedBinding = includedBinding;
    this.listView = listView;
    this.listView2 = listView2;
    this.linearOne = linearOne;
    this.linearTwo = linearTwo;
    this.textEight = textEight;
    this.textEleven = textEleven;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textNine = textNine;
    this.textOne = textOne;
    this.textSeven = textSeven;
    this.textSix = textSix;
    this.textTen = textTen;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters, and the root is attached afterwards on
    // request; parent must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      // This sequence decides which id the exception names. For example, with textOne and
      // linearTwo both absent, the break happens at textOne and id still holds
      // R.id.listSectionTextOne.
      id = R.id.listSectionTitleText;
      EnhancedTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.listView;
      RVBase listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.listSectionTextOne;
      EnhancedTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.listSectionTextTwo;
      EnhancedTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.listSectionTextThree;
      EnhancedTextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.listSectionTextFour;
      EnhancedTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // linearOne is resolved between the fourth and fifth numbered texts, so a missing linearOne
      // is reported before any missing text from five onward.
      id = R.id.linearOne;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.listSectionTextFive;
      EnhancedTextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // listView and listView2 resolve different ids and both are required; neither falls back to
      // the other.
      id = R.id.listView2;
      RVBase listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      id = R.id.textSix;
      EnhancedTextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.textSeven;
      EnhancedTextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = R.id.textEight;
      EnhancedTextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = R.id.textNine;
      EnhancedTextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = R.id.textTen;
      EnhancedTextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = R.id.textEleven;
      EnhancedTextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = R.id.linearTwo;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      // Looked up last, so ItemHeaderBinding.bind runs only after the other sixteen views were
      // found. Any exception it throws passes through unchanged, because nothing here catches it.
      id = R.id.included;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      ItemHeaderBinding includedBinding = ItemHeaderBinding.bind(included);

      // The root is cast to ConstraintLayout without a check, so a different root element type
      // throws ClassCastException.
      return new ListSectionBinding((ConstraintLayout) rootView, includedBinding, listView,
          listView2, linearOne, linearTwo, textEight, textEleven, textFive, textFour, textNine,
          textOne, textSeven, textSix, textTen, textThree, textTwo, titleText);
    }
    // id holds the value set just before the failing lookup, because every break follows its own
    // assignment and null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
