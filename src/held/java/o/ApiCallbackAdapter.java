/*
 * Runs a remote call through the subclass's doExecute and sends each failure it catches to the
 * BooleanState callback. Remote failures become an ApiException built from a Status, while runtime
 * exceptions are passed to the callback unwrapped.
 */
package o;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * 执行远程调用，并把失败结果转交给 callback
 *
 * @param <T> callback 的结果类型
 */
abstract class ApiCallbackAdapter<T> extends ApiCall {

    protected final BooleanState<T> callback;

    public ApiCallbackAdapter(final int features, final BooleanState<T> callback) {
        super(features);
        this.callback = callback;
    }

    @Override
    public final void reportFailure(final Exception ex) {
        callback.setException(ex);
    }

    @Override
    public final void reportStatus(final Status status) {
        callback.setException(new ApiException(status));
    }

    @Override
    public void attachTracker(ResultTracker tracker, boolean b) {

    }

    @Override
    public final void execute(final ServiceClient<?> client) throws DeadObjectException {
        try {
            doExecute(client);
        } catch (final DeadObjectException ex) {
            reportStatus(StatusUtil.fromException(ex));
            // Rethrown after the callback is failed, so the caller also learns that the remote
            // process died.
            throw ex;
        } catch (final RemoteException ex2) {
            reportStatus(StatusUtil.fromException(ex2));
        } catch (final RuntimeException ex3) {
            callback.setException(ex3);
        }
    }

    protected abstract void doExecute(final ServiceClient<?> client) throws RemoteException;

}
