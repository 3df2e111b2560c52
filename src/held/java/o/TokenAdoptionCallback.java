/*
 * Handles the Retrofit reply to a token adoption request and reports the outcome through Info
 * using short codes. On a usable reply it saves the encoded license reference, domain reference
 * and subscription end in preferences, reports success, then stores a Ticket for the entry id
 * built from the raw reply values.
 */
package o;

import com.telteno.key.common.internal.http.TokenAdoptionResponse;
import com.telteno.key.common.internal.pojo.Ticket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TokenAdoptionCallback implements Callback<TokenAdoptionResponse> {
    private DataProvider country;
    private Info info;
    private String entryId;

    public TokenAdoptionCallback(DataProvider dataProvider, Info info, String id) {
        this.country = dataProvider;
        this.info = info;
        this.entryId = id;
    }

    @Override
    public final void onResponse(Call<TokenAdoptionResponse> call, Response<TokenAdoptionResponse> response) {
        // Code "1" covers both a non-2xx response and a body that says it failed; a 2xx response
        // with a null body returns without notifying info.
        if (response.isSuccessful()) {
            TokenAdoptionResponse tokenResponse = response.body();
            if (tokenResponse != null) {
                if (tokenResponse.failed()) {
                    this.info.onError("1");
                    return;
                }
                String licenseReference = Identifiers.encode(tokenResponse.getLicenseReference());
                String domainReference = Identifiers.encode(tokenResponse.getDomainReference());
                String licenseEnd = Identifiers.encode(tokenResponse.getSubscriptionEnd());
                AppPreferences.putString("license_reference", licenseReference);
                AppPreferences.putString("domain_reference", domainReference);
                AppPreferences.putString("license_end", licenseEnd);
                // The Response's string form, not the body, is passed on, and onData runs before
                // the ticket is saved.
                this.info.onData(response.toString());
                TicketStore.save(new Ticket(this.entryId, tokenResponse.getLicenseReference(), tokenResponse.getDomainReference(), tokenResponse.getSubscriptionStatus(), tokenResponse.getSubscriptionEnd()), tokenResponse.getLicenseReference(), tokenResponse.getDomainReference());
                return;
            }
            return;
        }
        this.info.onError("1");
    }

    @Override
    public final void onFailure(Call<TokenAdoptionResponse> call, Throwable t) {
        this.info.onError("2");
    }
}
