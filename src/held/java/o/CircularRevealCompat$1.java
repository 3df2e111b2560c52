/*
 * Builder for CompatMessage; both constructors start from CompatMessage's default instance.
 */
package o;

// Построитель сообщения CompatMessage
public final class CircularRevealCompat$1 extends LiteMessageBuilder {
    private CircularRevealCompat$1() {
        super(CompatMessage.DEFAULT_INSTANCE);
    }

    CircularRevealCompat$1(CircularRevealFrameLayout layout) {
        super(CompatMessage.DEFAULT_INSTANCE);
    }
}
