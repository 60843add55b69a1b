package app.documents

import com.evnevik.driver.data.model.response.DocumentsStatus

/** The driver's documents as the backend reports them. */
data class DocumentsState(val status: DocumentsStatus?, val isRequired: Boolean)
