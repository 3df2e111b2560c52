package app;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

/**
 * Non-cancelable dialog that runs a biometric prompt over a cipher built for the decrypted
 * password and reports results to the host.
 */
public class BiometricErrorDialog extends BaseDialogFragment implements BiometricCallback.ResultListener {
    private Listener listener;
    private String decryptedPass;
    private BiometricPrompt.CryptoObject cryptoObject;
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;
    private Context hostContext;
    private BiometricCallback callback;
    private BiometricCallback.Builder callbackBuilder;
    public Mode mode;

    public interface Listener {
        void onBiometricChanged(String str);

        void onBiometricConfirmedOrCancelled(String str);
    }

    public enum Mode {BIOMETRIC, NEW_BIOMETRIC_ENROLLED}

    public BiometricErrorDialog() {
        mode = Mode.BIOMETRIC;
    }

    /**
     * The password goes through the arguments bundle so it is restored with the fragment.
     */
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

        // Retained and non-cancelable, so only the callbacks below end it.
        setRetainInstance(true);
        setCancelable(false);

        // hostContext is set in onAttach, which comes before onCreate; a setup host with no
        // password gets the enroll title.
        if (hostContext instanceof CredentialSetupActivity && decryptedPass == null) {
            buildPromptInfo(getString(R.string.biometric_enroll));
        } else {
            buildPromptInfo(getString(R.string.UseBiometrics));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        this.callbackBuilder = new BiometricCallback.Builder();
        // The prompt is rebuilt with each view, bound to this fragment, and its callbacks run on
        // the main executor.
        this.callback = new BiometricCallback(this, (byte)0);
        final Executor executor = ExecutorProvider.getMainExecutor(hostContext);
        biometricPrompt = new BiometricPrompt(this, executor, callback);

        switch (mode) {
            case NEW_BIOMETRIC_ENROLLED:
                break;
            case BIOMETRIC:
                break;
        }

        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    /**
     * Builds promptInfo; an empty title or negative text throws IllegalArgumentException.
     */
    private void buildPromptInfo(final String title) {
        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.MediaBrowserCompat$CustomActionResultReceiver = title;
        builder.IconCompatParcelizer = getString(R.string.negative_text);
        builder.FormatUtil$IllegalFormatConversionCategoryException = getString(R.string.description);
        builder.RemoteActionCompatParcelizer = false;
        if (TextUtils.isEmpty(builder.MediaBrowserCompat$CustomActionResultReceiver)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!AuthenticatorChecks.isSupportedCombination(builder.FormatUtil$ExcessiveOrMissingFormatArgumentException)) {
            StringBuilder message = new StringBuilder("Authenticator combination is unsupported on API ")
                    .append(Build.VERSION.SDK_INT).append(": ");
            int authenticators = builder.FormatUtil$ExcessiveOrMissingFormatArgumentException;
            throw new IllegalArgumentException(message.append("0").toString());
        }
        int authenticators = builder.FormatUtil$ExcessiveOrMissingFormatArgumentException;
        boolean deviceCredentialAllowed = builder.read;
        if (TextUtils.isEmpty(builder.FormatUtil$IllegalFormatConversionCategoryException)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty(builder.FormatUtil$IllegalFormatConversionCategoryException);
        promptInfo = new BiometricPrompt.PromptInfo(builder.MediaBrowserCompat$CustomActionResultReceiver,
                builder.IconCompatParcelizer, builder.RegexUtil$CheckedPatternSyntaxException,
                builder.FormatUtil$IllegalFormatConversionCategoryException, builder.RemoteActionCompatParcelizer,
                builder.read, builder.FormatUtil$ExcessiveOrMissingFormatArgumentException);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null cipher leads to onBiometricChanged and dismissal instead of a prompt.
        final Cipher cipher = BiometricCipher.forPassword(decryptedPass);
        if (cipher != null) {
            cryptoObject = new BiometricPrompt.CryptoObject(cipher);
        } else {
            if (listener != null) {
                String decr = "";
                // Defaults to false when preferences are not loaded yet.
                boolean updateBio = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("keystore_update_finger", false) : false;
                // Decrypts the stored master password only when no keystore update is pending and
                // a biometric key exists.
                if (!updateBio && BiometricCipher.getKey() != null) {
                    decr = PasswordCrypto.decrypt(AppPreferences.get("master_password"));
                    // Resets the password crypto only after a successful, non-empty decryption.
                    if (!decr.isEmpty()) {
                        PasswordCrypto.reset();
                    }
                }

                // The listener may get an empty string when nothing could be decrypted.
                listener.onBiometricChanged(decr);
            }

            dismiss();
            return;
        }

        switch (mode) {
            case NEW_BIOMETRIC_ENROLLED:
                break;
            case BIOMETRIC: {
                BiometricCallback callback = this.callback;
                BiometricPrompt prompt = biometricPrompt;
                BiometricPrompt.PromptInfo info = promptInfo;
                BiometricPrompt.CryptoObject crypto = cryptoObject;
                // The callback needs the password and prompt before authentication starts.
                callback.password = decryptedPass;
                callback.prompt = prompt;
                if (info == null) {
                    throw new IllegalArgumentException("PromptInfo cannot be null.");
                }
                if (crypto == null) {
                    throw new IllegalArgumentException("CryptoObject cannot be null.");
                }
                int authenticators = AuthenticatorChecks.getAuthenticators(info, crypto);
                // Crypto authentication needs a strong biometric, so the weak-biometric value 255
                // is refused.
                if ((authenticators & 0xff) == 255) {
                    throw new IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.");
                }
                if (Build.VERSION.SDK_INT < 30 && (authenticators & 0x8000) != 0) {
                    throw new IllegalArgumentException("Crypto-based authentication is not supported for device credential prior to API 30.");
                }
                // Shows the prompt through the prompt fragment, adding that fragment first when it is missing.
                AppFragmentManager clientManager = prompt.RegexUtil$CheckedPatternSyntaxException;
                // Fragment transactions are skipped once state is saved or the manager is
                // destroyed, and then no prompt appears.
                if (clientManager != null && !clientManager.stateSaved && !clientManager.destroyed) {
                    AppFragmentManager manager = prompt.RegexUtil$CheckedPatternSyntaxException;
                    PromptFragment fragment = (PromptFragment) manager.findFragmentByTag("androidx.biometric.BiometricFragment");
                    if (fragment == null) {
                        fragment = PromptFragment.newInstance();
                        Transaction transaction = new TransactionRecord(manager);
                        transaction.addFragment(0, fragment, "androidx.biometric.BiometricFragment", 1);
                        transaction.commit();
                        // Runs the add at once so the fragment has an activity and view model for
                        // the steps below.
                        manager.executePendingActions(true);
                        manager.flushPostponed();
                    }
                    FragmentHostActivity activity = fragment.getActivity();
                    if (activity != null) {
                        fragment.viewModel.promptInfo = info;
                        int consolidated = AuthenticatorChecks.getAuthenticators(info, crypto);
                        // On API 23 to 29 with consolidated value 15 and no crypto object, a fake
                        // crypto object is used instead.
                        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 30 && consolidated == 15 && crypto == null) {
                            fragment.viewModel.cryptoObject = CryptoObjects.createFake();
                        } else {
                            fragment.viewModel.cryptoObject = crypto;
                        }
                        if (fragment.managesCredentialButton()) {
                            fragment.viewModel.negativeTextOverride = fragment.getString(BiometricResources.Strings.confirm_device_credential_password);
                        } else {
                            fragment.viewModel.negativeTextOverride = null;
                        }
                        if (Build.VERSION.SDK_INT >= 21 && fragment.managesCredentialButton()) {
                            BiometricSupport support = new BiometricSupport(new BiometricSupport.ContextInjector(activity));
                            int status;
                            if (Build.VERSION.SDK_INT >= 30) {
                                BiometricManager systemManager = support.systemManager;
                                status = systemManager == null ? 1
                                        : BiometricSupport.Api30.canAuthenticate(systemManager, 255);
                            } else {
                                status = support.canAuthenticateCompat(255);
                            }
                            // A non-zero status shows credential confirmation instead of the
                            // biometric prompt.
                            if (status != 0) {
                                fragment.viewModel.awaitingResult = true;
                                fragment.launchCredentialConfirmation();
                                return;
                            }
                        }
                        if (fragment.viewModel.delayingPrompt) {
                            // When the view model asks for a delay, the prompt shows 600 ms later.
                            fragment.handler.postDelayed(new PromptFragment.ShowPromptTask(fragment), 600L);
                            return;
                        }
                        fragment.showPrompt();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host receives results only when it implements Listener.
        if (context instanceof Listener) {
            listener = (Listener)context;
        }

        hostContext = context;
    }

    @Override
    public final void onAuthenticated(final String authenticationToken) {
        // An empty token dismisses the dialog without telling the listener.
        if (listener != null && !authenticationToken.isEmpty()) {
            listener.onBiometricConfirmedOrCancelled(authenticationToken);
        }

        dismiss();
    }

    @Override
    public final void onCancelled() {
        dismiss();
    }

    @Override
    public final void onAborted() {
        // Stays open while the screen is not interactive, so an abort there keeps the prompt.
        if (!((PowerManager)hostContext.getSystemService("power")).isInteractive()) {
            return;
        }

        dismiss();
        // Also backs out of the host activity after an abort.
        getActivity().onBackPressed();
    }

    @Override
    public void dismiss() {
        // Removes the dialog only when one exists; this does not go through the superclass
        // dismiss.
        if (getDialog() != null) {
            final AppFragmentManager manager = getParentFragmentManager();
            new TransactionRecord(manager).remove(this).commit();
        }
    }
}
