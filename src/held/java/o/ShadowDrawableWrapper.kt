package o

import org.koin.core.error.DefinitionOverrideException

/**
 * Koin Instance registry
 * Store instance factories
 */
public class ShadowDrawableWrapper(public val font: DependencyContainer) {

    // Map of definitions
    public val definitions: MutableMap<String, RippleDrawableCompat<*>> =
        MapFactory.newDefinitionMap()

    // Module instances indexed by their hash code
    public val byHash: HashMap<Int, InstanceHolder<*>> = HashMap()

    /**
     * Declare given factories
     * @param definitions - definition to declare
     */
    public fun registerAll(definitions: Set<RippleUtils>, override: Boolean) {
        // Modules are applied in set order. A duplicate without override throws part way through,
        // and definitions written before it stay registered.
        definitions.forEach { module ->
            registerDefinitions(module, override)
            indexByHash(module)
        }
    }

    private fun indexByHash(module: RippleUtils) = module.instances.forEach {
        // Instances with equal hash codes replace each other, so the last one seen wins.
        byHash[it.hashCode()] = it
    }


    /**
     * Register a definition
     * @param definitions - definitions to declare
     * @param override - can override definition
     */
    private fun registerDefinitions(definitions: RippleUtils, override: Boolean) {
        definitions.definitions.forEach { (absoluteName, definition) ->
            if (this.definitions.containsKey(absoluteName)) {
                // With override set, the warning is logged and the new definition replaces the
                // existing one. Otherwise registration stops with an exception.
                if (override) {
                    font.logger.warn { "(+) override index '$absoluteName' -> '${definition.definitionName}'" }
                } else {
                    throw DefinitionOverrideException("Already existing definition for ${definition.definitionName} at $absoluteName")
                }
            }
            font.logger.debug { "(+) index '$absoluteName' -> '${definition.definitionName}'" }
            this.definitions[absoluteName] = definition
        }
    }
}
