package o;

final class ExpiringTimestamp {
    private long lastTimeMillis;
    private final Clock clock;

    public ExpiringTimestamp(Clock clock) {
        Checks.checkNotNull(clock);
        this.clock = clock;
    }

    public final void markNow() {
        this.lastTimeMillis = this.clock.now();
    }

    public final void clear() {
        this.lastTimeMillis = 0L;
    }

    // Expires one hour after the last mark; never marked counts as expired.
    public final boolean isExpired(long j) {
        if (this.lastTimeMillis == 0) {
            return true;
        }
        return this.clock.now() - this.lastTimeMillis >= 3600000;
    }
}
