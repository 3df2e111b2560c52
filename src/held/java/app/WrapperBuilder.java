/*
 * Chained builder that writes shape, title and mode into a WrapperMessage starting from its
 * default instance. Each setter calls ensureMutable before writing through the inherited instance,
 * then returns this.
 */
package app;

public final class WrapperBuilder extends BuilderBase {
    private WrapperBuilder() {
        super(WrapperMessage.defaultInstance());
    }

    public final WrapperBuilder setShape(int i) {
        ensureMutable();
        WrapperMessage.setShape((WrapperMessage) this.instance, i);
        return this;
    }

    public final WrapperBuilder setTitle(String str) {
        ensureMutable();
        WrapperMessage.setTitle((WrapperMessage) this.instance, str);
        return this;
    }

    public final WrapperBuilder setMode(int i) {
        ensureMutable();
        WrapperMessage.setMode((WrapperMessage) this.instance, i);
        return this;
    }

    /**
     * The token is ignored; this builds the same starting state as the private constructor.
     */
    WrapperBuilder(BuilderToken builderToken) {
        super(WrapperMessage.defaultInstance());
    }
}
