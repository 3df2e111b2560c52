package o;

import android.os.Build;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

public final class AuthenticatorUtils {

    /**
     * Checks whether a given bitset of authenticators is supported. Supported authenticator(s) are
     * dependent on the SDK level.
     *
     * @param authenticators A bitset of allowed authenticator types.
     * @return true if the given authenticator is supported
     */
    public static boolean isSupportedAuthenticator(int authenticators) {
        // Only these exact combinations are accepted; any other mix of bits, even one that
        // includes a supported bit, falls to the default and is rejected.
        switch (authenticators) {
            case BiometricManager.Authenticators.BIOMETRIC_WEAK:
            case BiometricManager.Authenticators.BIOMETRIC_STRONG:
                return true;

            case BiometricManager.Authenticators.DEVICE_CREDENTIAL:
                // Device credential on its own needs API 30 (R) or later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return false;
                }
                return true;

            case BiometricManager.Authenticators.BIOMETRIC_STRONG
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL: {
                // Not supported on API levels 28 and 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    return false;
                }
                return true;
            }

            case BiometricManager.Authenticators.BIOMETRIC_WEAK
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL:
                return true;

            // Zero means no authenticators were requested, which is accepted here.
            case 0:
                return true;

            default:
                return false;
        }
    }

    /**
     * Converts the PromptInfo and CryptoObject fields to a bitfield representing the allowed
     * authenticators.
     *
     * @param promptInfo The prompt info.
     * @param crypto The crypto object.
     * @return An integer representing the allowed authenticators.
     */
    public static int convertToAuthenticators(BiometricPrompt.PromptInfo promptInfo,
                                              BiometricPrompt.CryptoObject crypto) {
        int authenticators = 0;

        // A nonzero value in promptInfo wins outright, so crypto and the credential flag are
        // ignored in that case.
        if (promptInfo.RegexUtil$CheckedPatternSyntaxException != 0) {
            authenticators = promptInfo.RegexUtil$CheckedPatternSyntaxException;
        } else {
            // Determine default authenticator types that we support if no authenticator types
            // were provided.
            authenticators |= crypto != null
                    ? BiometricManager.Authenticators.BIOMETRIC_STRONG
                    : BiometricManager.Authenticators.BIOMETRIC_WEAK;
            // This flag adds device credential on top of the biometric default, e.g. weak with the
            // flag gives BIOMETRIC_WEAK | DEVICE_CREDENTIAL.
            if (promptInfo.FormatUtil$ExcessiveOrMissingFormatArgumentException) {
                authenticators |= BiometricManager.Authenticators.DEVICE_CREDENTIAL;
            }
        }

        return authenticators;
    }
}
