// Stand-in for the Hyphenate chat SDK (not served by any registry): the IM message type that
// conversations hold; it is the kefu Message (see Message).
package com.hyphenate.chat;

public class EMMessage extends Message {
    EMMessage(String from, String to, EMTextMessageBody body, long msgTime) {
        super(from, to, body, msgTime);
    }
}
