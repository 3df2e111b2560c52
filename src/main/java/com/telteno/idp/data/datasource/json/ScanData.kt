/*
 * Holds one scan result: a Long timestamp and its list of Breach entries.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.Breach

data class ScanData(val timestamp: Long, val scanres: List<Breach>)
