/*
 * Stores the four arguments of an AttributeScheduler.process call at construction, and run replays
 * them in the same order on the stored scheduler whenever the Runnable executes.
 */
package o;

final class DeferredAttributeTask implements Runnable {
    private final AttributeScheduler scheduler;
    private final String name;
    private final String key;
    private final Object value;
    private final long delay;

    DeferredAttributeTask(AttributeScheduler scheduler, String name, String key, Object value, long delay) {
        this.scheduler = scheduler;
        this.name = name;
        this.key = key;
        this.value = value;
        this.delay = delay;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.scheduler.process(this.name, this.key, this.value, this.delay);
    }
}
