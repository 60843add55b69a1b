package app.crypto

import com.moengage.core.internal.model.cryptography.CryptographyAlgorithm
import com.moengage.core.internal.model.cryptography.CryptographyType

/**
 * No parameter is a val or var, so none is kept as a property.
 */
class CryptographyParams(
    algorithm: CryptographyAlgorithm,
    cryptographyType: CryptographyType,
    iv: ByteArray?,
    text: String
)
