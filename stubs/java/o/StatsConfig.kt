// Stand-in for the third-party stats SDK's configuration (its code is not in the tree): the default configuration, with no settings of its own.
package o

/** Configuration handed to StatsTracker.start. */
class StatsConfig private constructor() {
    companion object {
        @JvmStatic
        fun create(): StatsConfig = StatsConfig()
    }
}
