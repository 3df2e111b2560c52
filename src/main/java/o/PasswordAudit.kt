/*
 * Scans the vault's entries and sorts them into weak, moderate, strong, common and reused buckets
 * held in shared mutable fields of a singleton. analyze gathers each distinct usable password,
 * finds every entry using it, scores it with strengthOf, adds those entries to the matching
 * buckets, then sorts the lists by service. loadCommonPasswords fills the common list from an
 * asset when first needed. Results stay in the fields until the next analyze call rebuilds them.
 */
package o

import android.content.Context
import app.PasswordHealth.PasswordStrength
import app.VaultManager
import com.telteno.key.common.internal.pojo.Entry
import com.nulabinc.zxcvbn.Zxcvbn
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections

object PasswordAudit {
  /**
   * The counters count entries, not distinct passwords, so a password shared by three entries adds
   * 3.
   */
  @JvmField var strongCount: Int = 0
  @JvmField var moderateCount: Int = 0
  @JvmField var weakCount: Int = 0
  @JvmField var commonCount: Int = 0
  @JvmField var reusedEntryCount: Int = 0
  /**
   * Keyed by password, and only passwords used by two or more entries are stored.
   */
  @JvmField var reusedPasswords: HashMap<String, ArrayList<Entry>>? = null
  @JvmField var commonPasswords: ArrayList<String?>? = null
  @JvmField var commonPasswordEntries: ArrayList<Entry>? = null
  @JvmField var weakEntries: ArrayList<Entry>? = null
  @JvmField var moderateEntries: ArrayList<Entry>? = null
  @JvmField var strongEntries: ArrayList<Entry>? = null
  @JvmField var zxcvbn: Zxcvbn? = null

  @JvmStatic
  fun analyze() {
    val entries = VaultManager.getInstance().vault.entries
    // An empty vault returns before the reset below, so results from an earlier run stay in place.
    if (entries == null || entries.isEmpty()) {
      return
    }

    val passwords: ArrayList<String> = ArrayList()
    val tempPasswords: HashSet<String> = HashSet()

    strongCount = 0
    moderateCount = 0
    weakCount = 0
    commonCount = 0
    reusedEntryCount = 0
    if (weakEntries == null) {
      weakEntries = ArrayList()
    } else {
      weakEntries!!.clear()
    }
    if (strongEntries == null) {
      strongEntries = ArrayList()
    } else {
      strongEntries!!.clear()
    }
    if (moderateEntries == null) {
      moderateEntries = ArrayList()
    } else {
      moderateEntries!!.clear()
    }
    if (commonPasswordEntries == null) {
      commonPasswordEntries = ArrayList()
    } else {
      commonPasswordEntries!!.clear()
    }
    if (reusedPasswords == null) {
      reusedPasswords = HashMap()
    } else {
      reusedPasswords!!.clear()
    }

    for (entry in entries) {
      // Deleted entries, card type 2 and empty passwords are skipped. The same filter is repeated
      // at the match step below so both passes agree.
      if (!entry.isDeleted && entry.getCardType() != 2 && entry.password != null && entry.password.isNotEmpty()) {
        tempPasswords.add(entry.password)
      }
    }
    // The set drops duplicates, so each password is scored once.
    passwords.addAll(tempPasswords)

    if (passwords.isEmpty()) {
      return
    }

    // loadCommonPasswords leaves a non-null list even when the asset fails to open, so the load is
    // not retried on later runs.
    if (commonPasswords == null) {
      loadCommonPasswords(AppContextHolder.getContext())
    }

    var reusedPasswordItems: ArrayList<Entry>

    val comparator = object : Comparator<Entry> {
      override fun compare(L: Entry, R: Entry): Int {
        return L.service.compareTo(R.service, ignoreCase = true)
      }
    }

    // Loop through all the passwords that we extracted
    for (password in passwords) {
      // Every entry is scanned again for each distinct password, so the work grows with passwords
      // times entries.
      val reusedpasswordEntries: ArrayList<Entry> = VaultManager.getInstance().vault.entries
      reusedPasswordItems = ArrayList()

      // Loop through all the entries to find out if they include the current password
      for (entry in reusedpasswordEntries) {
        if (!entry.isDeleted && entry.getCardType() != 2 && entry.password != null && entry.password.isNotEmpty() && entry.password == password) {
          reusedPasswordItems.add(entry)
        }
      }

      if (reusedPasswordItems.size > 1) {
        Collections.sort(reusedPasswordItems, comparator)
        reusedPasswords!!.put(password, reusedPasswordItems)
        // For example, two passwords each shared by 2 entries give a reusedEntryCount of 4.
        reusedEntryCount += reusedPasswordItems.size
      }

      // Assess overall strength of the current password
      when (strengthOf(password)) {
        // Every entry with this password is bucketed, including a lone unreused one. The
        // commonness match is counted only inside the strength branches, so an EMPTY result also
        // keeps the entry out of the common list.
        PasswordStrength.TOO_WEAK -> {
          for (reusedPasswordItem in reusedPasswordItems) {
            weakEntries!!.add(reusedPasswordItem)
            if (commonPasswords!!.contains(password)) {
              commonPasswordEntries!!.add(reusedPasswordItem)
              commonCount++
            }
            weakCount++
          }
        }
  
        PasswordStrength.MODERATE -> {
          for (reusedPasswordItem in reusedPasswordItems) {
            moderateEntries!!.add(reusedPasswordItem)
            if (commonPasswords!!.contains(password)) {
              commonPasswordEntries!!.add(reusedPasswordItem)
              commonCount++
            }
            moderateCount++
          }
        }
  
        PasswordStrength.STRONG -> {
          for (reusedPasswordItem in reusedPasswordItems) {
            strongEntries!!.add(reusedPasswordItem)
            if (commonPasswords!!.contains(password)) {
              commonPasswordEntries!!.add(reusedPasswordItem)
              commonCount++
            }
            strongCount++
          }
        }
  
        else -> {}
      }
    }

    // Entries were appended password by password in set order, so the final lists are sorted by
    // service.
    if (weakEntries!!.size > 1) {
      Collections.sort(weakEntries!!, comparator)
    }

    if (moderateEntries!!.size > 1) {
      Collections.sort(moderateEntries!!, comparator)
    }

    if (strongEntries!!.size > 1) {
      Collections.sort(strongEntries!!, comparator)
    }

    if (commonPasswordEntries!!.size > 1) {
      Collections.sort(commonPasswordEntries!!, comparator)
    }
  }

