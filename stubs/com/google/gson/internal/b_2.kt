// Stand-in for Hilt's SavedStateHandleHolder (R8 moved it here): holds the creation extras as `u`.
package com.google.gson.internal

import androidx.lifecycle.viewmodel.CreationExtras

class b_2 {
    @JvmField
    var u: CreationExtras? = null
}
