package app

/** A dialog its owner can close (app.UserErrorDialog). */
interface Dismissible {
    fun dismiss()
}
