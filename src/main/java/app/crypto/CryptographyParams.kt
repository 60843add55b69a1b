/*
 * Carries an algorithm, a cryptography type, a nullable iv byte array and the text for one
 * operation.
 */
package app.crypto

import com.moengage.core.internal.model.cryptography.CryptographyAlgorithm
import com.moengage.core.internal.model.cryptography.CryptographyType

class CryptographyParams(
    val algorithm: CryptographyAlgorithm,
    val cryptographyType: CryptographyType,
    val iv: ByteArray?,
    val text: String
)
