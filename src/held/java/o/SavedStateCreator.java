/*
 * Rebuilds an AccountRequest from a safe-parcel. The object header gives the end position, and the
 * id in each field header selects how that field's payload is read. The collected values then go
 * to the constructor.
 */
package o;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AccountRequest[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults kept when a field is absent: 0 for both ints and null for both accounts.
        int i = 0;
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        int i2 = 0;
        // Fields may come in any order; if an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
            } else if (fieldId == 3) {
                i2 = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                // Unknown ids are skipped, so parcels with extra fields still parse.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            }
        }
        // Checks that reading stopped exactly at the end offset given by the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1, 2, 3, 4 in order.
        return new AccountRequest(i, account, i2, googleSignInAccount);
    }
}
