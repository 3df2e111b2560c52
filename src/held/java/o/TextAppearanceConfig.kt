package o

/**
 * Factory instance resolver
 */
class TextAppearanceConfig<T>(beanDefinition: Definition<T>) : RippleDrawableCompat<T>(beanDefinition) {

    /**
     * Create instance for given context
     * @param state
     */
    override fun resolve(state: InstanceContext): T {
        // Each resolve call goes straight to create with the given context.
        return create(state)
    }
}
