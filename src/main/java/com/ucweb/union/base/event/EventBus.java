/*
 * Wraps one greenrobot EventBus and forwards every call to it. The constructor is package-private,
 * so instances come from builder().build().
 */
package com.ucweb.union.base.event;

/**
 * The SDK's bus: greenrobot's EventBus, so subscribers' onEventMainThread methods run on the
 * main thread.
 */
public class EventBus {
    private final de.greenrobot.event.EventBus bus;

    EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBusBuilder builder() {
        return new EventBusBuilder();
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        // Delivery follows greenrobot's rules by event type, so a subscriber sees every posted
        // event of its type.
        bus.post(event);
    }
}
