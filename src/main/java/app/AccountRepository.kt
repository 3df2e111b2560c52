package app

import core.SessionStore

/** The Key account of this process: logged in while the backend session holds an auth token. */
class AccountRepository {

    fun isLoggedIn(): Boolean = SessionStore.get().token != null
}
