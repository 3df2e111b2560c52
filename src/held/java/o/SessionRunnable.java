/*
 * Holds an owner and a start and end time, and on each run posts a DrawableUtils wrapping itself
 * to the owner service's scheduler.
 */
package o;

final class SessionRunnable implements Runnable {
    final SessionController owner;
    long startTime;
    long endTime;

    SessionRunnable(SessionController owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.owner.service.getScheduler().post(new DrawableUtils(this));
    }
}
