/*
 * Builds a scrolling notice home screen from one server response: loadNotices requests the
 * sections for the current language, and for each section addSection appends a tappable title bar
 * plus either a horizontal card list or a divided list into the panel of the inflated layout.
 * While the items are scanned, the newest notice id is tracked, saved through NoticeManager, and a
 * RefreshEvent is then posted on the shared bus. Card rows are drawn by the inner
 * NoticeSectionAdapter and its EventViewHolder, which size each card from the list height and open
 * the event detail screen on tap; list rows use NoticeAdapter. onCreate must set the binding
 * before any section is added, because each panel access throws while it is still null.
 */
package com.bratalia.pocketdols.notice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import event.SharedBus;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import common.lib.base.RVBase;
import common.lib.base.RVLinearManager;

import app.binding.ProfileItemBinding;
import app.binding.ScrollPanelBinding;


import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import network.ApiCallback;

import notice.NoticeManager;

import app.support.PrefStore;
import app.support.ToolbarView;

import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.layout.DateFormats;
import app.layout.ImageUtils;
import app.layout.JsonUtils;

public final class ActNoticeMain extends BaseActivity {
   /**
    * Static holder for the read-state lookup that NoticeAdapter calls when colouring rows.
    */
   public static final ActNoticeMain.NoticeCompanion companion = new ActNoticeMain.NoticeCompanion();
   /**
    * Set once in onCreate; each later access checks it and throws
    * UninitializedPropertyAccessException if it is still null.
    */
   private ScrollPanelBinding binding;
   /**
    * Compared with a section's ui_type to pick the layout; a value matching neither field adds the
    * title bar but no list beneath it.
    */
   private final String cardType = "card";
   private final String listType = "list";

