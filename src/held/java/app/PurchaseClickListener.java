/*
 * Forwards each click to PurchaseData.handleClick with the PurchaseData given at construction,
 * ignoring the clicked view.
 */
package app;

import android.view.View;

public final class PurchaseClickListener implements View.OnClickListener {
    private PurchaseData purchaseData;

    public PurchaseClickListener(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onClick(View view) {
        PurchaseData.handleClick(this.purchaseData);
    }
}
