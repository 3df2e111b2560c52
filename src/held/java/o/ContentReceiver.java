package o;

/**
 * Receives content and returns a ReceivedContent result to the caller
 */
public interface ContentReceiver {
    ReceivedContent onReceiveContent(ReceivedContent content);
}
