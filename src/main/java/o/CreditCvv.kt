package o

import android.content.Context

/** Built per lookup by CreditCvvFactory from the app context, Encrypted and CreditExpiry. */
class CreditCvv(val context: Context, val encrypted: Encrypted, val creditExpiry: CreditExpiry)
