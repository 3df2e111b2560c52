/*
 * Encrypts and decrypts strings with a 16-byte AES key that is created once, stored wrapped in
 * KeyValueStore and restored on later runs. The constructor loads or creates the key, and setKey
 * builds the key spec from it. encrypt and decrypt each get a cipher object, set it up with the
 * key and then process the bytes. Every class and method name for those steps is rebuilt by
 * decodeString and called through reflection. Listed crypto failures give an empty string or null
 * instead of an exception, and getInstance shares one instance but only creates it once
 * Identifiers reports a wrapping key.
 */
package o

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Arrays
import javax.crypto.BadPaddingException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

class AesKeyCipher(store: KeyValueStore) {
    private val transformation = "AES/ECB/PKCS5Padding"
    private val prefKey = "encrypted aes key"
    /**
     * Null when setKey could not build a key; encrypt then returns an empty string and decrypt
     * returns null.
     */
    private var secretKey: SecretKeySpec? = null

    init {
        // An empty stored value means no key has been saved yet, so a new one is generated and
        // persisted.
        val encryptedKey = KeyValueStore.getString(prefKey)
        val keyArray: ByteArray = if (encryptedKey.isEmpty()) {
            // A 30-character value from KeyMaker is the source of the key; the non-null assertion
            // throws if KeyMaker returns null.
            val deviceId = KeyMaker.makeKey(30, true, true, true, true)!!
            // The SHA-1 digest (20 bytes) is used directly on this run. Its Base64 text is wrapped
            // and saved so that the else branch can restore the same bytes later.
            val hash = sha1Bytes(deviceId)
            val newKey = Base64.encodeToString(hash, Base64.DEFAULT)
            val encrypted = Identifiers.wrap(newKey)
            KeyValueStore.putString(prefKey, encrypted)
            hash
        } else {
            // Unwrapping with the same preference key reverses Identifiers.wrap, and decoding the
            // Base64 gives back the digest bytes saved on the first run.
            val decrypted = Identifiers.unwrap(encryptedKey, prefKey)
            Base64.decode(decrypted, Base64.DEFAULT)
        }
        setKey(keyArray)
    }

    private fun setKey(keyBytes: ByteArray) {
        var sha: ByteArray
        try {
            // copyOf always yields 16 bytes: a 20-byte SHA-1 digest keeps its first 16 and a
            // shorter input is padded with zero bytes, which fixes the key at 128 bits.
            sha = Arrays.copyOf(keyBytes, 16)
            secretKey = SecretKeySpec(sha, "AES")
        } catch (e: IllegalArgumentException) {
            secretKey = null
        }
    }

