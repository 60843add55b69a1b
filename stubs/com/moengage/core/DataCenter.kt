// Stand-in for MoEngage's data-center choice (not served).
package com.moengage.core

enum class DataCenter { DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3 }
