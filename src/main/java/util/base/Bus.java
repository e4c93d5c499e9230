/*
 * Process-wide event bus: one lazily created Bus subclass of greenrobot EventBus, also written
 * into EventBus's own static default field, with static helpers to register and unregister
 * subscribers.
 */
package util.base;

import de.greenrobot.event.EventBus;

public class Bus extends EventBus {

    /**
     * volatile lets getInstance read it without locking once it has been published;
     * createDefaultInstance re-checks under the class lock so only one Bus is built.
     */
    private static volatile Bus instance;

    public synchronized static Bus createDefaultInstance() {
        if (instance == null) {
            instance = new Bus();
            setDefaultInstance(instance);
        }
        return instance;
    }

    // Replaces EventBus's static default instance via reflection
    private static void setDefaultInstance(Bus bus) {
        org.fest.reflect.core.Reflection.staticField("defaultInstance").
                ofType(EventBus.class).
                in(EventBus.class).
                set(bus);
    }

    public static Bus getInstance() {
        if (instance == null)
            createDefaultInstance();
        return instance;
    }

    public static void subscribe(Object subscriber) {
        getInstance().register(subscriber);
    }

    public static void unsubscribe(Object subscriber) {
        getInstance().unregister(subscriber);
    }

}
