/*
 * Click listener that forwards every click to the static LicenseVerifier.verify with the stored
 * verifier.
 */
package o;

import android.view.View;

public final class VerifyLicenseRequest
    implements android.view.View.OnClickListener
{

    private LicenseVerifier verifier;

    public VerifyLicenseRequest(LicenseVerifier licenseverifier)
    {
        verifier = licenseverifier;
    }

    public final void onClick(View view)
    {
        LicenseVerifier.verify(verifier);
    }
}
