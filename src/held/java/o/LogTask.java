/*
 * A queued task that, when run, sends a log call to the parent's client, passing a numeric type,
 * the tag and the three objects, each wrapped by Wrapper.wrap.
 */
package o;

import android.os.RemoteException;

final class LogTask extends ParentBehavior.Task {
    private final ParentBehavior parent;
    private final int type;
    private final String tag;
    private final Object first;
    private final Object second;
    private final Object third;

    LogTask(ParentBehavior parent,
            boolean flag,
            int type,
            String tag,
            Object first,
            Object second,
            Object third) {
        // Task is an inner class of ParentBehavior, so the qualified super call binds this task to
        // the given parent.
        parent.super(false);
        this.parent = parent;
        // Type is fixed at 5 and only the first object is passed on
        this.type = 5;
        this.tag = tag;
        this.first = first;
        this.second = null;
        this.third = null;
    }

    @Override
    final void execute()
            throws RemoteException {
        parent.client.log(type,
                tag,
                Wrapper.wrap(first),
                Wrapper.wrap(second),
                Wrapper.wrap(third));
    }
}
