package o

import app.CountryRepository
import app.MonitoredItemsSource
import app.Result
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.MonitoredItemsRequestCache

/**
 * The monitored-item calls of the ID-protection backend for the item screens: the item list (the
 * request cache of the monitored items), delete, resend confirmation, set primary and the add check.
 */
class IdpItemRepository(
    private val source: MonitoredItemsSource,
    private val items: MonitoredItemsRequestCache,
) : ItemRepository, ContactRepository, ContactRepository.Api, PiiRepository, PrimaryContactRepository, CountryRepository {

    override val api: ContactRepository.Api get() = this

    /** The listed items; unless [cached], the list is asked for again. */
    override suspend fun read(cached: Boolean): AccessResult<LimitedItems?> {
        if (!cached) items.invalidate()
        return when (val listed = items.get().await()) {
            is Result2.Success -> AccessResult.Success(listed.value)
            else -> accessError(listed)
        }
    }

    override suspend fun delete(ref: String, type: SensitiveDataType) = afterChange(source.removeItem(type, ref))

    override suspend fun resendConfirmation(ref: String) = afterChange(source.resendConfirmEmail(ref))

    override suspend fun setPrimary(ref: String) = afterChange(source.primaryItem(ref))

    /** Adds the item; a refusal hands on the backend's error code. */
    override suspend fun checkInput(value: String, type: SensitiveDataType): Result = when (val added = source.addItem(value, type)) {
        is Result2.Success -> { items.invalidate(); Result.Response.Success }
        is Result2.Failure.Backend.Rejected -> Result.Response.Failure.Rejected(added.detail)
        else -> Result.Error(added.toString())
    }

    /** A change answers with the items listed afresh. */
    private suspend fun afterChange(result: Result2<Unit>): AccessResult<LimitedItems?> =
        if (result is Result2.Success) read(false) else accessError(result)
}
