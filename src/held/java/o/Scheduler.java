/*
 * Declares overloads for enqueuing, uniquely enqueuing and enqueuing work for a WorkSpec. Each
 * takes one or two boolean flags, some also take an InteractionSource, and all end with an int.
 * Each returns an Operation of Result.
 */
package o;

public interface Scheduler {
    Operation<Result> enqueue(boolean halfOpen, WorkSpec workSpec, int limit);
    Operation<Result> enqueue(boolean encoding, boolean force, InteractionSource source, WorkSpec part, int partIdentifier);
    Operation<Result> enqueue(boolean priority, boolean timeOut, WorkSpec request, int requestId);
    Operation<Result> enqueueUnique(WorkSpec part, int partIdentifier);
    Operation<Result> enqueueUnique(boolean priority, WorkSpec request, int requestId);
    Operation<Result> enqueueUnique(boolean priority, boolean timeOut, WorkSpec request, int requestId);
    Operation<Result> enqueueWork(boolean priority, WorkSpec request, int requestId);
    Operation<Result> enqueueWork(boolean encodedName, boolean timeOut, InteractionSource source, WorkSpec part, int partIdentifier);
}
