/*
 * Maps chat messages to RecyclerView view types and builds a matching holder for each type.
 * getViewType sorts a message by its msgType, by whether the current user sent it, and by whether
 * it has an attachment and whether that attachment is an emoticon. createViewHolder turns the
 * returned number into a holder wrapping a ChatMsgView, ChatMsgAttachView or ChatMsgEmoticonView.
 * Any number it does not know becomes a ChatUnknownHolder that prints the raw message. Both
 * methods use the type constants below, so the two must be kept in step.
 */
package com.bratalia.pocketdols.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;

public class ChatHolderHelper {

    public ChatHolderHelper() {

    }

    /**
     * Only msgType 0 is a user message; any other value is a system message. Example: msgType 0, a
     * sender equal to the logged-in user, a non-empty attachment url and isEmoticon true give
     * TYPE_MY_MSG_EMO (5).
     */
    public int getViewType(ChatMessage message) {
        if (message.msgType == 0) {
            boolean isMine = message.getSenderId() == com.bratalia.pocketdols.login.LoginManager.getUserNo();
            if (TextUtils.isEmpty(message.getAttachmentUrl())) {
                return isMine ? TYPE_MY_MSG : TYPE_OTHER_MSG;
            }
            // Reached only with a non-empty attachment url, so an emoticon counts as a kind of
            // attachment and is checked before the image types.
            if (message.isEmoticon()) {
                return isMine ? TYPE_MY_MSG_EMO : TYPE_OTHER_MSG_EMO;
            }
            return isMine ? TYPE_MY_MSG_IMG : TYPE_OTHER_MSG_IMG;
        }
        return TYPE_SYS;
    }
    /**
     * View-type ids shared by getViewType and createViewHolder; their values only need to be
     * distinct.
     */
    private static final int TYPE_MY_MSG 	= 1;
    private static final int TYPE_OTHER_MSG	= 2;
    private static final int TYPE_MY_MSG_IMG	= 3;
    private static final int TYPE_OTHER_MSG_IMG = 4;
    private static final int TYPE_MY_MSG_EMO = 5;
    private static final int TYPE_OTHER_MSG_EMO = 6;

    private static final int TYPE_SYS 	= 99;

    private static final int COLOR_RECEIVE_MSG_BG = Color.parseColor("#dbecff");
    private static final int COLOR_SEND_MSG_BG    = Color.parseColor("#ffffff");

    /**
     * {@link RecyclerView.ViewHolder ViewHolder} 를 처리하기 위한 ChatMsgBase 의 Base Class
     */

    public class ChatMsgHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        protected ChatMsgBase msgView;

        public ChatMsgHolder(ChatMsgBase msgView) {
            super(msgView);
            this.msgView = msgView;
            // Full width and content height, so each message row spans the list and grows with its
            // content.
            msgView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void bind(Context context, ChatMessage chatMessage, boolean showDate, boolean isMine) {
            // The parameter order differs: this method takes showDate before isMine, but
            // bindMessage is called with isMine before showDate.
            msgView.bindMessage(context, chatMessage, isMine, showDate);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * 내 메세지 처리
     */
    public class MyMsgHolder extends ChatMsgHolder {
        public MyMsgHolder(ChatMsgView msgView) {
            super(msgView);
        }
    }

    /**
     * 다른 사람 메세지 처리
     */
    public class OtherMsgHolder extends ChatMsgHolder {
        public OtherMsgHolder(ChatMsgView msgView) {
            super(msgView);
        }
    }

    public class MyAttachHolder extends ChatMsgHolder {
        public MyAttachHolder(ChatMsgAttachView msgView) {
            super(msgView);
        }
    }

    public class OtherAttachHolder extends ChatMsgHolder {
        public OtherAttachHolder(ChatMsgAttachView msgView) {
            super(msgView);
        }
    }

    public class MyEmoticonHolder extends ChatMsgHolder {
        public MyEmoticonHolder(ChatMsgEmoticonView msgView) {
            super(msgView);
        }
    }

    public class OtherEmoticonHolder extends ChatMsgHolder {
        public OtherEmoticonHolder(ChatMsgEmoticonView msgView) {
            super(msgView);
        }
    }

    public class SystemMsgHolder extends ChatMsgHolder {
        public SystemMsgHolder(ChatMsgView msgView) {
            super(msgView);
        }
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, ChatInfo chatInfo, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_MY_MSG)
            viewHolder = new MyMsgHolder(new ChatMsgView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_OTHER_MSG)
            viewHolder = new OtherMsgHolder(new ChatMsgView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_MY_MSG_IMG)
            viewHolder = new MyAttachHolder(new ChatMsgAttachView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_OTHER_MSG_IMG)
            viewHolder = new OtherAttachHolder(new ChatMsgAttachView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_MY_MSG_EMO)
            viewHolder = new MyEmoticonHolder(new ChatMsgEmoticonView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_OTHER_MSG_EMO)
            viewHolder = new OtherEmoticonHolder(new ChatMsgEmoticonView(parent.getContext(), chatInfo));
        else if (viewType == TYPE_SYS)
            viewHolder = new SystemMsgHolder(new ChatMsgView(parent.getContext(), chatInfo));

        else {
            // attachToRoot is false because RecyclerView adds the item view itself; attaching it
            // to the parent here as well would add it twice.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_unknown, parent, false);
            viewHolder = new ChatUnknownHolder(view);

        }
        return viewHolder;
    }

    public class ChatUnknownHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_item_unknown_msg)
        EnhancedTextView chat_item_unknown_msg;

        public ChatUnknownHolder(View itemView) {
            super(itemView);
            // Fills chat_item_unknown_msg through the generated
            // ChatHolderHelper$ChatUnknownHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, ChatMessage chatMessage, int position) {
            // Shows the message id and the message's toString output, so a message of an unhandled
            // type still appears in the list.
            String msg = "Message Id : " + chatMessage.getMessageId() + "\n" +
                    "data : " + chatMessage.toString() + "\n";
            chat_item_unknown_msg.setText(msg);
        }
    }

}
