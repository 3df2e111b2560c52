/*
 * Bridges biometric prompt results to a Callback. On success, the unlocked cipher either saves the
 * text held in cachedText or, when none is held, reads text back and keeps it. In both cases
 * onText fires only when the save succeeds or the read returns text. Error codes 10 and 13 go to
 * two separate Callback methods.
 */
package o;

import androidx.biometric.BiometricPrompt;

import javax.crypto.Cipher;

/**
 * Biometric callback that hands the unlocked cipher to BiometricHelper, remembering the extracted
 * text across prompts.
 */
public final class CipherAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {
    private final Callback callback;
    /**
     * Set this before prompting to save the text; leave it null to read instead, after which it
     * holds whatever was read.
     */
    public String cachedText;
    public BiometricPrompt prompt;

    private CipherAuthenticationCallback(Callback callback) {
        this.callback = callback;
    }

    public CipherAuthenticationCallback(Callback callback, byte b) {
        this(callback);
    }

    public static final class Placeholder {
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        super.onAuthenticationError(i, charSequence);
        // Only error codes 10 and 13 are forwarded; any other error ends after the superclass
        // call.
        if (i != 10) {
            if (i == 13) {
                this.callback.onCarriageReturn();
            }
        } else {
            this.callback.onLineFeed();
        }
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Without a crypto object nothing happens, so the prompt must be started with one.
        if (result.getCryptoObject() != null) {
            Cipher cipher = result.getCryptoObject().getCipher();
            String cached = this.cachedText;
            if (cached != null) {
                if (BiometricHelper.savePassword(cipher, cached)) {
                    this.callback.onText(this.cachedText);
                }
            } else {
                String text = BiometricHelper.readPassword(cipher);
                this.cachedText = text;
                if (text != null) {
                    this.callback.onText(text);
                }
            }
        }
    }

    public interface Callback {
        void onCarriageReturn();

        void onLineFeed();

        void onText(String text);
    }
}
