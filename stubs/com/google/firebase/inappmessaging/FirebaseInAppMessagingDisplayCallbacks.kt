// Stand-in for firebase-inappmessaging's display callbacks (not served).
package com.google.firebase.inappmessaging

interface FirebaseInAppMessagingDisplayCallbacks {
    fun messageDismissed(type: InAppMessagingDismissType)

    enum class InAppMessagingDismissType { AUTO }
}
