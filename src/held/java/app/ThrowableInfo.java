package app;

/**
 * Copies a throwable and its whole cause chain into immutable fields, running each level's stack
 * trace through the given processor.
 */
public final class ThrowableInfo {
    public final ThrowableInfo cause;
    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;

    public ThrowableInfo(Throwable throwable, StackTraceProcessor processor) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = processor.process(throwable.getStackTrace());
        // Reuses the parameter to hold the cause. Each non-null cause becomes a nested
        // ThrowableInfo, so the recursion ends at the first null cause.
        throwable = throwable.getCause();
        this.cause = throwable != null ? new ThrowableInfo(throwable, processor) : null;
    }
}
