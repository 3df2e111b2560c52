/*
 * On every click, hands its stored UpgradeLicenseRequest to
 * UpgradeLicenseRequestActions.onUpgradeClicked and ignores the clicked view.
 */
package o;

import android.view.View;

public final class UpgradeClickListener implements View.OnClickListener {
   private UpgradeLicenseRequest request;

   public UpgradeClickListener(UpgradeLicenseRequest request) {
      this.request = request;
   }

   @Override
   public final void onClick(View view) {
      UpgradeLicenseRequestActions.onUpgradeClicked(this.request);
   }
}
