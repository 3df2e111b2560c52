/*
 * Keeps one process-wide client that hands IPC requests to a current request holder and numbers
 * them. getInstance builds it lazily under the class lock, using the application context and a
 * single-thread scheduled pool. sendRequest swaps in a fresh holder whenever the current one
 * refuses a request. nextId hands out increasing ids starting at 1.
 */
package o;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class MessengerClient {
    private static MessengerClient instance;
    final Context appContext;
    private final ScheduledExecutorService executor;
    private RequestHolder requestHolder = new RequestHolder(this, (byte) 0);
    private int nextId = 1;

    public static MessengerClient getInstance(Context context) {
        MessengerClient messengerClient;
        synchronized (MessengerClient.class) {
            if (instance == null) {
                instance = new MessengerClient(context, ExecutorFactory.getInstance().newScheduledPool(1, new SimpleThreadFactory("MessengerIpcClient"), ThreadPriority.DEFAULT));
            }
            messengerClient = instance;
        }
        return messengerClient;
    }

    private MessengerClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to a short-lived context.
        this.appContext = context.getApplicationContext();
    }

    final <T> ResultTask<T> sendRequest(IpcRequest<T> request) {
        ResultTaskImpl<T> task;
        synchronized (this) {
            // A holder that rejects the request is replaced, and the request is given to the new
            // holder.
            if (!this.requestHolder.enqueue(request)) {
                this.requestHolder = new RequestHolder(this, (byte) 0);
                this.requestHolder.enqueue(request);
            }
            task = request.taskSource.task;
        }
        return task;
    }

    final int nextId() {
        int i;
        synchronized (this) {
            // The read and the increment share one lock, so two callers never receive the same id.
            i = this.nextId;
            this.nextId = i + 1;
        }
        return i;
    }

    static ScheduledExecutorService getExecutor(MessengerClient client) {
        return client.executor;
    }
}
