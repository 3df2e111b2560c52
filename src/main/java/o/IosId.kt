package o

import android.content.Context

/** Built per lookup by IosIdFactory from the app context. */
class IosId(val context: Context)
