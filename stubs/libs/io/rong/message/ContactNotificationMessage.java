/* Stand-in for the RongCloud IM library's ContactNotificationMessage (a friend request and the like). */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Only getMessage reads a field back in this stub, while the library also has getters for the
 * operation and the source and target user ids.
 */
public class ContactNotificationMessage extends MessageContent {
    private final String operation;
    private final String sourceUserId;
    private final String targetUserId;
    private final String message;

    private ContactNotificationMessage(String operation, String sourceUserId, String targetUserId, String message) {
        this.operation = operation;
        this.sourceUserId = sourceUserId;
        this.targetUserId = targetUserId;
        this.message = message;
    }

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        return new ContactNotificationMessage(operation, sourceUserId, targetUserId, message);
    }

    public String getMessage() {
        return message;
    }
}
