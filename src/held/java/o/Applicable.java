/*
 * Lets an object run a given Operation and return that operation's typed result.
 */
package o;

public interface Applicable {
    <T> T apply(Operation<T> operation);
}
