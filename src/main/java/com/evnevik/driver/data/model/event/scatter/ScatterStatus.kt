/*
 * Lists five scatter states, from PENDING to COMPLETED.
 */
package com.evnevik.driver.data.model.event.scatter

enum class ScatterStatus { PENDING, ACCEPTED, REJECTED, IGNORED, COMPLETED }
