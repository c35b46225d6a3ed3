/*
 * Picks a numeric view type for each chat message and builds the RecyclerView holder that renders
 * it. getViewType reads the message's view index, whether its sender number equals the logged-in
 * user's number, its attachments, and any moment linked through its data and extra info.
 * createViewHolder turns that number into a chat view bound to the adapter and wraps it in a
 * holder subclass. Types 1 to 12 come in pairs, odd for the current user's own messages and even
 * for everyone else's, with 99 as the fallback. Each ChatMessageHolder forwards binding, swipe and
 * animation calls straight to the view it wraps.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;
import app.binding.LinearTextBinding;
import app.layout.JsonUtils;
import app.ui.recycler.JsonViewHolder;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import java.util.HashMap;

public final class ChatViewHolderFactory {
   public static final ChatViewHolderFactory.Companion companion = new ChatViewHolderFactory.Companion((DefaultConstructorMarker)null);

   public ChatViewHolderFactory() {
   }

   /**
    * Each call creates a new view and hands it the adapter before wrapping it. Within a pair the
    * view class is the same and only the holder subclass differs, so types 7 to 10 all get a
    * MomentChatView. Any number not listed, such as 0 or 13, lands in the default branch.
    */
   public final JsonViewHolder createViewHolder(ViewGroup parent, ChatMessageAdapter adapter, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(adapter, "adapter");
      switch(viewType) {
         case 1 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new TextChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeOneHolder(view);
         }
         case 2 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new TextChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeTwoHolder(view);
         }
         case 3 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatImageMsgView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeThreeHolder(view);
         }
         case 4 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatImageMsgView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeFourHolder(view);
         }
         case 5 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatBubbleView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeFiveHolder(view);
         }
         case 6 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatBubbleView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeSixHolder(view);
         }
         case 7 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new MomentChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeSevenHolder(view);
         }
         case 8 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new MomentChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeEightHolder(view);
         }
         case 9 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new MomentChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeNineHolder(view);
         }
         case 10 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new MomentChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeTenHolder(view);
         }
         case 11 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatAudioMsgView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeElevenHolder(view);
         }
         case 12 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new ChatAudioMsgView(context, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.TypeTwelveHolder(view);
         }
         // getViewType returns 99 for anything it cannot place, and that case reuses the plain
         // text view.
         case 99 -> {
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ChatMessageView view = (new TextChatView(context, null, 2, null)).withAdapter(adapter);
            return new ChatViewHolderFactory.DefaultChatHolder(view);
         }
         // Only reached for numbers getViewType never produces; the holder shows the raw message
         // rather than a chat view.
         default -> {
            LinearTextBinding binding = LinearTextBinding.inflate(LayoutInflater.from(parent.getContext()));
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new ChatViewHolderFactory.DebugMessageHolder(binding);
         }
      }
   }

   /**
    * Checks run in a fixed order. A non-zero view index yields 99 at once. Attachments are tested
    * before moments, and among attachments a single emoji wins over audio, which wins over the
    * image pair. A message with neither attachments nor a positive moment_no is plain text, 1 or
    * 2.
    */
   public final int getViewType(ChatMessage userMessage) {
      Intrinsics.checkNotNullParameter(userMessage, "userMessage");
      short viewType;
      if (userMessage.getViewIndex() == 0) {
         boolean isMine;
         // Ownership is decided only by comparing the sender number with the session's user
         // number, and it picks odd versus even in every branch below.
         if (userMessage.getMbNo() == LoginPresenter.UserSession.getUserNo()) {
            isMine = true;
         } else {
            isMine = false;
         }

         if (userMessage.hasAttachments()) {
            if (userMessage.isSingleEmoji()) {
               if (isMine) {
                  viewType = 5;
               } else {
                  viewType = 6;
               }
            } else if (userMessage.hasAudioAttachment()) {
               if (isMine) {
                  viewType = 11;
               } else {
                  viewType = 12;
               }
            } else if (isMine) {
               viewType = 3;
            } else {
               viewType = 4;
            }
         } else {
            // A missing moment_no reads as 0, which sends the message down the plain text path.
            int targetMomentNo = JsonUtils.instance.getInt(userMessage.getData(), "moment_no", 0);
            if (targetMomentNo > 0) {
               ChatSession extraInfo = userMessage.getExtraInfo();
               JsonObject moment = null;
               HashMap moments;
               // A missing extra info or moments map leaves moment null, which ends in 99 below.
               if (extraInfo != null) {
                  moments = extraInfo.getMoments();
               } else {
                  moments = null;
               }

               if (moments != null) {
                  // The key is boxed as an Integer, so only entries stored under Integer keys can
                  // match.
                  moment = (JsonObject)moments.get(targetMomentNo);
               }

                if (moment != null) {
                  JsonUtils util = JsonUtils.instance;
                  JsonObject innertMoment = util.getJsonObject(moment, "moment");

                  // The inner object's "no" must repeat the requested number; a missing "no" reads
                  // as -1, can never equal the positive target, and gives 99.
                  int momentNo = util.getInt(innertMoment,"no", -1);
                  if (momentNo == targetMomentNo) {
                     // Example: moment_no 42 with a map entry 42 whose inner moment has no 42 and
                     // type 2, sent by the current user, gives 9. The same with type 1 from
                     // someone else gives 8. A missing or any other type gives 99.
                     int momentType = util.getInt(innertMoment,"type", 0);
                     if (momentType == 1) {
                         if (isMine) {
                           viewType = 7;
                         } else {
                           viewType = 8;
                         }
                     } else if (momentType == 2) {
                         if (isMine) {
                           viewType = 9;
                         } else {
                           viewType = 10;
                         }
                     } else {
                         viewType = 99;
                     }
                  } else {
                     viewType = 99;
                  }
               } else {
                  viewType = 99;
               }
            } else if (isMine) {
               viewType = 1;
            } else {
               viewType = 2;
            }
         }
      } else {
         viewType = 99;
      }

      return viewType;
   }

   /**
    * Base for every chat holder. Because it is an inner class, each instance needs a factory
    * instance, and every method below delegates to the wrapped view.
    */
   public abstract class ChatMessageHolder extends JsonViewHolder implements View.OnClickListener {
      private ChatMessageView swipeLayout;

      public ChatMessageHolder(ChatMessageView mView) {
         super(mView);
         Intrinsics.checkNotNullParameter(mView, "mView");
         this.swipeLayout = mView;
         // Full width (MATCH_PARENT) and content height (WRAP_CONTENT), so each row spans the
         // list.
         this.swipeLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      }

      @Override
      public float getSwipeFraction() {
         return this.swipeLayout.getSwipeClamp();
      }

      @Override
      public void onClick(View v) {
         Intrinsics.checkNotNullParameter(v, "v");
      }

      @Override
      public View getSwipeView() {
         return this.swipeLayout.getSwipeView();
      }

      /**
       * setData takes isAd before tipMsg, the reverse of this method's parameter order, so the two
       * flags change places here.
       */
      public final void bindMessage(BaseActivity act, ChatMessage message, boolean tipMsg, boolean isAd, boolean forAd) {
         Intrinsics.checkNotNullParameter(act, "act");
         Intrinsics.checkNotNullParameter(message, "message");
         this.swipeLayout.setData(act, message, isAd, tipMsg, forAd);
      }

      public final void clearMessage() {
         this.swipeLayout.clearMessage();
      }

      /**
       * Opening and closing both go through onBindExtra, with true and false respectively.
       */
      public final void openSwipe() {
         this.swipeLayout.onBindExtra(true);
      }

      public final void closeSwipe() {
         this.swipeLayout.onBindExtra(false);
      }

      public final void setSwipeClamp(float maxSwipeDistance, float offset) {
         this.swipeLayout.setSwipeClamp(offset);
      }

      public final void animateBubble() {
         this.swipeLayout.animateBubble();
      }
   }

   /**
    * Holder for type 99; it adds nothing beyond the base.
    */
   public final class DefaultChatHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public DefaultChatHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   /**
    * Holder for the default branch; it shows plain text instead of a chat view.
    */
   public final class DebugMessageHolder extends JsonViewHolder {
      private final LinearTextBinding binding;

      public DebugMessageHolder(LinearTextBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "getRoot(...)");
         this.binding = binding;
      }

      /**
       * The label gets the message number on one line and the message's string form on the next.
       */
      public final void bindDebugInfo(Context context, ChatMessage message, int viewType) {
         Intrinsics.checkNotNullParameter(message, "message");
         String tagList = "Message Id : " + message.getMsgNo() + "\n";
         tagList = tagList + "data : " + message + "\n";
         this.binding.labelText.setText(tagList);
      }
   }

   /**
    * Each numbered holder adds nothing to the base; the class alone tells which view type produced
    * it.
    */
   public final class TypeElevenHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeElevenHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeTenHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeTenHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeNineHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeNineHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeEightHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeEightHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeSevenHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeSevenHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeTwelveHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeTwelveHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeSixHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeSixHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeFiveHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeFiveHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeFourHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeFourHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeThreeHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeThreeHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeTwoHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeTwoHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   public final class TypeOneHolder extends ChatViewHolderFactory.ChatMessageHolder {
      public TypeOneHolder(ChatMessageView itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }

   /**
    * Has no members beyond its constructors.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(final DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
