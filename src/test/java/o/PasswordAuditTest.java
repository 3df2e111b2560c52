/*
 * Checks PasswordAudit: strengthOf sorts one password into a PasswordStrength bucket, with the
 * empty string as EMPTY. analyze reads the vault held by VaultManager and fills PasswordAudit's
 * static counters and its reusedPasswords map. The vault must be in place, and the context set,
 * before analyze runs.
 */
package o;

import static org.junit.Assert.assertEquals;

import app.PasswordHealth.PasswordStrength;
import app.VaultData;
import app.VaultManager;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordAuditTest {

    private static Entry entry(String id, String service, String password) {
        Entry entry = new Entry();
        entry.setId(id);
        entry.setService(service);
        entry.setPassword(password);
        return entry;
    }

    @Test
    public void strengthBucketsFollowZxcvbnScore() {
        assertEquals(PasswordStrength.EMPTY, PasswordAudit.strengthOf(""));
        assertEquals(PasswordStrength.TOO_WEAK, PasswordAudit.strengthOf("password"));
        assertEquals(PasswordStrength.TOO_WEAK, PasswordAudit.strengthOf("qwerty12"));
        assertEquals(PasswordStrength.MODERATE, PasswordAudit.strengthOf("mango-river7"));
        assertEquals(PasswordStrength.STRONG, PasswordAudit.strengthOf("vX7#qLm2!pZ9@wK4$tR"));
    }

    @Test
    public void reusedPasswordsCountEveryLiveEntrySharingThem() {
        // The context holder is set before analyze reads the vault.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        VaultData vault = new VaultData();
        vault.entries.add(entry("A", "beta", "same-pass"));
        vault.entries.add(entry("B", "Alpha", "same-pass"));
        vault.entries.add(entry("C", "gamma", "same-pass"));
        vault.entries.add(entry("D", "delta", "unique-pass"));
        // The deleted entry and the card share the reused password, yet the counts below leave
        // both out.
        Entry deleted = entry("E", "epsilon", "same-pass");
        deleted.setDel("1");
        vault.entries.add(deleted);
        Entry card = entry("F", "card", "same-pass");
        card.setCardType(2);
        vault.entries.add(card);
        VaultManager.getInstance().vault = vault;

        PasswordAudit.analyze();

        // Three live entries share one password. The map has that password as its only key.
        assertEquals(3, PasswordAudit.reusedEntryCount);
        assertEquals(1, PasswordAudit.reusedPasswords.size());
        // B, whose service is Alpha, comes first ahead of beta and gamma although it was added
        // second, so the list does not keep insertion order.
        assertEquals("B", PasswordAudit.reusedPasswords.get("same-pass").get(0).getId());
        // Only the four live password entries, A to D, land in a strength bucket. The deleted
        // entry and the card do not.
        assertEquals(4, PasswordAudit.weakCount + PasswordAudit.moderateCount + PasswordAudit.strongCount);
    }
}
