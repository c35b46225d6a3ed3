/*
 * Builds a QA screen that lists launchable test cases as cards in a RecyclerView, with optional
 * checklist rows under each card, and a toggle that switches between the production and staging
 * server. onCreate inflates the layout, marks the logged-in user type, fills the adapter and then
 * binds the server toggle. Checklist state lives in qaJson, a JSON object keyed by row title that
 * is loaded from PrefStore before any card group is synced and written back whole on every
 * checkbox change. Cards either start their stored Intent or run an ItemClickListener. The feed
 * and secret-mail flows keep feedJson and testRoomNo between clicks.
 */
package com.bratalia.pocketdols.activity.test;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

import app.ui.recycler.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.support.PrefStore;
import app.intro.ScreenAnalytics;
import app.binding.CardItemBinding;
import app.binding.CheckBoxRowBinding;
import app.binding.SettingsFieldBinding;
import kotlin.Pair;
import app.share.ShareGroupRepository;
import app.layout.JsonUtils;
import log.Logger;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.activity.ActDeepLink;
import com.bratalia.pocketdols.activity.ActFAQ;
import com.bratalia.pocketdols.activity.ActHelp;
import com.bratalia.pocketdols.activity.ActOnBoarding;
import com.bratalia.pocketdols.activity.ActSearchGroupJC;
import com.bratalia.pocketdols.activity.ActWebView;
import com.bratalia.pocketdols.activity.mypage.ActBlockManager;
import com.bratalia.pocketdols.alarm.ActAlarmAdd;
import com.bratalia.pocketdols.alarm.ActAlarmList;
import com.bratalia.pocketdols.alarm.ActAlarmScreen;
import com.bratalia.pocketdols.alarm.ActSelectSound;
import com.bratalia.pocketdols.chat.ActChatAlbum;
import com.bratalia.pocketdols.chat.ActMoment;
import com.bratalia.pocketdols.contents.ActContentPlayer;
import com.bratalia.pocketdols.contents.report.ActContentReport;
import com.bratalia.pocketdols.contents.report.ActMyContent;
import com.bratalia.pocketdols.event.photocard.ActPhotoCardMainJC;
import com.bratalia.pocketdols.event.playlist.ActPlayListAdd;
import com.bratalia.pocketdols.feed.ActFeedList;
import com.bratalia.pocketdols.feed.ActFeedReply;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.ActSignup;
import com.bratalia.pocketdols.login.LoginManager;
import com.bratalia.pocketdols.main.ActExplorer;
import com.bratalia.pocketdols.main.ActMainV2;
import com.bratalia.pocketdols.notice.ActEvent;
import com.bratalia.pocketdols.notice.ActNotice;
import com.bratalia.pocketdols.notice.ActNoticeMain;
import com.bratalia.pocketdols.purchase.ActItemShopJC;
import com.bratalia.pocketdols.skinshop.ActSelectSkin;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Card clicks reach back into this activity through inner classes, so the adapter and every
 * TestItem exist only inside a live ActTestQA.
 */
public final class ActTestQA extends BaseActivity {

   private SettingsFieldBinding binding;

   /**
    * Maps checklist row titles to saved booleans; it stays null until loadQaJson runs, so anything
    * that reads it must run after that.
    */
   public JsonObject qaJson;
   /**
    * Holds cards and child check rows in one flat list, with each group's rows placed directly
    * after their card.
    */
   private ActTestQA.ItemAdapter adapter = new ActTestQA.ItemAdapter();

   /**
    * Room number of the secret-mail room last opened by MailRoomCallback, restored from PrefStore;
    * -1 means none has been stored yet.
    */
   private int testRoomNo = -1;
   /**
    * The "feed" object returned by the last successful feed write; null until the first write, and
    * the feed cards branch on it.
    */
   private JsonObject feedJson;

   public ActTestQA() {
      super(false);
   }

   /**
    * The subtitle shows the requested server at once; confirming restarts the app on it, while
    * declining or dismissing redraws the label and toggle from the saved preference.
    */
   private final void showServerChangeDialog(final boolean toProduct) {
      final String serverName = toProduct ? "운영 서버" : "스테이징 서버";

      this.binding.settingField.getBinding().subtitle.setText(serverName);
      new AlertDialog.Builder(this)
            .setMessage(StringsKt.trimIndent(serverName + "로 변경하시겠습니까?\n앱을 새로 시작합니다."))
            .setPositiveButton("변경", (dialog, which) -> {
               // The preference is written only on confirmation, so a dismissed dialog leaves the
               // server unchanged.
               this.switchServer(toProduct);
            }).setNegativeButton("취소", (dialog, which) -> {
               // Also flips the toggle back, because updateServerLabel sets it from the stored
               // flag.
               this.updateServerLabel();
            }).setOnCancelListener(dialog -> {
               this.updateServerLabel();
            }).show();
   }

