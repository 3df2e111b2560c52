package com.telteno.idp.data.datasource.doorman

/**
 * Base class for all doorman-related exceptions thrown by the library.
 */
open class DoormanException : Exception()
