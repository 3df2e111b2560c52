/*
 * Lazily resolves an EmailRepository on first access, from the component's own scope when it is a
 * ScopedDependencyComponent and from the container's root scope otherwise.
 */
package o

class EmailRepositoryHolder : DependencyComponent {
    @JvmField
    val lazyValue: Lazy<EmailRepository> = lazy(PlatformTools.defaultLazyMode()) {
        when (val application: DependencyComponent = this@EmailRepositoryHolder) {
            is ScopedDependencyComponent -> application.scope()
            else -> application.getContainer().scopeRegistry.rootScope
        }.get(EmailRepository::class, null, null)
    }

    override fun getContainer(): DependencyContainer {
        return PlatformTools.defaultContext().currentContainer()
    }
}
