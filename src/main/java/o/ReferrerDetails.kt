/*
 * Wraps the possibly null Bundle returned by the referrer service.
 */
package o

import android.os.Bundle

class ReferrerDetails(@JvmField val bundle: Bundle?)
