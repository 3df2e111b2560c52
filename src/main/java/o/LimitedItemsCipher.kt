package o

/** Encrypts the stored limited items with the keystore key of o.Identifiers (used by LimitedItemsStorage as its cipher). */
class LimitedItemsCipher private constructor(private val name: String) {

    /** "" when the keystore can't be used. */
    fun encrypt(text: String): String = Identifiers.encode(text)

    /** null when the text no longer decrypts (it is then cleared). */
    fun decrypt(text: String): String? = Identifiers.unwrap(text, name).takeIf { it.isNotEmpty() }

    companion object {
        fun forStore(store: LimitedItemsStorage): LimitedItemsCipher? = LimitedItemsCipher("IDP_LIMITED_EMAILS_STORAGE")
    }
}
