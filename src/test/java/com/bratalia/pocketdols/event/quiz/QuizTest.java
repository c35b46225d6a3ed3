/*
 * Plays the quiz event as a signed-in member against a local StubServer, then reads the ranking
 * and sends a suggested question. answer() waits until the question text matches and then clicks
 * the visible answer row with the given text. The first test answers three questions and waits for
 * SUCCESSED, then opens the ranking of the same event and checks the member's nickname first in
 * its top-three array. The other tests check the empty ranking of event 2 and that a sent
 * suggestion resets the form's group, answer and question.
 */
package com.bratalia.pocketdols.event.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The quiz event of the signed-in fan: three right answers finish the quiz and the ranking then lists the fan; a suggested question is sent. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        ApiConfig.INSTANCE.setLocale(null);
        RetrofitClient.reset();
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"stub-key-1\",\"api_secret\":\"stub-secret-1\","
                + "\"refresh_token\":\"stub-refresh-1\",\"expired_ms\":0,\"me\":{\"mb_no\":1,\"mb_id\":\"fan@test.com\"}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * 500 rounds of a 20 ms sleep and a main-looper idle, about 10 s, with a final assert so a
     * timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the answer row showing text once the question shows question. */
    private static void answer(ActQuiz act, String question, String text) throws Exception {
        // Waiting for the question first keeps the click off rows still showing the previous
        // question's answers.
        waitFor(() -> act.binding.actQuizQ.getText().toString().equals(question));
        for (int i = 0; i < act.binding.actQuizAnswerLayout.getChildCount(); i++) {
            QuizAnswer row = (QuizAnswer) act.binding.actQuizAnswerLayout.getChildAt(i);
            // Hidden rows are skipped, so only answers shown for this question can match.
            if (row.getVisibility() == View.VISIBLE && row.quiz_answer_text.getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        // Reached only when no visible row shows the text, which fails the test.
        throw new AssertionError("no answer " + text);
    }

    @Test
    public void rightAnswersFinishTheQuizAndRankTheFan() throws Exception {
        // The event offers one free entry (free_join_cnt 1) with none used yet (event_join_cnt 0),
        // and use_point is 10.
        String event = "{\"seq\":1,\"use_point\":10,\"free_join_cnt\":1,\"event_join_cnt\":0}";
        Intent intent = new Intent(app, ActQuiz.class).putExtra("EXTRA_SEQ", 1).putExtra("EXTRA_JSON", event);
        ActQuiz act = Robolectric.buildActivity(ActQuiz.class, intent).setup().get();
        answer(act, "Who is Stellar's leader?", "Luna");
        answer(act, "Which group is Nova in?", "Moonrise");
        answer(act, "Where is Stellar's live concert?", "Seoul");
        waitFor(() -> act.getState() == ActQuiz.QuizState.SUCCESSED);

        Intent rank = new Intent(app, ActQuizRank.class).putExtra("EXTRA_SEQ", 1);
        ActQuizRank ranking = Robolectric.buildActivity(ActQuizRank.class, rank).setup().get();
        // The adapter holds a single item, which carries the top-three array.
        waitFor(() -> ranking.getBinding().rvRank.getAdapter().getItemCount() == 1);
        JsonObject top3 = (JsonObject) ((ActQuizRank.RankAdapter) ranking.getBinding().rvRank.getAdapter()).getItem(0);
        // the fan's time (under a second) comes before Luna's 41 seconds
        assertEquals("StarFan", JsonUtils.getString(top3.getAsJsonArray(ranking.getTop3Tag()).get(0).getAsJsonObject(), "mb_nick", ""));
        // The array holds two entries: the member and one other ranked player.
        assertEquals(2, top3.getAsJsonArray(ranking.getTop3Tag()).size());
    }

    @Test
    public void emptyRankingShowsTheEmptyView() throws Exception {
        Intent rank = new Intent(app, ActQuizRank.class).putExtra("EXTRA_SEQ", 2);
        ActQuizRank ranking = Robolectric.buildActivity(ActQuizRank.class, rank).setup().get();
        waitFor(() -> ranking.getBinding().tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals(0, ranking.getBinding().rvRank.getAdapter().getItemCount());
    }

    @Test
    public void suggestedQuestionIsSentAndTheFormCleared() throws Exception {
        ActQuizReport act = Robolectric.buildActivity(ActQuizReport.class).setup().get();
        // without a group nothing is sent
        act.getBinding().submitButton.performClick();
        // The group was never set, so the first submit leaves it null.
        assertEquals(null, act.getGroup());
        act.setGroup(JsonParser.parseString("{\"group_no\":1,\"group_name\":\"Stellar\"}").getAsJsonObject());
        act.setSelectedAnswer(2);
        act.getBinding().questionInput.setText("Who sings the highest notes?");
        act.getBinding().answer1Input.setText("Sol");
        act.getBinding().answer2Input.setText("Luna");
        act.getBinding().answer3Input.setText("Nova");
        act.getBinding().answer4Input.setText("Aurora");
        act.getBinding().submitButton.performClick();
        // A null group and selected answer -1 show that the form was reset after a successful
        // send.
        waitFor(() -> act.getGroup() == null && act.getSelectedAnswer() == -1);
        assertEquals("", act.getBinding().questionInput.getText().toString());
    }
}
