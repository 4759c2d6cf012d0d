/*
 * Carries a state and a result code for one target. isFor compares by identity, not equals, so
 * only that exact object matches.
 */
package com.ucweb.union.base.event.message;

/**
 * A state change addressed to one object on a shared bus.
 */
public class BusMessage {
    private final Object target;
    public final int state;
    public final int result;

    public BusMessage(Object target, int state, int result) {
        this.target = target;
        this.state = state;
        this.result = result;
    }

    public boolean isFor(Object o) {
        return target == o;
    }
}
