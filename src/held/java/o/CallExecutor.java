/*
 * A CallTarget that can also run a Call, returning a PendingOutcome typed by that call's outcome.
 */
package o;

public interface CallExecutor<T>
extends CallTarget<T> {
    public <V extends Outcome> PendingOutcome<V> execute(Call<T, V> call);
}
