/*
 * Assigns the views of the quiz-play screen to an ActQuiz: a point display, a progress bar with
 * its time text, the question image and text, the answer container, a completion message, two
 * restart controls, a page label, and report and my-quiz buttons. Nothing is kept for unbind,
 * which clears no field.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.PocketPointView;

public class ActQuiz_ViewBinding implements Unbinder {
    public ActQuiz_ViewBinding(ActQuiz quiz, View view) {
        quiz.root_view = Utils.d(view, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        quiz.actionbar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionbar'");
        // act_quiz_pocket has the app's own PocketPointView type from its views package and is
        // assigned like the framework types.
        quiz.act_quiz_pocket = Utils.d(view, R.id.act_quiz_pocket, "field 'act_quiz_pocket'", PocketPointView.class);
        quiz.act_quiz_progress = Utils.d(view, R.id.act_quiz_progress, "field 'act_quiz_progress'", ProgressBar.class);
        quiz.act_quiz_progress_time = Utils.d(view, R.id.act_quiz_progress_time, "field 'act_quiz_progress_time'", EnhancedTextView.class);
        quiz.act_quiz_layout = Utils.d(view, R.id.act_quiz_layout, "field 'act_quiz_layout'", ConstraintLayout.class);
        quiz.act_quiz_img = Utils.d(view, R.id.act_quiz_img, "field 'act_quiz_img'", ImageView.class);
        quiz.act_quiz_q = Utils.d(view, R.id.act_quiz_q, "field 'act_quiz_q'", EnhancedTextView.class);
        // act_quiz_answer_layout is bound only as a LinearLayout; none of its child views are
        // bound here.
        quiz.act_quiz_answer_layout = Utils.d(view, R.id.act_quiz_answer_layout, "field 'act_quiz_answer_layout'", LinearLayout.class);
        quiz.act_quiz_opt_complete_msg = Utils.d(view, R.id.act_quiz_opt_complete_msg, "field 'act_quiz_opt_complete_msg'", EnhancedTextView.class);
        // Two separate restart fields are bound from distinct ids: act_quiz_opt_restart_btn here
        // and act_quiz_restart_btn below.
        quiz.act_quiz_opt_restart_btn = Utils.d(view, R.id.act_quiz_opt_restart_btn, "field 'act_quiz_opt_restart_btn'", EnhancedTextView.class);
        quiz.act_quiz_page = Utils.d(view, R.id.act_quiz_page, "field 'act_quiz_page'", EnhancedTextView.class);
        quiz.act_quiz_restart_btn = Utils.d(view, R.id.act_quiz_restart_btn, "field 'act_quiz_restart_btn'", EnhancedTextView.class);
        quiz.act_quiz_report_btn = Utils.d(view, R.id.act_quiz_report_btn, "field 'act_quiz_report_btn'", EnhancedTextView.class);
        quiz.act_quiz_myquiz_btn = Utils.d(view, R.id.act_quiz_myquiz_btn, "field 'act_quiz_myquiz_btn'", EnhancedTextView.class);
    }

    /**
     * Leaves every field set, so the activity's views are not released here.
     */
    @Override
    public void unbind() {
    }
}
