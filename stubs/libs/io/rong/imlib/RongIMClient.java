/* Stand-in for the RongCloud IM library's RongIMClient: sending a message reports success. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private int lastMessageId;

    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            DISCONNECTED("Disconnected");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    /**
     * Every argument but the callback is ignored here and onSuccess always follows, while the real
     * client sends the message and can call onError.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        final int messageId = ++lastMessageId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(messageId);
            }
        });
    }
}
