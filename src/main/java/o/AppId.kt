package o

import com.telteno.idp.domain.model.LimitedItems

/** Built per lookup by AppIdFactory from the ResultLoader and Notes bindings; runs the IdP user set-up for the user-init screens. */
class AppId(val loader: ResultLoader, val notes: Notes) : LicenseNoFeatureViewModel.Source, UserInitializer {

    /** The user/init answer's items and limits; a failure of the loader is handed on as it is. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchLimitedItems(): Result2<LimitedItems> = when (val result = loader.read()) {
        is Result2.Success -> Result2.Success(result.items ?: LimitedItems(), result.items)
        else -> result as Result2<LimitedItems>
    }

    /** Runs the set-up again (after a purchase): success when the backend answers with the user's items. */
    override suspend fun initialize(): AccessResult<*> =
        if (fetchLimitedItems() is Result2.Success) AccessResult.Success(Unit) else AccessResult.Error()
}
