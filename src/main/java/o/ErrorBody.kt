/*
 * Every field is nullable, so readers must handle a body without error, code or message.
 */
package o

/** The ID-protection backend's error body: {"error": {"code": ..., "message": ...}}. */
class ErrorBody(val error: Error?) {
    class Error(val code: String?, val message: String?)
}
