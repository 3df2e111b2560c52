/*
 * Marks one doorman failure case, told apart from others only by its type.
 */
package com.telteno.idp.data.datasource.doorman

class APIPastBestBeforeDateException : DoormanException()
