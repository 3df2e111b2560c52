/*
 * Models a license ticket that unlocks the sync feature, either received from elsewhere or built
 * locally for vouchers and operator licenses. Its receipt holds URL-safe, unwrapped Base64 of a
 * JSON object keyed by the constants below. getVoucherId and updateSubscriptionIfneed decode that
 * receipt, and the local constructors build it. The subscription end is the grant time in seconds
 * plus a day count chosen by product id or read from subscriptionLength, and getDaysLeft measures
 * from a given or current time to that end. updateSubscriptionIfneed never changes this ticket; it
 * posts an updated copy on the event bus.
 */
package com.telteno.key.common.internal.pojo;

import android.util.Base64;

import com.telteno.key.common.internal.BusProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import app.DebugLog;
import app.TicketReceivedEvent;
import app.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Ticket {

    /**
     * The feature under which the ticket is valid, e.g. {@code sync}.
     *
     */
    public String feature;

    /**
     * A unique ID for the ticket.
     */
    public String id;

    /**
     * The identifier of the product that the ticket unlocks.
     */
    public String product;

    /**
     * A digital signature for the ticket.
     */
    public String signature;
    /**
     * The time that the ticket was granted, in seconds since 1970.
     */
    public String time;


    /**
     * The verification time of the ticket, in seconds since 1970
     */


    public String verificationTime;


    /**
     * The total length of the subscription that the ticket unlocks access to.
     */
    public String subscriptionLength;

    /**
     * The application id, e.g. f-secure.key.voucher or f-secure.key.license.
     */
    public String iapsAppId;

    /**
     * Base64-encoded JSON data describing what exactly access is granted
     * to. For instance, for a subscription ticket, this contains the subscription
     * length and end.
     *
     */
    public String receipt;

    /**
     * The verification status of the ticket. This can be {@code valid}, {@code invalid} or {@code not-verified}.
     *
     */
    public String verificationStatus;


    /**
     * Created by the first no-argument construction and shared by all tickets.
     */
    private static DebugLog log;
    /**
     * Day counts for products with a fixed length: a month counts as 31 days, so three months are
     * 93 and twelve are 372.
     */
    private static final double ONE_MONTH = 31.0;
    private static final float  THREE_MONTHS = 93.0f;
    private static final float  TWELVE_MONTHS = 372.0f;
    /**
     * Verification status values. isValid rejects only INVALID, so both NOT_VERIFIED and VALID
     * pass.
     */
    public static final String INVALID = "invalid";
    public static final String NOT_VERIFIED = "not-verified";
    public static final String VALID = "valid";
    public static final String SYNC = "sync";
    /**
     * Keys inside the decoded receipt JSON.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String VALIDITY_LENGTH = "validity_length";
    public static final String ACTIVATION_TIME = "activation_time";


    // Applies only to vouchers
    public static final String RECEIPT_ID = "receipt_id";
    /**
     * A voucher ticket uses VOUCHER_PRODUCT_ID as both id and product, which is what getVoucherId
     * and isVoucher test.
     */
    public static final String VOUCHER_PRODUCT_ID = "key.voucher";
    public static final String VOUCHER_APPLICATION_ID = "f-secure.key.voucher";

    // Applies only to operators
    public static final String OPERATOR_LICENSE_REFERENCE = "license_reference";
    /**
     * OPERATOR_PRODUCT_ID serves as both id and product of an operator ticket, and OPERATOR_NAME
     * is the key getVoucherId returns for one.
     */
    public static final String OPERATOR_DOMAIN_REFERENCE = "domain_reference";
    public static final String OPERATOR_PRODUCT_ID = "key.license";
    public static final String OPERATOR_APPLICATION_ID = "f-secure.key.license";
    public static final String OPERATOR_NAME = "operator_name";
    //Applies to in app purchases
    public static final String PLAYSTOREAPPID = "f-secure.key.android";

    //Applies to In-app purchase subscription products from the Play Store
    public static final String ONE_MONTH_SUB = "telteno.key.1_month.continuous";
    public static final String TWELVE_MONTH_SUB = "telteno.key.12_month.continuous";

    //Subscription products from AppStore that are obtained by In-app-purchase
    public static final String ONE_MONTH_SUB_APPSTORE = "telteno.key.07_2018.1_month.continuous";
    /**
     * getEndDate maps these ids to fixed lengths. isFromPlayStore also matches the one- and
     * twelve-month ids here but not the three-month one.
     */
    public static final String THREE_MONTH_SUB_APPSTORE = "telteno.key.3_month.continuous";
    public static final String TWELVE_MONTH_SUB_APPSTORE = "telteno.key.07_2018.12_month.continuous";
    public static final String TEST_SUB = "fsecurekeytest2";

    //From Ask net
    public static final String THREE_MONTH_SUB_ASKNET = "FSKEY3M";
    public static final String TWELVE_MONTH_SUB_ASKNET = "FSKEY12M";

    // Applies to Subscription Tickets
    public static final String SUBSCRIPTION_END = "subscription_end";

    /**
     * Get the subscription end date of the ticket.
     *
     * @return end date as a Calendar object
     */
    public Calendar getEndDate() {
        // Product ids are compared ignoring case. Any id not listed falls back to
        // subscriptionLength parsed as a day count, which may be fractional or "-1".
        float subscriptionLengthDays;

        // Treat in-store and ASKnet products separately
        if (getProduct().equalsIgnoreCase(ONE_MONTH_SUB) ||
                getProduct().equalsIgnoreCase(ONE_MONTH_SUB_APPSTORE)) {
            subscriptionLengthDays = (float) ONE_MONTH;

        } else if (getProduct().equalsIgnoreCase(THREE_MONTH_SUB_APPSTORE) ||
                getProduct().equalsIgnoreCase(THREE_MONTH_SUB_ASKNET)) {
            subscriptionLengthDays = THREE_MONTHS;

        } else if (getProduct().equalsIgnoreCase(TWELVE_MONTH_SUB) ||
                getProduct().equalsIgnoreCase(TWELVE_MONTH_SUB_ASKNET) ||
                getProduct().equalsIgnoreCase(TWELVE_MONTH_SUB_APPSTORE)) {
            subscriptionLengthDays = TWELVE_MONTHS;

        } else {
            // A length of "-1" puts the end one day before the grant time, so getDaysLeft then
            // returns 0.
            subscriptionLengthDays = Float.valueOf(getSubscriptionLength());
        }

        // time is in seconds, possibly with a fraction; getTimeInLong scales it to milliseconds
        // for Calendar.
        long timeInMillis = getTimeInLong();
        /* Add that many days to that timestamp */
        Calendar calculatedDate = Calendar.getInstance();
        calculatedDate.setTimeInMillis(timeInMillis);
        // Days become whole seconds, truncated by the int cast: 31 days add 2,678,400 s and 1.5
        // days add 129,600 s. A one-month ticket granted at 1,000,000,000 s therefore ends at
        // 1,002,678,400 s.
        calculatedDate.add(Calendar.SECOND, (int) (subscriptionLengthDays * 24 * 60 * 60));

        return calculatedDate;
    }

    /**
     * Returns amount of days left for subscriptions
     *
     * @param now seconds since epoch (1970) or 0 for current time
     * @return days left
     */
    public float getDaysLeft(long now) {
        // The end is converted to whole seconds to match the seconds-based now.
        long end = getEndDate().getTimeInMillis() / 1000L;
        return getDaysLeft(now, end);

    }

    /**
     * Returns the days from now to subscriptionEnd, both in seconds since 1970, and a now of 0
     * means the current time. A past end gives 0 rather than a negative value. Otherwise the gap
     * is divided by 86,400, so an end 129,600 s ahead gives 1.5.
     */
    public float getDaysLeft(long now, long subscriptionEnd) {
        if (now == 0L) now = System.currentTimeMillis() / 1000L;

        if (now > subscriptionEnd) {
            return 0.f;
        }

        long totalDaysInSeconds = subscriptionEnd - now;
        return (float) totalDaysInSeconds / (3600.f * 24.f);
    }

    /**
     * Returns ticket validity
     *
     * @return {@code true} when ticket is valid for sync
     */
    public boolean isValid() {
        // Only sync tickets count, and a null or invalid status fails. Any other status string,
        // including unknown ones, ends in true below.
        if(getFeature() == null || !getFeature().equalsIgnoreCase(SYNC)
                || getVerificationStatus() == null || getVerificationStatus().equalsIgnoreCase(INVALID)) {
            return false;
        }

        if(getVerificationStatus().equalsIgnoreCase(VALID)) {
            return true;
        }

        // Consider not-verified as valid
        return true;
    }

    /**
     * Updates subscription end and validity length for the Subscription in ticket if required.
     *
     *
     */
    public void updateSubscriptionIfneed(String subscriptionEnd, String verificationStatus) {

        // Decodes the receipt as URL-safe Base64 and parses its JSON; optString gives "" when
        // subscription_end is absent. If both the end and the status already match, ignoring case,
        // nothing is posted. A null subscriptionEnd never equals the stored value, so it always
        // takes the update path. Any encoding or JSON failure ends the method silently without
        // posting.
        try {
            String productReceipt = new String(Base64.decode(receipt.getBytes("UTF-8"),Base64.URL_SAFE | Base64.NO_WRAP));
            JSONObject json = new JSONObject(productReceipt);
            String oldSubscriptionEnd = json.optString(Ticket.SUBSCRIPTION_END);

            if(oldSubscriptionEnd.equalsIgnoreCase(subscriptionEnd) && verificationStatus.equalsIgnoreCase(this.verificationStatus))
                return;

            // Changes go to a copy, so this ticket's fields stay as they were.
            Ticket updatedTicket = createCopy();

            if(!oldSubscriptionEnd.equalsIgnoreCase(subscriptionEnd)) {
                float validityLength;
                if (subscriptionEnd != null && !subscriptionEnd.isEmpty()) {
                    // Validity is measured from the grant time, not from now. A ticket with time
                    // "1000" and a parsed end of 865,000 gets 10.0 days. A time that parses to 0
                    // is treated by getDaysLeft as the current time.
                    long sub_end_time = TimeUtil.parseSeconds(subscriptionEnd);
                    validityLength = getDaysLeft(new Double(Double.parseDouble(time)).longValue(), sub_end_time);
                    json.put(VALIDITY_LENGTH, validityLength);
                    json.put(SUBSCRIPTION_END, subscriptionEnd);
                    updatedTicket.setSubscriptionLength(String.valueOf(validityLength));
                } else {
                    // A null or empty end writes -1, the same value the operator constructor uses
                    // when it has no end, and drops the end key.
                    json.put(VALIDITY_LENGTH, -1);
                    json.remove(SUBSCRIPTION_END);
                    updatedTicket.setSubscriptionLength("-1");
                }
                // Re-encoded the same URL-safe, unwrapped way, so getVoucherId and later calls
                // here can decode it.
                updatedTicket.setReceipt(Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
            }
            if(!verificationStatus.equalsIgnoreCase(this.verificationStatus)) {
                updatedTicket.setVerificationStatus(verificationStatus);

            }
            // Posts the copy on the shared bus. The flag passed is isValid() of this ticket, so
            // the copy's new status does not affect it.
            BusProvider.getInstance().post(new TicketReceivedEvent(isValid(), updatedTicket));

        } catch (UnsupportedEncodingException | JSONException ignore) {
        }
    }

    /**
     * Days left measured from the current time.
     */
    public float getDaysLeft() {
        return getDaysLeft(0);
    }

    /**
     * Returns the feature string (usually {@code sync})
     *
     * @return feature
     */
    public String getFeature() {
        return feature;
    }

    /**
     * Set the feature
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Returns product id
     *
     * @return product id
     */
    public String getId() {
        // A null id reads as "", so getVoucherId can compare it without a null check.
        return id == null ? "" : id;
    }

    /**
     * Sets product id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns product
     *
     * @return product
     */
    public String getProduct() {
        return product;
    }

    /**
     * Set the product
     */
    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Returns the receipt
     * @return receipt
     */
    public String getReceipt() {
        return receipt;
    }

    /**
     * Set receipt that holds the description for product access
     */
    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    /**
     * Get signature of the ticket
     *
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Set signature of the ticket
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns timestamp when the Ticket was granted.
     *
     * @return timestamp
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns timestamp when the Ticket was granted, in milliseconds.
     *
     * @return timestamp
     */
    public long getTimeInLong() {
        // Time is seconds as decimal text, so "1.5" becomes 1500 ms; the cast drops any fraction
        // of a millisecond.
        return(long)(Double.parseDouble(time) * 1000);
    }
    /**
     * Set timestamp when the Ticket was granted.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns subscription length in days
     *
     * @return days
     */
    public String getSubscriptionLength() {
        return subscriptionLength;
    }

    /**
     * Sets subscription length in days
     */
    public void setSubscriptionLength(String days) {
        this.subscriptionLength = days;
    }

    /**
     * Returns the id of In App purchases via stores
     *
     */
    public String getIapsAppId() {

        return iapsAppId;
    }

    /**
     * Sets the id of In App purchases via stores.
     *
     */
    public void setIapsAppId(String packageName) {
        this.iapsAppId = packageName;
    }

    /**
     * Returns the verification time (when the ticket was last verified, in seconds)
     *
     */
    public String getVerificationTime() {
        return verificationTime;
    }

    /**
     * Sets the verification time (when the ticket was last verified, in seconds).
     *
     */
    public void setVerificationTime(String verificationTime) {
        this.verificationTime = verificationTime;
    }


    /**
     * Returns verification status
     *
     * @return status
     */
    public String getVerificationStatus() {
        return verificationStatus;
    }

    /**
     * Set verification status
     */
    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }


    /**
     * Get a JSONObject representation of the object
     *
     * @return json object
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return new JSONObject(json);
    }

    /**
     * Compares the verification times of this ticket and the specified one.
     *
     * @param another ticket to be compared against
     * @return {@code true} when this ticket was verified later than the other one
     */
    public boolean isNewerThan(Ticket another) {
        // Both verification times are parsed as doubles. Locally built tickets start at "0", so
        // any ticket verified later counts as newer than them, and equal times give false.
        return   (Double.valueOf(verificationTime).compareTo(Double.valueOf(another.getVerificationTime()))) > 0;

    }

    /**
     * Returns the receipt id of a voucher ticket or the operator name of an operator ticket
     * @return the voucher id
     */
    public String getVoucherId() {
        // Only tickets whose id (not product) is a voucher or operator id are decoded. The result
        // is receipt_id for a voucher and operator_name for an operator. It is "" for other
        // tickets, for missing keys and for receipts that cannot be decoded.
        String voucherCode = "";

        if(getId().equalsIgnoreCase(VOUCHER_PRODUCT_ID) || getId().equalsIgnoreCase(OPERATOR_PRODUCT_ID)) {
            try {
                String productReceipt = new String(Base64.decode(getReceipt().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
                JSONObject json = new JSONObject(productReceipt);
                if(getId().equalsIgnoreCase(VOUCHER_PRODUCT_ID)) {
                    voucherCode=json.optString(RECEIPT_ID);
                } else if(getId().equalsIgnoreCase(OPERATOR_PRODUCT_ID)) {
                    voucherCode=json.optString(OPERATOR_NAME);
                }
            } catch (UnsupportedEncodingException | JSONException ignore) {
            }

        }

        return voucherCode;
    }

    @Override
    public boolean equals(Object o) {

        // Both sides need non-null time and receipt, so a ticket missing either is not equal even
        // to itself. Time is compared ignoring case and the receipt exactly.
        if (o != null && o instanceof Ticket) {
            Ticket ticket = (Ticket) o;
            if(ticket.getTime() != null && time != null
                    && ticket.getReceipt() != null && receipt != null) {
                if(time.equalsIgnoreCase(ticket.getTime()) && receipt.equals(ticket.getReceipt())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the hash codes of time and receipt, the two fields equals compares, using 0 for
        // null.
        int hash = time == null ? 0 : time.hashCode();
        int product = receipt == null ? 0 : receipt.hashCode();

        return 31*(31+hash)+product;
    }

    /**
     * Creates the shared log on first use; every field stays null until set.
     */
    public Ticket(){
        if (log == null) {
            log = new DebugLog(this);
        }
    }

    /**
     * Copies all ten serialized fields into a new ticket, sharing the strings as they are.
     * updateSubscriptionIfneed relies on this to keep its edits off this ticket.
     */
    public Ticket createCopy() {
        Ticket ticket = new Ticket();
        ticket.setSubscriptionLength(subscriptionLength);
        ticket.setReceipt(receipt);
        ticket.setFeature(feature);
        ticket.setIapsAppId(iapsAppId);
        ticket.setId(id);
        ticket.setProduct(product);
        ticket.setSignature(signature);
        ticket.setTime(time);
        ticket.setVerificationStatus(verificationStatus);
        ticket.setVerificationTime(verificationTime);
        return ticket;
    }

    /**
     * Create a voucher ticket
     *
     * @param receiptId Code identifying the voucher
     * @param validityLength Amount of days the voucher grants access to sync service
     * @param activationTime Time of activation (Unix time), or 0 for current time
     */
    public Ticket(String receiptId, float validityLength, long activationTime) {
        // Activation time is in seconds, and 0 means now.
        if(activationTime == 0) {
            activationTime = System.currentTimeMillis() / 1000;
        }

        // Compose Ticket.receipt
        String receipt = null;
        // The receipt JSON holds receipt_id, validity_length, product_id and activation_time and
        // is encoded URL-safe without line wraps. If building or encoding fails, receipt stays
        // null.
        try {
            JSONObject json = new JSONObject();
            json.put(RECEIPT_ID, receiptId);
            json.put(VALIDITY_LENGTH, validityLength);
            json.put(PRODUCT_ID, VOUCHER_PRODUCT_ID);
            json.put(ACTIVATION_TIME, activationTime);

            receipt = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException ignore) {
            DebugLog log = Ticket.log;
            if (!log.disabled) {
                String message = log.tag;
            }
        } catch (JSONException ignore) {
            DebugLog log = Ticket.log;
            if (!log.disabled) {
                String message = log.tag;
            }
        }

        // A voucher starts unsigned, with verificationTime "0" and status not-verified, which
        // isValid still accepts. Its subscriptionLength is the validity length, which getEndDate
        // uses because the voucher id is not a fixed-length product.
        this.receipt = receipt;
        this.feature = SYNC;
        this.id = VOUCHER_PRODUCT_ID;
        this.product = VOUCHER_PRODUCT_ID;
        this.signature = "";
        this.time = String.valueOf(activationTime);
        this.subscriptionLength = String.valueOf(validityLength);
        this.iapsAppId = VOUCHER_APPLICATION_ID;
        this.verificationTime = "0";
        this.verificationStatus = NOT_VERIFIED;

    }

    /**
     * Create an operator ticket
     */
    public Ticket(String operatorName, String licenseReference, String domainReference, String domainId, String subscriptionEnd) {

        // Operator tickets are always activated at the current time in seconds.
        long activationTime = System.currentTimeMillis() / 1000;

        // Compose Ticket.receipt
        String receipt = null;
        try {

            JSONObject json = new JSONObject();

            // With no end, or an end that parses to 0, the receipt gets validity_length -1.
            // Otherwise validity is the days from now to the end, so an end 864,000 s ahead yields
            // 10.0 and a past end yields 0. That value is stored in both the receipt and
            // subscriptionLength, along with the raw end string.
            if(subscriptionEnd == null) {
                json.put(VALIDITY_LENGTH, -1);
            } else {
                long sub_end_time = TimeUtil.parseSeconds(subscriptionEnd);
                if(sub_end_time != 0) {
                    float validityLength = getDaysLeft(0, sub_end_time);
                    json.put(VALIDITY_LENGTH, validityLength);
                    setSubscriptionLength(String.valueOf(validityLength));
                    json.put(SUBSCRIPTION_END, subscriptionEnd);
                } else {
                    json.put(VALIDITY_LENGTH, -1);
                    this.subscriptionLength = "-1";
                }
            }

            json.put(PRODUCT_ID, OPERATOR_PRODUCT_ID);
            json.put(ACTIVATION_TIME, activationTime);
            json.put(OPERATOR_LICENSE_REFERENCE, licenseReference);
            json.put(OPERATOR_DOMAIN_REFERENCE, domainReference);
            json.put(OPERATOR_NAME, operatorName);

            receipt = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException ignore) {
            DebugLog log = Ticket.log;
            if (!log.disabled) {
                String message = log.tag;
            }
        } catch (JSONException ignore) {
            DebugLog log = Ticket.log;
            if (!log.disabled) {
                String message = log.tag;
            }
        }

        this.receipt = receipt;
        this.feature = SYNC;
        this.id = OPERATOR_PRODUCT_ID;
        this.product = OPERATOR_PRODUCT_ID;
        this.signature = "";
        this.time = String.valueOf(activationTime);
        // Covers the null-end case; the other two cases already set subscriptionLength inside the
        // try.
        if(subscriptionEnd == null) this.subscriptionLength = "-1";
        this.iapsAppId = OPERATOR_APPLICATION_ID;
        this.verificationTime = "0";
        this.verificationStatus = NOT_VERIFIED;

    }

    /**
     * Checks product, not id, ignoring case; a null product is not a voucher.
     */
    public boolean isVoucher() {
        if (product == null)
            return false;

        return product.equalsIgnoreCase(VOUCHER_PRODUCT_ID);
    }

    /**
     * Is this Ticket from Google Play Store?
     * @return {@code true} for store subscription products
     */
    public boolean isFromPlayStore() {

        // Matches, ignoring case, the one- and twelve-month subscription ids of both stores and
        // the test id. The three-month ids and the other twelve-month id give false.
        if(product == null)
            return false;
        return product.equalsIgnoreCase(ONE_MONTH_SUB)||product.equalsIgnoreCase(ONE_MONTH_SUB_APPSTORE) ||
                product.equalsIgnoreCase(TWELVE_MONTH_SUB) || product.equalsIgnoreCase(TWELVE_MONTH_SUB_APPSTORE)
                || product.equalsIgnoreCase(TEST_SUB);
    }

}
