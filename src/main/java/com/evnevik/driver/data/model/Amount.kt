package com.evnevik.driver.data.model

/** A sum of money in minor units (cents). */
data class Amount(val value: Long, val currency: String)
