package o

import android.widget.TextView

/** Spacing settings of a password text view: extra spaces between characters, and wrapping. */
class TextSpacingHelper(val view: TextView, val addExtraSpaces: Boolean, val wrap: Boolean)
