/*
 * Pairs a possibly unknown documents status with whether documents are required.
 */
package app.documents

import com.evnevik.driver.data.model.response.DocumentsStatus

data class DocumentsState(val status: DocumentsStatus?, val isRequired: Boolean)
