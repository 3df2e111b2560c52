/*
 * Declares argument-free onStart and onStop hooks with no results.
 */
package app;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();
}
