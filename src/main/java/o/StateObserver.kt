package o

import androidx.lifecycle.Observer

/** Untyped LiveData observer: the observer casts each value to the state type it expects. */
interface StateObserver : Observer<Any?>
