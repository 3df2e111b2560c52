package o

/**
 * Holds a lazily created default value and provides a [State] for a given value.
 *
 * @param T the type of the value held by this lazy value.
 */
sealed class LazyValue<T>(valueProvider: () -> T) {
  /**
   * Built once per instance. This class passes the provider on without calling it.
   */
  internal val lazyImpl: LazyImpl<T> = LazyImpl(valueProvider)

  abstract fun provideState(provided: T, composer: Composer): State<T>
}
