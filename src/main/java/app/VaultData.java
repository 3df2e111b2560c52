/*
 * Keeps the decrypted vault in memory and turns it into an encrypted blob for storage and sync.
 * load records tickets and recovery data in an info string, stamps the blob and starts key
 * derivation with the salt. Pending entries are then encrypted into encryptedById, either by
 * encryptAll through the main looper or in capped batches through encryptPending; that map becomes
 * the blob's data before a VaultChangedEvent carries it out. Server entries come in through
 * processEntries, which gives each a new id and then ranks favourites with processServerEntries.
 * Edits are marked by bumpRevision, which raises the revision and drops cached ciphertext.
 */
package app;

import android.os.Handler;
import android.os.Looper;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Entry;
import com.telteno.key.common.internal.pojo.Info;
import com.telteno.key.common.internal.pojo.Ticket;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import o.AppMeasurement;

public final class VaultData {

    /**
     * Created by load when null. load stamps dates, salt and recoveryCreated on it, and encryptAll
     * sets its data and serialises it into the event.
     */
    public Blob blob;
    Gson gson;
    /**
     * Copied into the blob by load and paired with the session key for derivation; PinCodeActivity
     * sets it before calling load.
     */
    public String salt;
    /**
     * Copied into both the info record and the blob by load.
     */
    String recoveryCreated;
    public int revision;
    boolean dirty;
    /**
     * Maps entry id to ciphertext; filled by encryptPending and encryptAll and set whole as the
     * blob's data. The constructor does not create it, so it must be assigned before either method
     * runs.
     */
    HashMap<String, String> encryptedById;
    /**
     * A queue taken from index 0 by both encrypt methods and sized by scheduleEncryption; like
     * encryptedById, it is not created by the constructor.
     */
    ArrayList<Entry> pendingEntries;
    public Ticket ticket;
    /**
     * flagA and flagB are stored by load, and encryptAll passes them on as the VaultChangedEvent's
     * existsOnServer and upload.
     */
    private boolean flagB;
    private boolean flagA;
    /**
     * The live entry list: findEntry searches it, processEntries and addEntry append to it, and
     * rekey clears its ciphertext.
     */
    public ArrayList<Entry> entries;
    DebugLog logger;
    /**
     * Serialised into the info record by load.
     */
    public ArrayList<Ticket> tickets;

    public VaultData() {
        gson = new Gson();
        tickets = new ArrayList<>();
        entries = new ArrayList<>();
        logger = new DebugLog(this);
        dirty = false;
    }

    /**
     * The parameter entries hides the field. Stored favourite ids are looked up in the field
     * through findEntry but appended to the passed list, and only that list is sorted and ranked.
     */
    final void processServerEntries(ArrayList<Entry> entries) {
        ArrayList<String> usedIds = o.FavoritesStore.favorites;

        // No stored favourite ids is treated as an empty list, so only the entries passed in are
        // ranked.
        if (usedIds == null) {
            usedIds = new ArrayList<>();
        }

        for (int i = 0; i < usedIds.size(); i++) {
            String id = usedIds.get(i);
            // Empty ids are skipped; a stored id with no matching entry is dropped.
            if (!id.isEmpty()) {
                Entry entry = findEntry(id);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }

        // Example: favourite values 5, 9 and 2 sort to 9, 5, 2.
        Collections.sort(entries, new Comparator() {
            public final int compare(Object o, Object o2) {
                // Sorts by favourite value, highest first; the cast truncates the long difference
                // to int.
                return (int) (((Entry) o2).getFavorite() - ((Entry) o).getFavorite());
            }
        });

        ArrayList<String> favouritesIds = new ArrayList<>();

        // Only the top 8 after sorting keep a favourite id; ids are collected from rank 8 down to
        // rank 1, so the stored list runs lowest to highest rank.
        if (entries.size() >= 8) {
            // 8 or more entries: keep the top 8 as favourites and clear the
            // favourite flag on the rest.
            for (int i = 7; i >= 0; i--) {
                Entry entry = entries.get(i);
                if (entry != null) {
                    favouritesIds.add(entry.getId());
                }
            }
            for (int i = 8; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                // Only entries that still carry a favourite value get a revision bump, so
                // already-cleared entries are not re-encrypted.
                if (entry.getFavorite() != 0) {
                    entry.setFavorite(0);
                    bumpRevision(entry);
                }
            }
        } else {
            // Fewer than 8 entries: all of them become favourites.
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry entry = entries.get(i);
                if (entry != null) {
                    favouritesIds.add(entry.getId());
                }
            }
        }

        // The widget gets the new list even when it is empty, as happens with an empty list and no
        // matching stored ids.
        FavoritesWidget.setIds(favouritesIds);
    }