   // Loads the notice sections, adds one block per section and remembers the newest notice id.
   private final void loadNotices() {
      // Held in a Ref so the anonymous callback below can raise it; it starts from the stored
      // latest id, so the saved value never goes down.
      Ref.LongRef latestNo = new Ref.LongRef();
      latestNo.element = NoticeManager.INSTANCE.getLatestNo();
      ((ApiConfig.NoticeService) RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class)).getNoticeMain(LanguageBroadcastReceiver.Companion.getLanguage()).enqueue(new ApiCallback(this) {
         @Override
         protected void onBody(JsonObject obj) {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // Each element of "list" is cast to JsonObject, so every section entry must be a JSON
            // object.
            Iterable sections = JsonUtils.INSTANCE.getStringList(obj, "list");
            Iterator sectionIterator = sections.iterator();

            while (sectionIterator.hasNext()) {
               JsonObject section = (JsonObject) sectionIterator.next();
               ArrayList items = JsonUtils.INSTANCE.getStringList(section, "items");
               // A section with no items adds nothing to the screen and contributes no id to the
               // maximum.
               ActNoticeMain.this.addSection(section, items);
               Iterator itemIterator = items.iterator();

               while (itemIterator.hasNext()) {
                  JsonObject notice = (JsonObject) itemIterator.next();
                  JsonUtils json = JsonUtils.INSTANCE;
                  // Missing start_date or no fall back to an empty string and 0 before being
                  // combined by toNoticeId.
                  long noticeId = NoticeManager.INSTANCE.toNoticeId(json.getString(notice, "start_date", ""), json.getInt(notice, "no", 0));
                  // Keeps the maximum: with a stored value of 5 and items giving 3 and 8, latestNo
                  // ends at 8.
                  if (latestNo.element < noticeId) {
                     latestNo.element = noticeId;
                  }
               }
            }

            // Saved only after every section has been scanned, then a RefreshEvent is posted to
            // subscribers of the shared bus.
            NoticeManager.INSTANCE.setLatestNo(latestNo.element);
            SharedBus.instance.post(new SharedBus.RefreshEvent());
         }

         @Override
         protected void onSuccess(JsonObject obj) {
            Intrinsics.checkNotNullParameter(obj, "obj");
            // The server's msg, or an empty string when it is absent, is shown in a popup tagged
            // "notice_network_popup".
            String msg = JsonUtils.INSTANCE.getString(obj, "msg", "");
            ActNoticeMain.this.showPopup(msg, "notice_network_popup");
         }
      });
   }

   /**
    * The match on barType is exact and case-sensitive: "event" opens ActEvent with no extras, and
    * any other value, an empty one included, opens ActNotice with the section title and type.
    */
   private static final void onNoticeClick(String barType, ActNoticeMain activity, String title, View view) {
      if (Intrinsics.areEqual(barType, "event")) {
         activity.startActivity(new Intent(activity, ActEvent.class));
      } else {
         activity.startActivity(new Intent(activity, ActNotice.class).putExtra("EXTRA_TITLE", title).putExtra("EXTRA_TYPE", barType));
      }

   }

   /**
    * obj supplies the bar's title, ui_type and notice_type, and items become the rows of the list
    * added under the bar.
    */
   public final void addSection(JsonObject obj, ArrayList items) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      Intrinsics.checkNotNullParameter(items, "items");
      // Empty sections are skipped entirely, so a title bar never appears without rows.
      if (!items.isEmpty()) {
         JsonUtils json = JsonUtils.INSTANCE;
         String title = json.getString(obj, "title", "");
         String uiType = json.getString(obj, "ui_type", "");
         String barType = json.getString(obj, "notice_type", "");
         EnhancedTextView bar = new EnhancedTextView(this);
         // White background, vertical centring (gravity 16), bold style (1), 18dp text passed in
         // pixels (unit 0), black text, and a drawable at the right end.
         bar.setBackgroundColor(-1);
         bar.setGravity(16);
         bar.setTypeface(null, 1);
         bar.setTextSize(0, ViewUtils.dpToPx(18.0F));
         bar.setTextColor(-16777216);
         bar.setPadding(ViewUtils.dpToPx(20.0F), ViewUtils.dpToPx(10.0F), ViewUtils.dpToPx(14.0F), ViewUtils.dpToPx(10.0F));
         bar.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231256, 0);
         bar.setText(title);
         // Full width and wrapped height, with 8dp above each bar to separate consecutive
         // sections.
         LinearLayout.LayoutParams barParams = new LinearLayoutCompat.LayoutParams(-1, -2);
         barParams.topMargin = ViewUtils.dpToPx(8.0F);
         ScrollPanelBinding panelBinding = this.binding;
         if (panelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            panelBinding = null;
         }

         panelBinding.panel.addView(bar, barParams);
         // barType and title are captured per section, so each bar opens the screen for its own
         // section.
         bar.setOnClickListener(view -> onNoticeClick(barType, this, title, view));
         RVBase rv = new RVBase(this);
         rv.setBackgroundColor(-1);
         // Card sections get a fixed 260dp height because NoticeSectionAdapter derives each card's
         // width from the list height.
         if (Intrinsics.areEqual(uiType, this.cardType)) {
            ScrollPanelBinding cardBinding = this.binding;
            if (cardBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               cardBinding = null;
            }

            cardBinding.panel.addView(rv, -1, ViewUtils.dpToPx(260.0F));
            rv.setLayoutManager(new RVLinearManager(this, 0, false, 4, (DefaultConstructorMarker) null));
            // 12dp gaps between cards; the 20dp left padding with clipToPadding off lets cards
            // scroll through the inset instead of being cut at it.
            rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(12.0F), 0));
            rv.setPadding(ViewUtils.dpToPx(20.0F), 0, 0, 0);
            rv.setClipToPadding(false);
            NoticeSectionAdapter adapter = new NoticeSectionAdapter(rv);
            rv.setAdapter(adapter);
            adapter.addItems(items);
         } else if (Intrinsics.areEqual(uiType, this.listType)) {
            ScrollPanelBinding listBinding = this.binding;
            if (listBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
               listBinding = null;
            }

            listBinding.panel.addView(rv, -1, -2);
            rv.setLayoutManager(new RVLinearManager(this, 0, false, 6, (DefaultConstructorMarker) null));
            rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3F), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
            NoticeAdapter adapter = new NoticeAdapter(this, NoticeAdapter.NoticeType.NOTICE);
            rv.setAdapter(adapter);
            adapter.addItems(items);
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflating and setting the content view first is required, since viewInset and every
      // addSection call read the binding.
      this.binding = ScrollPanelBinding.inflate(this.getLayoutInflater());
      ScrollPanelBinding contentBinding = this.binding;
      if (contentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         contentBinding = null;
      }

      this.setContentView(contentBinding.getRoot());
      ScrollPanelBinding rootBinding = this.binding;
      if (rootBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         rootBinding = null;
      }

      ConstraintLayout root = rootBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
      this.viewInset(root);
      ToolbarView.FACTORY.create(this).setTitleRes(2132017818);
      // Started last, once the binding and toolbar are in place, so the response finds the panel
      // ready.
      this.loadNotices();
   }

   public ActNoticeMain() {
      super();
   }

   public static final class NoticeCompanion {
      private NoticeCompanion() {
      }

      /**
       * Reads the flag NoticeAdapter writes on click; notice 42 maps to key "NOTICE_IS_READ_42",
       * and a key never written reads as unread.
       */
      public final boolean isRead(int no) {
         return PrefStore.INSTANCE.getFlag("NOTICE_IS_READ_" + no, false);
      }
   }

   /**
    * Adapter for card sections; it keeps the list view so card size can follow its measured
    * height.
    */
   public final class NoticeSectionAdapter extends ItemListAdapter {
      private final RVBase recyclerView;
      /**
       * Height-to-width ratio of a card: 1.4 makes each card 1.4 times taller than wide.
       */
      private final float ratio;
      private final Lazy sizeLazy;

      public NoticeSectionAdapter(RVBase recyclerView) {
         super();
         Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         this.recyclerView = recyclerView;
         this.ratio = 1.4F;
         // Computed on the first getSize call and then cached, so every card uses the list height
         // seen when the first holder was created.
         this.sizeLazy = LazyKt.lazy(() -> computeSize());
      }

      private final Point getSize() {
         return (Point) this.sizeLazy.getValue();
      }

      // Card size: the list height, with the width derived from the height by the ratio.
      private final Point computeSize() {
         int height = this.recyclerView.getHeight();
         // Example: a list 780 px tall gives cards 557 px wide (780 / 1.4 = 557.1, truncated); a
         // list not yet laid out has height 0, giving a 0 by 0 card.
         return new Point((int) (height / this.ratio), height);
      }

      @Override
      public void bindItem(JsonViewHolder holder, int position) {
         Intrinsics.checkNotNullParameter(holder, "holder");
         Object item = this.getItem(position);
         // Fails fast if the adapter holds no item at this position, before anything is bound.
         Intrinsics.checkNotNull(item);
         holder.bind(item);
      }

      @Override
      public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         // Inflated without a parent, so the holder's constructor sets the layout params itself.
         ProfileItemBinding itemBinding = ProfileItemBinding.inflate(LayoutInflater.from(parent.getContext()));
         Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
         return new EventViewHolder(itemBinding);
      }

      public final class EventViewHolder extends JsonViewHolder implements View.OnClickListener {
         private final ProfileItemBinding binding;

         public EventViewHolder(ProfileItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // Every card gets the same fixed size from the shared cached Point.
            binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(NoticeSectionAdapter.this.getSize().x, NoticeSectionAdapter.this.getSize().y));
            this.itemView.setOnClickListener(this);
         }

         @Override
         public void onItemReady() {
            JsonUtils json = JsonUtils.INSTANCE;
            RequestBuilder builder = ActNoticeMain.this.glide().load(json.getString((JsonObject) this.getBoundData(), "img", ""));
            Intrinsics.checkNotNullExpressionValue(builder, "load(...)");
            int imgW = json.getInt((JsonObject) this.getBoundData(), "img_width", 0);
            int imgH = json.getInt((JsonObject) this.getBoundData(), "img_height", 0);
            // Only when both image dimensions are positive is the request resized to fit 80% of
            // the card's current size, e.g. a 557 by 780 card gives a 445.6 by 624 box; otherwise
            // no override is applied.
            if (imgW > 0 && imgH > 0) {
               Point fitSize = ImageUtils.computeFitSize$default(ImageUtils.instance, imgW, imgH, this.binding.getRoot().getWidth() * 0.8F, this.binding.getRoot().getHeight() * 0.8F, false, 16, null);
               builder = (RequestBuilder) builder.override(fitSize.x, fitSize.y);
            }

            builder.into(this.binding.avatar);
         }

         @Override
         public void bind(Object item) {
            this.bindItem((JsonObject) item);
         }

         public void bindItem(JsonObject item) {
            Intrinsics.checkNotNullParameter(item, "item");
            super.bind(item);
            TextView titleView = this.binding.statusText;
            JsonUtils json = JsonUtils.INSTANCE;
            titleView.setText(json.getString(item, "title", ""));
            // Exact, case-sensitive "event" match; other types hide the date text with
            // makeInvisible.
            if (Intrinsics.areEqual(json.getString(item, "notice_type", ""), "event")) {
               String startStr;
               // A date beginning "0000" counts as unset and yields an empty string; otherwise the
               // "yyyy-MM-dd HH:mm:ss" value is reformatted as "M/d" in the default zone.
               if (!StringsKt.startsWith(json.getString(item, "event_sdate", ""), "0000", false)) {
                  DateFormats dateFormats = DateFormats.instance;
                  startStr = DateFormats.formatMillisInZoneDefault(dateFormats, DateFormats.parseToMillisDefault(dateFormats, json.getString(item, "event_sdate", ""), "yyyy-MM-dd HH:mm:ss", null, 4, null), "M/d", null, 4, null);
               } else {
                  startStr = "";
               }

               String endStr;
               if (!StringsKt.startsWith(json.getString(item, "event_edate", ""), "0000", false)) {
                  DateFormats dateFormats = DateFormats.instance;
                  endStr = DateFormats.formatMillisInZoneDefault(dateFormats, DateFormats.parseToMillisDefault(dateFormats, json.getString(item, "event_edate", ""), "yyyy-MM-dd HH:mm:ss", null, 4, null), "M/d", null, 4, null);
               } else {
                  endStr = "";
               }

               // With end_date_show_yn set, the range is shown even when one side is empty, so an
               // end date alone shows as " ~ " followed by it; two empty sides clear the text, and
               // without the flag only the start is shown.
               if (json.getYesNoBoolean(item, "end_date_show_yn", false)) {
                  if (startStr.length() > 0 || endStr.length() > 0) {
                     this.binding.secondText.setText(startStr + " ~ " + endStr);
                  } else {
                     this.binding.secondText.setText("");
                  }
               } else {
                  this.binding.secondText.setText(startStr);
               }

               EnhancedTextView dateView = this.binding.secondText;
               Intrinsics.checkNotNullExpressionValue(dateView, "holderEventDate");
               ViewUtils.showWithFade$default(dateView, false, 1, null);
            } else {
               EnhancedTextView dateView = this.binding.secondText;
               Intrinsics.checkNotNullExpressionValue(dateView, "holderEventDate");
               ViewUtils.makeInvisible$default(dateView, false, 1, null);
            }

            // A missing status counts as "end"; only the three known values change nameText, and
            // "ing" does so only when event_remain_day is above 0, so 3 shows "D-3", while any
            // other case leaves nameText as it was.
            String eventRemainStatus = json.getString(item, "event_remain_status", "end");
            if (StringsKt.equals("ing", eventRemainStatus, false)) {
               int eventRemainDay = json.getInt(item, "event_remain_day", -1);
               if (eventRemainDay > 0) {
                  this.binding.nameText.setVisibility(0);
                  this.binding.nameText.setBackgroundColors(Color.parseColor("#FE5B00"), Color.parseColor("#FE5B00"));
                  this.binding.nameText.setText("D-" + eventRemainDay);
               }
            } else if (StringsKt.equals("end", eventRemainStatus, false)) {
               this.binding.nameText.setVisibility(0);
               this.binding.nameText.setText(2132017403);
               this.binding.nameText.setBackgroundColors(Color.parseColor("#A7A7A7"), Color.parseColor("#A7A7A7"));
            } else if (StringsKt.equals("wait", eventRemainStatus, false)) {
               this.binding.nameText.setVisibility(0);
               this.binding.nameText.setText(2132017407);
               this.binding.nameText.setBackgroundColors(Color.parseColor("#A7A7A7"), Color.parseColor("#A7A7A7"));
            }

            String badgeText = json.getString(item, "event_badge_text", "");
            // A missing or empty badge hides firstText with GONE (8), so it takes no space.
            if (TextUtils.isEmpty(badgeText)) {
               this.binding.firstText.setVisibility(8);
            } else {
               this.binding.firstText.setVisibility(0);
               this.binding.firstText.setText(badgeText);
            }

         }

         @Override
         public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            Intent intent = new Intent(ActNoticeMain.this, ActEventDetail.class);
            // The whole bound JSON is passed as a string in EXTRA_JSON; a card tap does not record
            // a read flag.
            intent.putExtra("EXTRA_JSON", String.valueOf(this.getBoundData()));
            ActNoticeMain.this.startActivity(intent);
         }
      }
   }
}
