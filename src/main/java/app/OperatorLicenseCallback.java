/*
 * Handles the result of encrypting the operator license. A non-empty result is saved to
 * preferences under "operator_license", and the optional ResultCallback is then told of success or
 * failure.
 */
package app;

final class OperatorLicenseCallback extends CryptoCallback {
    private VaultData entrySync;
    private ResultCallback info;

    OperatorLicenseCallback(VaultData entrySync, ResultCallback info) {
        super();
        this.entrySync = entrySync;
        this.info = info;
    }

    @Override
    public final void onResult(String s) {
        // An empty string counts as a failed encryption, so nothing is saved.
        if (!s.isEmpty()) {
            AppPreferences.put("operator_license", s);
            if (info != null) {
                info.onSuccess(null);
            }
        } else if (info != null) {
            info.onError("Something went wrong encrypting operator license");
        }
    }
}