    /**
     * Raises the revision and drops the cached ciphertext so the next sync re-encrypts the entry.
     * Revision 0 becomes 2, revision 3 becomes 4.
     */
    private static void bumpRevision(Entry entry) {
        int rev = entry.getRevision();
        if (rev == 0) {
            rev++;
        }
        // rev + 1 is summed before the concatenation, so revision 3 is stored as the text 4, not
        // 31.
        entry.setRev(rev + 1 + "");
        entry.setEncrypted(null);
    }

    /**
     * Consumes the list one entry per id request; each callback recurses until the list is empty.
     * An empty list at the start posts no MergeFinishedEvent.
     */
    final void processEntries(ArrayList<Entry> entries, ArrayList<Entry> favourites) {
        // The passed list is emptied as it is worked, so the caller's list ends up empty;
        // favourites gathers entries across every callback.
        if (entries.size() > 0) {

            Entry originalEntry = entries.get(0);
            entries.remove(0);

            VaultData entrySync = this;
            CryptoHelper.createId(new CryptoCallback() {
                @Override
                public final void onResult(String id) {
                    // An entry whose id request returns empty is dropped from the merge.
                    if (id.isEmpty()) {
                        DebugLog logger = entrySync.logger;
                        if (!logger.disabled) {
                            String s = logger.tag;
                        }
                    } else {
                        // The new id replaces whatever id the entry arrived with.
                        originalEntry.setId(id);
                        entrySync.entries.add(originalEntry);
                        // Only favourites not already in the stored favourite list are queued for
                        // ranking.
                        if (originalEntry.getFavorite() != 0 && FavoritesWidget.addFavorite(originalEntry.getId()) == null) {
                            favourites.add(originalEntry);
                        }
                    }

                    // The merge finishes only after the last entry's callback, so favourites are
                    // ranked and the event posted once.
                    if (entries.size() == 0) {
                        DebugLog logger = entrySync.logger;
                        if (!logger.disabled) {
                            String s = logger.tag;
                        }
                        // Ranking runs only when some favourite was queued; the completion event
                        // follows either way, even if every id request came back empty.
                        if (!favourites.isEmpty()) {
                            entrySync.processServerEntries(favourites);
                        }
                        BusProvider.getInstance().post(new MergeCompletedEvent(true));
                        AppMeasurement.logAction("blob-merge", null, null, false);
                    } else {
                        // The same two lists go on to the next call, which takes the new first
                        // entry.
                        entrySync.processEntries(entries, favourites);
                    }

                }
            });
        }
    }

