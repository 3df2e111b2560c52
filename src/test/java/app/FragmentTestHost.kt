/*
 * Hosts one fragment for a test. loadContentViews commits firstFragment into R.id.fragment at once
 * with commitNow. Both loadFragment methods only append to loaded, so a test can check which
 * screen the fragment asked for without that screen being shown.
 */
package app

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telteno.key.R

/** Test host showing one fragment; the screens the fragment asks it to load are only recorded. */
abstract class FragmentTestHost : BaseActivity() {
    val loaded = ArrayList<BaseFragment>()

    override val contentView = R.layout.activity_onboarding
    override val upstreamViewName: String? = null

    abstract fun firstFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so it applies to the views created during
        // that call.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun loadContentViews() {
        supportFragmentManager.beginTransaction().replace(R.id.fragment, firstFragment()).commitNow()
    }

    override fun loadFragment(fragment: BaseFragment?) {
        // A null fragment stops here with a NullPointerException and is not recorded.
        loaded.add(fragment!!)
    }

    override fun loadFragmentWithoutBackStack(fragment: BaseFragment?) {
        loaded.add(fragment!!)
    }
}
