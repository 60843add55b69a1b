/*
 * One place suggestion: the place id and two display lines.
 */
package com.evnevik.driver.data.model

data class PredictionResult(val placeId: String, val primaryText: String, val secondaryText: String)
