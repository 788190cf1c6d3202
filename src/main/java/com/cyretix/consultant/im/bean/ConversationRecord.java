/*
 * Plain holder that pairs a conversation type with its target id.
 */
package com.cyretix.consultant.im.bean;

import io.rong.imlib.model.Conversation;

public class ConversationRecord {

    public Conversation.ConversationType conversationType;

    public String targetId;

}
