/*
 * Resolves a plugin object for a requested type. It first asks the PluginFinder for an
 * implementation of the preferred type, then of the optional alternate type, and otherwise builds
 * the default registered for the type through DefaultPluginRegistry.create. Any Throwable along
 * the way is turned into a proxy that fails only when a method is called on it.
 */
package o;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class AbsoluteCornerSize {
    private final DefaultPluginRegistry paint;
    private final PluginFinder cornerSize;

    private AbsoluteCornerSize(DefaultPluginRegistry paint, PluginFinder cornerSize) {
        this.paint = paint;
        this.cornerSize = cornerSize;
    }

    /**
     * Creates two separate DefaultPluginRegistry instances: one is kept in paint and the other is
     * handed to the PluginFinder, so the two do not share a registry. The finder gets a null name.
     */
    AbsoluteCornerSize(final InterpolateOnScrollPositionChangeHelper$1 attachContext) {
        this(new DefaultPluginRegistry(), new PluginFinder(attachContext, null, new DefaultPluginRegistry()));
    }

    /**
     * Wired like the one-argument constructor, except that name is passed to the PluginFinder
     * instead of null.
     */
    @Deprecated
    AbsoluteCornerSize(final InterpolateOnScrollPositionChangeHelper$1 attachContext, final String name) {
        this(new DefaultPluginRegistry(), new PluginFinder(attachContext, name, new DefaultPluginRegistry()));
    }

    /**
     * Lookup order: the finder's result for clazz, then for alternateClazz if it is non-null, then
     * the registry default. Example: if the finder returns null for X and an object for Y, the Y
     * object is returned and the registry is never touched.
     */
    final <PreferredType, AlternateType> Object getOrCreate(final Class<PreferredType> clazz, final Class<AlternateType> alternateClazz) {
        try {
            Object plugin = this.cornerSize.findImplementation(clazz);
            if (plugin != null) {
                return plugin;
            }
            if (alternateClazz != null) {
                plugin = this.cornerSize.findImplementation(alternateClazz);
                if (plugin != null) {
                    return plugin;
                }
            }
            Object instance;
            if (clazz == AdaptedPlugin.class) {
                // this plugin type is served by wrapping the default implementation
                instance = clazz.cast(new CornerFamily(DefaultPluginRegistry.create(InterpolateOnScrollPositionChangeHelper.class, DefaultPluginRegistry.defaultImplementations.get(InterpolateOnScrollPositionChangeHelper.class.getName()))));
            }
            else {
                // The default is found in the static defaultImplementations map under clazz's
                // fully qualified name and passed to create along with clazz.
                instance = DefaultPluginRegistry.create(clazz, DefaultPluginRegistry.defaultImplementations.get(clazz.getName()));
            }
            return instance;
        }
        catch (Throwable t) {
            // The proxy implements only clazz, so clazz must be an interface; otherwise
            // Proxy.newProxyInstance throws IllegalArgumentException out of this method. Each call
            // on the proxy throws IllegalStateException naming both classes, with t as the cause.
            return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, new InvocationHandler() {
                @Override
                public final Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                    throw new IllegalStateException("Could not initialize plugin: " + clazz + " (alternate: " + alternateClazz + ")", t);
                }
            });
        }
    }
}
