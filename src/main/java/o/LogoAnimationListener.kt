/*
 * Once the logo shrink ends, hides the login layout and lets showMasterPasswordSection choose and
 * open the next screen.
 */
package o

import android.view.View
import android.view.animation.Animation

internal class LogoAnimationListener(private val owner: LoginActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        owner.rootLayout!!.visibility = View.INVISIBLE
        LoginActivity.showMasterPasswordSection(owner)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
