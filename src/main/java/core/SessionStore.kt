package core

/** Holds the backend session of this process: the auth token and the licence ticket it runs on. */
object SessionStore {

    private val session = Session()

    @JvmStatic
    fun get(): Session = session
}

class Session {

    var token: String? = null
    var ticket: String? = null

    fun hasSession(): Boolean = ticket != null
}
