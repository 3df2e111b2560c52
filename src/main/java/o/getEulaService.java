package o;

/** Callbacks a main-screen fragment sends its host; either may come off the UI thread. */
public interface getEulaService {
    void read();

    void runCopyCardNumber();
}
