/*
 * Declares two update calls taking an element and an int, one with an added boolean.
 */
package app;

public interface ActionsUpdater {
    void update(Element element, int i);

    void update(Element element, int i, boolean flag);
}
