/*
 * logEvents switches both logging options together; events with no subscriber are never reposted
 * as a no-subscriber event.
 */
package com.ucweb.union.base.event;

public class EventBusBuilder {
    public boolean logEvents = true;

    public EventBus build() {
        return new EventBus(de.greenrobot.event.EventBus.builder()
                .logNoSubscriberMessages(logEvents)
                .logSubscriberExceptions(logEvents)
                .sendNoSubscriberEvent(false)
                .build());
    }
}
