/*
 * Binds notice and event rows for a RecyclerView and decides what a tap does. Each row shows the
 * title, an optional event status badge and a date range, and colours its text grey or dark from a
 * per-notice read flag in PrefStore that ActNoticeMain.companion.isRead reads. A tap on an event
 * row, or on any row with a detail_url, marks it read and opens ActEventDetail with the row's
 * JSON; other rows open a NoticeDialog whose callbacks mark the notice read, open the detail
 * screen or follow a deep link. The holder re-reads its bound JSON on every action, so bindItem
 * must have run before a click.
 */
package com.bratalia.pocketdols.notice;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;

import app.bottomsheet.DialogCallback;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.activity.ActDeepLink;

import app.binding.ItemHeaderBinding2;

import app.dialog.ConfirmDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import log.Logger;

import notice.NoticeDialog;

import app.support.PrefStore;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import app.layout.DateFormats;
import app.layout.JsonUtils;

public final class NoticeAdapter extends ItemListAdapter {
   /**
    * Used to start activities, resolve strings and show the dialog through its fragment manager.
    */
   private final BaseActivity act;
   private final NoticeType type;

   public final BaseActivity getAct() {
      return this.act;
   }

   @Override
   public void bindItem(JsonViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // The cast holds because onCreateViewHolder only ever creates NoticeViewHolder instances.
      NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
      Object item = this.getItem(position);
      Intrinsics.checkNotNull(item);
      noticeHolder.bindItem((JsonObject) item);
   }

