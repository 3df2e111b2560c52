/*
 * Executor that wraps each task before handing it to another executor, so an Exception thrown by
 * the task is caught on the running thread instead of escaping.
 */
package o;

import android.os.Build;

import java.util.concurrent.Executor;

final class ExecutorWrapper implements Executor {
    private final Executor delegate;

    ExecutorWrapper(Executor executor) {
        this.delegate = executor;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.delegate.execute(new SafeRunnable(runnable));
    }

    static final class SafeRunnable implements Runnable {
        private final Runnable runnable;

        SafeRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // Only Exception is caught, so an Error thrown by the task still escapes to the
            // delegate's thread.
            try {
                this.runnable.run();
            } catch (Exception e) {
                // The failure is swallowed; only the log tag is built.
                if (Build.VERSION.SDK_INT < 26) {
                    // Below API 26 the tag comes from LogTags.build, and on newer releases it is
                    // made by plain concatenation.
                    LogTags.build("TRuntime.", "Executor");
                    return;
                }
                "TRuntime.".concat("Executor");
            }
        }
    }
}
