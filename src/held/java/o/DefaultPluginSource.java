/*
 * A package-private PluginSource implementation with no state and a no-argument constructor.
 */
package o;

class DefaultPluginSource implements PluginSource {
    DefaultPluginSource() {
    }
}
