/*
 * Runs a BiometricPrompt bound to a cipher built from the decrypted password and reports the
 * result to a host that implements Listener. onAttach stores the host, onCreate reads the password
 * argument and builds the prompt text, onCreateView creates the callback and the prompt, and
 * onResume either starts authentication or, if no cipher can be built, reports a biometric change
 * and closes. Results come back through onText, onCarriageReturn and onLineFeed, and each exit
 * calls dismiss, which removes the fragment in a transaction.
 */
package app;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import o.BiometricHelper;
import o.CipherAuthenticationCallback;
import o.Identifiers;
import o.SecurityUtils;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public class BiometricErrorDialog extends DialogFragment implements CipherAuthenticationCallback.Callback {
    private Listener listener;
    private String decryptedPass;
    private BiometricPrompt.CryptoObject cryptoObject;
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;
    private Context hostContext;
    private CipherAuthenticationCallback callback;
    private CipherAuthenticationCallback.Placeholder callbackBuilder;
    /**
     * Defaults to BIOMETRIC. Because it is public, a caller can change it before onResume, where
     * NEW_BIOMETRIC_ENROLLED starts no authentication.
     */
    public Mode mode;

    public interface Listener {
        void onBiometricChanged(String str);

        void onBiometricConfirmedOrCancelled(String str);
    }

    public enum Mode {BIOMETRIC, NEW_BIOMETRIC_ENROLLED}

    public BiometricErrorDialog() {
        mode = Mode.BIOMETRIC;
    }

    public static BiometricErrorDialog newInstance(String decryptedPass) {
        BiometricErrorDialog dialog = new BiometricErrorDialog();
        Bundle args = new Bundle();
        args.putString("decryptedPass", decryptedPass);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            decryptedPass = args.getString("decryptedPass");
        }

        // Retaining the instance keeps the prompt and callback fields across configuration
        // changes, and turning off cancel stops back presses or outside touches from cancelling
        // the dialog.
        setRetainInstance(true);
        setCancelable(false);

        // onAttach has already set hostContext by this point; a setup activity with no password
        // gets the enrollment title.
        if (hostContext instanceof CredentialSetupActivity && decryptedPass == null) {
            buildPromptInfo(getString(R.string.biometric_enroll));
        } else {
            buildPromptInfo(getString(R.string.UseBiometrics));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        this.callbackBuilder = new CipherAuthenticationCallback.Placeholder();
        this.callback = new CipherAuthenticationCallback(this, (byte)0);
        // The main executor delivers authentication results on the main thread.
        final Executor executor = ContextCompat.getMainExecutor(hostContext);
        biometricPrompt = new BiometricPrompt(this, executor, callback);

        switch (mode) {
            case NEW_BIOMETRIC_ENROLLED:
                break;
            case BIOMETRIC:
                break;
        }

        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    private void buildPromptInfo(final String title) {
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setDescription(getString(R.string.description))
                .setNegativeButtonText(getString(R.string.negative_text))
                .setConfirmationRequired(false)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();

        final Cipher cipher = BiometricHelper.createCipher(decryptedPass);
        if (cipher != null) {
            cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        } else {
            // Without a cipher nothing can be authenticated, so the host is notified through
            // onBiometricChanged and the dialog closes.
            if (listener != null) {
                String decr = "";
                // If there is no preferences object, the flag reads as false.
                boolean updateBio = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("keystore_update_finger", false) : false;
                // The stored master password is unwrapped only when no keystore update is flagged
                // and a key exists. A nonempty result also resets the biometric key, and the host
                // receives that result, or an empty string otherwise.
                if (!updateBio && BiometricHelper.getKey() != null) {
                    decr = Identifiers.unwrap(AppPreferences.get("master_password"), "master_password");
                    if (!decr.isEmpty()) {
                        SecurityUtils.resetBiometricKey();
                    }
                }

                listener.onBiometricChanged(decr);
            }

            // Returning here stops authenticate from running without a crypto object.
            dismiss();
            return;
        }

        switch (mode) {
            case NEW_BIOMETRIC_ENROLLED:
                break;
            case BIOMETRIC: {
                CipherAuthenticationCallback callback = this.callback;
                BiometricPrompt prompt = biometricPrompt;
                BiometricPrompt.PromptInfo info = promptInfo;
                BiometricPrompt.CryptoObject crypto = cryptoObject;
                // The callback receives the password and the prompt before authenticate starts, so
                // both are already set when a result arrives.
                callback.cachedText = decryptedPass;
                callback.prompt = prompt;
                prompt.authenticate(info, crypto);
                break;
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener)context;
        }

        hostContext = context;
    }

    @Override
    public final void onText(final String authenticationToken) {
        // An empty token is not passed on, but the dialog still closes.
        if (listener != null && !authenticationToken.isEmpty()) {
            listener.onBiometricConfirmedOrCancelled(authenticationToken);
        }

        dismiss();
    }

    @Override
    public final void onCarriageReturn() {
        dismiss();
    }

    @Override
    public final void onLineFeed() {
        // While the screen is not interactive the event is ignored and the dialog stays open;
        // otherwise the dialog closes and the activity handles a back press.
        if (!((PowerManager)hostContext.getSystemService("power")).isInteractive()) {
            return;
        }

        dismiss();
        getActivity().onBackPressed();
    }

    @Override
    public void dismiss() {
        // When no dialog is present nothing is removed; this override does not call
        // DialogFragment's own dismiss.
        if (getDialog() != null) {
            final FragmentManager manager = getParentFragmentManager();
            manager.beginTransaction().remove(this).commit();
        }
    }
}
