/*
 * Stores a master password encrypted with the keystore key "fs_fingerprint_key" and reads it back.
 * createCipher asks initCipher to set up an AES/GCM cipher: for encryption when an auth type is
 * given, or for decryption with the IV saved under "keystore_iv". saveIv encrypts a value with an
 * encrypting cipher and writes the Base64 ciphertext to "master_password" and the cipher's IV, in
 * hex, to "keystore_iv"; decryptString reverses this with a decrypting cipher. Cipher creation,
 * initialization, the final step and the IV read all go through reflection on names built by
 * decode, whose keys are set once when the class loads. authenticate separately shows a biometric
 * fragment under a fixed tag.
 */
package o;

import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeConstructor;

public final class HandlerWrapperInterface {
    /**
     * Four 16-bit keys read only by decode; they must be set by initKeys before any reflective
     * lookup runs.
     */
    private static char keyE;
    private static char keyD;
    private static char keyC;
    private static char keyB;

    static void initKeys() {
        keyC = (char) 58348;
        keyB = (char) 4750;
        keyD = (char) 17610;
        keyE = (char) 47953;
    }

    static {
        // Runs once during class initialization, so the keys are in place before any static method
        // here can call decode.
        initKeys();
    }

    /**
     * Index i gives the upper-case digit for nibble value i, e.g. 11 maps to 'B'.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Creates an AES/GCM cipher with the fingerprint key. With a non-null {@code authType} the cipher
     * is set up for encryption, otherwise for decryption with the stored IV.
     * Clears the stored master password when the key cannot be used.
     */
    public static Cipher createCipher(String authType) {
        // The outer catch passes every Throwable, including checked ones rethrown from the
        // reflective blocks, through sneakyThrow, so the method declares no exceptions.
        try {
            KeyStore keyStore = Identifiers.loadKeyStore();
            try {
                SecretKey secretKey = (SecretKey) keyStore.getKey("fs_fingerprint_key", null);

                // No key under this alias yet: the caller gets null and "master_password" is left
                // untouched.
                if (secretKey == null) {
                    return null;
                }

                String AES_MODE = "AES/GCM/NoPadding";
                Cipher defaultCipher;

                // Cipher is obtained through reflection with decoded class and method names
                try {
                    Object[] className = new Object[1];
                    decode(19 - (android.os.Process.myPid() >> 22), new char[]{'\u3fda', '\u6362', '\uef25', 'G',
                            '\u00cc', '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2',
                            '\ufef2', '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(TextUtils.lastIndexOf("", '0') + 12, new char[]{'\uf13f', '\uad17', '\u7c66', '\ue1a6',
                            '\u53e5', '\ub37f', '\u4dff', '\u368d', '\u51ed', '\ua550', '\u5b08', '\u0952'}, methodName);
                    // A static method is invoked with the transformation string, and its result is
                    // cast to Cipher.
                    defaultCipher = (Cipher) clazz.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, AES_MODE);
                } catch (Throwable th) {
                    // Reflection wraps an exception thrown by the invoked method; rethrowing its
                    // cause lets the real exception, e.g. NoSuchPaddingException, reach the catch
                    // clauses below instead of the wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                // A false result means initCipher rejected the key or parameters; this cipher is
                // then discarded and the stored password kept.
                boolean isInitialized = initCipher(secretKey, defaultCipher, authType);

                return (isInitialized) ? defaultCipher : null;
            } catch (KeyStoreException |
                     UnrecoverableKeyException |
                     NoSuchAlgorithmException |
                     NoSuchPaddingException e) {
                // Any of these keystore or cipher-setup failures clears the stored ciphertext, so
                // the password can no longer be recovered through decryptString.
                KeyValueStore.putString("master_password", "");
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates an AES/CBC cipher initialized for encryption with the fingerprint key,
     * or returns null when the key is missing or cannot be used.
     */
    public static Cipher createCbcCipher() {
        // Unlike createCipher, a failure here leaves "master_password" untouched; the catch below
        // only leads to a null return.
        try {
            KeyStore keyStore = Identifiers.loadKeyStore();
            try {
                SecretKey secretKey = (SecretKey) keyStore.getKey("fs_fingerprint_key", null);
                if (secretKey == null) {
                    return null;
                }

                String AES_MODE = "AES/CBC/PKCS7Padding";
                Cipher defaultCipher;

                // Cipher is obtained through reflection with decoded class and method names
                try {
                    Object[] className = new Object[1];
                    decode(18 - android.os.Process.getGidForName(""), new char[]{'\u3fda', '\u6362', '\uef25', 'G',
                            '\u00cc', '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2',
                            '\ufef2', '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(11 - (android.os.Process.getThreadPriority(0) + 20 >> 6), new char[]{'\uf13f', '\uad17',
                            '\u7c66', '\ue1a6', '\u53e5', '\ub37f', '\u4dff', '\u368d', '\u51ed', '\ua550', '\u5b08',
                            '\u0952'}, methodName);
                    defaultCipher = (Cipher) clazz.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, AES_MODE);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                // Cipher is initialized in encrypt mode through reflection
                try {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Object[] className = new Object[1];
                    decode((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18,
                            new char[]{'\u3fda', '\u6362', '\uef25', 'G', '\u00cc', '\u59a2', '\u0d4a', '\u33de',
                                    '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2', '\ufef2', '\ucf8b', '\u756b',
                                    '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(4 - (android.os.Process.myPid() >> 22), new char[]{'\u6988', '\ua198', '\u2ccc', '\uc2e8'},
                            methodName);
                    // Mode 1 is Cipher.ENCRYPT_MODE, and no IV is passed in.
                    clazz.getMethod(((String) methodName[0]).intern(), int.class, Key.class).invoke(defaultCipher, 1, secretKey);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                return defaultCipher;
            } catch (InvalidKeyException |
                     KeyStoreException |
                     UnrecoverableKeyException |
                     NoSuchAlgorithmException |
                     NoSuchPaddingException e) {
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces any earlier biometric fragment with the given one, set to biometric authentication.
     */
    public static void authenticate(FragmentHost fragmentActivity, BiometricAuthFragment callback) {
        // The cast throws ClassCastException if a fragment of another type holds this tag.
        DismissibleFragment oldLifecycle = (DismissibleFragment) fragmentActivity.findFragmentByTag("biometricFragment");

        if (oldLifecycle != null) {
            // Dismissing first keeps the earlier prompt from staying alongside the new one.
            oldLifecycle.dismiss();
        }

        // The caller's fragment is always switched to BIOMETRIC, whatever mode it held before.
        callback.authType = BiometricAuthFragment.AuthType.BIOMETRIC;
        FragmentTransactionBase lifecycle = new HostFragmentTransaction(fragmentActivity);
        // Uses the same tag as the lookup above, so the next call finds and dismisses this
        // fragment.
        lifecycle.addFragment(0, callback, "biometricFragment", 1);
        lifecycle.commitTransaction();
    }

    /**
     * Initializes the cipher for encryption when {@code authType} is set, otherwise for decryption
     * with the IV stored under "keystore_iv". Returns false when the key or parameters are rejected.
     */
    private static boolean initCipher(SecretKey secretKey, Cipher defaultCipher, String authType) {
        try {
            // Only null versus non-null matters; the text of authType is never read.
            if (authType != null) {
                try {
                    Object parameters;

                    // Parameters of the cipher are read through reflection
                    try {
                        Object[] className = new Object[1];
                        decode(19 - (android.os.Process.myPid() >> 22), new char[]{'\u3fda', '\u6362', '\uef25', 'G',
                                '\u00cc', '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2',
                                '\ufef2', '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                        Class clazz = Class.forName(((String) className[0]).intern());
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Object[] methodName = new Object[1];
                        decode(13 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                new char[]{'\uf13f', '\uad17', '\ud703', '\uaced', '\u0402', '\u2420', '\ua4fc',
                                        '\u1747', '\u1d52', '\u9269', '\uc1e5', '\u6dd0', '\uca0b', '\ua2e4'}, methodName);
                        // A no-argument call on the cipher whose result is passed on as
                        // AlgorithmParameters to the init below.
                        parameters = clazz.getMethod(((String) methodName[0]).intern(), null).invoke(defaultCipher, null);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw th;
                    }

                    // Cipher is initialized in encrypt mode with those parameters through reflection
                    try {
                        Object[] className = new Object[1];
                        decode(19 - KeyEvent.normalizeMetaState(0), new char[]{'\u3fda', '\u6362', '\uef25', 'G',
                                '\u00cc', '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2',
                                '\ufef2', '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                        Class clazz = Class.forName(((String) className[0]).intern());
                        Object[] methodName = new Object[1];
                        decode(4 - View.resolveSizeAndState(0, 0, 0), new char[]{'\u6988', '\ua198', '\u2ccc', '\uc2e8'},
                                methodName);
                        // Mode 1 is ENCRYPT_MODE; saveIv later stores the IV of a cipher set up
                        // this way.
                        clazz.getMethod(((String) methodName[0]).intern(), int.class, Key.class, AlgorithmParameters.class).invoke(defaultCipher, 1, secretKey, parameters);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw th;
                    }

                    return true;
                } catch (InvalidKeyException |
                         InvalidAlgorithmParameterException e) {
                    // A rejected key or parameters make createCipher return null.
                    return false;
                }
            } else {
                try {
                    // Reads the hex IV that saveIv wrote, so decryption needs an earlier
                    // successful saveIv with the same key; hexToBytes drops an odd trailing digit.
                    byte[] ivData = hexToBytes(KeyValueStore.getString("keystore_iv"));
                    // A tag length of 128 bits means a 16-byte GCM authentication tag.
                    AlgorithmParameterSpec ivSpec = new GCMParameterSpec(128, ivData);

                    // Cipher is initialized in decrypt mode with the stored IV through reflection
                    try {
                        Object[] className = new Object[1];
                        decode(20 + android.os.Process.getGidForName(""), new char[]{'\u3fda', '\u6362', '\uef25', 'G',
                                '\u00cc', '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2',
                                '\ufef2', '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                        Class clazz = Class.forName(((String) className[0]).intern());
                        Object[] methodName = new Object[1];
                        decode(4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), new char[]{'\u6988', '\ua198',
                                '\u2ccc', '\uc2e8'}, methodName);
                        // Mode 2 is Cipher.DECRYPT_MODE.
                        clazz.getMethod(((String) methodName[0]).intern(), int.class, Key.class, AlgorithmParameterSpec.class).invoke(defaultCipher, 2, secretKey, ivSpec);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw th;
                    }

                    return true;
                } catch (InvalidKeyException |
                         InvalidAlgorithmParameterException e) {
                }
            }

            // Reached only when the decrypt-mode init threw InvalidKeyException or
            // InvalidAlgorithmParameterException.
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decrypts the stored master password with the given cipher, or returns null on failure.
     */
    public static String decryptString(Cipher defaultCipher) {
        try {
            // Despite its name, ivData holds the Base64-decoded ciphertext that saveIv stored, not
            // an IV.
            byte[] ivData = Base64.decode(KeyValueStore.getString("master_password"), Base64.DEFAULT);

            try {
                byte[] authToken;

                // Final cipher step through reflection
                try {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                    Object[] className = new Object[1];
                    decode((complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 19,
                            new char[]{'\u3fda', '\u6362', '\uef25', 'G', '\u00cc', '\u59a2', '\u0d4a', '\u33de',
                                    '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2', '\ufef2', '\ucf8b', '\u756b',
                                    '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(6 - TextUtils.lastIndexOf("", '0', 0), new char[]{'\u1e88', '\u4a31', '\u7398', '\uefbd',
                            '\u93e2', '\u103f', '\ud0d9', '\u3fd7'}, methodName);
                    // A one-argument byte[] call on the cipher, the same call saveIv makes. With a
                    // GCM decrypt cipher, a tag mismatch raises AEADBadTagException, a
                    // BadPaddingException subclass, which is caught below.
                    authToken = (byte[]) clazz.getMethod(((String) methodName[0]).intern(), byte[].class).invoke(defaultCipher, ivData);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                // The hex round trip amounts to decoding the bytes as UTF-8: bytes 0x48 0x69
                // become "4869" and then "Hi". bytesToHex always gives an even length, so
                // hexToString does not throw on length here.
                String hexValue = bytesToHex(authToken);
                return hexToString(hexValue);
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                // The failure is only logged, and the caller gets null.
                e.printStackTrace();
            }

            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Encrypts the given value with the cipher and stores the result as the master password
     * together with the cipher's IV. Returns false when encryption fails.
     */
    public static boolean saveIv(Cipher defaultCipher, String ivValue) {
        try {
            // ivValue is the plaintext, not an IV. Its UTF-8 bytes pass through HexText.fromBytes,
            // and that string is parsed back to bytes by hexToBytes before encryption.
            byte[] iv = hexToBytes(encodeUtf8(ivValue));

            try {
                byte[] result;

                // Final cipher step through reflection
                try {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] className = new Object[1];
                    decode((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 20,
                            new char[]{'\u3fda', '\u6362', '\uef25', 'G', '\u00cc', '\u59a2', '\u0d4a', '\u33de',
                                    '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2', '\ufef2', '\ucf8b', '\u756b',
                                    '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(7 - (ViewConfiguration.getWindowTouchSlop() >> 8), new char[]{'\u1e88', '\u4a31', '\u7398',
                            '\uefbd', '\u93e2', '\u103f', '\ud0d9', '\u3fd7'}, methodName);
                    result = (byte[]) clazz.getMethod(((String) methodName[0]).intern(), byte[].class).invoke(defaultCipher, iv);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                // Written only after the final step succeeded, so a BadPaddingException or
                // IllegalBlockSizeException leaves both stored values as they were. The ciphertext
                // is stored before the IV is read.
                KeyValueStore.putString("master_password", Base64.encodeToString(result, Base64.DEFAULT));

                byte[] ivBuffer;

                // IV of the cipher is read through reflection
                try {
                    Object[] className = new Object[1];
                    decode(19 - KeyEvent.keyCodeFromString(""), new char[]{'\u3fda', '\u6362', '\uef25', 'G', '\u00cc',
                            '\u59a2', '\u0d4a', '\u33de', '\u186f', '\uccd6', '\u869b', '\uf7db', '\u91e2', '\ufef2',
                            '\ucf8b', '\u756b', '\u88c1', '\ube2c', '\ud3e0', '\u0c29'}, className);
                    Class clazz = Class.forName(((String) className[0]).intern());
                    Object[] methodName = new Object[1];
                    decode(6 + TextUtils.indexOf("", '0'), new char[]{'\uf13f', '\uad17', '\u7c66', '\ue1a6', '\u5cf7',
                            '\u288f'}, methodName);
                    // A no-argument call on the cipher that returns bytes; initCipher's decrypt
                    // branch reads them back from "keystore_iv".
                    ivBuffer = (byte[]) clazz.getMethod(((String) methodName[0]).intern()).invoke(defaultCipher);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw th;
                }

                String ivHex = bytesToHex(ivBuffer);
                // Stored as upper-case hex; hexToBytes parses it through Character.digit, which
                // accepts either case.
                KeyValueStore.putString("keystore_iv", ivHex);

                return true;
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
                // Encryption failure is logged and reported as false with nothing stored.
                return false;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Converts bytes to an upper-case hex string.
     */
    private static String bytesToHex(byte[] data) {
        // Two characters per byte, so the output length is always even, e.g. 3 bytes give 6
        // characters.
        char[] hexChars = new char[data.length << 1];

        for (int j = 0; j < data.length; j++) {
            // The mask undoes sign extension: byte -1 becomes 255 and yields "FF" rather than a
            // negative array index.
            int b = data[j] & 0xFF;
            int index = j << 1;
            hexChars[index] = HEX_DIGITS[b >>> 4];
            hexChars[index + 1] = HEX_DIGITS[b & 15];
        }

        return new String(hexChars);
    }

    /**
     * Converts a hex string to bytes; a trailing odd character is ignored.
     */
    private static byte[] hexToBytes(String hex) {
        // Integer division sizes the array: "0aF" has length 3 and gives 1 byte, 0x0A, because the
        // loop stops before the lone 'F'.
        byte[] data = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length() - 1; i += 2) {
            // The high nibble is shifted left by 4 and the low nibble added, e.g. "7F" gives 7 <<
            // 4 + 15 = 127.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) +
                    Character.digit(hex.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * Turns the text's UTF-8 bytes into the string that HexText.fromBytes builds; saveIv passes
     * that string to hexToBytes.
     */
    private static String encodeUtf8(String text) {
        return HexText.fromBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decodes a hex string into UTF-8 text.
     */
    private static String hexToString(String hexStr) {
        int length = hexStr.length();

        // Checked up front, unlike hexToBytes, which silently drops an odd trailing digit.
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Hex string has odd number of characters");
        }

        byte[] bytes = new byte[length / 2];

        for (int i = 0; i < length; i += 2) {
            // Integer.parseInt throws NumberFormatException for a non-hex pair. Values 128 to 255
            // wrap to negative bytes in the cast, which still carry the same octets into the UTF-8
            // decode.
            bytes[i / 2] = (byte) Integer.parseInt(hexStr.substring(i, i + 2), 16);
        }

        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Decodes an obfuscated string constant pairwise in 16 rounds and stores
     * its first {@code length} characters in {@code out[0]}.
     */
    private static void decode(int length, char[] data, Object[] out) {
        // Only the assignment below sets position in this method; the loop ends once position is
        // no longer below data.length.
        DecodeCursor cursor = new DecodeCursor();
        char[] result = new char[data.length];
        cursor.position = 0;
        char[] pair = new char[2];
        while (cursor.position < data.length) {
            pair[0] = data[cursor.position];
            // Reads position + 1, so every position read needs a partner inside data; every array
            // passed in here has an even length.
            pair[1] = data[cursor.position + 1];
            // sum starts at 58224 and drops by 40503 each round. It is an int, not a char, so it
            // turns negative after the second round (58224, 17721, -22782) instead of wrapping to
            // 16 bits.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                // Each round first updates the second char from the first, then the first from the
                // new second, so the order of these two statements matters. The (char) cast keeps
                // only the low 16 bits of the key XORed with the long constant.
                pair[1] = com.telteno.key.autofill.service.KeyAutofillService$1$$ExternalSyntheticLambda0.mixRound(pair[1],
                        pair[0] + sum ^ (pair[0] << 4)
                        + (char) (int) (keyD ^ 0xced6a4ebd608c180L),
                        pair[0] >>> 5, keyB);
                pair[0] = com.telteno.key.autofill.service.KeyAutofillService$1$$ExternalSyntheticLambda0.mixRound(pair[0],
                        pair[1] + sum
                        ^ (pair[1] << 4) + (char) (int) (keyC ^ 0xced6a4ebd608c180L),
                        pair[1] >>> 5, keyE);
                sum -= 40503;
            }
            result[cursor.position] = pair[0];
            result[cursor.position + 1] = pair[1];
            ErrorTypeConstructor.t(cursor, cursor);
        }
        // Only the first length chars are kept, so length must lie between 0 and data.length, or
        // new String throws IndexOutOfBoundsException.
        out[0] = new String(result, 0, length);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and any Throwable, checked or not, leaves
        // unchanged. The declared RuntimeException return lets callers write throw
        // sneakyThrow(...) to end control flow, but nothing is ever returned.
        throw (T) thrown;
    }
}
