/*
 * Wires the quiz event's start screen into an ActQuizEventMain: root and content layouts, the
 * shared actionbar, logo, texts and the start, rank, report and my-quiz buttons. All assignment is
 * in the constructor, and unbind clears nothing because no target is stored.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActQuizEventMain_ViewBinding implements Unbinder {
    public ActQuizEventMain_ViewBinding(ActQuizEventMain main, View view) {
        // root_view and actionbar are looked up by the same ids in the bindings for ActQuiz,
        // ActQuizRank and ActQuizReport.
        main.root_view = Utils.d(view, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        // actionbar and act_quiz_event_line are fetched with findRequiredView as untyped Views. If
        // either id is missing, the constructor throws IllegalStateException whose message carries
        // the field text.
        main.actionbar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionbar'");
        main.act_quiz_event_main_layout = Utils.d(view, R.id.act_quiz_event_main_layout, "field 'act_quiz_event_main_layout'", ConstraintLayout.class);
        main.act_quiz_event_logo = Utils.d(view, R.id.act_quiz_event_logo, "field 'act_quiz_event_logo'", ImageView.class);
        main.act_quiz_event_about = Utils.d(view, R.id.act_quiz_event_about, "field 'act_quiz_event_about'", EnhancedTextView.class);
        main.act_quiz_event_title = Utils.d(view, R.id.act_quiz_event_title, "field 'act_quiz_event_title'", EnhancedTextView.class);
        main.act_quiz_event_start_btn = Utils.d(view, R.id.act_quiz_event_start_btn, "field 'act_quiz_event_start_btn'", EnhancedTextView.class);
        main.act_quiz_event_desc = Utils.d(view, R.id.act_quiz_event_desc, "field 'act_quiz_event_desc'", EnhancedTextView.class);
        main.act_quiz_event_rank_btn = Utils.d(view, R.id.act_quiz_event_rank_btn, "field 'act_quiz_event_rank_btn'", EnhancedTextView.class);
        main.act_quiz_event_report_btn = Utils.d(view, R.id.act_quiz_event_report_btn, "field 'act_quiz_event_report_btn'", EnhancedTextView.class);
        main.act_quiz_event_my_btn = Utils.d(view, R.id.act_quiz_event_my_btn, "field 'act_quiz_event_my_btn'", EnhancedTextView.class);
        main.act_quiz_event_line = Utils.findRequiredView(view, R.id.act_quiz_event_line, "field 'act_quiz_event_line'");
        main.act_quiz_event_term = Utils.d(view, R.id.act_quiz_event_term, "field 'act_quiz_event_term'", EnhancedTextView.class);
    }

    /**
     * No views are released here, so the fields keep pointing at the inflated layout after unbind.
     */
    @Override
    public void unbind() {
    }
}
