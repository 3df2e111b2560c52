package app;

/** Marks a screen that sets up the master password; the biometric dialog titles its prompt for enrolment there. */
public interface CredentialSetupActivity {
}
