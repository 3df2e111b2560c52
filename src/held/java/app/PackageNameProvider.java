/*
 * On each get() call, asks the injected provider for a Context and returns that Context's package
 * name, throwing NullPointerException with a message if the name is null.
 */
package app;

import android.content.Context;

import java.util.Objects;

public final class PackageNameProvider implements ValueFactory<String> {
  private final ValueProvider<Context> contextProvider;

  public PackageNameProvider(ValueProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    String packageName = contextProvider.get().getPackageName();
    Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
    return (String) packageName;
  }
}
