/*
 * Holds the single app-wide vault state and drives it through login, server sync, merge and
 * upload. A login derives a key from the master password and checks it by decrypting the stored
 * blob's info. A sync fetches the server blob, decrypts its info and then its entries one at a
 * time, and merges them into the local vault. Local changes go up with update or put calls. Work
 * is coordinated over the event bus: handlers react to vault, ticket, merge and salt events and
 * post status events back. syncState keeps local load, server fetch and vault write from
 * overlapping by deferring a blocked call as a pending flag, which processSyncFlags replays when a
 * step returns to state 3.
 */
package app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.GetRequest;
import com.telteno.key.common.internal.http.GetResponse;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.PutRequest;
import com.telteno.key.common.internal.http.PutResponse;
import com.telteno.key.common.internal.http.UpdateRequest;
import com.telteno.key.common.internal.http.UpdateResponse;
import com.telteno.key.common.internal.http.VerifyLicenseRequest;
import com.telteno.key.common.internal.http.VerifyLicenseResponse;
import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Entry;
import com.telteno.key.common.internal.pojo.Identifiers;
import com.telteno.key.common.internal.pojo.Info;
import com.telteno.key.common.internal.pojo.Ticket;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;

import o.AnalyticsEvent;
import o.AppContextHolder;
import o.AppMeasurement;
import o.CorrectPasswordEvent;
import o.PasswordAudit;
import o.TicketUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public enum VaultManager {

    INSTANCE;

    /**
     * Set only by the first getInstance(Context) call that passes while it is still null; later
     * contexts are ignored. onTicketUpdated reaches the application through it.
     */
    private Context context;

    /**
     * Built with this manager. Its disabled flag and tag are read at the log points throughout the
     * sync code.
     */
    DebugLog settings;

    /**
     * Set true by markUpdated. applyVaultInfo sets it from the recovery-created value of the blob
     * or info. mergeVault clears it when a re-keyed vault carries no recovery date.
     */
    public boolean recoveryReady = false;

    /**
     * Password string the vault key is derived from, used by SaltChangedEvent and
     * createRecoveryCode. While it is null, handleRemoteBlob posts a fetched blob as
     * RemoteVaultEvent instead of decrypting it, and TicketsChangedEvent does not start a merge.
     */
    public String sessionKey;
    /**
     * The local vault the sync and merge code reads and writes. reset, restoreFromStorage, a
     * successful login and the non-saving branch of mergeVault each replace it.
     */
    public VaultData vault = new VaultData();
    /** Whether the passwords list may offer the autofill set-up prompt (on unless turned off). */
    public boolean autofillPromptEnabled = true;
    /**
     * The vault the current decrypt fills. loadBlob points it at the vault it is given, so during
     * a login it is the same object as vault. applyVaultInfo writes tickets into it, and
     * mergeVault merges it into vault.
     */
    VaultData remoteVault;
    /**
     * Entry uuid to encrypted fragment, copied from the blob data by applyVaultInfo. mergeVault
     * and decryptNextEntry each remove one entry per call until it is empty.
     */
    Map<String, String> pendingEntries;


    /**
     * Prepended to the random key part before derivation in createRecoveryCode.
     * decryptRecoveryCode prepends the same literal, so the two must stay equal for codes to open.
     */
    private final String keyPrefix = "RECOVERY_KEY_PREFIX_PLACEHOLDER";
    /**
     * state 3 is the resting value every finished step returns to. 0 is a local load, 1 a server
     * fetch and 2 a vault read or write. pendingFlags[0], [1] and [2] remember a deferred
     * checkSyncState, syncFromServer and readVault.
     */
    final SyncState syncState = new SyncState();

    VaultManager() {
        // Registration must come first so that events posted during setup already reach the
        // handlers of this instance.
        BusProvider.getInstance().register(this);
        settings = new DebugLog(this);
    }


    public static VaultManager getInstance() {
        return INSTANCE;
    }

    /**
     * Callers that use the no-argument getInstance before this leave context null.
     * isPlayStoreInstall falls back to AppContextHolder for that case, but onTicketUpdated does
     * not.
     */
    public static VaultManager getInstance(Context context) {
        if (INSTANCE.context == null) {
            INSTANCE.context = context;
        }
        return INSTANCE;
    }

    /** The vault a login opened; null while no one is logged in. */
    public VaultData session;

    /** The vault whose entries the screens read; set when a login has opened it. */
    public VaultData entryService;

    /** The stored blob of the opened vault and its key salt, for unlocking it again in place. */
    public final AccountInfo accountInfo = new AccountInfo();

    /** True while a device join waits for the backend; cleared when the join answers. */
    boolean busy;

    /**
     * Static setter used from outside the enum for the join-in-progress flag.
     */
    public static void setBusy(VaultManager manager, boolean busy) {
        manager.busy = busy;
    }

    /** Setup goes on after this device joined an account: the joined user's vault is fetched. */
    public final void continueSetup() {
        // syncFromServer only sends the request when state is 1 or 3; otherwise it just raises
        // pendingFlags[1], and the fetch runs later from processSyncFlags.
        syncFromServer();
    }

    /** A master password waiting for the backend's blob (login without a stored vault). */
    private String pendingLogin;

    /** False until a login or an in-place unlock has opened the vault; cleared on logout. */
    private boolean unlocked;

    public static final class AccountInfo {
        public Blob blob;
        public String keyData;
    }

    /**
     * Checks the master password against the stored vault and opens it. The outcome is posted on
     * the bus: FaultyPasswordEvent, or CorrectPasswordEvent followed by EntryServiceOpenedEvent.
     * Without a stored vault, the blob is fetched from the backend first.
     */
    public final void login(String password) {
        // needsRestore returns true when nothing usable is stored. With an empty store it also
        // resets the sync flags and sets state 3, so the fetch below is not deferred.
        if (needsRestore()) {
            // Kept until either a RemoteVaultEvent (blob arrived) or a SyncStatusEvent (sync ended
            // without one) consumes it.
            pendingLogin = password;
            // No session key, so the fetched blob comes back as a RemoteVaultEvent.
            sessionKey = null;
            syncFromServer();
            return;
        }
        // needsRestore has just confirmed that this JSON parses and has salt, info and data, so
        // blob and its salt are present here.
        Blob blob = new Gson().fromJson(AppPreferences.getString("records"), Blob.class);
        VaultData target = new VaultData();
        target.blob = blob;
        target.revision = AppPreferences.getInt("records_revision");
        // target is not installed as vault yet. UnlockCallback.succeed does that only after the
        // password has decrypted the blob's info.
        unlock(password, blob.getSalt(), new UnlockCallback(this, blob, password, target));
    }

    /** Derives the key for password and the blob's salt (keyData); the callback gets it in Base64. */
    public static void unlock(String password, String keyData, CryptoCallback callback) {
        // A thin forward; the derived key is held by CryptoHelper for the following encrypt and
        // decrypt calls, and the callback gets it as text, empty on failure.
        CryptoHelper.deriveKey(password, keyData, callback);
    }

    /** Logs out: drops the opened vault, its key and the stored-blob reference. */
    public final void clear() {
        // reset runs first: it replaces vault, nulls sessionKey, clears the shared audit lists and
        // drops deferred sync work. Only then are the login-specific references removed.
        reset();
        session = null;
        entryService = null;
        accountInfo.blob = null;
        accountInfo.keyData = null;
        pendingLogin = null;
        unlocked = false;
    }

    public final void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /** True when the app was installed from Google Play. */
    public final boolean isPlayStoreInstall() {
        // Falls back to the holder's context when no context was passed to getInstance.
        Context app = context != null ? context : AppContextHolder.getContext();
        String installer;
        // getInstallerPackageName is deprecated from Android 11 (R), where getInstallSourceInfo
        // replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                installer = app.getPackageManager().getInstallSourceInfo(app.getPackageName()).getInstallingPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package name yields a null installer, and the method then answers
                // false.
                installer = null;
            }
        } else {
            installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
        }
        // Comparing from the literal side keeps a null installer (sideloaded or unknown) from
        // throwing and yields false.
        return "com.android.vending".equals(installer);
    }

    /** A login waiting for the backend: the fetched blob is checked against its password. */
    @Subscribe
    public final void on(RemoteVaultEvent event) {
        // Only a login waiting on the backend reacts. Blob-less events are left to the
        // SyncStatusEvent handler.
        if (pendingLogin != null && event.blob != null) {
            // The field is cleared before unlocking so a second RemoteVaultEvent cannot start
            // another unlock with the same password.
            String password = pendingLogin;
            pendingLogin = null;
            // event.vault is the remoteVault the fetch built, so on success it becomes both vault
            // and session.
            unlock(password, event.blob.getSalt(), new UnlockCallback(this, event.blob, password, event.vault));
        }
    }

    /** A sync that ends without a blob fails a waiting login. */
    @Subscribe
    public final void on(SyncStatusEvent event) {
        // Any SyncStatusEvent reaching here with a login still pending means the sync ended
        // without a blob. That includes "syncgeterror" and the "" posted when local and server
        // revisions match, and each turns into FaultyPasswordEvent.
        if (pendingLogin != null) {
            pendingLogin = null;
            BusProvider.getInstance().post(new FaultyPasswordEvent());
        }
    }

    /**
     * Gets the key derived from a master password and checks it by decrypting the blob's info.
     * Built with a target vault (login), a correct password also opens that vault; without one
     * (unlocking the open vault in place) only the result is posted.
     */
    public static class UnlockCallback extends CryptoCallback {
        /**
         * Needed by fail and succeed to restore or install the manager's vault and key state.
         */
        final VaultManager manager;
        final Blob blob;
        final String password;
        final VaultData target;

        public UnlockCallback(VaultManager manager, Blob blob, String password) {
            this(manager, blob, password, null);
        }

        UnlockCallback(VaultManager manager, Blob blob, String password, VaultData target) {
            this.manager = manager;
            this.blob = blob;
            this.password = password;
            this.target = target;
        }

        @Override
        public void onResult(String key) {
            // An empty key means derivation failed, which is treated the same as a wrong password.
            if (key.isEmpty()) {
                fail();
                return;
            }
            // The key just derived is now CryptoHelper's current key. The password is accepted
            // only if it opens the blob's info, and an empty decrypt result means it did not.
            CryptoHelper.decrypt(blob.getInfo(), new CryptoCallback() {
                @Override
                public void onResult(String info) {
                    if (info.isEmpty()) {
                        fail();
                    } else {
                        succeed();
                    }
                }
            });
        }

        /**
         * Runs for a failed derivation and for a key that cannot open the info.
         */
        private void fail() {
            // The wrong key replaced the open vault's key in CryptoHelper; derive that one again.
            if (manager.sessionKey != null && manager.accountInfo.keyData != null) {
                // The result is ignored; the call only puts the open vault's key back. It is
                // skipped when no vault was open (no sessionKey or no stored salt).
                CryptoHelper.deriveKey(manager.sessionKey, manager.accountInfo.keyData, new CryptoCallback() {
                    @Override
                    public void onResult(String result) {
                    }
                });
            }
            // Posted after the key restore has been started, in both the login and the in-place
            // case.
            BusProvider.getInstance().post(new FaultyPasswordEvent());
        }

        private void succeed() {
            // Recorded for both modes, so later in-place unlocks use this blob's salt.
            manager.accountInfo.blob = blob;
            manager.accountInfo.keyData = blob.getSalt();
            // In-place unlock: the open vault stays as it is and only the result is announced.
            if (target == null) {
                BusProvider.getInstance().post(new CorrectPasswordEvent(password));
                return;
            }
            // vault and session are set before CorrectPasswordEvent so that its handlers already
            // see the newly opened vault.
            manager.vault = target;
            manager.session = target;
            manager.unlocked = true;
            BusProvider.getInstance().post(new CorrectPasswordEvent(password));
            // Decrypts the info and entries into the target vault, as restoreFromStorage does.
            manager.loadBlob(password, blob, target, false);
            // Set after loadBlob has been started. EntryServiceOpenedEvent is then posted with
            // entryService pointing at the target.
            manager.entryService = target;
            BusProvider.getInstance().post(new EntryServiceOpenedEvent());
        }
    }

    /**
     * Rebuilds vault from the stored blob and revision and decrypts it with the given password. It
     * relies on a usable blob being stored; needsRestore is the check for that.
     */
    public final void restoreFromStorage(String sessionKey) {
        String storedBlob = AppPreferences.getString("records");
        Blob blob = new Gson().fromJson(storedBlob, Blob.class);
        int storedRevision = AppPreferences.getInt("records_revision");
        vault = new VaultData();
        vault.blob = blob;
        vault.revision = storedRevision;
        // loadBlob also makes this new vault the remoteVault that the decrypt and merge code will
        // fill.
        loadBlob(sessionKey, blob, vault, false);
    }

    /**
     * True when the stored blob is missing, not JSON, or lacks a non-null salt, info or data
     * field. For example, {"salt":"a","info":"b"} has no data and needs a restore.
     */
    public final boolean needsRestore() {
        String storedBlob = AppPreferences.getString("records");
        boolean needsFetch = storedBlob.isEmpty();
        // Only the empty case resets the pending flags and sets state 3; a malformed stored blob
        // leaves the sync state untouched.
        if (needsFetch) {
            if (syncState != null) {
                boolean[] flags = syncState.pendingFlags;
                flags[0] = false;
                flags[1] = false;
                flags[2] = false;
                syncState.state = 3;
            }
        } else {
            try {
                JSONObject blobJson = new JSONObject(storedBlob);
                // isNull is also true for an absent key, so a missing field and an explicit null
                // count the same.
                if (!blobJson.isNull("salt") && !blobJson.isNull("info") && !blobJson.isNull("data")) {
                    return false;
                }
            } catch (JSONException ignored) {
            }
        }
        return true;
    }


    /**
     * Leaves a blank vault, no password, empty audit results and an idle sync with nothing
     * deferred.
     */
    public final void reset() {
        vault = new VaultData();
        sessionKey = null;
        // The audit lists are static in PasswordAudit and outlive the vault, so they are cleared
        // here to keep results of the old vault from showing.
        if (PasswordAudit.weakEntries != null) {
            PasswordAudit.weakEntries.clear();
        }
        if (PasswordAudit.reusedPasswords != null) {
            PasswordAudit.reusedPasswords.clear();
        }
        if (PasswordAudit.moderateEntries != null) {
            PasswordAudit.moderateEntries.clear();
        }
        if (PasswordAudit.commonPasswordEntries != null) {
            PasswordAudit.commonPasswordEntries.clear();
        }
        if (PasswordAudit.strongEntries != null) {
            PasswordAudit.strongEntries.clear();
        }
        // Dropping the flags discards any sync step that was waiting to be replayed.
        boolean[] flags = syncState.pendingFlags;
        flags[0] = false;
        flags[1] = false;
        flags[2] = false;
        syncState.state = 3;
    }

    /**
     * Runs the local load when idle or already in the local-load state 0; otherwise it is deferred
     * through pendingFlags[0].
     */
    final void checkSyncState() {
        boolean condition = syncState.state == 0
                || syncState.state == 3;
        if (condition) {
            syncState.state = 0;
            // Arguments are (false, true, no callback), the same as readVault's choice when a
            // license is present. Its meaning lies in VaultData.
            vault.load(false, true, null);
        } else {
            syncState.pendingFlags[0] = true;
        }

    }

    /**
     * Checks the ticket's license against the backend and updates the ticket from the answer. A
     * null ticket returns without calling the callback. The callback gets "1" for a general
     * failure and "2" when the license is reported not activated, not found or invalid.
     */
    public final void verifyTicket(Ticket ticket, ResultCallback<String> info) {
        if (ticket == null)
            return;

        VerifyLicenseRequest verifyLicenseRequest = new VerifyLicenseRequest();

        String licenseReference;
        String domainReference;

        try {
            // The receipt is URL-safe Base64 without line breaks, wrapping a JSON object with the
            // two references.
            byte[] data = Base64.decode(ticket.getReceipt().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            String b64Payload = new String(data);
            JSONObject jsonPayload = new JSONObject(b64Payload);
            // optString gives "" for a missing field, so a receipt without references still
            // produces a request.
            licenseReference = jsonPayload.optString("license_reference");
            domainReference = jsonPayload.optString("domain_reference");
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unreadable JSON payload ends the check before any network call.
            info.onError("1");
            return;
        }

        verifyLicenseRequest.setLicenseReference(licenseReference);
        verifyLicenseRequest.setVer(AppInfo.version);
        verifyLicenseRequest.setDomainReference(domainReference);

        HttpClient.getBackendApi()
                .operatorTokenVerify(verifyLicenseRequest)
                .enqueue(new Callback<VerifyLicenseResponse>() {
                    @Override
                    public void onResponse(Call<VerifyLicenseResponse> call,
                            Response<VerifyLicenseResponse> response) {

                        if (response.isSuccessful()) {
                            VerifyLicenseResponse verifyLicenseResponse = response.body();
                            if (verifyLicenseResponse != null) {
                                // Success needs HTTP 200, result "ok" and subscription status
                                // "active", all compared case-insensitively.
                                if (response.code() == 200 && verifyLicenseResponse.getResult().equalsIgnoreCase("ok") && verifyLicenseResponse.getSubStatus().equalsIgnoreCase("active")) {
                                    ticket.updateSubscriptionIfneed(verifyLicenseResponse.getSubDate(), verifyLicenseResponse.getSubStatus());
                                    info.onSuccess(response.toString());
                                } else {
                                    // A rejected license that names one of the three reasons marks
                                    // the ticket invalid and posts it as
                                    // TicketReceivedEvent(false, ticket) before the error goes to
                                    // the callback. Any other reason is a plain error "1".
                                    switch (verifyLicenseResponse.getReason()) {
                                        case "license_not_activated":
                                        case "license_not_found":
                                        case "license_not_valid":
                                            ticket.setVerificationStatus("invalid");
                                            BusProvider.getInstance().post(new TicketReceivedEvent(false, ticket));
                                            info.onError("2");
                                            break;
                                        default:
                                            info.onError("1");
                                            break;
                                    }
                                }
                            }
                            // Set for every successful HTTP response, accepted or not, as epoch
                            // seconds in decimal text.
                            ticket.setVerificationTime(System.currentTimeMillis() / 1000L + "");

                        } else {
                            // Neither a non-2xx response nor a network failure changes the ticket.
                            info.onError("1");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyLicenseResponse> call, Throwable t) {
                        info.onError("1");
                    }
                });
    }

    /**
     * Same request as verifyTicket, but the ticket is left unchanged. On an active license the
     * callback receives the client OS reported by the backend; every other outcome is error "1".
     */
    public final void checkTicket(Ticket ticket, ResultCallback<String> info) {
        if (ticket == null)
            return;

        VerifyLicenseRequest verifyLicenseRequest = new VerifyLicenseRequest();

        String licenseReference;
        String domainReference;

        try {
            // Decoded the same way as in verifyTicket: URL-safe Base64 JSON with the two
            // references.
            byte[] data = Base64.decode(ticket.getReceipt().getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            String b64Payload = new String(data);
            JSONObject jsonPayload = new JSONObject(b64Payload);
            licenseReference = jsonPayload.optString("license_reference");
            domainReference = jsonPayload.optString("domain_reference");
        } catch (UnsupportedEncodingException | JSONException e) {
            info.onError("1");
            return;
        }

        verifyLicenseRequest.setLicenseReference(licenseReference);
        verifyLicenseRequest.setVer(AppInfo.version);
        verifyLicenseRequest.setDomainReference(domainReference);

        HttpClient.getBackendApi()
                .operatorTokenVerify(verifyLicenseRequest)
                .enqueue(new Callback<VerifyLicenseResponse>() {
                    @Override
                    public void onResponse(Call<VerifyLicenseResponse> call,
                            Response<VerifyLicenseResponse> response) {

                        if (response.isSuccessful()) {
                            VerifyLicenseResponse verifyLicenseResponse = response.body();
                            if (verifyLicenseResponse != null) {
                                if (response.code() == 200 && verifyLicenseResponse.getResult().equalsIgnoreCase("ok") && verifyLicenseResponse.getSubStatus().equalsIgnoreCase("active")) {
                                    info.onSuccess(verifyLicenseResponse.getClient_os());
                                } else {
                                    info.onError("1");
                                }
                            } else {
                                info.onError("1");
                            }

                        } else {
                            info.onError("1");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyLicenseResponse> call, Throwable t) {
                        info.onError("1");
                    }
                });
    }

    /**
     * Fetches the server blob when idle or already fetching; in any other state the fetch is
     * deferred through pendingFlags[1].
     */
    public final void syncFromServer() {
        boolean condition = syncState.state == 1
                || syncState.state == 3;
        if (condition) {
            syncState.state = 1;
            GetRequest getRequest = new GetRequest();
            if (!settings.disabled) {
                String tag = settings.tag;
            }
            // have carries the local revision. The response's revision is compared with it below
            // to decide whether there is anything to merge.
            getRequest.setUser(AppInfo.userUuid);
            getRequest.setDev(AppInfo.deviceId);
            getRequest.setPlat("Android");
            getRequest.setHave(vault.revision + "");
            getRequest.setVer(AppInfo.version);
            // The stored referral value goes out as the operator field, "" when none is stored.
            getRequest.setOperator(AppPreferences.getString("referral_stored"));
            HttpClient.getBackendApi()
                    .get(getRequest)
                    .enqueue(new Callback<GetResponse>() {
                        // Returns the sync to idle and replays at most one deferred step. The
                        // message is only built, not stored.
                        private void failSync(String message) {
                            if (!settings.disabled) {
                                String tag = settings.tag;
                            }
                            syncState.state = 3;
                            processSyncFlags();
                        }

                        @Override
                        public void onResponse(Call<GetResponse> call,
                                Response<GetResponse> response) {
                            if (response.isSuccessful()) {
                                GetResponse getResponse = response.body();
                                if (getResponse != null) {
                                    // A backend-reported failure also runs checkSyncState, which
                                    // starts the local load unless processSyncFlags has already
                                    // started another step.
                                    if (getResponse.failed()) {
                                        failSync("HTTP call failed: " + response.raw().request().url());
                                        checkSyncState();
                                        BusProvider.getInstance().post(new SyncStatusEvent("syncgeterror"));
                                    } else {
                                        // For example, a local revision of 5 against a server
                                        // revision of 7 takes this path and merges; a server
                                        // revision of 5 ends as "Same revisions".
                                        if (getResponse.getRevision() != vault.revision) {
                                            if (getResponse.getData() != null) {
                                                if (!settings.disabled) {
                                                    String tag = settings.tag;
                                                }
                                                // State 2 holds while the remote blob is being
                                                // decrypted and merged, so readVault calls in that
                                                // window run rather than wait.
                                                syncState.state = 2;
                                                remoteVault = new VaultData();
                                                remoteVault.revision = getResponse.getRevision();
                                                Blob remoteBlob = new Gson().fromJson(
                                                        getResponse.getData(),
                                                        Blob.class
                                                );
                                                remoteVault.blob = remoteBlob;
                                                // The blob goes to handleRemoteBlob, which decrypts
                                                // it when a session key exists and otherwise hands
                                                // it to a waiting login.
                                                handleRemoteBlob(VaultManager.this, remoteBlob);
                                            } else {
                                                // A differing revision with no data leaves nothing
                                                // to merge; it returns to idle without a status
                                                // event.
                                                failSync("No data");
                                            }
                                        } else {
                                            failSync("Same revisions");
                                            // Matching revisions count as a completed sync. The ""
                                            // status also fails a waiting login, since no blob is
                                            // coming.
                                            AppPreferences.putString("lastsynctime", TimeUtil.now());
                                            BusProvider.getInstance().post(new SyncStatusEvent(""));
                                        }
                                    }
                                }
                            } else {
                                // A non-2xx answer returns to idle and reports the error. Unlike
                                // the backend-failure case, it does not start a local load.
                                failSync("HTTP call failed with unsuccessful response");
                                BusProvider.getInstance().post(new SyncStatusEvent("syncgeterror"));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetResponse> call, Throwable t) {
                            // A transport failure ends the same way as a non-2xx response.
                            failSync("HTTP call failed (with status code): " + t.toString());
                            BusProvider.getInstance().post(new SyncStatusEvent("syncgeterror"));
                        }
                    });
        } else {
            syncState.pendingFlags[1] = true;
        }
    }

    /**
     * Writes or loads the vault when idle or already in state 2, otherwise defers it through
     * pendingFlags[2].
     */
    private void readVault(ResultCallback info) {
        boolean condition = syncState.state == 2
                || syncState.state == 3;
        if (condition) {
            syncState.state = 2;
            // The load flags depend on the license. A best ticket with an end date gives (true,
            // true). The one-time "premium_to_free" voucher also gives (true, true) and is then
            // cleared. Anything else gives (false, false).
            Ticket ticket = TicketUtils.getBestTicket();
            String endDate = (ticket == null ? "" : TimeUtil.formatTime(ticket.getEndDate().getTime()));
            if (!endDate.isEmpty()) {
                vault.load(true, true, info);
            } else if (AppPreferences.getString("activeVoucher").equalsIgnoreCase("premium_to_free")) {
                vault.load(true, true, info);
                // Clearing the voucher here makes the premium-to-free load happen once; the next
                // readVault falls through to (false, false).
                AppPreferences.putString("activeVoucher", "");
            } else {
                vault.load(false, false, info);
            }
        } else {
            // The callback is not kept with the flag; a replay from processSyncFlags runs with a
            // null callback.
            syncState.pendingFlags[2] = true;
        }
    }

    /**
     * Merges one received ticket into the vault and recomputes the active voucher.
     */
    @Subscribe
    public final void on(final TicketReceivedEvent tm) {
        Ticket ticket = tm.ticket;
        // The main license ticket is kept apart in vault.ticket. TicketsChangedEvent carries the
        // merge flag and licenseChanged, which starts a merge when a session key exists.
        if (ticket.getProduct().equalsIgnoreCase("key.license")) {
            vault.ticket = ticket;
            TicketsChangedEvent changedEvent = new TicketsChangedEvent();
            changedEvent.merge = tm.merge;
            changedEvent.licenseChanged = true;
            BusProvider.getInstance().post(changedEvent);
        } else {
            // Stays true (add the ticket) unless an equal ticket exists that is not older. For
            // example, receiving a copy of a stored ticket with no newer data adds nothing and
            // posts no change events.
            boolean ticketUpdated = true;
            for (Ticket i : vault.tickets) {
                if (i == null)
                    continue;

                // An equal but newer ticket replaces the stored one. Removing and then breaking
                // right away keeps the for-each from touching the changed list again.
                if (i.equals(ticket)) {
                    ticketUpdated = false;
                    if (ticket.isNewerThan(i)) {
                        vault.tickets.remove(i);
                        ticketUpdated = true;
                        break;
                    }
                } else if (ticket.getIapsAppId().equalsIgnoreCase("f-secure.key.android") && i.getIapsAppId().equalsIgnoreCase("f-secure.key.android")) {
                    // Between two tickets of the store id named in the condition, a newer ticket
                    // of the same product replaces the older one.
                    if (i.getProduct().equalsIgnoreCase(ticket.getProduct()) && ticket.isNewerThan(i)) {
                        vault.tickets.remove(i);
                        break;
                    }
                } else if (i.getIapsAppId().equalsIgnoreCase(ticket.getIapsAppId()) && i.getTime().equalsIgnoreCase(ticket.getTime())) {
                    // Otherwise, a ticket from the same store app with the same time string is
                    // replaced by the incoming one.
                    vault.tickets.remove(i);
                    break;
                }
            }
            // Only an actual addition posts the ticket-list change and the new best license.
            if (ticketUpdated) {
                vault.tickets.add(ticket);
                BusProvider.getInstance().post(new TicketsChangedEvent());
                BusProvider.getInstance().post(new LicenseStatusEvent(TicketUtils.getBestTicket()));
            }

            // Recomputes the voucher from the best ticket, then the application's onTicketUpdated
            // receives the ticket as JSON through the stored context.
            String activeVoucher = AppPreferences.getString("activeVoucher");
            Ticket activeTicket;
            // A voucher that was active while the best ticket now has none (or there is no ticket)
            // becomes "premium_to_free", which readVault consumes. Otherwise the best ticket's
            // voucher id, or "", is stored.
            if (!activeVoucher.isEmpty()
                    && ((activeTicket = TicketUtils.getBestTicket()) == null ? "" : activeTicket.getVoucherId()).isEmpty()) {
                AppPreferences.putString("activeVoucher", "premium_to_free");
            } else {
                Ticket ticket1 = TicketUtils.getBestTicket();
                AppPreferences.putString("activeVoucher", ticket1 != null ? ticket1.getVoucherId() : "");
            }
        }

        ((VaultApplication) context.getApplicationContext()).onTicketUpdated(new Gson().toJson(ticket));
    }

    /**
     * Ends a merge. changed is true when the merge found local entries or tickets the server
     * lacks.
     */
    @Subscribe
    public final void on(final MergeCompletedEvent tm) {
        if (!settings.disabled) {
            String tag = settings.tag;
        }
        vault.load(true, tm.changed, null);
        // The "" status doubles as the success signal for a sync and for anyone waiting on
        // SyncStatusEvent.
        AppPreferences.putString("lastsynctime", TimeUtil.now());
        BusProvider.getInstance().post(new SyncStatusEvent(""));
    }

    /**
     * Saves a changed vault: it is always stored locally at the end, and uploaded when upload is
     * set.
     */
    @Subscribe
    public final void on(final VaultChangedEvent tm) {
        if (!settings.disabled) {
            String tag = settings.tag;
        }

        // existsOnServer picks update (a known server copy, sent with its old revision) over put
        // (first upload).
        if (tm.existsOnServer) {
            if (tm.upload) {
                UpdateRequest updateRequest = new UpdateRequest();
                updateRequest.setUser(AppInfo.userUuid);
                updateRequest.setDev(AppInfo.deviceId);
                // The backend checks oldrev against its own revision, which lets it report
                // serverHasChanges instead of overwriting.
                updateRequest.setOldrev(vault.revision);
                updateRequest.setData(tm.data);
                HttpClient.getBackendApi()
                        .update(updateRequest)
                        .enqueue(new Callback<UpdateResponse>() {
                            @Override
                            public void onResponse(Call<UpdateResponse> call,
                                    Response<UpdateResponse> response) {

                                if (response.isSuccessful()) {
                                    UpdateResponse updateResponse = response.body();
                                    if (updateResponse != null) {
                                        // For a failed update the request URL is read but not
                                        // used.
                                        if (updateResponse.failed()) {
                                            response.raw().request().url();
                                            if (!settings.disabled) {
                                                String tag = settings.tag;
                                            }
                                            // If the server has no vault, state 0 makes
                                            // checkSyncState run the local load at once. Other
                                            // failures go idle and replay. Both then start
                                            // SyncUpdateTask.
                                            if (updateResponse.notOnServer()) {
                                                syncState.state = 0;
                                                checkSyncState();
                                            } else {
                                                syncState.state = 3;
                                                processSyncFlags();
                                            }
                                            startSync(VaultManager.this);
                                        } else {
                                            // The server moved ahead: state 1 lets the fetch run
                                            // immediately and bring the newer blob in for merging.
                                            if (updateResponse.serverHasChanges()) {
                                                syncState.state = 1;
                                                syncFromServer();
                                            } else {
                                                if (!updateResponse.failed()) {
                                                    // The accepted revision is kept both in memory and
                                                    // in preferences. The audit then reruns, and the
                                                    // sync goes idle.
                                                    vault.revision = updateResponse.getRevision();
                                                    AppPreferences.putInt("records_revision", updateResponse.getRevision());
                                                    runSyncTask(false);
                                                    syncState.state = 3;
                                                    processSyncFlags();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A non-2xx update answer returns to idle and retries through
                                    // SyncUpdateTask.
                                    syncState.state = 3;
                                    processSyncFlags();
                                    startSync(VaultManager.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                                syncState.state = 3;
                                processSyncFlags();
                                startSync(VaultManager.this);
                            }
                        });
            } else {
                // Known on the server but nothing to upload: only the audit runs, and the sync
                // goes idle.
                runSyncTask(false);
                syncState.state = 3;
                processSyncFlags();
            }
        } else if (tm.upload) {
            // First upload: put has no old revision. Its answer supplies the first server
            // revision.
            PutRequest putRequest = new PutRequest();
            putRequest.setUser(AppInfo.userUuid);
            putRequest.setDev(AppInfo.deviceId);
            putRequest.setData(tm.data);
            HttpClient.getBackendApi()
                    .put(putRequest)
                    .enqueue(new Callback<PutResponse>() {
                        @Override
                        public void onResponse(Call<PutResponse> call,
                                Response<PutResponse> response) {
                            if (response.isSuccessful()) {
                                PutResponse putResponse = response.body();
                                // A successful response without a body returns early and leaves
                                // the sync state as it was.
                                if (putResponse == null) {
                                    return;
                                }
                                if (putResponse.failed()) {
                                    response.raw().request().url();
                                    if (!settings.disabled) {
                                        String tag = settings.tag;
                                    }
                                    // A backend-reported put failure goes idle without retrying.
                                    syncState.state = 3;
                                    processSyncFlags();
                                    return;
                                }
                                vault.revision = putResponse.getRevision();
                                AppPreferences.putInt("records_revision", putResponse.getRevision());
                            }
                            // Reached by a non-2xx answer as well as by a stored revision, so both
                            // end idle with one deferred step replayed.
                            syncState.state = 3;
                            processSyncFlags();
                        }

                        @Override
                        public void onFailure(Call<PutResponse> call, Throwable t) {
                            syncState.state = 3;
                            processSyncFlags();
                        }
                    });
        } else {
            // Neither on the server nor to upload: the change stays local, and only the audit
            // runs.
            runSyncTask(false);
            syncState.state = 3;
            processSyncFlags();
        }
        // Runs right away, before any upload answers, so the stored revision is still the old one.
        // A successful update or put overwrites records_revision later.
        AppPreferences.putString("records", tm.data);
        AppPreferences.putInt("records_revision", vault.revision);
        // The view log records how many entries and tickets the vault holds after the change.
        JSONObject details = new JSONObject();
        try {
            details.put("Entries", vault.entries.size());
            details.put("Tickets", vault.tickets.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged view name is the part of the version string after its first "/"; a version
        // such as A/B logs B.
        AppMeasurement.logView(AppInfo.version.split("/")[1], details);
    }

    /** An added, edited or deleted entry is written into the stored vault (and synced from there). */
    @Subscribe
    public final void on(EntryChangedEvent event) {
        // A null callback matches the form used when a deferred readVault is replayed.
        readVault((ResultCallback) null);
    }

    @Subscribe
    public final void on(TicketsChangedEvent tm) {
        // Without a session key the vault cannot be decrypted, so no merge starts. merge becomes
        // the save flag of mergeVault.
        if (sessionKey != null)
            notifyPending(tm.merge);
    }


    /**
     * Starts decrypting a blob into the given vault. The derived key is handed, with the blob and
     * the flags, to BlobDecryptCallback, which carries on from there.
     */
    public final void loadBlob(String masterKey, Blob blob, VaultData vaultUrl, boolean loadEntries) {
        // From here on, applyVaultInfo and mergeVault write into this vault through remoteVault.
        remoteVault = vaultUrl;
        // The salt is kept so mergeVault can tell whether the remote vault was re-keyed.
        remoteVault.salt = blob.getSalt();

        CryptoHelper.deriveKey(masterKey, blob.getSalt(), new BlobDecryptCallback(VaultManager.this, blob, loadEntries, masterKey));
    }

    private void notifyPending(boolean save) {
        // With more than 200 entries waiting, a DelayedNotifier thread takes over; with 200 or
        // fewer, mergeVault is posted to the main looper.
        if (pendingEntries.size() > 200) {
            new Thread(new DelayedNotifier(this, save)).start();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            final boolean notify = save;
            final VaultManager country = this;
            // Posting rather than calling directly runs the merge on the main thread even when
            // notifyPending is called from another one.
            mainHandler.post(new Runnable() {
                public void run() {
                    mergeVault(country, notify);
                }
            });
        }
    }

    /**
     * Reruns the password audit in the background and then reports that the sync is done.
     */
    private void runSyncTask(final boolean save) {
        // SyncStartedEvent is posted before the audit, so listeners see a start before the
        // "syncnoerror" that follows it.
        BusProvider.getInstance().post(new SyncStartedEvent());

        final VaultManager country = this;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void[] voids) {
                // Any audit exception is dropped, so the status report and "syncnoerror" are still
                // posted afterwards.
                try {
                    PasswordAudit.analyze();
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread; the status report is sent only when save
                // is true, which only decryptLocal's success asks for.
                country.reportVaultStatus(save);
                BusProvider.getInstance().post(new SyncStatusEvent("syncnoerror"));
            }
        }.execute();
    }

    /**
     * Logs a vault_status action with entry counts. For example, 3 active passwords, 1 active card
     * and 2 deleted entries give entry_count 4, password_total_count 3, credit_card_count 1 and
     * deleted_entry_count 2.
     */
    public final void reportVaultStatus(boolean save) {
        if (save) {
            Pair<Integer, Integer> pair = countEntries();
            int passwordCount = pair.first;
            int cardCount = pair.second;
            // Also counts active entries that are neither cards nor have a password, so
            // entry_count can exceed the sum of the two type counts.
            int entryCount = countActiveEntries();
            int deletedCount = countDeletedEntries();
            try {
                JSONObject details = new JSONObject();
                details.put("entry_count", entryCount);
                details.put("password_total_count", passwordCount);
                details.put("credit_card_count", cardCount);
                details.put("deleted_entry_count", deletedCount);
                AppMeasurement.logAction("vault_status", details, null, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an Entry from its decrypted JSON. Missing date and Android app id fields are copied
     * from the vault's entry with the same uuid, so a partial update keeps them.
     */
    final Entry parseEntry(String entryString, String uuid) {
        Entry entry = new Entry();
        // A null string returns null; any other input returns an Entry, even when its JSON is
        // invalid.
        if (entryString == null)
            return null;
        try {
            // A JSONException stops parsing at the failing field and keeps the fields set before
            // it. Invalid JSON therefore gives an empty Entry without even the default color.
            JSONObject entryJson = new JSONObject(entryString);

            if (entryJson.has("service"))
                entry.setService(entryJson.getString("service"));

            if (entryJson.has("url"))
                entry.setUrl(entryJson.getString("url"));

            // Without autofillAndroid the app id comes from the existing entry, or stays unset if
            // this uuid is new.
            if (entryJson.has("autofillAndroid"))
                entry.setAppId(entryJson.getString("autofillAndroid"));
            else {
                Entry existing = vault.findEntry(uuid);
                if (existing != null)
                    entry.setAppId(existing.getAppId());
            }

            if (entryJson.has("autofilliOS"))
                entry.setiOSId(entryJson.getString("autofilliOS"));

            if (entryJson.has("username"))
                entry.setUsername(entryJson.getString("username"));

            if (entryJson.has("password"))
                entry.setPassword(entryJson.getString("password"));

            if (entryJson.has("notes")) {
                entry.setNotes(entryJson.getString("notes"));
            }

            // A missing color falls back to #0099FF.
            if (entryJson.has("color"))
                entry.setColor(entryJson.getString("color"));
            else
                entry.setColor("#0099FF");

            if (entryJson.has("style"))
                entry.setStyle(entryJson.getString("style"));

            if (entryJson.has("rev"))
                entry.setRev(entryJson.getString("rev"));

            if (entryJson.has("creditNumber"))
                entry.setCreditNumber(entryJson.getString("creditNumber"));

            if (entryJson.has("creditCvv"))
                entry.setCreditCvv(entryJson.getString("creditCvv"));

            if (entryJson.has("creditExpiry"))
                entry.setCreditExpiry(entryJson.getString("creditExpiry"));

            // type and favorite are read with getInt; a non-numeric value throws and leaves every
            // later field unset.
            if (entryJson.has("type"))
                entry.setCardType(entryJson.getInt("type"));

            if (entryJson.has("favorite"))
                entry.setFavorite(entryJson.getInt("favorite"));

            if (entryJson.has("del"))
                entry.setDel(entryJson.getString("del"));

            if (entryJson.has("passwordList")) {
                entry.setPasswordList(parsePasswordList(entryJson.getJSONArray("passwordList")));
            }
            // Each of the three dates is copied from the existing entry when absent, looked up by
            // uuid each time.
            if (entryJson.has("createdDate")) {
                entry.setCreatedDate(entryJson.getString("createdDate"));
            } else {
                Entry existing = vault.findEntry(uuid);
                if (existing != null)
                    entry.setCreatedDate(existing.getCreatedDate());
            }

            if (entryJson.has("modifiedDate")) {
                entry.setModifiedDate(entryJson.getString("modifiedDate"));
            } else {
                Entry existing = vault.findEntry(uuid);
                if (existing != null)
                    entry.setModifiedDate(existing.getModifiedDate());
            }

            if (entryJson.has("passwordModifiedDate")) {
                entry.setPasswordModifiedDate(entryJson.getString("passwordModifiedDate"));
            } else {
                Entry existing = vault.findEntry(uuid);
                if (existing != null)
                    entry.setPasswordModifiedDate(existing.getPasswordModifiedDate());
            }
        } catch (JSONException ignored) {
        }
        // The entry is returned even after a parse failure, with whatever was set before it.
        return entry;
    }

    /**
     * Reads the password history as maps with the keys password and changedate.
     */
    private static ArrayList<HashMap<String, String>> parsePasswordList(
            JSONArray jsonArray) {
        JSONObject jObj;
        ArrayList<HashMap<String, String>> parsedPasswordList = new ArrayList<HashMap<String, String>>();
        try {
            // The first item missing either field ends the loop; the items parsed before it are
            // kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                jObj = jsonArray.getJSONObject(i);
                HashMap<String, String> passwordDetails = new HashMap<String, String>();
                passwordDetails.put("password", jObj.getString("password"));
                passwordDetails.put("changedate", jObj.getString("changedate"));
                parsedPasswordList.add(passwordDetails);
            }
        } catch (JSONException e) {
        }
        // Never null; an empty or unreadable array gives an empty list.
        return parsedPasswordList;
    }

    /**
     * Restores the user and device ids from the encrypted localdata preference, or makes new key
     * material when there is none.
     */
    private void decryptLocal() {
        String blob = AppPreferences.getString("localdata");
        if (blob.isEmpty()) {
            // Nothing stored yet: PasswordCallback continues with a freshly generated key.
            CryptoHelper.generateKey(new PasswordCallback(VaultManager.this));
        } else {
            CryptoHelper.decrypt(blob, new CryptoCallback() {
                @Override
                public void onResult(String blob) {
                    // An empty decrypt result means localdata could not be opened with the current
                    // key.
                    if (blob.isEmpty()) {
                        if (!settings.disabled) {
                            String tag = settings.tag;
                        }
                        Ticket ticket = TicketUtils.getBestTicket();
                        String endDate = (ticket == null ? "" : TimeUtil.formatTime(ticket.getEndDate().getTime()));
                        // With a license (a best ticket whose end date formats to text) the
                        // failure is reported. Otherwise localdata is wiped and decryptLocal runs
                        // again, this time taking the empty branch and generating a key.
                        if (!endDate.isEmpty()) {
                            BusProvider.getInstance().post(new DecryptFailedEvent("FAIL_DECRIPT"));
                        } else {
                            AppPreferences.putString("localdata", "");
                            decryptLocal();
                        }
                        // The failure is logged whichever way it was handled.
                        AppMeasurement.logAction("decrypt-data", null, new AnalyticsEvent("error-decrypt-userid", "DECRYPT", AnalyticsEvent.Severity.OTHER, "Decrypting failed.", null), false);
                    } else {
                        if (!settings.disabled) {
                            String tag = settings.tag;
                        }
                        Gson gson = new Gson();
                        Identifiers identifiers = null;
                        try {
                            // Gson is tried first; if its parse fails, the two fields are read
                            // with org.json, and a missing field stays null.
                            identifiers = gson.fromJson(blob, Identifiers.class);
                        } catch (JsonSyntaxException ex) {
                            // fall back to reading the two fields directly
                            identifiers = new Identifiers();
                            try {
                                JSONObject jsonObject = new JSONObject(blob);
                                identifiers.setDeviceId(jsonObject.getString("deviceId"));
                                identifiers.setUserUuid(jsonObject.getString("userUuid"));
                            } catch (JSONException ignored) {
                            }
                        }
                        // Only values found in the data override AppInfo; a null id keeps what
                        // AppInfo already held.
                        if (identifiers.getUserUuid() != null)
                            AppInfo.userUuid = identifiers.getUserUuid();
                        if (identifiers.getDeviceId() != null)
                            AppInfo.deviceId = identifiers.getDeviceId();
                        // save true makes the audit's completion also send the vault_status
                        // report.
                        runSyncTask(true);
                    }
                }
            });
        }
    }

    /**
     * The vault's salt changed, so the key is derived again from the current password and the new
     * salt.
     */
    @Subscribe
    public final void on(SaltChangedEvent tm) {
        final VaultManager country = this;
        CryptoHelper.deriveKey(sessionKey, vault.salt, new CryptoCallback() {
            @Override
            public void onResult(String password) {
                // An empty key stops here; the identifiers and the stored password are not
                // rewritten.
                if (password.isEmpty()) {
                    if (!settings.disabled) {
                        String tag = settings.tag;
                    }
                    return;
                }
                // The ids are encrypted again under the new key so localdata stays readable.
                uploadIdentifiers(country, false);
                boolean usingFingerPrint = AppPreferences.preferences != null && AppPreferences.preferences.getBoolean("use_fingerprint", false);
                // The stored master password is re-encoded only if one was already stored and
                // fingerprint unlock is off, as recorded in preferences.
                if (!usingFingerPrint && !AppPreferences.getString("master_password").isEmpty()) {
                    AppPreferences.putString("master_password", o.Identifiers.encode(country.sessionKey));
                }
            }
        });
    }

    /**
     * Replays at most one deferred step, in the fixed order local load, server fetch, vault write.
     * For example, flags [false, true, true] clear flag 1 and run syncFromServer, while flag 2
     * waits for the next idle.
     */
    private void processSyncFlags() {
        boolean handled = false;
        // Each flag is cleared before its step runs, so a step that is deferred again can raise it
        // anew.
        if (syncState.pendingFlags[0]) {
            handled = true;
            syncState.pendingFlags[0] = false;
        }
        if (handled) {
            checkSyncState();
        } else {
            if (syncState.pendingFlags[1]) {
                handled = true;
                syncState.pendingFlags[1] = false;
            }
            if (handled) {
                syncFromServer();
            } else {
                if (syncState.pendingFlags[2]) {
                    handled = true;
                    syncState.pendingFlags[2] = false;
                }
                if (handled) {
                    readVault((ResultCallback) null);
                }
            }
        }
    }

    /**
     * Counts entries that isDeleted reports as live.
     */
    public final int countActiveEntries() {
        int total = 0;
        for (Entry i : vault.entries) {
            if (!i.isDeleted())
                total++;
        }
        return total;
    }

    /**
     * The complement of countActiveEntries; both walk the same list.
     */
    public final int countDeletedEntries() {
        int total = 0;
        for (Entry i : vault.entries) {
            if (i.isDeleted())
                total++;
        }
        return total;
    }

    public final void markUpdated() {
        // The recovery creation time is stored as epoch seconds in decimal text.
        vault.recoveryCreated = (System.currentTimeMillis() / 1000) + "";
        // The vault write may be deferred, but recoveryReady is set right away either way.
        readVault((ResultCallback) null);
        recoveryReady = true;
    }

    /**
     * Reverses createRecoveryCode. The code decodes to "<keypart>.<sealed>"; the key part with the
     * prefix is derived against the stored blob's salt, and TokenRequestCallback opens the sealed
     * part.
     */
    public final void decryptRecoveryCode(String encryptedCode, final ResultCallback<String> info) {
        String blob = AppPreferences.getString("records");
        Blob encodedBlob = new Gson().fromJson(blob, Blob.class);
        // Gson gives null for an empty stored string, so a device with no stored vault gets an
        // error here.
        if (encodedBlob == null) {
            info.onError("No stored vault to recover");
            return;
        }
        final String salt = encodedBlob.getSalt();
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below and passed to
            // the callback as text.
            byte[] data = Base64.decode(encryptedCode.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            String b64Payload = new String(data);
            String[] pieces = b64Payload.split("\\.");
            // Exactly one dot is required: "k.t" gives two pieces, while "k.t.u" or "kt" is
            // rejected.
            if (pieces.length == 2) {
                final String cryptoKey = "RECOVERY_KEY_PREFIX_PLACEHOLDER" + pieces[0];
                final String encToken = pieces[1];
                final VaultManager country = this;
                // The key part is combined with the prefix in the same way as in
                // createRecoveryCode, so equal inputs derive the same recovery key.
                CryptoHelper.deriveKey(cryptoKey, salt, new TokenRequestCallback(country, encToken, info));
            } else {
                info.onError("Encrypted recovery code string does not have a proper delimiter");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            info.onError(e.toString());
        }
    }

    /**
     * The inverse of decryptRecoveryCode: a random key part, with keyPrefix, is derived with the
     * salt of the stored blob and seals the master password; the code is URL-safe Base64 of
     * "<keypart>.<sealed>". The vault key is then derived again and the creation time saved with
     * markUpdated. Without an unlocked, stored vault or on a failed step the callback gets an error.
     */
    public final void createRecoveryCode(final ResultCallback<String> info) {
        String stored = AppPreferences.getString("records");
        // An empty store is treated as no vault rather than handed to Gson.
        final Blob storedBlob = stored.isEmpty() ? null : new Gson().fromJson(stored, Blob.class);
        final String masterPassword = sessionKey;
        if (masterPassword == null || storedBlob == null) {
            info.onError("No unlocked stored vault to make a recovery code for");
            return;
        }
        // The recovery key is tied to the vault's salt; decryptRecoveryCode reads the same salt
        // from the stored blob.
        final String salt = storedBlob.getSalt();
        CryptoHelper.generateKey(new CryptoCallback() {
            @Override
            public void onResult(final String keyPart) {
                // Deriving makes the recovery key CryptoHelper's current key, so the following
                // encrypt seals the password under it.
                CryptoHelper.deriveKey(keyPrefix + keyPart, salt, new CryptoCallback() {
                    @Override
                    public void onResult(final String recoveryKey) {
                        CryptoHelper.encrypt(masterPassword, new CryptoCallback() {
                            @Override
                            public void onResult(final String token) {
                                // The vault key goes back in place before anything else is sealed.
                                CryptoHelper.deriveKey(masterPassword, salt, new CryptoCallback() {
                                    @Override
                                    public void onResult(String vaultKey) {
                                        // Failures are checked only at the end, after the vault
                                        // key has been derived again, so a failed run never leaves
                                        // the recovery key in place.
                                        if (recoveryKey.isEmpty() || token.isEmpty() || vaultKey.isEmpty()) {
                                            info.onError("Recovery code generation failed");
                                            return;
                                        }
                                        String code;
                                        try {
                                            // The unsealed key part is sent in the code; only with
                                            // the prefix and the stored salt does it give the
                                            // recovery key.
                                            code = Base64.encodeToString((keyPart + "." + token).getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
                                        } catch (UnsupportedEncodingException e) {
                                            info.onError(e.toString());
                                            return;
                                        }
                                        // The creation time is saved before the code goes to the
                                        // caller.
                                        markUpdated();
                                        info.onSuccess(code);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns (passwords, cards) over live entries. Card type 2 counts as a card; any other live
     * entry counts as a password only if it has one.
     */
    public final Pair<Integer, Integer> countEntries() {
        int passwords = 0;
        int cards = 0;
        for (Entry i : vault.entries) {
            if (i.isDeleted())
                continue;
            if (i.getCardType() == 2) {
                cards++;
            } else if (i.getPassword() != null) {
                passwords++;
            }
        }
        return Pair.create(passwords, cards);
    }

    /**
     * Static bridge to the private notifyPending for code that holds the manager as a parameter.
     */
    static void drainPending(VaultManager country, boolean save) {
        country.notifyPending(save);
    }

    /**
     * Static read of the debug settings, for the same kind of callers.
     */
    static DebugLog settingsOf(VaultManager country) {
        return country.settings;
    }

    /**
     * Static bridge to the private processSyncFlags.
     */
    static void processSyncFlags(VaultManager country) {
        country.processSyncFlags();
    }

    /**
     * May return null when no context has been passed to getInstance yet.
     */
    static Context contextOf(VaultManager country) {
        return country.context;
    }

    /**
     * Static bridge to the private decryptLocal.
     */
    static void decryptLocal(VaultManager country) {
        country.decryptLocal();
    }

    /**
     * Returns the current vault object; it changes whenever vault is replaced.
     */
    static VaultData vaultOf(VaultManager country) {
        return country.vault;
    }

    /**
     * Static bridge to the private runSyncTask.
     */
    static void runSyncTask(VaultManager country, boolean save) {
        country.runSyncTask(save);
    }

    /**
     * Encrypts the current user and device ids under CryptoHelper's current key; LocalDataWriter
     * receives the ciphertext along with save.
     */
    static void uploadIdentifiers(VaultManager country, boolean save) {
        Gson gson = new Gson();
        Identifiers identifiers = new Identifiers();
        identifiers.setUserUuid(AppInfo.userUuid);
        identifiers.setDeviceId(AppInfo.deviceId);
        CryptoHelper.encrypt(gson.toJson(identifiers), new LocalDataWriter(country, save));
    }

    /**
     * Posts SyncStartedEvent before SyncUpdateTask runs, the same order runSyncTask uses.
     */
    static void startSync(VaultManager country) {
        BusProvider.getInstance().post(new SyncStartedEvent());
        new SyncUpdateTask(country).execute(new Void[0]);
    }

    /**
     * Applies the decrypted info of a blob, then queues the blob's entries for decryption and
     * merging.
     */
    static void applyVaultInfo(VaultManager country, String infoJson, Blob blob, boolean save) {
        if (!country.settings.disabled) {
            String tag = country.settings.tag;
        }
        Info info = new Gson().fromJson(infoJson, Info.class);
        // The blob's recovery date wins. The info's date is used only when the blob has none, and
        // both vaults get the chosen value.
        country.recoveryReady = blob.getRecoveryCreated() != null;
        if (country.recoveryReady) {
            country.vault.recoveryCreated = blob.getRecoveryCreated();
            country.remoteVault.recoveryCreated = blob.getRecoveryCreated();
        }
        if (!country.recoveryReady) {
            country.recoveryReady = info.getRecoveryCreated() != null;
            if (country.recoveryReady) {
                country.vault.recoveryCreated = info.getRecoveryCreated();
                country.remoteVault.recoveryCreated = info.getRecoveryCreated();
            }
        }
        // The tickets come from the decrypted info and are merged into the local list later by
        // mergeVault.
        country.remoteVault.tickets = info.getTickets();
        // The data map is copied, so draining pendingEntries leaves the blob's own map untouched;
        // a blob without data queues nothing.
        if (blob.getData() != null) {
            country.pendingEntries = new HashMap<>(blob.getData());
        } else {
            country.pendingEntries = new HashMap<>();
        }
        country.notifyPending(save);
    }

    /**
     * Decrypts the next pending entry and passes the rest of the work to
     * EntryBatchDecryptCallback, with index counting the entries taken. An empty queue calls
     * onComplete at once.
     */
    static void decryptNextEntry(VaultManager country, int index, CompletionListener listener) {
        if (country.pendingEntries.isEmpty()) {
            listener.onComplete();
            return;
        }
        // HashMap order decides which entry comes next, so entries are not decrypted in any set
        // order.
        String pendingUuid = country.pendingEntries.keySet().iterator().next();
        String pendingFragment = country.pendingEntries.remove(pendingUuid);
        CryptoHelper.decrypt(pendingFragment, new EntryBatchDecryptCallback(country, pendingFragment, index + 1, listener, pendingUuid));
    }

    /**
     * While entries remain, each call takes one and hands it to EntryDecryptCallback with the save
     * flag. Once the queue is empty, the remote vault is merged into the local one (save) or
     * replaces it outright.
     */
    static void mergeVault(VaultManager country, boolean save) {
        if (!country.pendingEntries.isEmpty()) {
            String pendingUuid = country.pendingEntries.keySet().iterator().next();
            String pendingFragment = country.pendingEntries.remove(pendingUuid);
            CryptoHelper.decrypt(pendingFragment, new EntryDecryptCallback(country, pendingFragment, save, pendingUuid));
        } else {
            if (!country.settings.disabled) {
                String tag = country.settings.tag;
            }
            // save merges remoteVault into vault. Otherwise remoteVault simply becomes the vault.
            if (save) {
                if (!country.settings.disabled) {
                    String tag = country.settings.tag;
                }
                VaultData localVault = country.vault;
                VaultData remoteVault = country.remoteVault;
                if (!localVault.logger.disabled) {
                    String tag = localVault.logger.tag;
                }
                // The local vault adopts the server revision, so the next upload is based on it.
                localVault.revision = remoteVault.revision;
                if (localVault.blob != null) {
                    String remoteCreatedDate = remoteVault.blob.getCreatedDate();
                    String localCreatedDate = localVault.blob.getCreatedDate();
                    // The created date keeps the larger number. With local "100" and remote "200"
                    // the vault takes "200"; a missing local value takes the remote one as it is.
                    if (localCreatedDate == null) {
                        localVault.blob.setCreatedDate(remoteCreatedDate);
                    } else if (remoteCreatedDate != null) {
                        long remoteCreated = Long.valueOf(remoteCreatedDate);
                        long localCreated = Long.valueOf(localCreatedDate);
                        if (remoteCreated > localCreated) {
                            localVault.blob.setCreatedDate(remoteCreatedDate);
                        }
                    }
                }
                // A new salt or a dirty flag means the remote vault was re-keyed. The local vault
                // takes its salt, re-keys, and copies its recovery date; SaltChangedEvent then
                // derives the key again and re-stores dependent data.
                if (!remoteVault.salt.equals(localVault.salt)
                        || remoteVault.dirty) {
                    remoteVault.dirty = false;
                    localVault.salt = remoteVault.salt;
                    localVault.rekey();

                    localVault.recoveryCreated = remoteVault.recoveryCreated;
                    if (localVault.recoveryCreated == null
                            || localVault.recoveryCreated.isEmpty()) {
                        INSTANCE.recoveryReady = false;
                    }
                    BusProvider.getInstance().post(new SaltChangedEvent());
                }
                // ticketAdded marks tickets new to this device. ticketRemoved is later set when
                // the local side has entries or revisions the server lacks; together they become
                // the changed value of MergeCompletedEvent.
                boolean ticketRemoved = false;
                boolean ticketAdded = false;
                boolean tickedFound = false;
                for (Ticket i : remoteVault.tickets) {
                    Ticket local = null;
                    // A remote ticket matches a local one by equals, or by the same store app id
                    // and time string compared without case.
                    for (Ticket j : localVault.tickets) {
                        if (j.equals(i)
                                || (j.getIapsAppId().equalsIgnoreCase(i.getIapsAppId())
                                && j.getTime().equalsIgnoreCase(i.getTime()))) {
                            local = j;
                            break;
                        }
                    }
                    if (local != null) {
                        // Only newer matched tickets replace local ones; that replacement alone
                        // posts LicenseStatusEvent below.
                        if (i.isNewerThan(local)) {
                            tickedFound = true;
                            localVault.tickets.remove(local);
                            localVault.tickets.add(i);
                        }
                    } else {
                        // A remote ticket with no local match is simply added.
                        ticketAdded = true;
                        localVault.tickets.add(i);
                    }
                }
                if(tickedFound) {
                    BusProvider.getInstance().post(new LicenseStatusEvent(TicketUtils.getBestTicket()));
                }

                // Same voucher rule as the TicketReceivedEvent handler, applied to the merged
                // ticket list.
                String activeVoucher = AppPreferences.getString("activeVoucher");
                Ticket activeTicket;
                if (!activeVoucher.isEmpty()
                        && ((activeTicket = TicketUtils.getBestTicket()) == null ? "" : activeTicket.getVoucherId()).isEmpty()) {
                    AppPreferences.putString("activeVoucher", "premium_to_free");
                } else {
                    Ticket ticket1 = TicketUtils.getBestTicket();
                    AppPreferences.putString("activeVoucher", ticket1 != null ? ticket1.getVoucherId() : "");
                }

                // Taken before the entry loop, so it reflects only ticket additions; entry
                // differences reach the event through ticketRemoved.
                boolean licenseUpdated = (ticketAdded || ticketRemoved);

                Collection<Entry> others = remoteVault.entries;
                ArrayList<Entry> local_process = new ArrayList<Entry>();
                ArrayList<Entry> server_process = new ArrayList<Entry>();
                // A local entry missing from the server copy marks the merge as changed, so the
                // local copy is uploaded again.
                if (!others.containsAll(localVault.entries)) {
                    ticketRemoved = true;
                }
                for (Entry i : others) {
                    if (localVault.entries.contains(i)) {
                        int conflictPos = localVault.entries.indexOf(i);
                        Entry existing = localVault.entries.get(conflictPos);
                        // Entries that isDifferentMaster reports as different are left out of the
                        // merge and keep their local version.
                        if (!VaultData.isDifferentMaster(existing, i)) {
                            boolean differentMaster = VaultData.isDifferentMaster(existing, i);
                            // Same revision: the server copy takes the slot, and the old local
                            // object is queued with its encrypted form cleared.
                            if (differentMaster == false && existing.getRev().equals(i.getRev())) {
                                // same master, same revision
                                localVault.entries.set(conflictPos, i);
                                existing.setEncrypted(null);
                                local_process.add(existing);
                            } else {
                                int existingRev;
                                try {
                                    // Revisions are compared as integers; a non-numeric revision
                                    // counts as 0. With local "3" and remote "5" the remote wins;
                                    // with local "7" and remote "5" the local copy stays and the
                                    // merge is marked changed.
                                    existingRev = Integer.valueOf(existing.getRev());
                                } catch (Exception ex) {
                                    existing.getRev();
                                    if (!localVault.logger.disabled) {
                                        String tag = localVault.logger.tag;
                                    }
                                    existingRev = 0;
                                }
                                int incomingRev;
                                try {
                                    incomingRev = Integer.valueOf(i.getRev());
                                } catch (Exception ex) {
                                    i.getRev();
                                    if (!localVault.logger.disabled) {
                                        String tag = localVault.logger.tag;
                                    }
                                    incomingRev = 0;
                                }
                                boolean replaceNewEntry = true;
                                // Equal revisions are handled above, so here the remote copy wins
                                // unless the local revision is strictly higher.
                                if (existingRev > incomingRev) {
                                    ticketRemoved = true;
                                    replaceNewEntry = false;
                                }
                                if (replaceNewEntry) {
                                    localVault.entries.set(conflictPos, i);
                                    boolean triggerUpdateFavoriteWidgetFlag;
                                    // Brings the favorites widget in line with the new favorite
                                    // value. A remote entry the widget refused to add (null from
                                    // addFavorite) goes to server_process.
                                    if (existing.getFavorite() == 0L && i.getFavorite() != 0L) {
                                        triggerUpdateFavoriteWidgetFlag = FavoritesWidget.addFavorite(i.getId()) != null;
                                    } else if (existing.getFavorite() != 0L && i.getFavorite() == 0L) {
                                        FavoritesWidget.removeFavorite(existing.getId());
                                        triggerUpdateFavoriteWidgetFlag = true;
                                    } else if (existing.getFavorite() == 0L || i.getFavorite() == 0L) {
                                        // Reached only when both values are 0, so the widget is
                                        // left alone.
                                        triggerUpdateFavoriteWidgetFlag = true;
                                    } else if (FavoritesWidget.isFavorite(existing.getId())) {
                                        // Both are favorites and the widget holds the old one:
                                        // differing favorite values replace it with the new entry.
                                        if (existing.getFavorite() != i.getFavorite()) {
                                            FavoritesWidget.removeFavorite(existing.getId());
                                            FavoritesWidget.addFavorite(i.getId());
                                        }
                                        triggerUpdateFavoriteWidgetFlag = true;
                                    } else {
                                        // Both are favorites but the widget lacks the entry, so it
                                        // is added now.
                                        triggerUpdateFavoriteWidgetFlag = FavoritesWidget.addFavorite(i.getId()) != null;
                                    }
                                    if (triggerUpdateFavoriteWidgetFlag == false)
                                        server_process.add(i);
                                }
                            }
                        }
                    } else {
                        // An entry new to this device is appended. A favorite the widget cannot
                        // add is queued for server processing.
                        localVault.entries.add(i);
                        if (i.getFavorite() != 0L && FavoritesWidget.addFavorite(i.getId()) == null) {
                            server_process.add(i);
                        }
                    }
                }
                // With nothing queued for local re-processing, the merge completes here. Otherwise
                // processEntries gets both lists.
                if(local_process.size() == 0) {
                    if (!localVault.logger.disabled) {
                        String tag = localVault.logger.tag;
                    }
                    // Server-side processing runs only when the widget refused some favorites.
                    if(server_process.isEmpty() == false) {
                        localVault.processServerEntries(server_process);
                    }
                    // changed is true when local data differs from the server copy or a ticket was
                    // added.
                    BusProvider.getInstance().post(new MergeCompletedEvent(ticketRemoved || licenseUpdated));
                    AppMeasurement.logAction("blob-merge", null, null, false);
                }
                else {
                    if (!localVault.logger.disabled) {
                        String tag = localVault.logger.tag;
                    }
                    localVault.processEntries(local_process, server_process);
                }
                // The remote entry list is emptied once it has been merged into the local vault.
                others.clear();
            } else {
                if (!country.settings.disabled) {
                    String tag = country.settings.tag;
                }
                // Non-saving path: the decrypted server vault replaces the local one as a whole.
                country.vault = country.remoteVault;
                // With no user id yet, decryptLocal first restores the ids from localdata (or
                // generates a key). With one, only the audit runs.
                if (AppInfo.userUuid.isEmpty()) {
                    if (!country.settings.disabled) {
                        String tag = country.settings.tag;
                    }
                    country.decryptLocal();
                } else {
                    if (!country.settings.disabled) {
                        String tag = country.settings.tag;
                    }
                    country.runSyncTask(false);
                }
            }
        }
    }

    /**
     * Static bridge to readVault with no callback.
     */
    static void readVault(VaultManager country) {
        country.readVault((ResultCallback) null);
    }

    /**
     * Takes a fetched blob: decrypts it when a password is open, otherwise gives it to a waiting
     * login.
     */
    static void handleRemoteBlob(VaultManager country, Blob blob) {
        if (!country.settings.disabled) {
            String tag = country.settings.tag;
        }
        // The salt is recorded before decryption so mergeVault can tell whether the vault was
        // re-keyed.
        country.remoteVault.salt = blob.getSalt();
        if (country.sessionKey != null) {
            // The info is decrypted with CryptoHelper's current key, and MasterPasswordSetCallback
            // carries on with the blob.
            CryptoHelper.decrypt(blob.getInfo(), new MasterPasswordSetCallback(country, blob, true));
        } else {
            // Without a session key the blob cannot be decrypted here; RemoteVaultEvent lets a
            // pending login unlock it, and the sync returns to idle.
            BusProvider.getInstance().post(new RemoteVaultEvent(blob, country.remoteVault));
            country.syncState.state = 3;
            country.processSyncFlags();
        }
    }
}