   /**
    * Nothing is highlighted when logged out; otherwise a general member marks textFour as User and
    * anyone else marks textOne as Artist, each with the nickname appended.
    */
   private final void bindUserType() {
      LoginManager.Companion loginManager = LoginManager.Companion;
      if (loginManager.isLoggedIn(this)) {
         if (loginManager.isGeneralMember(this)) {
            this.binding.textFour.setSelected(true);
            this.binding.textFour.setText("User\n" + loginManager.getNickname());
         } else {
            this.binding.textOne.setSelected(true);
            this.binding.textOne.setText("Artist\n" + loginManager.getNickname());
         }
      }

   }

   /**
    * Adds cards in display order: feed groups first, then mail groups, then single launch cards
    * that mostly carry a ready-made Intent.
    */
   private final void setupTestItems() {
      // Must come before the feed and mail setup, whose syncGroupChecked calls read qaJson to
      // decide whether child rows are listed.
      this.loadQaJson();
      this.binding.recyclerView.setAdapter(this.adapter);
      this.setupFeedItems();
      this.setupMailItems();
      // Both player cards open the same screen and differ only in the boolean type flag, content
      // sequence and group number extras.
      Intent intent = (new Intent(this, ActContentPlayer.class)).putExtra("EXTRA_TYPE", true).putExtra("EXTRA_SEQ", 2482).putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), 36);
      this.adapter.addItem(new ActTestQA.TestItem("공식 미디어플레이", ActContentPlayer.class, intent));
      intent = (new Intent(this, ActContentPlayer.class)).putExtra("EXTRA_TYPE", false).putExtra("EXTRA_SEQ", 2535).putExtra(ActContentPlayer.Companion.getKEY_GROUP_NO(), 35);
      this.adapter.addItem(new ActTestQA.TestItem("미디어플레이", ActContentPlayer.class, intent));
      // With mask 4 the five-argument constructor ignores the false argument and makes a card, so
      // this becomes a plain launch card for the class.
      this.adapter.addItem(new ActTestQA.TestItem("내컨텐츠", ActMyContent.class, false, 4, null));
      intent = (new Intent(this, ActContentReport.class)).putExtra("EXTRA_GROUP_SEQ", 25);
      this.adapter.addItem(new ActTestQA.TestItem("컨텐츠 제보", ActContentReport.class, intent));
      // Class-only cards use the class's simple name as the title, so their subtitle stays empty.
      this.adapter.addItem(new ActTestQA.TestItem(ActDeepLinkTest.class));
      this.adapter.addItem(new ActTestQA.TestItem("탐색", ActExplorer.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("로그인", ActLogin.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("포토카드", ActPhotoCardMainJC.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("Contents play test", ActContentPlayTest.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("회원가입", ActSignup.class, false, 4, null));
      // Deep-link cards route a URI through ActDeepLink instead of opening the target screen
      // directly.
      intent = (new Intent(this, ActDeepLink.class)).setData(Uri.parse("pocketdols://secret/8934"));
      this.adapter.addItem(new ActTestQA.TestItem("시크릿메일 8934 dev1", ActDeepLink.class, intent));
      this.adapter.addItem(new ActTestQA.TestItem(ActOnBoarding.class));
      this.adapter.addItem(new ActTestQA.TestItem(ActMainV2.class));
      // The main screen opens on the tab whose index the Tab enum supplies.
      intent = (new Intent(this, ActMainV2.class)).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.ALARM.getIndex());
      this.adapter.addItem(new ActTestQA.TestItem("메인 푸시", ActMainV2.class, intent));
      intent = (new Intent(this, ActMainV2.class)).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.PROFILE.getIndex());
      this.adapter.addItem(new ActTestQA.TestItem("메인 프로필", ActMainV2.class, intent));
      intent = (new Intent(this, ActSearchGroupJC.class)).putExtra("EXTRA_TYPE", 0);
      this.adapter.addItem(new ActTestQA.TestItem("그룹 검색", ActSearchGroupJC.class, intent));
      intent = (new Intent(this, ActChatAlbum.class)).putExtra("EXTRA_SEQ", 8709);
      this.adapter.addItem(new ActTestQA.TestItem("시크릿메일 앨범", ActChatAlbum.class, intent));
      intent = (new Intent(this, ActDeepLink.class)).setData(
            Uri.parse("https://www.app-host.example/webview/filetest.php?__internal_webview=internal"));
      this.adapter.addItem(new ActTestQA.TestItem("webview file up/down", ActDeepLink.class, intent));
      this.adapter.addItem(new ActTestQA.TestItem(ActEvent.class));
      this.adapter.addItem(new ActTestQA.TestItem(ActNotice.class));
      this.adapter.addItem(new ActTestQA.TestItem(ActNoticeMain.class));
      intent = (new Intent(this, ActDeepLink.class)).setData(
            Uri.parse("https://www.app-host.example/kor/wallet.php?&__internal_webview=internal"));
      this.adapter.addItem(new ActTestQA.TestItem("PG 결제", ActDeepLink.class, intent));
      this.adapter.addItem(new ActTestQA.TestItem("채팅샵", ActItemShopJC.class, false, 4, null));
      intent = new Intent(this, ActMoment.class);
      this.adapter.addItem(new ActTestQA.TestItem("모멘트", ActMoment.class, intent));
      intent = (new Intent(this, ActDeepLink.class)).setData(
            Uri.parse("https://www.partner-site.example/webview/wallpaper/?__internal_webview=internal"));
      this.adapter.addItem(new ActTestQA.TestItem("내부 웹뷰", ActDeepLink.class, intent));
      intent = (new Intent(this, ActDeepLink.class)).setData(
            Uri.parse("https://www.partner-site.example/webview/wallpaper"));
      this.adapter.addItem(new ActTestQA.TestItem("외부 웹뷰", ActDeepLink.class, intent));
      intent = (new Intent(this, ActWebView.class)).putExtra("EXTRA_WEB_URL", "https://www.partner-site.example/webview/wallpaper");
      // target only drives the subtitle; the activity that starts is the one in the Intent, here
      // ActWebView.
      this.adapter.addItem(new ActTestQA.TestItem("내부 웹뷰에서 외부로", ActDeepLink.class, intent));
      this.adapter.addItem(new ActTestQA.TestItem("차단 관리", ActBlockManager.class, false, 4, null));
      intent = (new Intent(this, ActDeepLink.class)).setData(
            Uri.parse("https://www.app-host.example/webview/webtoon/?__internal_webview=internal"));
      this.adapter.addItem(new ActTestQA.TestItem("내부 웹툰", ActDeepLink.class, intent));
      intent = (new Intent(this, ActDeepLink.class)).setData(Uri.parse("pocketdols://events/playlist/3"));
      this.adapter.addItem(new ActTestQA.TestItem("플레이리스트3", ActDeepLink.class, intent));
      intent = (new Intent(this, ActDeepLink.class)).setData(Uri.parse("pocketdols://events/playlist/4"));
      this.adapter.addItem(new ActTestQA.TestItem("플레이리스트4", ActDeepLink.class, intent));
      intent = (new Intent(this, ActHelp.class)).putExtra("EXTRA_HELP_IMG_TYPE", 0);
      this.adapter.addItem(new ActTestQA.TestItem("헬프", ActHelp.class, intent));
      intent = (new Intent(this, ActPlayListAdd.class)).putExtra("EXTRA_SEQ", 3);
      this.adapter.addItem(new ActTestQA.TestItem("플레이리스트 추천", ActPlayListAdd.class, intent));
      this.adapter.addItem(new ActTestQA.TestItem(ActFAQ.class));
      // A class-only item builds a default Intent, so extras can be added to it after
      // construction; here a JSON product description is passed as a string.
      ActTestQA.TestItem skinItem = new ActTestQA.TestItem(ActSelectSkin.class);
      skinItem.getIntent().putExtra("EXTRA_PRODUCT_ID_NUMBER",
            "{\"shop_product_no\":\"48\",\"type\":\"SKIN\",\"price\":\"0\",\"product_name\":\"상품명\",\"img_thumb\":\"https://s3-ap-northeast-1.amazonaws.com/example-bucket/shop/shop_product_1_thumb.jpg\",\"img_ios\":\"https://s3-ap-northeast-1.amazonaws.com/example-bucket/shop/shop_product_3.jpg\",\"img_android\":\"https://s3-ap-northeast-1.amazonaws.com/example-bucket/shop/shop_product_3.jpg\",\"purchase_yn\":\"Y\",\"regdate\":\"2020-06-15\"}");
      this.adapter.addItem(skinItem);
      this.adapter.addItem(new ActTestQA.TestItem(ActLoginTest.class));
      ActTestQA.TestItem alarmItem = new ActTestQA.TestItem("알람화면", ActAlarmScreen.class, false, 4, null);
      // The alarm id is put as a long, so the receiver must read it as a long.
      alarmItem.getIntent().putExtra("EXTRA_ALARM_ID", 14L);
      this.adapter.addItem(alarmItem);
      this.adapter.addItem(new ActTestQA.TestItem("알람설정", ActAlarmAdd.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("음악선택", ActSelectSound.class, false, 4, null));
      this.adapter.addItem(new ActTestQA.TestItem("알람목록", ActAlarmList.class, false, 4, null));
   }

   /**
    * Builds the secret-mail groups; the first card fetches rooms and opens one, the album card
    * reuses the room number that fetch stored.
    */
   private final void setupMailItems() {
      // Keeps -1 as the fallback when no room number has been saved.
      this.testRoomNo = PrefStore.INSTANCE.getInt("TEST_Room_no", this.testRoomNo);
      String title = "시크릿메일";
      Class target = ActFeedReply.class;
      // Instead of launching ActFeedReply, the click requests the room list and leaves opening the
      // chat to MailRoomCallback.
      ActTestQA.TestItem testItem = new ActTestQA.TestItem(title, target, new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            ((ApiConfig.ChatService) RetrofitClient.INSTANCE.create(ApiConfig.ChatService.class))
                  .getMessageRoom(LanguageBroadcastReceiver.Companion.getLanguage(), null, 30, null, null, null, null, null)
                  .enqueue(new MailRoomCallback(ActTestQA.this));
         }
      });
      testItem.addChild("메시지 전송 확인");
      testItem.addChild("이미지 첨부 확인");
      testItem.addChild("음성 메시지 첨부 확인(Artist)");
      testItem.addChild("동영상 첨부 확인(Artist)");
      testItem.addChild("이모티콘 첨부 확인");
      testItem.addChild("샵에서 스킨 구매 적용(User)");
      testItem.addChild("메시지 좌측으로 땡겨서 답장");
      testItem.addChild("검색 기능 확인");
      this.adapter.addItem(testItem);
      // The card was just appended, so the last adapter item is that card and its children go
      // right after it.
      TestItem lastTestItem = (TestItem) adapter.getLastItem();

      syncGroupChecked(lastTestItem);

      title = "시크릿메일 앨범";
      target = ActFeedReply.class;
      testItem = new ActTestQA.TestItem(title, target, new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            Intent intent = new Intent(ActTestQA.this, ActChatAlbum.class);
            // Read at click time, so it picks up a room number stored by an earlier mail fetch in
            // this session.
            intent.putExtra("EXTRA_SEQ", ActTestQA.this.getTestRoomNo());
            ActTestQA.this.startActivity(intent);
         }
      });
      this.adapter.addItem(testItem);
      lastTestItem = (TestItem) adapter.getLastItem();

      syncGroupChecked(lastTestItem);

      // The activity's own intent is replaced and reused as the launch intent of the main mail tab
      this.setIntent(new Intent(this, ActMainV2.class));
      this.getIntent().putExtra("EXTRA_START_INDEX", ActMainV2.Tab.MAIL.getIndex());
      Intent mainMailIntent = this.getIntent();
      // Each card click later adds EXTRA_IS_DIRECT to this same Intent object, which is also the
      // activity's own intent.
      this.adapter.addItem(new ActTestQA.TestItem("메인 메일", ActMainV2.class, mainMailIntent));
   }

   /**
    * Adds feed test cards whose click listeners chain write, edit and reply screens through
    * feedJson.
    */
   private final void setupFeedItems() {
      this.adapter.addItem(
            new ActTestQA
                  .TestItem("피드 작성(0/2)", ActFeedWrite.class, new ActTestQA.ItemClickListener() {
               @Override
               public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
                  ActTestQA activity;
                  // The first click writes a new feed; once feedJson is set, later clicks open the
                  // writer again with that feed for editing.
                  if (ActTestQA.this.getFeedJson() == null) {
                     activity = ActTestQA.this;
                     // Uses the product group's group_no, falling back to 25 when the group has
                     // none.
                     Intent intent = (new Intent(activity, ActFeedWrite.class))
                           .putExtra("EXTRA_SEQ", JsonUtils.INSTANCE
                                 .getInt(ShareGroupRepository.INSTANCE.getProductGroup(), "group_no", 25));
                     activity.runActResult(intent, "feedwrite", null, (tag, resultCode, resultIntent) -> {
                        // -1 is Activity.RESULT_OK; any other result leaves feedJson and the title
                        // unchanged.
                        if ((Integer) resultCode == -1) {
                           String json = resultIntent != null ? ((Intent) resultIntent).getStringExtra("EXTRA_JSON") : null;
                           JsonUtils jsonUtils = JsonUtils.INSTANCE;
                           JsonObject result = jsonUtils.parseJsonObject(json);
                           // Keeps only the nested "feed" object, which is null when the result
                           // carries no parsable JSON.
                           activity.setFeedJson(jsonUtils.getJsonObject(result, "feed"));
                           JsonObject feed = activity.getFeedJson();
                           if (feed != null) {
                              // The group number is copied in from the outer result so later
                              // screens can read it from the feed itself.
                              feed.addProperty("group_no", jsonUtils.getInt(result, "group_no", -1));
                           }

                           // Only the bound view's text changes and the TestItem keeps its title,
                           // so a rebind shows the original title again.
                           holder.getBinding().titleText.setText("피드 편집(1/2)");
                        }

                        return Unit.INSTANCE;
                     });
                  } else {
                     activity = ActTestQA.this;
                     // Edit mode passes the stored feed's JSON text as EXTRA_JSON.
                     Intent intent = (new Intent(activity, ActFeedWrite.class))
                           .putExtra("EXTRA_SEQ", JsonUtils.INSTANCE
                                 .getInt(ShareGroupRepository.INSTANCE.getProductGroup(), "group_no", 25))
                           .putExtra("EXTRA_JSON", String.valueOf(ActTestQA.this.getFeedJson()));
                     activity.runActResult(intent, "feedwrite", null, (tag, resultCode, resultIntent) -> {
                        if ((Integer) resultCode == -1) {
                           String json = resultIntent != null ? ((Intent) resultIntent).getStringExtra("EXTRA_JSON") : null;
                           JsonUtils jsonUtils = JsonUtils.INSTANCE;
                           // The edited feed replaces feedJson as returned, without the group_no
                           // copy made after the first write.
                           activity.setFeedJson(jsonUtils.getJsonObject(jsonUtils.parseJsonObject(json), "feed"));
                           holder.getBinding().titleText.setText("피드 테스트 완료(2/2)");
                        }

                        return Unit.INSTANCE;
                     });
                  }

               }
            })
                  .addChild("피드 텍스트 입력")
                  .addChild("피드 이미지 첨부")
                  .addChild("피드 동영상 첨부(Artist)")
                  .addChild("피드 편집")
                  .addChild("피드 이미지,동영상 play")
      );
      Object lastItem = this.adapter.getLastItem();
      this.syncGroupChecked((ActTestQA.TestItem) lastItem);
      // Opens the comment screen for the stored feed, or, when no feed exists yet, writes one
      // first and then opens comments for it.
      ActTestQA.ItemClickListener listener = new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            Intent intent;
            if (ActTestQA.this.getFeedJson() != null) {
               intent = (new Intent(ActTestQA.this, ActFeedReply.class))
                     .putExtra("EXTRA_SEQ", JsonUtils.INSTANCE.getInt(ActTestQA.this.getFeedJson(), "no", -1));
               ActTestQA.this.startActivity(intent);
            } else {
               intent = (new Intent(ActTestQA.this, ActFeedWrite.class))
                     .putExtra("EXTRA_SEQ", JsonUtils.INSTANCE
                           .getInt(ShareGroupRepository.INSTANCE.getProductGroup(), "group_no", 25));
               ActTestQA activity = ActTestQA.this;
               // Same write-result handling as the feed write card, followed by opening the reply
               // screen.
               activity.runActResult(intent, "feedWrite", null, (tag, resultCode, resultIntent) -> {
                  if ((Integer) resultCode == -1) {
                     String json = resultIntent != null ? ((Intent) resultIntent).getStringExtra("EXTRA_JSON") : null;
                     JsonUtils jsonUtils = JsonUtils.INSTANCE;
                     JsonObject result = jsonUtils.parseJsonObject(json);
                     activity.setFeedJson(jsonUtils.getJsonObject(result, "feed"));
                     JsonObject feed = activity.getFeedJson();
                     if (feed != null) {
                        feed.addProperty("group_no", jsonUtils.getInt(result, "group_no", -1));
                     }

                     Intent replyIntent = (new Intent(activity, ActFeedReply.class))
                           .putExtra("EXTRA_SEQ", jsonUtils.getInt(activity.getFeedJson(), "no", -1));
                     activity.startActivity(replyIntent);
                  }

                  return Unit.INSTANCE;
               });
            }

         }
      };
      this.adapter.addItem(
            new ActTestQA
                  .TestItem("피드 댓글", ActFeedReply.class, listener)
                  .addChild("댓글 이미지,동영상 play")
                  .addChild("댓글 좋아요")
                  .addChild("댓글 쓰기")
                  .addChild("댓글 답글 쓰기")
                  .addChild("댓글 고정 및 삭제")
      );
      lastItem = this.adapter.getLastItem();
      this.syncGroupChecked((ActTestQA.TestItem) lastItem);
      listener = new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            // The card's target only fills the subtitle; the click opens the main screen on the
            // feed tab.
            Intent intent = (new Intent(ActTestQA.this, ActMainV2.class)).putExtra("EXTRA_START_INDEX", ActMainV2.Tab.FEED.getIndex());
            ActTestQA.this.startActivity(intent);
         }
      };
      this.adapter.addItem(
            new ActTestQA
                  .TestItem("메인 피드탭", ActFeedReply.class, listener)
                  .addChild("피드탭 이미지,동영상 play")
                  .addChild("피드탭 피드 좋아요")
                  .addChild("피드탭 피드 댓글 보기")
                  .addChild("피드탭 피드 공유하기")
                  .addChild("피드탭 피드 수정하기")
                  .addChild("피드탭 피드 삭제하기")
                  .addChild("피드탭 피드 쓰기")
                  .addChild("피드탭 그룹 북마크")
                  .addChild("피드탭 다른 유저 글 신고")
                  .addChild("피드탭 다른 유저 차단")
      );
      lastItem = this.adapter.getLastItem();
      this.syncGroupChecked((ActTestQA.TestItem) lastItem);
      // The two feed-list cards differ only in the EXTRA_TYPE value they pass.
      this.adapter.addItem(new ActTestQA.TestItem("내가 쓴 피드", ActFeedList.class, new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            Intent intent = (new Intent(ActTestQA.this, ActFeedList.class)).putExtra("EXTRA_TYPE", 2);
            ActTestQA.this.startActivity(intent);
         }
      }));
      this.adapter.addItem(new ActTestQA.TestItem("첨부가 있는 피드", ActFeedList.class, new ActTestQA.ItemClickListener() {
         @Override
         public void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v) {
            Intent intent = (new Intent(ActTestQA.this, ActFeedList.class)).putExtra("EXTRA_TYPE", 1);
            ActTestQA.this.startActivity(intent);
         }
      }));
   }

   /**
    * Static entry point used by check rows to persist a checkbox change on the given activity.
    */
   public static final void setQaOption(ActTestQA activity, String key, boolean value) {
      activity.saveQaOption(key, value);
   }

   // A card starts checked only when every child check is saved; otherwise its children are listed
   private final void syncGroupChecked(TestItem item) {
      Iterator iterator = item.getChildren().iterator();

      while (iterator.hasNext()) {
         TestItem child = (TestItem) iterator.next();
         if (!JsonUtils.INSTANCE.getBoolean(this.getQaJson(), child.getTitle(), false)) {
            // On the first unsaved child the whole list is appended; because the card was added
            // last, the rows land right under it. E.g. five children with four saved gives five
            // rows.
            this.adapter.addItems(item.getChildren());
            return;
         }
      }

      // A card with no children also reaches this line, so it starts checked with nothing listed.
      item.setSelected(true);
   }

   /**
    * Restores the checklist from PrefStore so checks survive restarts.
    */
   private final void loadQaJson() {
      JsonObject saved = JsonUtils.INSTANCE.parseJsonObject(PrefStore.INSTANCE.getString("pd_qa_json", ""));
      // If parsing yields null, an empty object is used so later reads and addProperty calls have
      // an object.
      this.setQaJson(saved == null ? new JsonObject() : saved);
   }

   /**
    * Stores the choice, clears user data and the API locale, resets the Retrofit client so new
    * calls use the new server, then restarts this screen and finishes the current one.
    */
   private final void switchServer(boolean toProduct) {
      PrefStore.INSTANCE.putBoolean("SHARE_IS_PRODUCT_SERVER", toProduct);
      LoginManager.Companion.clearUserData(CApp.Companion.getInstance());
      ApiConfig.INSTANCE.setLocale(null);
      RetrofitClient.INSTANCE.reset();
      this.startActivity(new Intent(this, ActTestQA.class));
      this.finish();
   }

   /**
    * Check state is keyed by row title, so two rows with the same title would share one saved
    * value.
    */
   private final void saveQaOption(String key, boolean value) {
      this.getQaJson().addProperty(key, value);
      Logger.INSTANCE.debug("DEV0001_TEST_mQaObj = " + this.getQaJson());
      PrefStore prefStore = PrefStore.INSTANCE;
      String qaText = this.getQaJson().toString();
      // The whole object is serialized on each change, so the stored text always matches qaJson.
      prefStore.putString("pd_qa_json", qaText);
   }

   /**
    * A missing preference counts as the production server, because both reads default to true.
    */
   private final void updateServerLabel() {
      PrefStore prefStore = PrefStore.INSTANCE;
      if (prefStore.getBoolean("SHARE_IS_PRODUCT_SERVER", true)) {
         this.binding.settingField.bind(this, "운영서버", 1);
      } else {
         // 0 is View.VISIBLE; only the staging branch forces the field visible.
         this.binding.settingField.setVisibility(0);
         this.binding.settingField.bind(this, "개발서버", 1);
      }

      if (prefStore.getBoolean("SHARE_IS_PRODUCT_SERVER", true)) {
         // Sets the toggle to the stored server, which undoes any pending change after a declined
         // dialog.
         this.binding.settingField.getBinding().toggle.setToggleOn();
      } else {
         this.binding.settingField.getBinding().toggle.setToggleOff();
      }

   }

   private final void bindViews() {
      // Prefixes the version name with a string resource.
      this.binding.textThree.setText(this.getString(2132018031) + CApp.Companion.getVersionName());
      this.updateServerLabel();
      // The listener is attached after the toggle gets its initial state, so setting up the screen
      // does not open the dialog.
      this.binding.settingField.getBinding().toggle.setOnToggleChanged(isChecked -> this.showServerChangeDialog(isChecked));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The binding must exist before bindUserType, setupTestItems and bindViews, which all read
      // it.
      this.binding = SettingsFieldBinding.inflate(this.getLayoutInflater());
      this.setContentView(this.binding.getRoot());
      ConstraintLayout root = this.binding.getRoot();
      this.viewInset(root);
      app.widget.ViewUtils.INSTANCE.setDebugEnabled(false);
      ScreenAnalytics.INSTANCE.logView(new Pair("item_id", "Q/A"));
      this.bindUserType();
      // Items are built before bindViews, so the list is filled even though the toggle is wired
      // last.
      this.setupTestItems();
      this.bindViews();
   }

   public final JsonObject getQaJson() {
      return this.qaJson;
   }

   public final int getTestRoomNo() {
      return this.testRoomNo;
   }

   public final JsonObject getFeedJson() {
      return this.feedJson;
   }

   public final void setQaJson(JsonObject qaJson) {
      this.qaJson = qaJson;
   }

   public final void setTestRoomNo(int testRoomNo) {
      this.testRoomNo = testRoomNo;
   }

   public final void setFeedJson(JsonObject feedJson) {
      this.feedJson = feedJson;
   }

   /**
    * Lets a card replace its default startActivity launch; the holder is passed so the listener
    * can change the card's views.
    */
   public interface ItemClickListener {
      void onItemClick(ActTestQA.ItemAdapter.CardItemHolder holder, View v);
   }

   /**
    * Mixes card rows and checkbox rows in one list, choosing the holder type from each item's card
    * flag.
    */
   public final class ItemAdapter extends ItemListAdapter {
      @Override
      public void bindItem(JsonViewHolder holder, int position) {
         Object item = this.getItem(position);
         holder.bind(item);
      }

      @Override
      public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         JsonViewHolder holder;
         // Type 1 comes from getItemViewType for cards; any other type gets a check row.
         if (viewType == 1) {
            CardItemBinding cardBinding = CardItemBinding.inflate(ActTestQA.this.getLayoutInflater());
            holder = new ActTestQA.ItemAdapter.CardItemHolder(cardBinding);
         } else {
            CheckBoxRowBinding rowBinding = CheckBoxRowBinding.inflate(ActTestQA.this.getLayoutInflater());
            holder = new ActTestQA.ItemAdapter.CheckItemHolder(rowBinding);
         }

         return holder;
      }

      @Override
      public int getItemViewType(int position) {
         ActTestQA.TestItem item = (ActTestQA.TestItem) this.getItem(position);
         // A null item is treated as a check row.
         return item != null && item.isCard() ? 1 : 2;
      }

      /**
       * Shows a card's title, its target class as subtitle and a group check button; tapping the
       * card launches the test.
       */
      public final class CardItemHolder extends JsonViewHolder implements View.OnClickListener {
         private final CardItemBinding binding;

         public CardItemHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Inflated without a parent, so width is set to match the parent (-1) and height to
            // wrap content (-2).
            binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            ViewUtils.showWithFade$default(binding.actTestActChk, false, 1, null);
            this.itemView.setOnClickListener(this);
            // Checking a card off hides its child checks, unchecking shows them again
            binding.actTestActChk.setOnClickListener(view -> {
               TestItem item = (TestItem) this.getBoundData();
               item.setSelected(!((TestItem) this.getBoundData()).isSelected());
               view.setSelected(((TestItem) this.getBoundData()).isSelected());
               if (((TestItem) this.getBoundData()).isSelected()) {
                  // Children sit just after the card, so the insert or remove starts one position
                  // past it; the change is not saved to qaJson.
                  int position = this.getBindingAdapterPosition() + 1;
                  ItemAdapter.this.removeItems(position, ((TestItem) this.getBoundData()).getChildren());
               } else {
                  int position = this.getBindingAdapterPosition() + 1;
                  ItemAdapter.this.insertItems(position, ((TestItem) this.getBoundData()).getChildren());
               }
            });
         }

         @Override
         public void bind(Object data) {
            this.bindItem((TestItem) data);
         }

         public final CardItemBinding getBinding() {
            return this.binding;
         }

         /**
          * Titles of class-only cards equal the class simple name, so their subtitle is cleared;
          * other cards show the target's simple name.
          */
         public void bindItem(ActTestQA.TestItem item) {
            super.bind(item);
            this.binding.titleText.setText(item.getTitle());
            if (!item.getTitle().equals(item.getTarget().getSimpleName())) {
               this.binding.subtitleText.setText(item.getTarget().getSimpleName());
            } else {
               this.binding.subtitleText.setText(null);
            }

            // Reflects the selected flag that syncGroupChecked or the check button set.
            this.binding.actTestActChk.setSelected(item.isSelected());
         }

         @Override
         public void onClick(View v) {
            if (((TestItem) this.getBoundData()).getListener() != null) {
               ActTestQA.ItemClickListener listener = ((TestItem) this.getBoundData()).getListener();
               if (listener != null) {
                  listener.onItemClick(this, v);
               }
            } else {
               TestItem item = (TestItem) this.getBoundData();
               if (item != null) {
                  Intent intent = item.getIntent();
                  if (intent != null) {
                     // The extra is written into the stored Intent itself, so it stays on that
                     // Intent for later clicks.
                     intent.putExtra("EXTRA_IS_DIRECT", true);
                  }
               }

               item = (TestItem) this.getBoundData();
               ActTestQA.this.startActivity(item != null ? item.getIntent() : null);
            }

         }
      }

      /**
       * Row for one checklist step whose checkbox state is saved into qaJson under the row's
       * title.
       */
      public final class CheckItemHolder extends JsonViewHolder {
         private final CheckBoxRowBinding binding;

         public CheckItemHolder(CheckBoxRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // Tapping anywhere on the row flips the checkbox, which fires the change listener set
            // in bindItem and saves the value.
            binding.getRoot().setOnClickListener(view -> this.binding.checkBox.setChecked(!this.binding.checkBox.isChecked()));
         }

         @Override
         public void bind(Object data) {
            this.bindItem((TestItem) data);
         }

         public void bindItem(TestItem item) {
            super.bind(item);
            this.binding.labelText.setText(item.getTitle());
            // A recycled row still carries the listener of its previous item
            this.binding.checkBox.setOnCheckedChangeListener(null);
            // With the old listener still attached, this call would save the value under the
            // previous item's title; the listener is added back after the state is set.
            this.binding.checkBox.setChecked(JsonUtils.INSTANCE.getBoolean(ActTestQA.this.getQaJson(), item.getTitle(), false));
            this.binding.checkBox.setOnCheckedChangeListener((button, isChecked) -> ActTestQA.setQaOption(ActTestQA.this, item.getTitle(), isChecked));
         }
      }
   }

   /**
    * One list entry, either a card that launches target through its Intent or listener, or a
    * checklist row made by addChild.
    */
   public final class TestItem {
      private Class target;
      /**
       * Child rows that syncGroupChecked and the card's check button add or remove right after the
       * card.
       */
      private final ArrayList children;
      private ActTestQA.ItemClickListener listener;
      private Intent intent;
      private boolean card;
      private String title;
      private boolean selected;

      public TestItem(Class target) {
         this.card = true;
         this.children = new ArrayList<>();
         this.target = target;
         this.title = target.getSimpleName();
         this.intent = new Intent(ActTestQA.this, this.target);
      }

      /**
       * Children are non-card items sharing the parent's target; returning this lets calls be
       * chained.
       */
      public final TestItem addChild(String child) {
         this.children.add(new TestItem(child, this.target, false));
         return this;
      }

      public final Class getTarget() {
         return this.target;
      }

      public final ArrayList getChildren() {
         return this.children;
      }

      public final ActTestQA.ItemClickListener getListener() {
         return this.listener;
      }

      public final Intent getIntent() {
         return this.intent;
      }

      public final boolean isCard() {
         return this.card;
      }

      public final String getTitle() {
         return this.title;
      }

      public final boolean isSelected() {
         return this.selected;
      }

      public final void setSelected(boolean selected) {
         this.selected = selected;
      }

      public TestItem(String title, Class target, boolean card) {
         this.card = true;
         this.children = new ArrayList<>();
         this.target = target;
         this.title = title;
         this.intent = new Intent(ActTestQA.this, this.target);
         // The last assignment wins, so the card flag ends up as passed.
         this.card = card;
      }

      public TestItem(String title, Class target, boolean card, int mask, DefaultConstructorMarker marker) {
         // Bit 4 of the mask forces card to true; with mask 0 the passed value is kept.
         this(title, target, (mask & 4) != 0 ? true : card);
      }

      /**
       * Keeps a default Intent for the target, but the card's click uses the listener instead.
       */
      public TestItem(String title, Class target, ActTestQA.ItemClickListener listener) {
         this.card = true;
         this.children = new ArrayList<>();
         this.target = target;
         this.title = title;
         this.intent = new Intent(ActTestQA.this, this.target);
         this.listener = listener;
      }

      /**
       * Uses the given Intent as is; target only feeds the subtitle and child rows.
       */
      public TestItem(String title, Class target, Intent intent) {
         this.card = true;
         this.children = new ArrayList<>();
         this.target = target;
         this.title = title;
         this.intent = intent;
      }
   }
}
