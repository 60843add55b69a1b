// Stand-in for MoEngage's cryptography enums (not served).
package com.moengage.core.internal.model.cryptography

enum class CryptographyAlgorithm

enum class CryptographyType
