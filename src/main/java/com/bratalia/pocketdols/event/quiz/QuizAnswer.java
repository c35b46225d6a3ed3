/*
 * Shows one quiz answer as a row: the constructor inflates R.layout.quiz_answer into the row
 * itself and then has ButterKnife fill the three child-view fields through QuizAnswer_ViewBinding.
 * The inflate must come before the binding, because the lookups search the inflated children.
 * bind() stores the JSON and shows the answer text, and the caller then sets the look with
 * setSelectedStyle(), setCorrect() or reset().
 */
package com.bratalia.pocketdols.event.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.R;

import com.google.gson.JsonObject;

public class QuizAnswer extends RelativeLayout {

    JsonObject question;
    JsonObject answerInfo;

    /**
     * Package-private rather than private, so the generated QuizAnswer_ViewBinding in the same
     * package can assign these fields directly.
     */
    @BindView(R.id.quiz_answer_cancel)   ImageView quiz_answer_cancel;
    @BindView(R.id.quiz_answer_root)     ConstraintLayout quiz_answer_root;
    @BindView(R.id.quiz_answer_text)     EnhancedTextView quiz_answer_text;

    public QuizAnswer(Context context) {
        super(context);
        inflate(context, R.layout.quiz_answer, this);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Uses the same background drawable as reset() and differs only in text color; unlike the
     * other two style methods, it leaves the cancel icon's visibility as it was.
     */
    void setSelectedStyle() {
        quiz_answer_text.setTextColor(Color.parseColor("#8D79F7"));
        quiz_answer_root.setBackgroundResource(R.drawable.rect_round_ffffff_8d79f7_17dp);
    }

    void bind(JsonObject question, JsonObject answerInfo) {
        this.question = question;
        this.answerInfo = answerInfo;

        // The third argument, "", is passed as the fallback for an absent "answer" key.
        quiz_answer_text.setText(JsonUtils.getString(answerInfo, "answer", ""));
    }

    /** Back to the plain look of a row not yet answered (ActQuiz reuses the rows from question to question). */
    void reset() {
        quiz_answer_cancel.setVisibility(View.GONE);
        quiz_answer_root.setBackgroundResource(R.drawable.rect_round_ffffff_8d79f7_17dp);
        quiz_answer_text.setTextColor(Color.parseColor("#111111"));
    }

    /**
     * Both branches end with white text; true hides the cancel icon and false shows it, and each
     * branch sets its own background drawable.
     */
    void setCorrect(boolean correct) {
        if(correct) {
            quiz_answer_cancel.setVisibility(View.GONE);
            quiz_answer_root.setBackgroundResource(R.drawable.rect_round_8d79f7_17dp);
            quiz_answer_text.setTextColor(Color.WHITE);
        }
        else {
            quiz_answer_cancel.setVisibility(View.VISIBLE);
            quiz_answer_root.setBackgroundResource(R.drawable.rect_round_ff0000_17dp);
            quiz_answer_text.setTextColor(Color.WHITE);
        }
    }
}
