package o

import android.content.Context

/** Built per lookup by JoinPutFactory from the parcel service, CreditCvv, IosId, the log entry and the app context. */
class JoinPut(
    val parcel: CreateFromParcel,
    val creditCvv: CreditCvv,
    val iosId: IosId,
    val logEntry: LogEntry,
    val context: Context,
)
