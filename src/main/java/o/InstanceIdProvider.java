/*
 * Gives out a string token as a Deferred result and lets callers set or reset it.
 */
package o;

import kotlinx.coroutines.Deferred;

public interface InstanceIdProvider {
    Deferred<AccessResult<String>> getToken(boolean refresh);

    void reset();

    void setToken(String token);
}
