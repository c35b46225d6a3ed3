/*
 * Quiz moment card: a title input plus up to four answer rows, each a MomentQuizAnswerView kept in
 * optionViews in display order. initViews must run before anything else, since every other method
 * goes through getBinding. While a quiz is being built, typing in the title or in the rows
 * rechecks whether submission is allowed and may append an extra row. buildRequestParams then
 * writes the title and the index of the selected row. When an existing quiz is shown, setData
 * fills read-only rows from the option list, and tapping a row can join its child moment and
 * reload the card from the reply.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.binding.CardLayoutBinding;
import app.layout.DrawableBuilder;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import network.ApiCallback;

import app.ui.recycler.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MomentQuizView extends MomentBaseView {

    /**
     * Set by initViews; getBinding throws while it is still null.
     */
    public CardLayoutBinding binding;
    /**
     * Answer rows in the order they are shown in headerLayout; list index i is answer number i+1.
     */
    private final ArrayList<MomentQuizAnswerView> optionViews = new ArrayList<>();

    public MomentQuizView(Context context) {
        super(context);
    }

    public final CardLayoutBinding getBinding() {
        CardLayoutBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        // This call throws, so the return null below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(CardLayoutBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    @Override
    public void initViews() {
        // Passing true attaches the inflated card layout inside this quiz view.
        setBinding(CardLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true));
        getBinding().inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Each keystroke in the title rechecks submit state; an empty title disables
                // submit at once.
                updateSubmitState(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        });

        // Shares the base touch listener, so lifting a finger on the title restores its cursor and
        // calls onTouched.
        getBinding().inputView.setOnTouchListener(getMOnTouchListener());
    }

    /**
     * Submit needs a non-empty title, at least two rows with text and one row in SELECT state.
     * With rows "Red", "Blue" and "" and Blue selected, answerCount is 2 and submit is enabled;
     * with only "Red" filled it stays disabled.
     */
    private void updateSubmitState(boolean hasText) {
        if (!hasText) {
            onSubmitStateChanged(false);
            return;
        }

        int answerCount = 0;
        boolean hasSelectedAnswer = false;

        for (MomentQuizAnswerView optionView : optionViews) {
            if (!TextUtils.isEmpty(optionView.getBinding().vMomentQuizAnswerEt.getText())) {
                answerCount++;
            }

            if (optionView.getType() == MomentQuizAnswerView.AnswerState.SELECT) {
                hasSelectedAnswer = true;
            }
        }

        onSubmitStateChanged(answerCount >= 2 && hasSelectedAnswer);
    }

    /**
     * Keeps the row count at four or fewer and appends a row only when every existing row has text
     * and none is already an ADD placeholder. With two filled INPUT rows, row 3 is added in ADD
     * state, and a second call returns early while row 3 is still ADD or empty.
     */
    private void addOptionRowIfNeeded() {
        if (optionViews.size() < 4) {
            for (MomentQuizAnswerView optionView : optionViews) {
                if (TextUtils.isEmpty(optionView.getBinding().vMomentQuizAnswerEt.getText())
                        || optionView.getType() == MomentQuizAnswerView.AnswerState.ADD) {
                    return;
                }
            }

            addOptionRow(optionViews.size() + 1, MomentQuizAnswerView.AnswerState.ADD, null);
        }
    }

    /**
     * Creates and binds a row, wires its callbacks only outside chat mode, then adds it to both
     * headerLayout and optionViews so the two stay in step.
     */
    private void addOptionRow(int optionNumber, MomentQuizAnswerView.AnswerState type, JsonObject answerObj) {
        MomentQuizAnswerView optionView = new MomentQuizAnswerView(getContext());
        optionView.bind(optionNumber, getMIsChatMode(), type, answerObj, getMMomentObj());

        if (!getMIsChatMode()) {
            optionView.setOnQuizListener(new MomentQuizAnswerView.OnQuizListener() {
                @Override
                public void onAnswerClicked(MomentQuizAnswerView v) {
                    Intrinsics.checkNotNullParameter(v, "v");
                    // Checked again at click time, since chat mode can change after the row was
                    // wired.
                    if (getMIsChatMode()) {
                        return;
                    }

                    // A loaded, non-empty moment means the quiz is being answered, not built. The
                    // join request is sent only when both join_end_yn and my_join_yn read no, and
                    // either flag missing counts as yes and blocks it. In every case the selection
                    // logic below is skipped.
                    if (getMMomentObj() != null) {
                        JsonObject momentObj = getMMomentObj();
                        if (momentObj != null && !momentObj.isEmpty()) {
                            if (!JsonUtils.instance.getYesNoBoolean(getMMomentObj(), "join_end_yn", true)
                                    && !JsonUtils.instance.getYesNoBoolean(getMMomentObj(), "my_join_yn", true)) {
                                loadChildMoment(v);
                            }
                            return;
                        }
                    }

                    // Selection while building: the tapped row becomes SELECT. With no moment, the
                    // other rows return to INPUT, except an ADD placeholder; with an empty moment
                    // object they switch to VIEW.
                    for (MomentQuizAnswerView optionView : optionViews) {
                        if (v == optionView) {
                            optionView.setOptionButton(MomentQuizAnswerView.AnswerState.SELECT);
                        } else {
                            if (getMMomentObj() == null) {
                                if (optionView.getType() != MomentQuizAnswerView.AnswerState.ADD) {
                                    optionView.setOptionButton(MomentQuizAnswerView.AnswerState.INPUT);
                                }
                            } else {
                                optionView.setOptionButton(MomentQuizAnswerView.AnswerState.VIEW);
                            }
                        }
                    }

                    updateSubmitState(!TextUtils.isEmpty(getBinding().inputView.getText()));
                }

                @Override
                public void onAnswerTextChanged(MomentQuizAnswerView optionView, CharSequence s) {
                    JsonObject momentObj = getMMomentObj();
                    // Acts only for a present but empty moment object; text in a row may add
                    // another row before submit state is recomputed.
                    if (momentObj != null && momentObj.isEmpty()) {
                        if (!TextUtils.isEmpty(s)) {
                            addOptionRowIfNeeded();
                        }

                        updateSubmitState(!TextUtils.isEmpty(getBinding().inputView.getText()));
                    }
                }

                @Override
                public void onAnswerFocused(MomentQuizAnswerView optionView) {
                    // Only a card with no moment forwards focus to onTouched.
                    if (getMMomentObj() == null) {
                        onTouched();
                    }
                }
            });

            // Rows of a card with no moment share the base touch listener, like the title does.
            if (getMMomentObj() == null) {
                optionView.getBinding().vMomentQuizAnswerEt.setOnTouchListener(getMOnTouchListener());
            }
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Rows after the first get a top
        // gap of 7dp in chat mode and 14dp otherwise.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        if (optionNumber > 1) {
            params.topMargin = ViewUtils.dpToPx(getMIsChatMode() ? 7 : 14);
        }

        getBinding().headerLayout.addView(optionView, params);
        optionViews.add(optionView);
    }

    /**
     * Joins the child moment linked to the tapped answer, sending the current language code and
     * the answer's child_no, with -1 as the getInt default.
     */
    private void loadChildMoment(MomentQuizAnswerView optionView) {
        ApiConfig.ChatService api = (ApiConfig.ChatService) RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class);

        api.joinMomentRoom(
                        LanguageBroadcastReceiver.Companion.getLanguageCode(),
                        JsonUtils.instance.getInt(optionView.getAnswerObj(), "child_no", -1))
                .enqueue(new ApiCallback(BaseActivity.Companion.from(getContext()), false, false, false, 14, null) {
                    // Failures are not retried.
                    @Override
                    protected boolean shouldRetry(int attempt, Throwable t) {
                        Intrinsics.checkNotNullParameter(t, "t");
                        return true;
                    }

                    @Override
                    protected void onSuccess(JsonObject obj) {
                        Intrinsics.checkNotNullParameter(obj, "obj");
                    }

                    @Override
                    protected void onBody(JsonObject obj) {
                        Intrinsics.checkNotNullParameter(obj, "obj");
                        // The reply's moment_info replaces the card's data through setData, which
                        // rebinds existing rows by position, and onLoaded then runs for any
                        // overriding subclass.
                        JsonObject momentInfo = JsonUtils.instance.getJsonObject(obj, "moment_info");
                        setData(momentInfo);
                        onLoaded(momentInfo);
                    }
                });
    }

    /**
     * Hands the quiz view itself, not the tapped divider, to the stored click listener; nothing
     * happens when none is set.
     */
    private static void dispatchClick(MomentQuizView quizView, View view) {
        if (quizView.getMOnClickListener() != null) {
            View.OnClickListener listener = quizView.getMOnClickListener();
            Intrinsics.checkNotNull(listener);
            listener.onClick(quizView);
        }
    }

    @Override
    public void buildRequestParams(HashMap map) {
        Intrinsics.checkNotNullParameter(map, "map");

        RequestBody.Companion companion = RequestBody.Companion;
        map.put("moment_type", companion.create("1", MediaType.parse("text/plain")));
        map.put("moment_title", companion.create(String.valueOf(getBinding().inputView.getText()), MediaType.parse("text/plain")));

        int selectedIndex = 0;
        for (int i = 0, size = optionViews.size(); i < size; i++) {
            MomentQuizAnswerView optionView = optionViews.get(i);
            Intrinsics.checkNotNullExpressionValue(optionView, "get(...)");
            if (optionView.getType() == MomentQuizAnswerView.AnswerState.SELECT) {
                selectedIndex = i;
                break;
            }
        }

        map.put("moment_answer_index", RequestBody.Companion.create(String.valueOf(selectedIndex), MediaType.parse("text/plain")));
    }

    @Override
    public void removeEmptyOptions() {
        // Hides the cursors, then drops every row whose text is empty from both the layout and
        // optionViews.
        getBinding().inputView.setCursorVisible(false);

        int index = 0;
        // The index advances only when a row is kept, because a removal shifts the next row into
        // the current slot. With rows "A", "", "" and "D", index 1 is removed twice, then D is
        // kept at index 1.
        while (index < optionViews.size()) {
            MomentQuizAnswerView optionView = optionViews.get(index);
            Intrinsics.checkNotNullExpressionValue(optionView, "get(...)");

            if (TextUtils.isEmpty(optionView.getBinding().vMomentQuizAnswerEt.getText())) {
                getBinding().headerLayout.removeView(optionView);
                optionViews.remove(optionView);
            } else {
                optionView.getBinding().vMomentQuizAnswerEt.setCursorVisible(false);
                index++;
            }
        }
    }

    @Override
    public void onAddOptionRequested() {
        // Same rule as typing in a row: a row is appended only when all rows are filled, none is
        // ADD and fewer than four exist.
        addOptionRowIfNeeded();
    }

    @Override
    public ArrayList<String> getAnswerList() {
        // Collects non-empty row texts in order, so gaps close up: rows "A", "" and "C" give [A,
        // C].
        ArrayList<String> answers = new ArrayList<>();
        for (MomentQuizAnswerView optionView : optionViews) {
            String answer = String.valueOf(optionView.getBinding().vMomentQuizAnswerEt.getText());
            if (!TextUtils.isEmpty(answer)) {
                answers.add(answer);
            }
        }

        return answers;
    }

    @Override
    public void setData(JsonObject json) {
        // Runs first so the moment object and option list are current before styling and row
        // binding.
        super.setData(json);

        // Chat mode draws a compact card: 9dp title text, 21dp title height, 12dp corner radius
        // and 6.5dp padding, against 16dp, 42dp, 20dp and 13dp outside chat mode. The title and
        // header backgrounds put that radius in opposite argument pairs of setCornerRadii.
        if (getMIsChatMode()) {
            getBinding().dividerView.setVisibility(View.VISIBLE);
            // Only in chat mode does the divider forward taps to the stored click listener.
            getBinding().dividerView.setOnClickListener(v -> dispatchClick(this, v));
            getBinding().inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);

            getBinding().inputView.setBackgroundDrawable(
                    new DrawableBuilder()
                            .setSolidColor(Color.parseColor("#828282"))
                            .setCornerRadii(ViewUtils.dpToPx(12), ViewUtils.dpToPx(12), 0.0f, 0.0f)
                            .build());

            ViewUtils.setSize(getBinding().inputView, 0, ViewUtils.dpToPx(21));

            getBinding().headerLayout.setBackground(
                    new DrawableBuilder()
                            .setSolidColor(Color.parseColor("#ffffff"))
                            .setCornerRadii(0.0f, 0.0f, ViewUtils.dpToPx(12), ViewUtils.dpToPx(12))
                            .build());

            getBinding().headerLayout.setPadding(
                    ViewUtils.dpToPx(6.5f),
                    ViewUtils.dpToPx(6.5f),
                    ViewUtils.dpToPx(6.5f),
                    ViewUtils.dpToPx(6.5f));
        } else {
            getBinding().dividerView.setVisibility(View.GONE);
            getBinding().inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

            getBinding().inputView.setBackground(
                    new DrawableBuilder()
                            .setSolidColor(Color.parseColor("#828282"))
                            .setCornerRadii(ViewUtils.dpToPx(20), ViewUtils.dpToPx(20), 0.0f, 0.0f)
                            .build());

            ViewUtils.setSize(getBinding().inputView, 0, ViewUtils.dpToPx(42));

            getBinding().headerLayout.setBackground(
                    new DrawableBuilder()
                            .setSolidColor(Color.parseColor("#ffffff"))
                            .setCornerRadii(0.0f, 0.0f, ViewUtils.dpToPx(20), ViewUtils.dpToPx(20))
                            .build());

            getBinding().headerLayout.setPadding(
                    ViewUtils.dpToPx(13),
                    ViewUtils.dpToPx(13),
                    ViewUtils.dpToPx(13),
                    ViewUtils.dpToPx(13));
        }

        if (json != null) {
            // Showing an existing quiz: the title becomes read-only text taken from the moment's
            // title.
            getBinding().inputView.setFocusable(false);
            getBinding().inputView.setText(JsonUtils.instance.getString(getMMomentObj(), "title", ""));

            if (getMOptionList() != null) {
                for (int index = 0, size = getMOptionList().size(); index < size; index++) {
                    JsonObject option = getMOptionList().get(index);
                    Intrinsics.checkNotNullExpressionValue(option, "get(...)");

                    // Rows already present are rebound in VIEW state by position, and any further
                    // options append new VIEW rows.
                    if (optionViews.size() > index) {
                        MomentQuizAnswerView optionView = optionViews.get(index);
                        Intrinsics.checkNotNullExpressionValue(optionView, "get(...)");
                        optionView.bind(
                                index + 1,
                                getMIsChatMode(),
                                MomentQuizAnswerView.AnswerState.VIEW,
                                option,
                                getMMomentObj());
                    } else {
                        addOptionRow(index + 1, MomentQuizAnswerView.AnswerState.VIEW, option);
                    }
                }
            }
        } else {
            // A new quiz starts with two empty INPUT rows, the fewest that updateSubmitState
            // accepts.
            addOptionRow(1, MomentQuizAnswerView.AnswerState.INPUT, null);
            addOptionRow(2, MomentQuizAnswerView.AnswerState.INPUT, null);
        }
    }

    @Override
    public String getTranText() {
        // Needs setData to have set the option list, since its size is read directly. A tran_title
        // of "Q" with tran_answer values "x" and "y" gives Q, 1. x and 2. y on three lines; the
        // final newline is deleted, even when there are no options.
        StringBuilder builder = new StringBuilder();
        builder.append(JsonUtils.instance.getString(getMMomentObj(), "tran_title", ""));
        builder.append("\n");

        for (int index = 0, size = getMOptionList().size(); index < size; index++) {
            JsonObject option = getMOptionList().get(index);
            Intrinsics.checkNotNullExpressionValue(option, "get(...)");

            builder.append((index + 1) + ". ");
            builder.append(JsonUtils.instance.getString(option, "tran_answer", ""));
            builder.append("\n");
        }

        String text = builder.delete(builder.length() - 1, builder.length()).toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }
}
