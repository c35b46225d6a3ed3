/*
 * Connects the quiz-submission form of ActQuizReport to its views: pickers for idol and correct
 * answer, a question input, an image picker, four answer inputs and a submit button. The
 * constructor stores the target and assigns fourteen fields. unbind sets the same fourteen to null
 * and may run only once per binding.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActQuizReport_ViewBinding implements Unbinder {
    private ActQuizReport target;

    public ActQuizReport_ViewBinding(ActQuizReport report, View view) {
        this.target = report;
        report.root_view = Utils.d(view, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        // actionbar is the one untyped lookup. If the layout lacks it, findRequiredView throws
        // IllegalStateException, and every field assigned after this line stays unassigned.
        report.actionbar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionbar'");
        report.act_quiz_layout = Utils.d(view, R.id.act_quiz_layout, "field 'act_quiz_layout'", ConstraintLayout.class);
        report.act_quiz_report_sel_idol_btn = Utils.d(view, R.id.act_quiz_report_sel_idol_btn, "field 'act_quiz_report_sel_idol_btn'", EnhancedTextView.class);
        report.act_quiz_report_sel_correct_btn = Utils.d(view, R.id.act_quiz_report_sel_correct_btn, "field 'act_quiz_report_sel_correct_btn'", EnhancedTextView.class);
        report.act_quiz_report_input_q = Utils.d(view, R.id.act_quiz_report_input_q, "field 'act_quiz_report_input_q'", EnhancedEditText.class);
        report.act_quiz_report_add_img_btn = Utils.d(view, R.id.act_quiz_report_add_img_btn, "field 'act_quiz_report_add_img_btn'", ConstraintLayout.class);
        report.act_quiz_report_add_img = Utils.d(view, R.id.act_quiz_report_add_img, "field 'act_quiz_report_add_img'", ImageView.class);
        report.act_quiz_report_add_img_tv = Utils.d(view, R.id.act_quiz_report_add_img_tv, "field 'act_quiz_report_add_img_tv'", EnhancedTextView.class);
        // The four answer inputs a1 to a4 have the same EnhancedEditText type as the question
        // input act_quiz_report_input_q.
        report.act_quiz_report_a1 = Utils.d(view, R.id.act_quiz_report_a1, "field 'act_quiz_report_a1'", EnhancedEditText.class);
        report.act_quiz_report_a2 = Utils.d(view, R.id.act_quiz_report_a2, "field 'act_quiz_report_a2'", EnhancedEditText.class);
        report.act_quiz_report_a3 = Utils.d(view, R.id.act_quiz_report_a3, "field 'act_quiz_report_a3'", EnhancedEditText.class);
        report.act_quiz_report_a4 = Utils.d(view, R.id.act_quiz_report_a4, "field 'act_quiz_report_a4'", EnhancedEditText.class);
        report.act_quiz_report_submit_btn = Utils.d(view, R.id.act_quiz_report_submit_btn, "field 'act_quiz_report_submit_btn'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
        ActQuizReport report = this.target;
        if (report == null) {
            // A second unbind throws here, so each binding must be unbound exactly once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what marks this binding as spent for the check above.
        this.target = null;
        report.root_view = null;
        report.actionbar = null;
        report.act_quiz_layout = null;
        report.act_quiz_report_sel_idol_btn = null;
        report.act_quiz_report_sel_correct_btn = null;
        report.act_quiz_report_input_q = null;
        report.act_quiz_report_add_img_btn = null;
        report.act_quiz_report_add_img = null;
        report.act_quiz_report_add_img_tv = null;
        report.act_quiz_report_a1 = null;
        report.act_quiz_report_a2 = null;
        report.act_quiz_report_a3 = null;
        report.act_quiz_report_a4 = null;
        report.act_quiz_report_submit_btn = null;
    }
}
