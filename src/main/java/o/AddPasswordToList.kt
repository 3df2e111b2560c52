package o

import android.content.Context

/** Built per lookup by AddPasswordToListFactory from CreditCvv and the app context. */
class AddPasswordToList(val creditCvv: CreditCvv, val context: Context)
