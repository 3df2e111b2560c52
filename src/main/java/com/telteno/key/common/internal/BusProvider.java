/*
 * Enum singleton that exposes one shared Otto bus, which accepts posts and registrations from any
 * thread.
 */
package com.telteno.key.common.internal;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public enum BusProvider {
    INSTANCE;

    private Bus bus = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return INSTANCE.bus;
    }
}
