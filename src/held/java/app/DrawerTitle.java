/*
 * Marker interface that adds no members to DrawerTitleBase.
 */
package app;

public interface DrawerTitle extends DrawerTitleBase {
}
