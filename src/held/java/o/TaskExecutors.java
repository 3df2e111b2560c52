/*
 * Combines result tasks and waits on them. race completes one shared task with whichever input
 * finishes first. callOn runs a task-producing callable on a given executor and mirrors the
 * outcome of the task it returns. await blocks the caller until a task ends, with its continuation
 * run on a private single-thread pool so the latch can be released while the calling thread, even
 * the main one, is blocked.
 */
package o;

import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskExecutors {
    private static final ExecutorService EXECUTOR;

    static {
        // Counter passed to the thread factory together with the pool name.
        AtomicLong threadCount = new AtomicLong(1L);
        NamedThreadFactory threadFactory = new NamedThreadFactory("awaitEvenIfOnMainThread task continuation executor", threadCount);
        ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
        // One thread with an unbounded queue; the discard policy silently drops any task the pool
        // rejects, and the unconfigurable wrapper keeps callers from changing the pool's settings.
        ExecutorService service = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory, policy));
        ExecutorHelper.registerExecutor("awaitEvenIfOnMainThread task continuation executor", service);
        EXECUTOR = service;
    }

    public static <T> ResultTask<T> race(ResultTask<T> first, ResultTask<T> second) {
        // The first input to finish decides the outcome, because trySetResult and trySetException
        // ignore the later one. For example, if first fails and then second succeeds, the returned
        // task fails.
        BooleanState booleanState = new BooleanState();
        TaskContinuation continuation = task -> {
            if (task.isSuccessful()) {
                Object result = task.getResult();
                booleanState.task.trySetResult(result);
            } else {
                // A task that is not successful is expected to carry an exception; requireNonNull
                // throws if it does not.
                Exception e = Objects.requireNonNull(task.getException());
                booleanState.task.trySetException(e);
            }
            return null;
        };
        first.continueWith(continuation);
        second.continueWith(continuation);
        return booleanState.task;
    }

    public static <T> ResultTask<T> race(Executor executor, ResultTask<T> first, ResultTask<T> second) {
        BooleanState booleanState = new BooleanState();
        // Same first-wins rule as the other race, with both continuations run on the given
        // executor.
        TaskContinuation continuation = task -> completeFrom(booleanState, task);
        first.continueOn(executor, continuation);
        second.continueOn(executor, continuation);
        return booleanState.task;
    }

    static Void completeFrom(BooleanState booleanState, ResultTask task) throws Exception {
        if (task.isSuccessful()) {
            Object result = task.getResult();
            booleanState.task.trySetResult(result);
        } else {
            Exception e = Objects.requireNonNull(task.getException());
            booleanState.task.trySetException(e);
        }
        return null;
    }

    public static <T> ResultTask<T> callOn(Executor executor, Callable<ResultTask<T>> callable) {
        final BooleanState booleanState = new BooleanState();
        executor.execute(new Runnable() {
            public final void run() {
                try {
                    ((ResultTask) callable.call()).continueWith(new TaskContinuation() {
                        public final Object then(ResultTask task) throws Exception {
                            if (task.isSuccessful()) {
                                booleanState.task.setResult(task.getResult());
                            } else {
                                booleanState.task.setException(task.getException());
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    booleanState.task.setException(e);
                }
            }
        });
        return booleanState.task;
    }

    public static <T> T await(ResultTask<T> task) throws InterruptedException, TimeoutException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The latch is released by a continuation on the private pool, not on the caller's thread.
        task.continueOn(EXECUTOR, new LatchContinuation(countDownLatch));
        // on the main thread the wait is limited to 4 seconds
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The timed wait's return value is ignored; the task's own state below decides the
            // outcome.
            countDownLatch.await(4, TimeUnit.SECONDS);
        } else {
            countDownLatch.await();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        // The checks run in order: cancelled, then failed (wrapped in IllegalStateException), and
        // otherwise still running after the timed wait, which is reported as a timeout.
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        } else if (task.isComplete()) {
            throw new IllegalStateException(task.getException());
        } else {
            throw new TimeoutException();
        }
    }

    /**
     * Counts the latch down; the null return fits a continuation that produces no value.
     */
    static Object releaseLatch(CountDownLatch latch) throws Exception {
        latch.countDown();
        return null;
    }
}
