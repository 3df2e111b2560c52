/*
 * Reads the Account from an AccountAccessor. It returns null when no accessor is given or when the
 * remote call fails.
 */
package o;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

public final class AccountHelper extends AccountAccessor.Stub {
    public static Account getAccount(AccountAccessor accessor) {
        Account account;
        if (accessor != null) {
            // Clearing the identity makes the remote call run as this process, and the finally
            // block restores the caller's identity even on failure.
            long identity = Binder.clearCallingIdentity();
            try {
                account = accessor.getAccount();
            } catch (RemoteException e) {
                // The account stays unknown when the remote call fails.
                account = null;
            } finally {
                Binder.restoreCallingIdentity(identity);
            }
            return account;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final Account getAccount() {
        throw null;
    }
}
