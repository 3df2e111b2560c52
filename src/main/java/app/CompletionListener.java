package app;

/** Called when a chained step (an entry batch, an encryption batch) is done. */
public interface CompletionListener {
    void onComplete();
}
