package app;

/** Receives the result of one CryptoHelper call; an empty string means the call failed. */
public abstract class CryptoCallback {
    public abstract void onResult(String result);
}
