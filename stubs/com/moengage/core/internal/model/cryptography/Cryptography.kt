// Stand-in for MoEngage's cryptography enums (not served).
package com.moengage.core.internal.model.cryptography

enum class CryptographyAlgorithm { AES_256_GCM }

enum class CryptographyType { ENCRYPT, DECRYPT }
