/*
 * An empty, non-final class with no declared fields, constructors or methods.
 */
package app;

public class BaseModel {
}
