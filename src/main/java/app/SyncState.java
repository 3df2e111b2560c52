/*
 * Starts idle in state 3 with nothing pending; callers change both fields directly.
 */
package app;

/**
 * Vault sync machine: state 0 local check, 1 server fetch, 2 vault read/merge, 3 idle; pendingFlags
 * holds a parked local check, fetch and read, in that order.
 */
final class SyncState {
    int state = 3;
    final boolean[] pendingFlags = new boolean[3];
}
