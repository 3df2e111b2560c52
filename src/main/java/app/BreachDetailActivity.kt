package app

import android.os.Bundle
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.Item
import o.BreachedItemFragment

/** Hosts the breached item screen (o.BreachedItemFragment), opened from the breach list with the "item", "breach" and "involved_items" extras. */
class BreachDetailActivity : BaseActivity() {

    override val contentView = R.layout.activity_breach_detail
    override val upstreamViewName: String? = "IDP breached item"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screen brings its own toolbar.
        setTheme(R.style.BreachDetailTheme)
        super.onCreate(savedInstanceState)
    }

    override fun loadContentViews() {
        if (supportFragmentManager.findFragmentById(R.id.fragment) != null) return
        val item = intent.getSerializableExtra("item") as Item
        val breach = intent.getSerializableExtra("breach") as Breach
        @Suppress("UNCHECKED_CAST")
        val involved = intent.getSerializableExtra("involved_items") as? ArrayList<Item>
        loadFragmentWithoutBackStack(BreachedItemFragment(item, involved, breach))
    }
}
