/*
 * Wraps a RemoteOperation as a queued call. run executes it against the connection's client, and
 * each outcome lands in one BooleanState completion source, either through the operation itself or
 * through setError. Remote failures become a Status, which the StatusMapper turns into an
 * exception, while runtime failures are stored as they are. DeadObjectException is the one failure
 * handed back to the caller of run.
 */
package o;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ApiCallTask<ResultT>
extends QueuedApiCall {

    private final BooleanState<ResultT> completionSource;

    private final RemoteOperation<ApiDefinition.Client, ResultT> operation;
    private final StatusMapper converter;
    
    public ApiCallTask(int kind, RemoteOperation<ApiDefinition.Client, ResultT> remoteOperation, BooleanState<ResultT> booleanState, StatusMapper statusMapper) {
        super(kind);
        this.completionSource = booleanState;
        this.operation = remoteOperation;
        this.converter = statusMapper;
        // Kind 2 cannot be combined with an operation that auto-resolves missing features, so such
        // a pair fails here at construction rather than later when the call runs.
        if (kind == 2 && remoteOperation.autoResolvesMissingFeatures()) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void onException(Exception exception) {
        this.completionSource.setError(exception);
    }

    @Override
    public final void onStatus(Status status) {
        this.completionSource.setError(this.converter.toException(status));
    }

    @Override
    public final void register(CompletionRegistry registry, boolean flag) {
        registry.track(this.completionSource, flag);
    }

    @Override
    public final boolean shouldAutoResolve(ClientConnection<?> connection) {
        return this.operation.autoResolvesMissingFeatures();
    }

    @Override
    public final void run(ClientConnection<?> connection) throws DeadObjectException {
        try {
            this.operation.execute(connection.getClient(), this.completionSource);
        }
        catch (DeadObjectException deadObjectException) {
            // Rethrown rather than stored, so the completion source stays unset and the caller of
            // run deals with the lost remote process.
            throw deadObjectException;
        }
        catch (RemoteException remoteException) {
            this.onStatus(RemoteErrors.toStatus(remoteException));
            return;
        }
        catch (RuntimeException runtimeException) {
            this.completionSource.setError(runtimeException);
            return;
        }
    }

    @Override
    public final Feature[] getFeatures(ClientConnection<?> connection) {
        return this.operation.getFeatures();
    }
}
