package app

import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

/** The views of one product row (layout product_list_layout). */
class ProductListLayoutBinding(
    val root: LinearLayout,
    val description: TextView,
    val price: TextView,
    val container: LinearLayout,
    val checkBox: RadioButton,
    val title: TextView
)
