/*
 * Open base class that gives subclasses the repository as a plain JVM field.
 */
package app

open class RepositoryUseCase(
    @JvmField val types: SensitiveDataRepository
)
