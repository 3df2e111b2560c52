package o;

/**
 * Operation that is also Cloneable and exposes the request it carries
 */
public interface CloneableOperation extends Cloneable, Operation {
    OperationRequest request();
}
