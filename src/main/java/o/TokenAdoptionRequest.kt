/*
 * A fragment that shows a fallback login screen and forwards a successful login to the next
 * fragment. When the view is created, it inflates the layout, wires the login button, calls write
 * on a LoginViewModel that Koin resolves lazily, sets the action bar title and logs a show event.
 * launchLoginDialog starts a login activity with request code 112. onActivityResult then loads the
 * post-login fragment into the host only on RESULT_OK. The options menu adds a white help icon
 * that opens HelpActivity. Most paths assume the host is a BaseActivity.
 */
package o

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import kotlin.LazyThreadSafetyMode
import androidx.core.content.ContextCompat as ColorResolver
import androidx.core.graphics.drawable.DrawableCompat as DrawableTint
import app.BaseActivity
import app.BaseFragment
import app.BreachMonitorViewNegotiator as PostLoginFragment
import org.koin.android.ext.android.getKoin

/**
 * A null host yields null, but a host of another type throws ClassCastException.
 */
private val BaseFragment.appActivity get() = activity as BaseActivity?
@JvmName("appActivityOf") private fun BaseFragment.getAppActivity() = appActivity

class TokenAdoptionRequest : BaseFragment() {
    companion object {
        /**
         * The INITIAL flag is set to true in the arguments of every instance created here.
         */
        fun newInstance(): TokenAdoptionRequest {
            val f = TokenAdoptionRequest()
            val bundle = Bundle()
            bundle.putBoolean("INITIAL", true)
            f.arguments = bundle

            return f
        }

        fun launchLoginDialog(fragment: TokenAdoptionRequest) {
            // The activity class is looked up by name at run time, so Class.forName throws if no
            // class has that name.
            val intent = Intent(fragment.activity, Class.forName("o.getGooglePlayServicesAvailabilityRecoveryIntent"))
            intent.putExtra("SHOW_AS_DIALOGUE", true)
            // The result arrives in onActivityResult with request code 112
            fragment.startActivityForResult(intent, 112)
            AppMeasurement.logEvent("key_idp_upgrade_login_view_login", null, null, true)
        }
    }

    override fun tagFor(context: Context): String {
        return context.resources.getString(R.string.fallback_login)
    }

    /**
     * Resolved from Koin on first access with synchronized initialization, and later reads reuse
     * the same instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LoginViewModel>(LoginViewModel::class, null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_fallback_login, container, false)
        view.findViewById<View>(R.id.btn_login).setOnClickListener(LoginClickListener(this))

        viewModel.write()
        // Throws if the host is null or has no support action bar.
        with(getAppActivity()) {
            this!!.supportActionBar!!.setTitle(getString(R.string.idp_monitoring))
        }
        AppMeasurement.logEvent("key_idp_upgrade_login_view_show", null, null, true)
        return view
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled dialog, is ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                112 -> getAppActivity()?.loadFragment(PostLoginFragment())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.help_menu, menu)

        // If the help item has no icon, the tint step is skipped.
        menu.findItem(R.id.help).icon?.let { icon ->
            DrawableTint.setTint(
                icon,
                ColorResolver.getColor(
                    appActivity!! as Context,
                    android.R.color.white
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.help -> {
                val helpIntent = Intent(appActivity!! as Context, HelpActivity::class.java)
                // Request code 1 has no branch in onActivityResult, so the result from
                // HelpActivity is not acted on.
                startActivityForResult(helpIntent, 1)
            }
        }
        // Returns the superclass result even after the help item has been handled.
        return super.onOptionsItemSelected(item)
    }

}
