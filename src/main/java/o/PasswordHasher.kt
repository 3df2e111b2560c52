package o

/** The hash a copied password is known by (JsEvaluatorInterface and its clipboard-clear alarm). */
object PasswordHasher {
    @JvmStatic
    fun hash(text: String): String = JsonUtils.hash(text, "")
}
