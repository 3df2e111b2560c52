package com.telteno.idp.data.datasource.doorman

/**
 * Thrown when a requested API was not supplied.
 */
class NoSuchAPISuppliedException : DoormanException()
