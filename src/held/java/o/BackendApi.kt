package o

import com.telteno.idp.domain.model.EmailItem
import kotlinx.coroutines.CoroutineScope

class BackendApi

// Loads the e-mail address and passes it, or null when the result is not a success, to the listener
fun emailAddressLoader(repository: EmailRepository, listener: ValueListener<String>): suspend CoroutineScope.() -> Unit = {
    val result = repository.fetchEmail(true)
    if (result is Result2.Success<*>) {
        // Success data may be null, which also passes null to the listener.
        val item = result.data as EmailItem?
        listener.onValue(item?.email_addr)
    } else {
        listener.onValue(null)
    }
}
