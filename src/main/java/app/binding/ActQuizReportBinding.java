/*
 * Binds the quiz-report form under a LinearLayout root. It holds a title bar, a group picker, the
 * question and four answer inputs, the answer picker, the attachment button with its image and
 * text, and the submit button. inflate creates the tree and hands it to bind. bind checks the
 * twelve ids one after another and either throws, naming the first absent one, or passes all
 * twelve views to the private constructor. So every field is non-null once a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.bratalia.pocketdols.R;
import com.kds.just.enhancedview.view.EnhancedEditText;

/** The views of act_quiz_report that ActQuizReport reads: the group and answer pickers, the question and its four answers, the picture and the send button. */
public final class ActQuizReportBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, so whatever view type sits under title_bar_layout is accepted.
   */
  @NonNull
  public final View titleBarLayout;

  @NonNull
  public final TextView groupSelect;

  @NonNull
  public final EnhancedEditText questionInput;

  /**
   * answer1Input to answer4Input are four separate fields, each with its own id, rather than a
   * list, so code that walks the answers has to name all four.
   */
  @NonNull
  public final EnhancedEditText answer1Input;

  @NonNull
  public final EnhancedEditText answer2Input;

  @NonNull
  public final EnhancedEditText answer3Input;

  @NonNull
  public final EnhancedEditText answer4Input;

  @NonNull
  public final TextView answerSelect;

  /**
   * Only View is required here, unlike attachImage and attachText, which must be an ImageView and
   * a TextView.
   */
  @NonNull
  public final View attachButton;

  @NonNull
  public final ImageView attachImage;

  @NonNull
  public final TextView attachText;

  @NonNull
  public final TextView submitButton;

  private ActQuizReportBinding(@NonNull LinearLayout rootView, @NonNull View titleBarLayout, @NonNull TextView groupSelect, @NonNull EnhancedEditText questionInput, @NonNull EnhancedEditText answer1Input, @NonNull EnhancedEditText answer2Input, @NonNull EnhancedEditText answer3Input, @NonNull EnhancedEditText answer4Input, @NonNull TextView answerSelect, @NonNull View attachButton, @NonNull ImageView attachImage, @NonNull TextView attachText, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBarLayout = titleBarLayout;
    this.groupSelect = groupSelect;
    this.questionInput = questionInput;
    this.answer1Input = answer1Input;
    this.answer2Input = answer2Input;
    this.answer3Input = answer3Input;
    this.answer4Input = answer4Input;
    this.answerSelect = answerSelect;
    this.attachButton = attachButton;
    this.attachImage = attachImage;
    this.attachText = attachText;
    this.submitButton = submitButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQuizReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQuizReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout params for the root. The view is added to it just
    // below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.act_quiz_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQuizReportBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block skips the return and reaches the throw. id is set before each
    // lookup, so it names the one that failed.
    missingId: {
      id = R.id.title_bar_layout;
      View titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }
      id = R.id.group_select;
      TextView groupSelect = ViewBindings.findChildViewById(rootView, id);
      if (groupSelect == null) {
        break missingId;
      }
      id = R.id.question_input;
      // The question and answer inputs must be EnhancedEditText or a subclass; any other type
      // under these ids throws ClassCastException on assignment.
      EnhancedEditText questionInput = ViewBindings.findChildViewById(rootView, id);
      if (questionInput == null) {
        break missingId;
      }
      id = R.id.answer1_input;
      EnhancedEditText answer1Input = ViewBindings.findChildViewById(rootView, id);
      if (answer1Input == null) {
        break missingId;
      }
      id = R.id.answer2_input;
      EnhancedEditText answer2Input = ViewBindings.findChildViewById(rootView, id);
      if (answer2Input == null) {
        break missingId;
      }
      id = R.id.answer3_input;
      EnhancedEditText answer3Input = ViewBindings.findChildViewById(rootView, id);
      if (answer3Input == null) {
        break missingId;
      }
      id = R.id.answer4_input;
      EnhancedEditText answer4Input = ViewBindings.findChildViewById(rootView, id);
      if (answer4Input == null) {
        break missingId;
      }
      id = R.id.answer_select;
      TextView answerSelect = ViewBindings.findChildViewById(rootView, id);
      if (answerSelect == null) {
        break missingId;
      }
      id = R.id.attach_button;
      View attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }
      id = R.id.attach_image;
      ImageView attachImage = ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) {
        break missingId;
      }
      id = R.id.attach_text;
      TextView attachText = ViewBindings.findChildViewById(rootView, id);
      if (attachText == null) {
        break missingId;
      }
      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      // The root cast needs the layout's top element to be a LinearLayout.
      return new ActQuizReportBinding((LinearLayout) rootView, titleBarLayout, groupSelect, questionInput, answer1Input, answer2Input, answer3Input, answer4Input, answerSelect, attachButton, attachImage, attachText, submitButton);
    }
    // Example: if answer3_input is missing, the first five lookups succeed and the break leaves id
    // at R.id.answer3_input. The message then ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
