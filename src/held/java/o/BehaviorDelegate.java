/*
 * Implements Delegate by keeping the ParentBehavior it is constructed with.
 */
package o;

public final class BehaviorDelegate implements Delegate {
    private final ParentBehavior parentBehavior;

    public BehaviorDelegate(ParentBehavior behavior) {
        this.parentBehavior = behavior;
    }
}