  @JvmStatic
  fun loadCommonPasswords(context: Context) {
    commonPasswords = ArrayList()
    var reader: BufferedReader? = null
    try {
      reader = BufferedReader(InputStreamReader(context.getAssets().open("raw_passwords.txt")))
      var line: String?
      while (reader.readLine().also { line = it } != null) {
        if (!line.isNullOrEmpty()) {
          commonPasswords!!.add(line)
        }
      }
    } catch (e: IOException) {
      // A read error is swallowed, and lines read before it stay in the list.
      e.message
    } finally {
      if (reader != null) {
        try {
          reader.close()
        } catch (ignored: IOException) {
        }
      }
    }
  }

  @JvmStatic
  fun strengthOf(password: String): PasswordStrength {
    if(password.isEmpty()) {
      return PasswordStrength.EMPTY
    }

    if (zxcvbn == null) {
      zxcvbn = Zxcvbn()
    }

    var strength = 0
    try {
      val ret = zxcvbn!!.measure(password.toString())
      if (ret != null) {
        strength = ret.getScore()
      }
      // Scores 0 to 2 map to TOO_WEAK, 3 to MODERATE and 4 to STRONG. A null result leaves
      // strength at 0, which gives TOO_WEAK.
      return when {
        strength <= 2 -> PasswordStrength.TOO_WEAK
        strength == 3 -> PasswordStrength.MODERATE
        strength == 4 -> PasswordStrength.STRONG
        else -> PasswordStrength.EMPTY
      }
    } catch (ignored: NumberFormatException) {
      // Any exception from measuring yields EMPTY, which analyze places in no bucket.
      return PasswordStrength.EMPTY
    } catch (ignored: Exception) {
      return PasswordStrength.EMPTY
    }
  }
}
