/*
 * Forwards each click on the attached view to the static setMargins.Holder.onRecoveryClick,
 * passing the owner and recovery item captured at construction.
 */
package o;

import android.view.View;

public final class showErrorSnackbar implements View.OnClickListener {
    private setMargins.Holder owner;
    private getRecoveryCreated recovery;

    public showErrorSnackbar(setMargins.Holder owner, getRecoveryCreated recovery) {
        this.owner = owner;
        this.recovery = recovery;
    }

    @Override
    public final void onClick(View view) {
        setMargins.Holder.onRecoveryClick(owner, recovery);
    }
}
