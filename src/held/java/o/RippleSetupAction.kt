package o

// Registers a singleton definition that creates ShadowReason instances; it is also
// queued for eager creation when the module is created at start.
object RippleSetupAction : (RippleUtils) -> Unit {
    @Override
    override fun invoke(rippleUtils: RippleUtils) {
        val singleFactory = SingleFactory(
            FallbackFont(
                ScopeRegistry.RemoteActionCompatParcelizer.absoluteAdjustment() as AlignmentOffsetY,
                ShadowReason::class,
                null,
                { _, _ -> ShadowReason() },
                FontLoadPolicy.Singleton,
                emptyList()
            )
        )
        // Registration always happens before any eager queuing, so an eager factory is already
        // resolvable.
        rippleUtils.register(singleFactory)
        // Only a module flagged for creation at start queues the factory, so ShadowReason is built
        // eagerly there and lazily on first lookup otherwise.
        if (rippleUtils.createdAtStart) {
            rippleUtils.eagerFactories.add(singleFactory)
        }
        ModuleDefinition(rippleUtils, singleFactory)
    }
}
