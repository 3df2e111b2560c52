/*
 * Marker interface with no methods to implement.
 */
package o;

public interface ContentMarker {}
