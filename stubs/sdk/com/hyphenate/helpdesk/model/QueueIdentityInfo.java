// Stand-in for the Hyphenate kefu (helpdesk) SDK (not served by any registry): the skill group
// (queue) a conversation asks for.
package com.hyphenate.helpdesk.model;

public class QueueIdentityInfo {
    private String queueName;

    public QueueIdentityInfo queueName(String queueName) {
        this.queueName = queueName;
        return this;
    }
}
