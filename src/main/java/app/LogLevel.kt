/*
 * Logging severities run from DEBUG to ERROR, and NONE is declared last.
 */
package app

enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE;
}
