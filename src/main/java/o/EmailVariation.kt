package o

/** Email variation (built by EmailVariationDefinition) that DeletedState is built from. */
interface EmailVariation
