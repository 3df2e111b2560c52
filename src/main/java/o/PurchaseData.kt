package o

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A leaked-field highlight of a breach: its label and its icon. */
data class PurchaseData(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int)
