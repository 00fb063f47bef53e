/* Stand-in for the RongCloud IM library's Conversation (its type only). */
package io.rong.imlib.model;

/**
 * ConversationType holds only PRIVATE in this stub, while the RongCloud enum has more types.
 */
public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
