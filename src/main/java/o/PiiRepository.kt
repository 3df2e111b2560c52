/*
 * Declares one suspending delete call keyed by a reference string and a SensitiveDataType.
 */
package o

import com.telteno.idp.domain.model.LimitedItems

/** Removes monitored ID-protection items; answers with the updated items and limits. */
interface PiiRepository {
    suspend fun delete(ref: String, type: SensitiveDataType): AccessResult<LimitedItems?>
}