   @Override
   public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflated without a parent; the holder sets match-parent width and wrap-content height
      // itself.
      ItemHeaderBinding2 binding = ItemHeaderBinding2.inflate(LayoutInflater.from(parent.getContext()));
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      return new NoticeViewHolder(binding);
   }

   public NoticeAdapter(BaseActivity act, NoticeType type) {
      super();
      Intrinsics.checkNotNullParameter(act, "act");
      Intrinsics.checkNotNullParameter(type, "type");
      this.act = act;
      this.type = type;
   }

   public enum NoticeType {
      NOTICE,
      EVENT;
   }

   public final class NoticeViewHolder extends JsonViewHolder implements View.OnClickListener {
      private final ItemHeaderBinding2 binding;

      public NoticeViewHolder(ItemHeaderBinding2 binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         this.binding = binding;
         binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
         this.itemView.setOnClickListener(this);
      }

      // Greys out the title and date once the notice has been read.
      private final void updateReadColors() {
         JsonUtils json = JsonUtils.INSTANCE;
         Object data = this.getBoundData();
         Intrinsics.checkNotNull(data);
         // A row without "no" uses -1, so all such rows share the key "NOTICE_IS_READ_-1" and are
         // read or unread together.
         int no = json.getInt((JsonObject) data, "no", -1);
         if (ActNoticeMain.companion.isRead(no)) {
            this.binding.footerText.setTextColor(Color.parseColor("#c5c5c5"));
            this.binding.titleText.setTextColor(Color.parseColor("#c5c5c5"));
         } else {
            this.binding.footerText.setTextColor(Color.parseColor("#111111"));
            this.binding.titleText.setTextColor(Color.parseColor("#111111"));
         }
      }

      @Override
      public void bind(Object item) {
         this.bindItem((JsonObject) item);
      }

      /**
       * footerText receives the title and titleText receives the date range; subtitleText carries
       * the event status badge.
       */
      public void bindItem(JsonObject item) {
         Intrinsics.checkNotNullParameter(item, "item");
         super.bind(item);
         TextView titleView = this.binding.footerText;
         JsonUtils json = JsonUtils.INSTANCE;
         String text = "";
         titleView.setText(json.getString(item, "title", ""));
         boolean endDateShowYn = json.getYesNoBoolean(item, "end_date_show_yn", false);
         // The type check ignores case, but the status checks below do not. Non-event rows hide
         // subtitleText.
         if (StringsKt.equals("event", json.getString(item, "notice_type", ""), true)) {
            String status = json.getString(item, "event_remain_status", "end");
            CharSequence currentTitle = this.binding.footerText.getText();
            CharSequence currentStatus = this.binding.subtitleText.getText();
            Logger.instance.debug("DEV1234_TEST_event_remain_status[" + status + "] text[" + currentTitle + "] status[" + currentStatus + "]");
            // A day count of 3 shows "D-3" on an orange badge; 0, a negative value or a missing
            // count hides the badge.
            if (StringsKt.equals("ing", status, false)) {
               int day = json.getInt(item, "event_remain_day", -1);
               if (day > 0) {
                  this.binding.subtitleText.setVisibility(0);
                  this.binding.subtitleText.setBackgroundColors(Color.parseColor("#FE5B00"), Color.parseColor("#FE5B00"));
                  this.binding.subtitleText.setText("D-" + day);
               } else {
                  this.binding.subtitleText.setVisibility(8);
               }
            } else if (StringsKt.equals("end", status, false)) {
               this.binding.subtitleText.setVisibility(0);
               this.binding.subtitleText.setText(2132017403);
               this.binding.subtitleText.setBackgroundColors(Color.parseColor("#A7A7A7"), Color.parseColor("#A7A7A7"));
            } else if (StringsKt.equals("wait", status, false)) {
               this.binding.subtitleText.setVisibility(0);
               this.binding.subtitleText.setText(2132017407);
               this.binding.subtitleText.setBackgroundColors(Color.parseColor("#A7A7A7"), Color.parseColor("#A7A7A7"));
            } else {
               this.binding.subtitleText.setVisibility(8);
            }
         } else {
            this.binding.subtitleText.setVisibility(8);
         }

         String startDate = json.getString(item, "event_sdate", "");
         String endDate = json.getString(item, "event_edate", "");
         // Dates starting with "0000" are unset.
         if (StringsKt.indexOf(startDate, "0000", 0, false) != 0) {
            text = StringsKt.replace(DateFormats.instance.splitFirst(startDate, " "), "-", ".", false);
         }

         // The end is appended only when the flag is set; with an unset start the text begins with
         // " ~ ".
         if (endDateShowYn && StringsKt.indexOf(endDate, "0000", 0, false) != 0) {
            text = text + " ~ " + StringsKt.replace(DateFormats.instance.splitFirst(endDate, " "), "-", ".", false);
         }

         // The empty case uses invisible, so the row keeps its height.
         if (text.length() > 0) {
            this.binding.titleText.setVisibility(0);
            this.binding.titleText.setText(text);
         } else {
            EnhancedTextView dateView = this.binding.titleText;
            Intrinsics.checkNotNullExpressionValue(dateView, "noticeItemDateTv");
            ViewUtils.makeInvisible$default(dateView, false, 1, null);
         }

         // Run last so the colours match the read flag of the item just bound, including for a
         // recycled holder.
         this.updateReadColors();
      }

      @Override
      public void onClick(View v) {
         Intrinsics.checkNotNullParameter(v, "v");
         JsonUtils json = JsonUtils.INSTANCE;
         Object data = this.getBoundData();
         Intrinsics.checkNotNull(data);
         // Case-insensitive like bindItem; the read flag is written before the screen opens so the
         // row turns grey at once.
         if (StringsKt.equals("event", json.getString((JsonObject) data, "notice_type", ""), true)) {
            PrefStore prefs = PrefStore.INSTANCE;
            Object readData = this.getBoundData();
            Intrinsics.checkNotNull(readData);
            prefs.putBoolean("NOTICE_IS_READ_" + json.getInt((JsonObject) readData, "no", -1), true);
            this.updateReadColors();
            BaseActivity activity = NoticeAdapter.this.getAct();
            Intent intent = new Intent(NoticeAdapter.this.getAct(), ActEventDetail.class);
            Object detailData = this.getBoundData();
            Intrinsics.checkNotNull(detailData);
            activity.startActivity(intent.putExtra("EXTRA_JSON", ((JsonObject) detailData).toString()));
         } else {
            Object urlData = this.getBoundData();
            Intrinsics.checkNotNull(urlData);
            // A non-event row with a non-empty detail_url takes the same path as an event row;
            // only the JSON is passed on, not the URL itself.
            if (json.getString((JsonObject) urlData, "detail_url", "").length() > 0) {
               PrefStore prefs = PrefStore.INSTANCE;
               Object readData = this.getBoundData();
               Intrinsics.checkNotNull(readData);
               prefs.putBoolean("NOTICE_IS_READ_" + json.getInt((JsonObject) readData, "no", -1), true);
               this.updateReadColors();
               BaseActivity activity = NoticeAdapter.this.getAct();
               Intent intent = new Intent(NoticeAdapter.this.getAct(), ActEventDetail.class);
               Object detailData = this.getBoundData();
               Intrinsics.checkNotNull(detailData);
               activity.startActivity(intent.putExtra("EXTRA_JSON", ((JsonObject) detailData).toString()));
            } else {
               // Rows without detail_url get a dialog built from url, no, contents, img and title;
               // nothing is marked read until a callback fires.
               NoticeDialog noticeDialog = new NoticeDialog();
               String linkTitle = NoticeAdapter.this.getAct().getString(2132017815);
               Intrinsics.checkNotNullExpressionValue(linkTitle, "getString(...)");
               Object bound = this.getBoundData();
               Intrinsics.checkNotNull(bound);
               JsonObject notice = (JsonObject) bound;
               ConfirmDialog dialog = noticeDialog.setLink(linkTitle, json.getString(notice, "url", "")).setNoticeNo(json.getInt(notice, "no", -1)).setMessage(json.getString(notice, "contents", "")).withImageUrl(json.getString(notice, "img", "")).setTitle(json.getString(notice, "title", "")).setConfirmText(NoticeAdapter.this.getAct().getString(2132017813)).setCancelText(NoticeAdapter.this.getAct().getString(2132017342)).setCancelable2(false);
               dialog.setCallback(new DialogCallback() {
                  @Override
                  public void onConfirm() {
                     PrefStore prefs = PrefStore.INSTANCE;
                     JsonUtils json = JsonUtils.INSTANCE;
                     Object readData = NoticeViewHolder.this.getBoundData();
                     Intrinsics.checkNotNull(readData);
                     prefs.putBoolean("NOTICE_IS_READ_" + json.getInt((JsonObject) readData, "no", -1), true);
                     Object shareData = NoticeViewHolder.this.getBoundData();
                     Intrinsics.checkNotNull(shareData);
                     // Confirm also stores false under "SHARE_NOTICE_IS_SHOW__" plus the notice
                     // number, alongside the read flag.
                     prefs.putBoolean("SHARE_NOTICE_IS_SHOW__" + json.getInt((JsonObject) shareData, "no", -1), false);
                     NoticeViewHolder.this.updateReadColors();
                     dialog.dismiss();
                  }

                  @Override
                  public void onDetailClick() {
                     // Opening details here does not set the read flag, so the recolouring
                     // reflects only an earlier read.
                     BaseActivity activity = NoticeAdapter.this.getAct();
                     Intent intent = new Intent(NoticeAdapter.this.getAct(), ActEventDetail.class);
                     Object detailData = NoticeViewHolder.this.getBoundData();
                     Intrinsics.checkNotNull(detailData);
                     activity.startActivity(intent.putExtra("EXTRA_JSON", ((JsonObject) detailData).toString()));
                     NoticeViewHolder.this.updateReadColors();
                  }

                  @Override
                  public void onDismiss() {
                     // Dismissing the dialog also marks the notice read before closing it.
                     PrefStore prefs = PrefStore.INSTANCE;
                     JsonUtils json = JsonUtils.INSTANCE;
                     Object readData = NoticeViewHolder.this.getBoundData();
                     Intrinsics.checkNotNull(readData);
                     prefs.putBoolean("NOTICE_IS_READ_" + json.getInt((JsonObject) readData, "no", -1), true);
                     NoticeViewHolder.this.updateReadColors();
                     dialog.dismiss();
                  }

                  @Override
                  public void onLinkClick(String url) {
                     // The dialog closes only when ActDeepLink reports that it opened the URL;
                     // otherwise it stays on screen.
                     if (ActDeepLink.Companion.open(NoticeAdapter.this.getAct(), Uri.parse(url), null)) {
                        dialog.dismiss();
                     }

                     NoticeViewHolder.this.updateReadColors();
                  }
               });
               // The tag includes the adapter position, so the row at position 2 uses "notice_2".
               dialog.show(NoticeAdapter.this.getAct().getSupportFragmentManager(), "notice_" + this.getBindingAdapterPosition());
            }
         }

      }
   }
}