    /**
     * Entries that are not equal never match. If their deletion status matches they count as the
     * same without comparing fields; otherwise every field must match, with null equal only to
     * null.
     */
    static boolean isDifferentMaster(Entry entry1, Entry entry2) {
        if (!entry1.equals(entry2)) {
            return false;
        }
        if (entry1.deletionStatusEquals(entry2)) {
            return true;
        }

        String s = entry1.getPassword();
        String s2 = entry2.getPassword();
        boolean flag;

        // Each test is a null-safe string equality: two nulls match, one null does not, and
        // otherwise equals decides. The first mismatch falls through to return false.
        if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
            s = entry1.getService();
            s2 = entry2.getService();
            if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                s = entry1.getUrl();
                s2 = entry2.getUrl();
                if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                    s = entry1.getUsername();
                    s2 = entry2.getUsername();
                    if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                        s = entry1.getNotes();
                        s2 = entry2.getNotes();
                        if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                            s = entry1.getStyle();
                            s2 = entry2.getStyle();
                            if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                                s = entry1.getCreditCvv();
                                s2 = entry2.getCreditCvv();
                                if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                                    s = entry1.getCreditNumber();
                                    s2 = entry2.getCreditNumber();
                                    if (s == null ? s2 == null : s2 != null ? s.equals(s2) : false) {
                                        s = entry1.getCreditExpiry();
                                        s2 = entry2.getCreditExpiry();
                                        // Favourite values must be equal and the password lists
                                        // equal by equals before colour is checked.
                                        if ((s == null ? s2 == null : s2 != null ? s.equals(s2) : false) && entry1.getFavorite() == entry2.getFavorite() && entry1.getPasswordList().equals(entry2.getPasswordList())) {
                                            s = entry1.getColor();
                                            s2 = entry2.getColor();
                                            // Colour is compared ignoring case.
                                            if (!(s == null ? s2 == null : s2 != null ? s.equalsIgnoreCase(s2) : false)) {
                                                flag = false;
                                            } else {
                                                flag = true;
                                            }
                                            return flag;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the info record, stamps the blob with seconds since the epoch, and starts key
     * derivation; the rest of the sync runs in the callback chain.
     */
    public final void load(boolean flagA, boolean flagB, ResultCallback cb) {
        // Create and store info encrypted
        Info info = new Info();
        info.setRecoveryCreated(this.recoveryCreated);
        info.setTickets(this.tickets);
        info.setV("0");
        // Serialised here, before the blob is touched, so later changes to tickets or
        // recoveryCreated miss this info string.
        String infoString = gson.toJson(info);

        // A new blob gets only a created date; an existing one gets only a modified date.
        if (blob == null) {
            this.blob = new Blob();
            this.blob.setV("0");
            // Seconds, not milliseconds: 1700000000123 ms is stored as 1700000000.
            this.blob.setCreatedDate(String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            this.blob.setModifiedDate(String.valueOf(System.currentTimeMillis() / 1000));
        }

        blob.setSalt(salt);
        blob.setRecoveryCreated(recoveryCreated);
        // Kept so the BlobReadyEvent posted after encryption carries these flags.
        this.flagA = flagA;
        this.flagB = flagB;
        // Derivation uses VaultManager's sessionKey with this salt, so both must be set first, as
        // onMasterPasswordCreated does; SyncCallback receives infoString and cb to carry on the
        // sync.
        CryptoHelper.deriveKey(VaultManager.getInstance().sessionKey, salt, new SyncCallback(this, infoString, cb));
    }

    // Encrypts pending entries in batches of at most 200, then calls done.
    final void encryptPending(int iterations, final CompletionListener done) {
        // iterations counts cached and newly encrypted entries alike across the recursive calls.
        // Starting from 0 with 250 pending, done fires after the 200th entry and 50 stay queued.
        do {
            if (pendingEntries.isEmpty()) {
                done.onComplete();
                return;
            }
            iterations++;
            final Entry entry = pendingEntries.get(0);
            pendingEntries.remove(0);
            // Only entries without cached ciphertext need encryption; the others reuse what they
            // have.
            if (entry.getEncrypted() == null) {
                final int i = iterations;
                CryptoHelper.encrypt(gson.toJson(entry), new CryptoCallback() {
                    @Override
                    public final void onResult(String encryptedId) {
                        encryptedById.put(entry.getId(), encryptedId);
                        entry.setEncrypted(encryptedId);
                        // i carries the count into the next call, so the cap holds across the
                        // asynchronous chain.
                        if (i < 200) {
                            encryptPending(i, done);
                            return;
                        }
                        done.onComplete();
                    }
                });
                // Returns here because the callback continues the loop; continuing now would
                // handle later entries before this one is stored.
                return;
            }
            encryptedById.put(entry.getId(), entry.getEncrypted());
        } while (iterations < 200);
        // Every path ends in one call to done: an empty queue at the top, the cap reached in a
        // callback, or the cap reached by cached entries here.
        done.onComplete();
    }

    /**
     * Encrypts entries one at a time through callbacks, and only when none remain sets the blob
     * data and posts BlobReadyEvent.
     */
    final void encryptAll() {
        // There is no cap here. Cached entries are handled inline, and each uncached one ends this
        // call, with its callback calling encryptAll to resume.
        while (!pendingEntries.isEmpty()) {
            final Entry entry = pendingEntries.get(0);
            pendingEntries.remove(0);
            if (entry.getEncrypted() == null) {
                CryptoHelper.encrypt(this.gson.toJson(entry), new CryptoCallback() {
                    @Override
                    public final void onResult(String encryptedId) {
                        encryptedById.put(entry.getId(), encryptedId);
                        entry.setEncrypted(encryptedId);
                        encryptAll();
                    }
                });
                return;
            } else {
                encryptedById.put(entry.getId(), entry.getEncrypted());
            }
        }
        DebugLog logger = this.logger;
        if (!logger.disabled) {
            String s = logger.tag;
        }
        // The whole map becomes the blob's data, including any ids already in it before this run.
        blob.setData(encryptedById);
        // flagA becomes existsOnServer and flagB becomes upload, as stored by load.
        BusProvider.getInstance().post(new VaultChangedEvent(this.gson.toJson(blob), flagA, flagB));

    }

    public final void addEntry(Entry entry, boolean notify, boolean neverShowAgain) {
        // contains and remove use Entry.equals; the passed object replaces the equal one in the
        // list and is the one bumped.
        if (entry.getId() != null) {
            // An existing entry is moved to the end of the list and gets a revision bump, so it is
            // re-encrypted on the next sync.
            if (entries.contains(entry)) {
                entries.remove(entry);
                // This is an overwrite.
                bumpRevision(entry);
                entries.add(entry);
            } else {
                entries.add(entry);
            }

            if (notify) {
                BusProvider.getInstance().post(new EntryChangedEvent(neverShowAgain));
            }

        } else {
            // A new entry reaches the list only inside the createId callback.
            VaultData entrySync = this;
            // A new entry is added only after it receives an id, with revision 1; if the id comes
            // back empty the entry is discarded without notifying.
            CryptoHelper.createId(new CryptoCallback() {
                @Override
                public final void onResult(String s) {
                    if (s.isEmpty()) {
                        DebugLog logger = entrySync.logger;
                        if (!logger.disabled) {
                            String as = logger.tag;
                        }
                        return;
                    }
                    entry.setId(s);
                    entry.setRevision(1);
                    entrySync.entries.add(entry);
                    if (notify) {
                        BusProvider.getInstance().post(new EntryChangedEvent(neverShowAgain));
                    }
                }
            });
        }
    }

    /**
     * Returns the first match in list order, or null when no id matches.
     */
    public final Entry findEntry(String s) {
        for (Entry entry : entries) {
            // Ids match ignoring case.
            if (s.equalsIgnoreCase(entry.getId())) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Clears every cached ciphertext, so the next encryptAll or encryptPending sends each pending
     * entry through CryptoHelper.encrypt again instead of reusing old ciphertext.
     */
    public final void rekey() {
        for (Entry e : entries) {
            e.setEncrypted(null);
        }
    }

    /**
     * Lists with more than 200 pending entries are worked in batches on a new thread, rescheduling
     * after each. The rest is encrypted through the main looper, which ends by posting the blob.
     */
    static void scheduleEncryption(VaultData sync) {
        // The cut is strict: 201 pending entries go to the new thread, while exactly 200 go to the
        // main looper.
        if (sync.pendingEntries.size() > 200) {
            new Thread(new EncryptBatchRunnable(sync)).start();
        } else {
            new Handler(Looper.getMainLooper()).post(new EncryptAllRunnable(sync));
        }
    }
}
