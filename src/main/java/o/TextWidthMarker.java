package o;

/**
 * Empty marker interface; implementing it adds no behavior.
 */
public interface TextWidthMarker {
}
