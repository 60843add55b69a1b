// Stand-in for MoEngage's campaign parse error (not served).
package com.moengage.inapp.internal.exceptions

class ParseException(message: String) : Exception(message)
