package o

import com.telteno.idp.domain.model.LimitedItems

/**
 * Outcome of an operation: a successful value, one of the failure kinds, or an unknown state.
 */
sealed class Result2<out T> {
    data class Success<out T>(@JvmField val value: T, @JvmField val items: LimitedItems? = null) : Result2<T>()

    /**
     * The type argument is fixed to Nothing; Result2 is covariant, so a Failure is a Result2<T>
     * for any T.
     */
    sealed class Failure(private val baseDetail: String? = null) : Result2<Nothing>() {
        open val detail: String? get() = baseDetail

        /**
         * The Failure() call passes nothing, so the detail inherited from Failure is always null
         * here, and Mismatch overrides detail anyway.
         */
        sealed class Mismatch(private val primary: String? = null, private val secondary: String? = null) : Failure() {
            open val key: String? get() = primary
            override val detail: String? get() = secondary

            /**
             * Every subclass calls Mismatch() with no arguments, leaving primary and secondary
             * null. Each one therefore overrides both key and detail with its own fields.
             */
            data class Missing(@JvmField val expected: String? = null, private val actual: String? = null) : Mismatch() {
                override val key: String? get() = expected
                override val detail: String? get() = actual
            }
            data class Excess(private val first: String? = null, private val second: String? = null) : Mismatch() {
                override val key: String? get() = first
                override val detail: String? get() = second
            }
            data class Typed(private val kind: String? = null, private val extra: String? = null) : Mismatch() {
                override val key: String? get() = kind
                override val detail: String? get() = extra
            }
            data class Indexed(private val index: String? = null, private val extra: String? = null) : Mismatch() {
                override val key: String? get() = index
                override val detail: String? get() = extra
            }
            data class Named(private val label: String? = null, private val value: String? = null) : Mismatch() {
                override val key: String? get() = label
                override val detail: String? get() = value
            }
            data class Wrapped(private val head: String? = null, private val tail: String? = null) : Mismatch() {
                override val key: String? get() = head
                override val detail: String? get() = tail
            }
            data class Ranged(@JvmField val start: String? = null, private val end: String? = null) : Mismatch() {
                override val key: String? get() = start
                override val detail: String? get() = end
            }
            data class Flagged(private val tag: String? = null, private val note: String? = null) : Mismatch() {
                override val key: String? get() = tag
                override val detail: String? get() = note
            }
        }

        /**
         * Overriding detail with the constructor value bypasses the unset baseDetail.
         */
        data class Plain(override val detail: String? = null) : Failure()
        data class Simple(override val detail: String? = null) : Failure()
        data class Error(override val detail: String? = null) : Failure()

        /** The backend answered, but refused the request or answered with an unexpected status. */
        sealed class Backend : Failure() {
            data class Rejected(override val detail: String? = null) : Backend()
            data class Unauthorized(override val detail: String? = null) : Backend()
            data class Unexpected(override val detail: String? = null) : Backend()
        }

        /** The backend could not be reached. */
        data class Network(override val detail: String? = null) : Failure()

        /** The backend answered with a 5xx status; [message] is the HTTP message. */
        data class ServerError(val message: String? = null) : Failure() {
            override val detail: String? get() = message
        }

        /** The backend refused the request with a non-5xx status; [code] and [message] come from its error body. */
        sealed class Http : Failure() {
            abstract val code: String?
            abstract val message: String?
            override val detail: String? get() = message

            data class BadRequest(override val code: String?, override val message: String?) : Http()
            data class Unauthorized(override val code: String?, override val message: String?) : Http()
            /** 403 with the error code license_no_feature: the licence lacks the feature. */
            data class LicenseNoFeature(override val code: String?, override val message: String?) : Http()
            data class Forbidden(override val code: String?, override val message: String?) : Http()
            data class NotFound(override val code: String?, override val message: String?) : Http()
            data class Locked(override val code: String?, override val message: String?) : Http()
            data class Other(override val code: String?, override val message: String?) : Http()
        }
    }

    /** The operation was cancelled before it finished. */
    data class Cancelled(val reason: String? = null) : Result2<Nothing>()

    /** The operation was not needed and did not run; reason says why. */
    data class Skipped(val reason: String) : Result2<Nothing>()

    /**
     * Because message is a var, changing it alters equals and hashCode, so an Unknown stored in a
     * hash set or map can no longer be found after a change.
     */
    data class Unknown(@JvmField var message: String? = null) : Result2<Nothing>()
}
