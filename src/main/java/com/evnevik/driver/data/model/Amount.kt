/*
 * Pairs a monetary value, held as a Long, with its currency string.
 */
package com.evnevik.driver.data.model

data class Amount(val value: Long, val currency: String)
