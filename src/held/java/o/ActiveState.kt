/*
 * Enumerates four states and answers two flags: Active and Captured count as active, while every
 * state except Inactive counts as enabled.
 */
package o

public enum class ActiveState : ActiveStateFlags {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    public override fun isActive(): Boolean {
        return when (this) {
            Captured, Active -> true
            ActiveParent, Inactive -> false
        }
    }

    public override fun isEnabled(): Boolean {
        return when (this) {
            Captured, Active, ActiveParent -> true
            Inactive -> false
        }
    }
}
