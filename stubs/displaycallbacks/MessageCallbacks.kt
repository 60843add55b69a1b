// Stand-in for firebase-inappmessaging's display callbacks, under the name the helpers use.
package displaycallbacks

typealias MessageCallbacks = com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