    fun encrypt(plainText: String): String {
        return if (secretKey == null) {
            ""
        } else {
            try {
                // Resolves a class name and a static method name, then calls that method with the
                // transformation string; the result c is the object used by the next two steps.
                val c = try {
                    val className = arrayOfNulls<Any>(1)
                    decodeString(19 - View.combineMeasuredStates(0, 0),
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                            ViewConfiguration.getScrollDefaultDelay() shr 16, className)
                    val targetClass = Class.forName((className[0] as String).intern())
                    val maxVolume = AudioTrack.getMaxVolume()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeString(11 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18, methodName)
                    targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(String::class.java))
                            .invoke(null, *arrayOf<Any?>(transformation))
                } catch (e2: Throwable) {
                    // Reflection wraps failures raised by the called method, so the cause is
                    // rethrown to let the outer catch match the real exception type.
                    throw e2.cause ?: e2
                }
                // Calls a method taking an int and a Key on c, passing 1 and the secret key; this
                // has to run before the data step below.
                try {
                    val className = arrayOfNulls<Any>(1)
                    decodeString(67 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            KeyEvent.normalizeMetaState(0), className)
                    val targetClass = Class.forName((className[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeString((ViewConfiguration.getFadingEdgeLength() shr 16) + 4,
                            (Gravity.getAbsoluteGravity(0, 0) + 30201).toChar(),
                            29 - TextUtils.indexOf("", '0', 0, 0), methodName)
                    targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(Integer.TYPE, Key::class.java))
                            .invoke(c, *arrayOf<Any?>(1, secretKey))
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
                // Kotlin encodes the text as UTF-8, which matches String(decodedBytes) in decrypt.
                val bytes = plainText.toByteArray()
                // Calls a one-argument byte-array method on c and expects the processed bytes
                // back.
                val encrypted = try {
                    val className = arrayOfNulls<Any>(1)
                    decodeString(TextUtils.indexOf("", '0', 0, 0) + 20,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            Drawable.resolveOpacity(0, 0), className)
                    val targetClass = Class.forName((className[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeString((ViewConfiguration.getLongPressTimeout() shr 16) + 7,
                            (17885 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                            34 - (ViewConfiguration.getFadingEdgeLength() shr 16), methodName)
                    targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(ByteArray::class.java))
                            .invoke(c, *arrayOf<Any?>(bytes)) as ByteArray
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }

                // Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt accepts.
                Base64.encodeToString(encrypted, Base64.DEFAULT)
            } catch (e: Exception) {
                // Only these four exception types become an empty result; anything else, including
                // a RuntimeException, propagates to the caller.
                if (e is NoSuchAlgorithmException || e is NoSuchPaddingException ||
                        e is InvalidKeyException || e is UnsupportedEncodingException) {
                    ""
                } else {
                    throw e
                }
            }

        }
    }

    /**
     * Mirrors encrypt with the same transformation and key, but passes 2 to the configuring method
     * and expects the Base64 text that encrypt produces.
     */
    fun decrypt(cipherText: String): String? {
        if (secretKey == null) return null
        try {
            val c = try {
                val className = arrayOfNulls<Any>(1)
                decodeString(18 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        View.resolveSize(0, 0).toChar(),
                        1 - SystemClock.elapsedRealtimeNanos().compareTo(0L), className)
                val targetClass = Class.forName((className[0] as String).intern())
                val methodName = arrayOfNulls<Any>(1)
                decodeString(11 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                        TextUtils.getOffsetBefore("", 0).toChar(),
                        19 - KeyEvent.keyCodeFromString(""), methodName)
                targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(String::class.java))
                        .invoke(null, *arrayOf<Any?>(transformation))
            } catch (e2: Throwable) {
                throw e2.cause ?: e2
            }
            try {
                val className = arrayOfNulls<Any>(1)
                decodeString(SystemClock.elapsedRealtime().compareTo(0L) + 18,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        TextUtils.lastIndexOf("", '0', 0) + 1, className)
                val targetClass = Class.forName((className[0] as String).intern())
                val methodName = arrayOfNulls<Any>(1)
                decodeString(4 - Color.blue(0),
                        (TextUtils.getOffsetAfter("", 0) + 30201).toChar(),
                        31 - SystemClock.elapsedRealtimeNanos().compareTo(0L), methodName)
                targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(Integer.TYPE, Key::class.java))
                        .invoke(c, *arrayOf<Any?>(2, secretKey))
            } catch (e2: Throwable) {
                throw e2.cause ?: e2
            }
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not in
            // the list below and so reaches the caller.
            val decoded = Base64.decode(cipherText, Base64.DEFAULT)
            val decodedBytes = try {
                val className = arrayOfNulls<Any>(1)
                decodeString(18 - ExpandableListView.getPackedPositionChild(0L),
                        (AndroidCharacter.getMirror('0').code - 48).toChar(),
                        View.resolveSize(0, 0), className)
                val targetClass = Class.forName((className[0] as String).intern())
                val minVolume = AudioTrack.getMinVolume()
                val methodName = arrayOfNulls<Any>(1)
                decodeString(8 - SystemClock.uptimeMillis().compareTo(0L),
                        ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17885).toChar(),
                        KeyEvent.normalizeMetaState(0) + 34, methodName)
                targetClass.getMethod((methodName[0] as String).intern(), *arrayOf<Class<*>>(ByteArray::class.java))
                        .invoke(c, *arrayOf<Any?>(decoded)) as ByteArray
            } catch (cause: Throwable) {
                throw cause.cause ?: cause
            }

            return String(decodedBytes)

        } catch (e: Exception) {
            // BadPaddingException, raised for a wrong key or damaged cipher text, is turned into
            // null along with the setup failures.
            if (e is NoSuchAlgorithmException || e is NoSuchPaddingException ||
                    e is InvalidKeyException || e is BadPaddingException) {
                return null
            }
            throw e
        }

    }

    companion object {

        /**
         * Seed and character table read by decodeString; both are set by initStatics.
         */
        private var seed = 0L

        private lateinit var encodedChars: CharArray

        /**
         * Shared instance handed out by getInstance; stays null until a wrapping key exists.
         */
        private var instance: AesKeyCipher? = null

        init {
            initStatics()
        }

        @JvmStatic
        internal fun initStatics() {
            encodedChars = charArrayOf()
            seed = -937712907992627331L
        }

        fun getInstance(store: KeyValueStore): AesKeyCipher? {
            // A null result is not remembered, so each call retries creation until
            // Identifiers.getWrappingKey returns non-null; the store argument matters only on the
            // call that creates the instance.
            if (instance == null) {
                if (Identifiers.getWrappingKey() != null) {
                    instance = AesKeyCipher(store)
                } else {
                    instance = null
                }
            }
            return instance
        }

        private fun sha1Bytes(source: String): ByteArray {
            val base = source.toByteArray()
            return try {
                MessageDigest.getInstance("SHA-1").digest(base)
            } catch (e: Exception) {
                // If SHA-1 is unavailable, the raw UTF-8 bytes of the source stand in for the
                // digest, and setKey then takes the first 16 of them.
                if (e is NoSuchAlgorithmException || e is NoSuchProviderException) source.toByteArray() else throw e
            }
        }

        // Rebuilds a string from the static character table and stores it in out[0].
        private fun decodeString(length: Int, key: Char, offset: Int, out: Array<Any?>) {
            val cursor = DecoderCursor()
            // First pass: each code comes from the table entry at position + offset mixed with the
            // position, seed and key, so offset picks where the string starts in the table.
            val codes = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                val encoded = encodedChars[cursor.position + offset]
                codes[index] = DecoderMath.mix(CharCodes.Converter.toCode(encoded), cursor.position, seed, key)
                // Advancing is left to DecoderSteps, which updates the cursor in place; the loop
                // ends once position reaches length.
                DecoderSteps.advance(cursor, cursor)
            }
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                // Second pass narrows each Long code to a Char, keeping its low 16 bits.
                chars[cursor.position] = codes[cursor.position].toInt().toChar()
                DecoderSteps.advance(cursor, cursor)
            }
            // The result is returned through out[0]; callers intern it before using it as a name.
            out[0] = String(chars)
        }
    }
}
