/*
 * Wraps a plain function as a LiveData observer, calling it with each delivered value.
 */
package o

import androidx.lifecycle.Observer as DataObserver

internal class ObserverLambdaHolder<T>(private val function: (T) -> Unit): DataObserver<T> {
    override fun onChanged(p1: T) {
        function(p1)
    }
}
