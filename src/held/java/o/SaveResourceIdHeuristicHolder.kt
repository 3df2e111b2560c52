/*
 * Groups mutable holders for resource-id heuristics: the outer holder, Info, Builder and Rule with
 * its Options. The outer holder, Entry, Builder, Rule and Options each keep their no-argument
 * constructor private. They expose one that takes a Byte and ignores it, so that constructor is
 * the only way to create them. Options has an internal one. Info instead copies its fields from an
 * Entry.
 */
package o

import java.util.ArrayList

class SaveResourceIdHeuristicHolder private constructor() {
    var rule: Rule? = null
    var text: String? = null
    var items: ArrayList<*>? = null
    var flag = false
    var resourceIds: HeuristicEvaluator? = null
    var enabled = false
    var label: String? = null

    constructor(@Suppress("UNUSED_PARAMETER") b: Byte) : this()

    class Info(entry: Entry) {
        val entry: HeuristicSource?
        internal val label: String?

        init {
            // Source and label are copied once here, so later changes to the Entry do not reach
            // this Info.
            this.entry = entry.source
            label = entry.label
        }

        class Entry private constructor() {
            var source: HeuristicSource? = null
            var label: String? = null

            constructor(@Suppress("UNUSED_PARAMETER") b: Byte) : this()
        }
    }

    class Builder private constructor() {
        var items: ArrayList<*>? = null
        var text: String? = null
        var flag = false
        var list: List<*>? = null
        var label: String? = null
        var options: Rule.Options

        init {
            // Options has flag set to true right after creation, so every new Builder starts with
            // that option on.
            options = Rule.Options(0.toByte()).apply { this.flag = true }
        }

        constructor(@Suppress("UNUSED_PARAMETER") b: Byte) : this()
    }

    class Rule private constructor() {
        var text: String? = null
        var label: String? = null
        var first = 0
        var second = 0

        constructor(@Suppress("UNUSED_PARAMETER") b: Byte) : this()

        class Options private constructor() {
            var flag = false
            var label: String? = null
            var text: String? = null
            var first = 0
            var second = 0

            internal constructor(@Suppress("UNUSED_PARAMETER") b: Byte) : this()
        }
    }
}
