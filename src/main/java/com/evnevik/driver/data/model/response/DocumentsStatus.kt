/*
 * Lists the states a driver's documents can be in, from APPROVED to PENDING_REVIEW.
 */
package com.evnevik.driver.data.model.response

enum class DocumentsStatus { APPROVED, EXPIRED, INFO, REQUIRED, LIMITED, PENDING_REVIEW }
