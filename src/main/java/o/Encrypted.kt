/*
 * Holds a single Username, exposed to Java as a plain field.
 */
package o

class Encrypted(@JvmField val username: Username)
{
}
