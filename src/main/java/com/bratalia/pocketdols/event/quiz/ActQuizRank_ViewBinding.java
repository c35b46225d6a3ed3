/*
 * Binds the quiz ranking screen's root layout, actionbar, RVBase list and empty-state text into an
 * ActQuizRank, then clears the same four fields in unbind.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class ActQuizRank_ViewBinding implements Unbinder {
    private ActQuizRank target;

    public ActQuizRank_ViewBinding(ActQuizRank rank, View view) {
        this.target = rank;
        rank.root_view = Utils.d(view, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
        rank.actionbar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionbar'");
        rank.act_quiz_rank_rv = Utils.d(view, R.id.act_quiz_rank_rv, "field 'act_quiz_rank_rv'", RVBase.class);
        rank.act_quiz_rank_empty = Utils.d(view, R.id.act_quiz_rank_empty, "field 'act_quiz_rank_empty'", EnhancedTextView.class);
    }

    @Override
    public void unbind() {
        ActQuizRank rank = this.target;
        // Unlike the photo card binding, a repeated unbind is an error here: the second call finds
        // target null and throws IllegalStateException before touching any field.
        if (rank == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        rank.root_view = null;
        rank.actionbar = null;
        rank.act_quiz_rank_rv = null;
        rank.act_quiz_rank_empty = null;
    }
}
