/*
 * Runs the create-master-password form and the creation that follows it. Both fields' text
 * watchers end in updateConfirmation, which sets the repeat meter and enables Create only for an
 * exact, non-empty repeat; the password watcher first rates strength through PasswordAudit.
 * createMasterPassword asks CryptoHelper for a salt, stores it on the vault and derives a key with
 * it. On success, onMasterPasswordCreated sets the session key, has the vault encrypt and post
 * itself, marks the manager unlocked and moves to the generatePassword activity.
 */
package app;

import android.content.Intent;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.Button;

import com.telteno.key.R;

import o.PasswordAudit;
import o.PasswordStrengthView;
import o.StatsTracker;
import o.generatePassword;
import o.CreateMasterPasswordClickListener;

/**
 * Create-master-password screen: the password field rates its strength as it is typed, the
 * repeat field shows whether it matches, and Create (o.CreateMasterPasswordClickListener) goes ahead at once for a
 * strong password or asks first otherwise.
 */
public class PinCodeActivity extends BaseActivity {
    public PasswordStrengthView passwordMeter;
    public PasswordStrengthView confirmMeter;
    public ViewGroup contentRoot;
    private Button createButton;

    @Override
    public int getContentView() {
        return R.layout.activity_create_master_password;
    }

    @Override
    public String getUpstreamViewName() {
        return "Create master password view";
    }

    @Override
    public void loadContentViews() {
        contentRoot = findViewById(R.id.create_master_password_root);
        passwordMeter = findViewById(R.id.create_master_password_box);
        confirmMeter = findViewById(R.id.create_master_password_repeat);
        createButton = findViewById(R.id.create_master_password_button);
        passwordMeter.setState(PasswordStrengthView.PasswordStrength.EMPTY);
        confirmMeter.setState(PasswordStrengthView.PasswordStrength.EMPTY);
        passwordMeter.passwordBox.addTextChangedListener(new PasswordStrengthView.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The meter takes the vault's strength buckets, which carry the same names.
                passwordMeter.setState(PasswordStrengthView.PasswordStrength.valueOf(PasswordAudit.strengthOf(s.toString()).name()));
                // Editing the password can turn an unchanged repeat into a match or a mismatch, so
                // the confirmation is checked again here too.
                updateConfirmation();
            }
        });
        confirmMeter.passwordBox.addTextChangedListener(new PasswordStrengthView.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmation();
            }
        });
        createButton.setOnClickListener(new CreateMasterPasswordClickListener(this));
        // Runs once after wiring so Create starts disabled: with both boxes empty, match is false.
        updateConfirmation();
    }

    /** An empty repeat shows nothing; Create is enabled only for a non-empty password repeated exactly. */
    void updateConfirmation() {
        String password = passwordMeter.passwordBox.getText().toString();
        String repeat = confirmMeter.passwordBox.getText().toString();
        // Example: password abc with repeat ab gives NO_MATCH and a disabled button, while two
        // empty boxes give EMPTY and a disabled button.
        boolean match = !password.isEmpty() && password.equals(repeat);
        if (repeat.isEmpty()) {
            confirmMeter.setState(PasswordStrengthView.PasswordStrength.EMPTY);
        } else {
            confirmMeter.setState(match ? PasswordStrengthView.PasswordStrength.MATCH : PasswordStrengthView.PasswordStrength.NO_MATCH);
        }
        createButton.setEnabled(match);
    }

    /**
     * Gives the new vault a fresh salt and derives its key from the master password.
     */
    public void createMasterPassword() {
        // Read before the asynchronous chain starts; onMasterPasswordCreated reads the box again
        // for the session key.
        final String password = passwordMeter.passwordBox.getText().toString();
        final VaultData vault = VaultManager.getInstance(this).vault;
        CryptoHelper.generateKey(new CryptoCallback() {
            @Override
            public void onResult(String salt) {
                // An empty salt means generation failed, so nothing is stored on the vault and the
                // error toast is shown.
                if (salt.isEmpty()) {
                    showErrorToast(getString(R.string.master_password_not_created));
                    return;
                }
                // Stored before derivation because VaultData.load later copies vault.salt into the
                // blob and derives with it.
                vault.salt = salt;
                CryptoHelper.deriveKey(password, salt, new CryptoCallback() {
                    @Override
                    public void onResult(String key) {
                        // The derived key is only checked for emptiness here; it is not kept.
                        if (key.isEmpty()) {
                            showErrorToast(getString(R.string.master_password_not_created));
                            return;
                        }
                        onMasterPasswordCreated();
                    }
                });
            }
        });
    }

    /**
     * The new vault is sealed under the master password, stored and put to the backend as a
     * first-time vault, and opened as a login would; the main screen follows.
     */
    void onMasterPasswordCreated() {
        StatsTracker.Companion.trackEvent(this, "master_password_created");
        VaultManager manager = VaultManager.getInstance(this);
        // Must be set before load, which derives the key from VaultManager's sessionKey and the
        // vault salt.
        manager.sessionKey = passwordMeter.passwordBox.getText().toString();
        // With flagA false and flagB true, the posted VaultChangedEvent says the blob does not
        // exist on the server yet and should be uploaded; no callback is passed.
        manager.vault.load(false, true, null);
        manager.session = manager.vault;
        manager.entryService = manager.vault;
        manager.setUnlocked(true);
        startActivity(new Intent(this, generatePassword.class));
        // RESULT_OK goes back to whichever activity started this one, and is set before it
        // finishes.
        setResult(RESULT_OK);
        finish();
    }
}
