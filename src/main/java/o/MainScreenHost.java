package o;

/** Callbacks a main-screen fragment sends its host; either may come off the UI thread. */
public interface MainScreenHost {
    void read();

    void runCopyCardNumber();
}
