/*
 * Immutable holder of a name, description, order and enabled flag, with package-level getters.
 */
package o;

public final class ToolbarOffset {
    private final boolean enabled;
    private final int order;
    private final String name;
    private final String description;

    public ToolbarOffset(String name, String description, boolean flag, int order, boolean enabled) {
        this.name = name;
        this.description = description;
        this.order = order;
        this.enabled = enabled;
    }

    final boolean isEnabled() {
        return this.enabled;
    }

    final String getName() {
        return this.name;
    }

    final int getOrder() {
        return this.order;
    }

    final String getDescription() {
        return this.description;
    }
}
