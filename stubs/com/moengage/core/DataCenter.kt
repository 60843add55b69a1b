// Stand-in for MoEngage's data-center choice (not served).
package com.moengage.core

enum class DataCenter { DATA_CENTER_1 }
