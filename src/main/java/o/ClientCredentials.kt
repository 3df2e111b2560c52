/*
 * Interface only: two credential strings, plus a check whether a client uuid exists.
 */
package o

/** The client uuid and secret of this install's IdP login (o.StoredClientCredentials reads them from the preferences). */
interface ClientCredentials {
    fun clientUuid(): String
    fun clientSecret(): String
    fun hasClientUuid(): Boolean
}
