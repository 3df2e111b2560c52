/*
 * Declares an enum whose three constants distinguish kinds of definition.
 */
package app

enum class DefinitionKind {
    Singleton,
    Factory,
    Scoped
}
