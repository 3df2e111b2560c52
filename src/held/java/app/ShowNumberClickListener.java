/*
 * On click, opens RecoveryInfoActivity when the stored ticket gives a nonempty formatted end date,
 * and RecoverySetupActivity otherwise, passing the recovery-created flag as an extra.
 */
package app;

import android.content.Intent;
import android.view.View;

import com.telteno.key.common.internal.pojo.Ticket;

public final class ShowNumberClickListener implements View.OnClickListener {
    private SecurityActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityActivity activity = this.activity;
        Ticket ticket = TicketStore.getTicket();
        // A null ticket yields an empty string, which leads to RecoverySetupActivity.
        Intent intent = new Intent(activity, (!(ticket != null ? DateFormatter.format(ticket.getEndDate().getTime()) : "").isEmpty() ? RecoveryInfoActivity.class : RecoverySetupActivity.class));
        intent.putExtra("recoverycreated", RecoveryStatus.getInstance().recoveryCreated);
        activity.startActivity(intent);
    }

    public ShowNumberClickListener(SecurityActivity activity) {
        this.activity = activity;
    }
}
