/*
 * Picks and checks license tickets held in the vault. getValidSyncTickets gathers the usable
 * tickets, getBestTicket chooses one of them, and getBestTicketEndDate formats that ticket's end
 * date. verifyLicense queues a backend request, and VerifyCallback later stamps the ticket's
 * verification status and time and posts a TicketReceivedEvent whose flag tells listeners whether
 * the ticket may be used.
 */
package o;

import java.util.ArrayList;
import java.util.Collection;

import app.AppInfo;
import app.TicketReceivedEvent;
import app.TimeUtil;
import app.VaultManager;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.VerifyLicenseRequest;
import com.telteno.key.common.internal.http.VerifyLicenseResponse;
import com.telteno.key.common.internal.pojo.Ticket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TicketUtils {
    /**
     * Holds the ticket being verified so that each response branch can update it in place before
     * posting it.
     */
    static class VerifyCallback implements Callback<VerifyLicenseResponse> {
        final Ticket ticket;

        VerifyCallback(Ticket ticket) {
            this.ticket = ticket;
        }

        @Override
        public final void onResponse(Call<VerifyLicenseResponse> call, Response<VerifyLicenseResponse> response) {
            // A non-successful HTTP response skips this block and falls through to the false event
            // at the end.
            if (response.isSuccessful()) {
                VerifyLicenseResponse verifyLicenseResponse = response.body();
                if (verifyLicenseResponse != null) {
                    // Only a 200 with result "ok" and an "active" subscription counts as valid.
                    // The time is stored as whole seconds, so 12345678 ms becomes "12345".
                    if (response.code() == 200 && verifyLicenseResponse.getResult().equalsIgnoreCase("ok") && verifyLicenseResponse.getSubStatus().equalsIgnoreCase("active")) {
                        this.ticket.setVerificationStatus("valid");
                        this.ticket.setVerificationTime(String.valueOf(System.currentTimeMillis() / 1000));
                        BusProvider.getInstance().post(new TicketReceivedEvent(true, this.ticket));
                        return;
                    } else if (response.code() == 404) {
                        BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
                        return;
                    }
                    String reason = verifyLicenseResponse.getReason();
                    int i = -1;
                    // Switching on hashCode and then confirming with equals maps the reason string
                    // to an index; any other reason leaves i at -1.
                    switch (reason.hashCode()) {
                        case -1474194457:
                            if (reason.equals("license_not_activated")) {
                                i = 0;
                                break;
                            }
                            break;
                        case 92746592:
                            if (reason.equals("again")) {
                                i = 1;
                                break;
                            }
                            break;
                        case 532208792:
                            if (reason.equals("license_not_found")) {
                                i = 2;
                                break;
                            }
                            break;
                        case 546559250:
                            if (reason.equals("license_not_valid")) {
                                i = 3;
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (i) {
                        case 0:
                            this.ticket.setVerificationStatus("invalid");
                            this.ticket.setVerificationTime(String.valueOf(System.currentTimeMillis() / 1000));
                            BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
                            return;
                        // Unlike the other reasons, "again" stores "not-verified" and still posts
                        // true, so listeners may keep using the ticket.
                        case 1:
                            this.ticket.setVerificationTime(String.valueOf(System.currentTimeMillis() / 1000));
                            this.ticket.setVerificationStatus("not-verified");
                            BusProvider.getInstance().post(new TicketReceivedEvent(true, this.ticket));
                            return;
                        case 2:
                            this.ticket.setVerificationStatus("invalid");
                            this.ticket.setVerificationTime(String.valueOf(System.currentTimeMillis() / 1000));
                            BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
                            return;
                        case 3:
                            this.ticket.setVerificationStatus("invalid");
                            this.ticket.setVerificationTime(String.valueOf(System.currentTimeMillis() / 1000));
                            BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
                            return;
                        // An unrecognised reason returns without updating the ticket or posting
                        // any event.
                        default:
                            return;
                    }
                } else {
                    // A successful response with no body likewise posts nothing.
                    return;
                }
            }
            BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
        }

        /**
         * A call that ends without any response is reported the same way as a rejected ticket.
         */
        @Override
        public final void onFailure(Call<VerifyLicenseResponse> call, Throwable th) {
            BusProvider.getInstance().post(new TicketReceivedEvent(false, this.ticket));
        }
    }

    /**
     * A valid single vault ticket takes priority and is returned alone, without a feature check.
     * Only when that ticket is missing or invalid is the collection scanned for valid tickets
     * whose feature is "sync", ignoring case. A new list is built on every call, and it may be
     * empty.
     */
    public static Collection<Ticket> getValidSyncTickets() {
        Collection collection = VaultManager.getInstance().vault.tickets;
        Collection<Ticket> arrayList = new ArrayList<>();
        Ticket ticket = VaultManager.getInstance().vault.ticket;
        if (ticket != null && ticket.isValid()) {
            arrayList.add(ticket);
        } else {
            for (Ticket ticket2 : (Collection<Ticket>) collection) {
                if (ticket2.isValid() && ticket2.getFeature().equalsIgnoreCase("sync")) {
                    arrayList.add(ticket2);
                }
            }
        }
        return arrayList;
    }

    // Prefers the newest ticket with unlimited subscription, else the one with the most days left.
    public static Ticket getBestTicket() {
        Collection<Ticket> tickets = getValidSyncTickets();
        long j = 0;
        Ticket ticket = null;
        for (Ticket ticket2 : tickets) {
            if (ticket2.getSubscriptionLength().equalsIgnoreCase("-1")) {
                long timeInLong = ticket2.getTimeInLong();
                // j starts at 0 and the test uses >=, so among unlimited tickets a later one in
                // iteration order wins a tie.
                if (timeInLong >= j) {
                    ticket = ticket2;
                    j = timeInLong;
                }
            }
        }
        if (ticket == null) {
            float f = 0.0f;
            for (Ticket ticket22 : tickets) {
                float days = ticket22.getDaysLeft();
                // Because the test is a strict > against a start of 0, tickets with zero or
                // negative days left are never chosen, and the first ticket wins a tie. If no
                // ticket has days left, the result is null.
                if (days > f) {
                    ticket = ticket22;
                    f = days;
                }
            }
        }
        return ticket;
    }

    public static String getBestTicketEndDate() {
        Ticket ticket = getBestTicket();
        // Returns an empty string rather than null when no ticket qualifies.
        return ticket == null ? "" : TimeUtil.formatTime(ticket.getEndDate().getTime());
    }

    /**
     * str is sent as the license reference and str2 as the domain reference, along with the app
     * version. The call is queued, so this returns at once and the result arrives only as a
     * TicketReceivedEvent.
     */
    public static void verifyLicense(Ticket ticket, String str, String str2) {
        VerifyLicenseRequest verifyLicenseRequest = new VerifyLicenseRequest();
        verifyLicenseRequest.setLicenseReference(str);
        verifyLicenseRequest.setVer(AppInfo.version);
        verifyLicenseRequest.setDomainReference(str2);
        HttpClient.getBackendApi().operatorTokenVerify(verifyLicenseRequest).enqueue(new VerifyCallback(ticket));
    }
}
