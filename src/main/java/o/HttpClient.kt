package o

enum class HttpClient(val code: Int) {

    IDP_FRAGMENT(1),
    KEY_FRAGMENT(2);

    companion object {

        /**
         * Map from code to entry; if two entries shared a code, the later one would win.
         */
        private val byCode = HttpClient
            .values()
            .associateBy { httpClient -> httpClient.code }

        /**
         * Same lookup as fromCode, so unknown codes also yield IDP_FRAGMENT.
         */
        @JvmStatic
        fun read(code: Int) =
            fromCode(code)

        // Unknown codes fall back to the entry with code 1.
        @JvmStatic
        fun fromCode(code: Int) =
            byCode[code]
                ?: byCode[1]
    }
}
