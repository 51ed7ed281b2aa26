/*
 * Response for a sent message with its chat id; chatId defaults to -1 and message to null.
 */
package com.elberio.bsell.api.model.response;

import com.elberio.bsell.api.model.Message;

public class MessageResult {
    public boolean isSuccess = false;
    public Integer chatId = -1;
    public Message message = null;
}
