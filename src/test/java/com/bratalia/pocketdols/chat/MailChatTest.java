/*
 * Drives the letter room and the screens around it end to end under Robolectric against a local
 * HTTP server, which each test starts on its own. The screens covered are the quiz moment, the
 * emoticon and skin shops, support chat, the artist nickname editor and the room album. setUp
 * starts the server, points the API URL property at it and resets the shared Retrofit client so
 * later calls reach it. It then stores a signed-in fan session holding 500 points. Tests act
 * through views and dialogs found by fragment tag, and wait with waitFor, which pumps the paused
 * main looper while network threads finish. They then read the server's state back through the
 * same API interfaces with call. tearDown waits until no HTTP call is running, so no late answer
 * reaches the next test.
 */
package com.bratalia.pocketdols.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import app.support.Attachment;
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

/** The mail room of the fan (500 points) with Luna (room 1: two letters, a quiz moment, a photo) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MailChatTest {
    /**
     * Created anew by each setUp and stopped by tearDown, so no server state carries from one test
     * to the next.
     */
    private StubServer server;
    /**
     * Robolectric's application context, used to build intents and to store the signed-in session.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Code that checks this JVM property now treats the run as Android rather than a desktop
        // JVM.
        System.setProperty("java.vm.name", "Dalvik");
        // Registers Firebase's init provider with Robolectric, so Firebase is initialised before
        // any activity runs, as the manifest provider would do on a device.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.bratalia.pocketdols.firebaseinitprovider");
        // Port 0 lets the OS pick a free port; baseUrl then reports the one in use.
        server = StubServer.start(0);
        System.setProperty("pocketdols.api.url", server.baseUrl());
        // ApiConfig is a shared singleton, so its locale is reset here rather than left as an
        // earlier test set it.
        ApiConfig.INSTANCE.setLocale(null);
        // Run after the URL property is set, so the next client built targets this test's server.
        RetrofitClient.reset();
        // The fan is member 1 with 500 points. The point checks below count down from this: 490
        // after one letter, and 400 after a 100-point purchase.
        signIn(1, "stub-key-1", "stub-secret-1", 500);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the room's calls still under way (its API and Glide share one client) end while the app is there, so no late
        // answer lays out a window in the next test's start
        waitFor(() -> RetrofitClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs the callbacks those finished calls posted to the main thread before the server goes
        // away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Builds a reply shaped like the server's login answer and saves its tokens and its "me"
     * object. Screens then see this member as signed in without any login request; points becomes
     * the stored mb_point.
     */
    private void signIn(int mbNo, String key, String secret, int points) {
        JsonObject reply = JsonParser.parseString("{\"api_key\":\"" + key + "\",\"api_secret\":\"" + secret + "\",\"refresh_token\":\"r\","
                + "\"expired_ms\":0,\"me\":{\"mb_no\":" + mbNo + ",\"mb_level\":2,\"mb_type\":\"F\",\"exp_level\":3,\"mb_point\":" + points + "}}").getAsJsonObject();
        LoginPresenter.UserSession.saveUserTokens(app, reply);
        LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
    }

    /**
     * Polls at most 500 rounds of 20 ms, about 10 seconds. Each round drains the main looper so
     * callbacks posted by background calls run on the test thread. If the condition never holds,
     * the final assert fails the test; a condition met on round 3 returns after about 60 ms.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens room 1 with artist 101 as its row would, passing the room and the artist as JSON
     * extras. setup() takes the activity through create, start and resume.
     */
    private ActMailChat openRoom() throws InterruptedException {
        Intent intent = new Intent(app, ActMailChat.class).putExtra("EXTRA_JSON", "{\"room_no\":1,\"purchase_end_yn\":\"N\"}")
                .putExtra("EXTRA_USER_JSON", "{\"mb_no\":101,\"mb_nick\":\"Luna\"}");
        ActMailChat act = Robolectric.buildActivity(ActMailChat.class, intent).setup().get();
        // Four rows are the seeded room's whole first page, so reaching this count means the list
        // has loaded.
        waitFor(() -> act.getAdapter().getItemCount() == 4);
        return act;
    }

    /**
     * Position 0 holds the newest letter: after a send, the new letter replaces what was shown
     * there.
     */
    private static String text(ActMailChat act, int pos) {
        return ((ChatMessage) act.getAdapter().getItem(pos)).getTrimmedMessage();
    }

    /**
     * Fills the input and taps send, which opens a confirm dialog. The idle lets that dialog's
     * fragment transaction run; without it findFragmentByTag would return null. textView3 is the
     * dialog's confirm button.
     */
    private static void send(ActMailChat act, String text) {
        act.getBinding().messageInput.setText(text);
        act.getBinding().iconNine.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("send_chat_popup")).getBinding().textView3.performClick();
    }

    /**
     * Executes synchronously on the test thread, bypassing the UI, so assertions read what the
     * server holds.
     */
    private JsonObject call(retrofit2.Call<String> c) throws java.io.IOException {
        return JsonUtils.parseJsonObject(c.execute().body());
    }

    /**
     * Creates and binds a view holder outside the RecyclerView's own layout, using the item's view
     * type so the matching row class is built. Rows can then be checked whether or not the list
     * has laid them out.
     */
    private ChatMessageView row(ActMailChat act, int pos) {
        ChatMessageAdapter a = act.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = a.onCreateViewHolder(act.getBinding().chatList, a.getItemViewType(pos));
        a.onBindViewHolder(h, pos);
        return (ChatMessageView) h.itemView;
    }

    @Test
    public void sentLetterIsListedPaidForAndTheRoomRead() throws Exception {
        // Opening the room also starts the read marking checked at the end of this test.
        ActMailChat act = openRoom();
        assertEquals("Backstage", text(act, 0));

        send(act, "See you at the concert");
        // Number 6 is the number the server returns for this letter; seeing it at position 0 means
        // the server's copy has replaced the local one.
        waitFor(() -> ((ChatMessage) act.getAdapter().getItem(0)).getMsgNo() == 6);
        assertEquals("See you at the concert", text(act, 0));
        // 10 points a letter, and the artist's letters are marked read
        waitFor(() -> JsonUtils.instance.getInt(LoginPresenter.UserSession.getUserJson(app), "mb_point", -1) == 490);
        // Page 1, 30 per page, newest first; with the new letter included, index 4 is the fifth
        // entry counted from the newest.
        JsonObject list = call(RetrofitClient.createApi(ApiConfig.ChatService.class).getMessageList(null, 1, 30, null, "desc", null, null, null, null));
        assertEquals("Y", JsonUtils.instance.getString(JsonUtils.instance.getStringList(list, "msgs").get(4), "read_yn", ""));
    }

    @Test
    public void readRoomsUnreadCountIsCleared() throws Exception {
        // A Retrofit Call runs only once, so each use below executes a clone of it.
        retrofit2.Call<String> rooms = RetrofitClient.createApi(ApiConfig.ChatService.class).getMessageRoom(null, 1, null, null, null, null, null, null);
        // The room starts with 3 unread letters and ends with 0, so opening the room is what
        // clears the count.
        assertEquals(3, JsonUtils.instance.getInt(JsonUtils.instance.getStringList(call(rooms.clone()), "rooms").get(0), "unread", -1));
        openRoom();
        assertEquals(0, JsonUtils.instance.getInt(JsonUtils.instance.getStringList(call(rooms.clone()), "rooms").get(0), "unread", -1));
    }

    @Test
    public void quizMomentRowShowsItsTimeUnderTheCardAndOpensActMoment() throws Exception {
        ActMailChat act = openRoom();
        // Row 1 is the quiz moment.
        MomentChatView moment = (MomentChatView) row(act, 1);
        // The width is exactly 320 px; a height spec of 0 is UNSPECIFIED, so the row takes its
        // natural height. Without measure and layout, getTop and getBottom would all read 0.
        moment.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), 0);
        moment.layout(0, 0, 320, moment.getMeasuredHeight());
        android.widget.TextView time = moment.getMsgBinding().status;
        assertTrue(time.getVisibility() == android.view.View.VISIBLE && time.getTop() >= moment.getMsgBinding().container.getBottom());
        ((MomentQuizView) moment.getMMomentView()).getBinding().dividerView.performClick();
        // Robolectric records the started activity instead of launching it, so the intent's target
        // class can be compared.
        assertEquals(ActMoment.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void artistsAllFansRoomListsHerLettersToAllFans() throws Exception {
        // Signs in as member 101, the artist, with the second seeded key pair, replacing setUp's
        // fan session.
        signIn(101, "stub-key-2", "stub-secret-2", 0);
        java.util.HashMap<String, okhttp3.RequestBody> form = new java.util.HashMap<>();
        form.put("all_list_send", okhttp3.RequestBody.create("Y", okhttp3.MediaType.parse("text/plain")));
        form.put("contents", okhttp3.RequestBody.create("Hello to all my fans", okhttp3.MediaType.parse("text/plain")));
        // Multipart send with no images or files; all_list_send=Y addresses the letter to all
        // fans.
        call(RetrofitClient.createApi(ApiConfig.ChatService.class).sendMessageList(form, new java.util.ArrayList<>(), new java.util.ArrayList<>()));
        // With no room JSON, the all-fans flag alone makes the screen load the artist's letters to
        // all fans.
        ActMailChat act = Robolectric.buildActivity(ActMailChat.class, new Intent(app, ActMailChat.class).putExtra("EXTRA_IS_ARTIST_ALL", true)).setup().get();
        waitFor(() -> act.getAdapter().getItemCount() == 1);
        assertEquals("Hello to all my fans", text(act, 0));
    }

    @Test
    public void allFansRoomsFilterSheetShowsItsThreeChoicesAndOneIsPicked() throws Exception {
        signIn(101, "stub-key-2", "stub-secret-2", 0);
        ActMailChat act = Robolectric.buildActivity(ActMailChat.class, new Intent(app, ActMailChat.class).putExtra("EXTRA_IS_ARTIST_ALL", true)).setup().get();
        // The header text opens the filter sheet, which is shown under the tag "popup".
        act.getBinding().includedBinding.text.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView choices = ((ShareArtistFilterDialog) act.getSupportFragmentManager().findFragmentByTag("popup")).getBinding().recyclerView;
        assertEquals(3, choices.getChildCount());
        // Picks index 1; the header then shows that choice's label.
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("To the president", act.getBinding().includedBinding.text.getText().toString());
    }

    @Test
    public void letterToAnArtistWithoutMembershipShowsTheServersRefusal() throws Exception {
        // Room 2, artist 102, whose room carries purchase_end_yn Y; it holds a single seeded
        // letter.
        Intent intent = new Intent(app, ActMailChat.class).putExtra("EXTRA_JSON", "{\"room_no\":2,\"purchase_end_yn\":\"Y\"}")
                .putExtra("EXTRA_USER_JSON", "{\"mb_no\":102,\"mb_nick\":\"Sol\"}");
        ActMailChat act = Robolectric.buildActivity(ActMailChat.class, intent).setup().get();
        // Waits for that one row so the local copy added by the send can be told apart from it.
        waitFor(() -> act.getAdapter().getItemCount() == 1);
        act.getBinding().messageInput.setText("Hello Sol");
        act.getBinding().iconNine.performClick();
        // the local copy goes and the server's reason shows
        waitFor(() -> act.getAdapter().getItemCount() == 1 && act.getSupportFragmentManager().findFragmentByTag("chat_popup") != null
                && act.getSupportFragmentManager().findFragmentByTag("chat_popup").getArguments().getString("mMessage").contains("membership"));
    }

    @Test
    public void emoticonOfAnOwnedSetIsSent() throws Exception {
        ActMailChat act = openRoom();
        JsonObject sticker = JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.ShopService.class)
                .getEmoticonDetail(null, 1, null)), "details").get(0);
        // Calls the option view's pick callback directly with the kind "emoticon" and one
        // attachment, as the picker would.
        act.getBinding().optionView.getPickListener().invoke("emoticon", false,
                new java.util.ArrayList<>(java.util.Collections.singletonList(Attachment.Companion.fromJson(sticker))));
        // Empty text: the sticker alone is sent, so the resulting row is a single emoji.
        send(act, "");
        waitFor(() -> ((ChatMessage) act.getAdapter().getItem(0)).getMsgNo() == 6);
        assertTrue(((ChatMessage) act.getAdapter().getItem(0)).isSingleEmoji());
    }

    @Test
    public void voiceLetterGoesUpAsAudioAndShowsAsAnAudioRow() throws Exception {
        ActMailChat act = openRoom();
        // A few bytes are enough for the upload body; this test checks only the duration shown.
        java.io.File voice = new java.io.File(app.getCacheDir(), "voice.mp3");
        java.nio.file.Files.write(voice.toPath(), new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40});
        // the voice dialog's 3-second recording: the room sends it at once
        act.getBinding().optionView.getPickListener().invoke("audio", false,
                new java.util.ArrayList<>(java.util.Collections.singletonList(Attachment.Companion.fromMp3File(voice, 3000))));
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("send_chat_popup")).getBinding().textView3.performClick();
        waitFor(() -> ((ChatMessage) act.getAdapter().getItem(0)).getMsgNo() == 6);
        assertEquals("00:03", ((ChatAudioMsgView) row(act, 0)).getBinding().valueText.getText().toString());
    }

    @Test
    public void attachmentTappedOpensTheEditorWhoseCropReplacesIt() throws Exception {
        ActMailChat act = openRoom();
        // Puts one image attachment into the preview strip, as a picker result would.
        act.getBinding().attachPreview.setAttachs(new java.util.ArrayList<>(java.util.Collections.singletonList(
                Attachment.Companion.fromJson(JsonParser.parseString("{\"type\":\"image\",\"url\":\"file:///photo.jpg\"}").getAsJsonObject()))));
        waitFor(() -> act.getBinding().attachPreview.getChildCount() == 1);
        act.getBinding().attachPreview.getChildAt(0).performClick();
        // Tapping the preview opens the image editor in edit mode; Robolectric only records the
        // intent.
        Intent editor = shadowOf(act).getNextStartedActivity();
        assertEquals("edit", editor.getStringExtra("EXTRA_IMAGE_TYPE"));
        // Feeds a result back through the activity's result path; the JSON array lists the edited
        // attachments.
        shadowOf(act).receiveResult(editor, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_RESULT_JSON_DATA", "[{\"type\":\"image\",\"url\":\"file:///cropped.jpg\"}]"));
        // The preview's first item now points at the cropped file instead of the original.
        assertEquals("file:///cropped.jpg", act.getBinding().attachPreview.getItems().get(0).getUri().toString());
    }

    @Test
    public void ownLetterIsDeletedAndGone() throws Exception {
        ActMailChat act = openRoom();
        // Row 2 is letter 2, one of the fan's own letters.
        assertEquals(2, ((ChatMessage) act.getAdapter().getItem(2)).getMsgNo());
        // A bare view carrying the delete button's id is enough to trigger delete, because the
        // row's onClick handler acts on the id of the clicked view.
        android.view.View delete = new android.view.View(act);
        delete.setId(com.bratalia.pocketdols.R.id.d_container_box_chatting_bytemoji_defemoji_tv_delete);
        row(act, 2).onClick(delete);
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("msg_remove_popup")).getBinding().textView3.performClick();
        waitFor(() -> act.getAdapter().getItemCount() == 3);
        // Four rows drop to 3 on screen, and the server's list drops to 3 as well.
        assertEquals(3, JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageList(null, 1, 30, null, "desc", null, null, null, null)), "msgs").size());
    }

    @Test
    public void searchFindsTheLetterHoldingTheWord() throws Exception {
        ActMailChat act = openRoom();
        act.getBinding().searchView.getBinding().inputText.setText("show");
        // Firing the search action runs the search without a keyboard.
        act.getBinding().searchView.getBinding().inputText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // "1/1" reads as the first of one match.
        waitFor(() -> "1/1".contentEquals(act.getBinding().textFour.getText()));
    }

    @Test
    public void quizAnswerIsJoinedOnceAndCounted() throws Exception {
        ActMailChat act = openRoom();
        // Index 1 of the moment list carried by row 1, passed to ActMoment together with the row's
        // message JSON, as the row itself would open it.
        JsonObject moment = (JsonObject) ((ChatMessage) act.getAdapter().getItem(1)).getExtraInfo().getMoments().get(1);
        Intent intent = new Intent(app, ActMoment.class).putExtra("EXTRA_JSON", moment.toString())
                .putExtra("EXTRA_MSG_JSON", ((ChatMessage) act.getAdapter().getItem(1)).getData().toString()).putExtra("EXTRA_USER_JSON", "{}");
        ActMoment screen = Robolectric.buildActivity(ActMoment.class, intent).setup().get();
        android.view.View answer = com.bratalia.pocketdols.ScreenTexts.findByText(screen.getBinding().getRoot(), "Moonlight");
        while (!(answer instanceof MomentQuizAnswerView)) answer = (android.view.View) answer.getParent();
        ((MomentQuizAnswerView) answer).getBinding().vMomentQuizAnswerCnt.performClick();
        // ActMoment sets RESULT_OK once the server has accepted the answer.
        waitFor(() -> shadowOf(screen).getResultCode() == android.app.Activity.RESULT_OK);
        JsonObject after = JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageList(null, 1, 30, null, "desc", null, null, null, null)), "moments").get(0);
        JsonObject first = JsonUtils.instance.getStringList(after, "moment_childs").get(0);
        assertEquals("Y", JsonUtils.instance.getString(first, "my_select_yn", ""));
        // One vote out of one voter makes 100 percent.
        assertEquals(100, JsonUtils.instance.getInt(first, "some_sel_percent", -1));
    }

    @Test
    public void quizScreenReadsEndDateThenQuestionOverTheAnswersThenTheTimeLimit() throws Exception {
        ActMoment screen = openQuiz();
        android.widget.TextView date = screen.getBinding().price;
        // isShown also requires every ancestor to be visible, not just this view.
        assertTrue(date.isShown() && date.getText().toString().startsWith("Quiz open until "));
        android.view.View quiz = com.bratalia.pocketdols.ScreenTexts.findByText(screen.getBinding().getRoot(), "Moonlight");
        while (!(quiz instanceof MomentQuizView)) quiz = (android.view.View) quiz.getParent();
        // Window coordinates let views under different parents be compared.
        int[] at = new int[2], quizAt = new int[2];
        date.getLocationInWindow(at);
        quiz.getLocationInWindow(quizAt);
        // The date label ends at or above the top of the quiz card.
        assertTrue(date.getHeight() > 0 && at[1] + date.getHeight() <= quizAt[1]);
        app.binding.CardLayoutBinding card = ((MomentQuizView) quiz).getBinding();
        assertEquals(quiz.getWidth(), card.inputView.getWidth());
        // The card's input view sits at the card's top, spans its full width, and ends above the
        // header layout.
        assertTrue(card.inputView.getTop() == 0 && card.inputView.getBottom() <= card.headerLayout.getTop());
        screen.getBinding().actionText.getLocationInWindow(at);
        // The action text lies fully below the quiz card.
        assertTrue(screen.getBinding().actionText.isShown() && quizAt[1] + quiz.getHeight() <= at[1]);
    }

    /** ActMoment on the room's quiz, as its row opens it. */
    private ActMoment openQuiz() throws Exception {
        ActMailChat act = openRoom();
        Intent intent = new Intent(app, ActMoment.class).putExtra("EXTRA_JSON", ((ChatMessage) act.getAdapter().getItem(1)).getExtraInfo()
                .getMoments().get(1).toString()).putExtra("EXTRA_MSG_JSON", ((ChatMessage) act.getAdapter().getItem(1)).getData().toString());
        ActMoment screen = Robolectric.buildActivity(ActMoment.class, intent).setup().get();
        // Lets posted layout and load work finish before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void quizsRightAnswerShowsItsMarkOnItsGreenRow() throws Exception {
        ActMoment screen = openQuiz();
        // Looks the row up again on each call, so checks read whichever view shows the text after
        // the screen redraws; the null check stops at the root if the text is gone.
        java.util.function.Supplier<MomentQuizAnswerView> moonlight = () -> {
            android.view.View v = com.bratalia.pocketdols.ScreenTexts.findByText(screen.getBinding().getRoot(), "Moonlight");
            while (v != null && !(v instanceof MomentQuizAnswerView)) v = (android.view.View) v.getParent();
            return (MomentQuizAnswerView) v;
        };
        moonlight.get().getBinding().vMomentQuizAnswerCnt.performClick(); // the right answer
        // SELECT is the state the row takes once the tap has been applied.
        waitFor(() -> moonlight.get().getType() == MomentQuizAnswerView.AnswerState.SELECT);
        android.view.View mark = moonlight.get().getBinding().vMomentQuizAnswerIcon;
        assertTrue(mark.isShown());
        // the mark's colour differs from the green of the row it lies on
        assertNotEquals(app.getColor(com.bratalia.pocketdols.R.color.moment_correct_color),
                ((android.graphics.drawable.GradientDrawable) mark.getBackground()).getColor().getDefaultColor());
    }

    private JsonObject emoticonSet(int no) throws Exception {
        // Walks the shop's full list of sets and returns the first with the requested number, or
        // null if none has it.
        for (JsonObject e : (java.util.List<JsonObject>) JsonUtils.instance.getStringList(
                call(RetrofitClient.createApi(ApiConfig.ShopService.class).getEmoticons(null, null)), "emoticons")) { // all sets on sale, as the shop asks
            if (JsonUtils.instance.getInt(e, "emoticon_no", -1) == no) return e;
        }
        return null;
    }

    private int serverPoints() throws Exception {
        // Reads points from the server's checkLogin answer rather than from the session stored on
        // the device, so it shows what the server charged.
        return JsonUtils.instance.getInt(JsonUtils.instance.getJsonObject(call(RetrofitClient.createApi(ApiConfig.MemberService.class)
                .checkLogin(null)), "me"), "mb_point", -1);
    }

    private void buyEmoticon(ActMailChat act, int no) throws Exception {
        // Opens the set's detail sheet inside the room, as the shop does.
        app.emoticon.ui.EmoticonDetailFragment sheet = (app.emoticon.ui.EmoticonDetailFragment) new app.emoticon.ui.EmoticonDetailFragment()
                .withJson(emoticonSet(no).toString()).withTitle("Emoticon");
        sheet.show(act.getSupportFragmentManager(), "emoticon_popup");
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getBinding().actionView.performClick();
        // Lets the purchase confirm dialog attach before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("login_mail_popup")).getBinding().textView3.performClick();
    }

    @Test
    public void emoticonSetIsBoughtWithPointsAndTooFewPointsAreRefused() throws Exception {
        ActMailChat act = openRoom();
        // 500 points minus set 2's price gives the 400 asserted below.
        buyEmoticon(act, 2);
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("emoticon_popup") == null);
        assertEquals("Y", JsonUtils.instance.getString(emoticonSet(2), "buy_yn", ""));
        assertEquals(400, serverPoints());

        buyEmoticon(act, 3);
        // The refusal arrives as a network_popup carrying the server's message.
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("network_popup") != null);
        // 400 points left against a price of 800, so nothing is charged and the set stays
        // unbought.
        assertEquals("You do not have enough points. You have 400 and this costs 800.",
                act.getSupportFragmentManager().findFragmentByTag("network_popup").getArguments().getString("mMessage"));
        assertEquals("N", JsonUtils.instance.getString(emoticonSet(3), "buy_yn", ""));
    }

    @Test
    public void boughtSkinIsPutOnTheRoom() throws Exception {
        JsonObject skin = JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.ShopService.class)
                .getRoomSkinList(null)), "rooms").get(0);
        assertEquals("Luna", JsonUtils.instance.getString(skin, "artist_name", ""));
        // A 100-point product not yet bought; EXTRA_SEQ 1 is passed with it to the detail screen.
        String product = "{\"shop_product_no\":1,\"product_name\":\"Starlight\",\"price\":100,\"purchase_yn\":\"N\"}";
        Intent intent = new Intent(app, com.bratalia.pocketdols.skinshop.ActSkinDetail.class).putExtra("EXTRA_JSON", product).putExtra("EXTRA_SEQ", 1);
        com.bratalia.pocketdols.skinshop.ActSkinDetail act = Robolectric.buildActivity(com.bratalia.pocketdols.skinshop.ActSkinDetail.class, intent).setup().get();
        act.getBinding().labelView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImageDialog) act.getSupportFragmentManager().getFragments().get(act.getSupportFragmentManager().getFragments().size() - 1)).getBinding().textView3.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("complete_billing") != null);
        ((ImageDialog) act.getSupportFragmentManager().findFragmentByTag("complete_billing")).getBinding().textView3.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("success_popup") != null);
        // 500 points minus the 100-point price.
        assertEquals(400, serverPoints());
        JsonObject room = JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageRoom(null, 1, null, null, null, null, null, null)), "rooms").get(0);
        // The room's background image now comes from the bought skin.
        assertTrue(JsonUtils.instance.getString(room, "img_bg_android", "").endsWith("/img/5c6bc0.png"));
    }

    @Test
    public void supportChatListsTheOperatorsLettersAndMarksThemRead() throws Exception {
        com.bratalia.pocketdols.activity.mypage.ActCSChat act =
                Robolectric.buildActivity(com.bratalia.pocketdols.activity.mypage.ActCSChat.class).setup().get();
        // The operator's answer shows on screen once the support list has loaded.
        waitFor(() -> com.bratalia.pocketdols.ScreenTexts.INSTANCE.of(act.getWindow().getDecorView())
                .contains("Your question about points has been answered."));
        // Failed calls count as not ready, so the poll keeps going until the server marks the
        // first entry read.
        waitFor(() -> {
            try {
                return "Y".equals(JsonUtils.instance.getString(JsonUtils.instance.getStringList(call(RetrofitClient.createApi(ApiConfig.CsChatService.class)
                        .chatList(30, null)), "list").get(0), "read_yn", ""));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void ownNameForTheArtistIsSavedAndHandedBack() throws Exception {
        // Edits the fan's own name for member 101.
        Intent intent = new Intent(app, com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit.class).putExtra("EXTRA_JSON", "{\"mb_no\":101}");
        com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit act =
                Robolectric.buildActivity(com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit.class, intent).setup().get();
        // The title shows the artist's current name once it has loaded.
        waitFor(() -> act.getBinding().titleText.getText().toString().contains("Luna"));
        act.getBinding().inputField.setText("Moon");
        // descriptionText acts as the save button here.
        act.getBinding().descriptionText.performClick();
        waitFor(act::isFinishing);
        // The new name is returned to the caller in EXTRA_TEXT and also stored on the server.
        assertEquals("Moon", shadowOf(act).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Moon", JsonUtils.instance.getString(call(RetrofitClient.createApi(ApiConfig.ChatService.class)
                .checkArtistNick(null, 101)), "custom_artist_nick", ""));
    }

    @Test
    public void artistsNameForHerMemberIsRefusedWhenItIsTaken() throws Exception {
        // Signed in as the artist, editing the name she gives member 1.
        signIn(101, "stub-key-2", "stub-secret-2", 0);
        Intent intent = new Intent(app, com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit.class).putExtra("EXTRA_JSON", "{\"mb_no\":1}");
        com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit act =
                Robolectric.buildActivity(com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit.class, intent).setup().get();
        waitFor(() -> act.getBinding().titleText.getText().toString().contains("StarFan"));
        act.getBinding().inputField.setText("Luna");
        act.getBinding().descriptionText.performClick();
        waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("network_popup") != null);
        // A name equal to the artist's own is refused with the server's message, and the screen
        // stays open.
        assertEquals("Luna is your own name.", act.getSupportFragmentManager().findFragmentByTag("network_popup").getArguments().getString("mMessage"));
        assertTrue(!act.isFinishing());
    }

    @Test
    public void roomAlbumListsThePhotosOfTheRoom() throws Exception {
        // Album for room 1.
        Intent intent = new Intent(app, ActChatAlbum.class).putExtra("EXTRA_SEQ", 1);
        ActChatAlbum act = Robolectric.buildActivity(ActChatAlbum.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = act.getBinding().recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Each cell is a square a third of the list's width, using integer division: a 480 px list
        // gives rows 160 px high.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() == list.getWidth() / 3);
    }
}
