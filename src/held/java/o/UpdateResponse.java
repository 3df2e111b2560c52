/*
 * Click listener that passes the host and request stored at construction to the static
 * UpgradeLicenseRequest.upgrade on every click.
 */
package o;

import android.view.View;

public final class UpdateResponse implements View.OnClickListener
{
    private UpgradeHost host;
    private UpgradeLicenseRequest register;

    public UpdateResponse(UpgradeHost host, UpgradeLicenseRequest register)
    {
        this.host = host;
        this.register = register;
    }

    public final void onClick(View view)
    {
        UpgradeLicenseRequest.upgrade(host, register);
    }
}
