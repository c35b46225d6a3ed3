/*
 * Assigns QuizAnswer's three view fields from the given source view and sets them back to null in
 * unbind(). It is created by the ButterKnife.bind(this) call in QuizAnswer's constructor.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class QuizAnswer_ViewBinding implements Unbinder {
    private QuizAnswer target;

    public QuizAnswer_ViewBinding(QuizAnswer target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, quoting the field description, if the ID is
        // absent or the view is not of the given class.
        target.quiz_answer_root = Utils.findRequiredViewAsType(source, R.id.quiz_answer_root, "field 'quiz_answer_root'", ConstraintLayout.class);
        target.quiz_answer_text = Utils.findRequiredViewAsType(source, R.id.quiz_answer_text, "field 'quiz_answer_text'", EnhancedTextView.class);
        target.quiz_answer_cancel = Utils.findRequiredViewAsType(source, R.id.quiz_answer_cancel, "field 'quiz_answer_cancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuizAnswer target = this.target;
        // target is cleared before the fields, so a second unbind() throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.quiz_answer_root = null;
        target.quiz_answer_text = null;
        target.quiz_answer_cancel = null;
    }
}
