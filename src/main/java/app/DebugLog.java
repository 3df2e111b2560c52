package app;

/** Debug-log switch of one owner: messages are only built when logging is not disabled. */
public final class DebugLog {
    public final boolean disabled;
    public final String tag;

    public DebugLog(Object owner) {
        this.disabled = true;
        this.tag = owner.getClass().getSimpleName();
    }
}
