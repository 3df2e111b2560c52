/*
 * Backend operations for monitored items. The list and scan calls return Deferred results that the
 * caller awaits, while the item changes are suspend calls returning Result2 directly; removeItem
 * takes the type together with the item reference.
 */
package app

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.LimitedItems
import kotlinx.coroutines.Deferred
import o.Result2
import o.SensitiveDataType

/** The ID-protection monitored items on the backend (also bound as AutofillHintTypes, BreachDataSource). */
interface MonitoredItemsSource {
    fun fetchAllItems(): Deferred<Result2<LimitedItems>>

    suspend fun removeItem(type: SensitiveDataType, item: String): Result2<Unit>

    suspend fun addItem(item: String, type: SensitiveDataType): Result2<String>

    suspend fun resendConfirmEmail(item: String): Result2<Unit>

    suspend fun primaryItem(item: String): Result2<Unit>

    fun scanItems(): Deferred<Result2<List<Breach>>>
}
