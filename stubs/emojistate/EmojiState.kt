// Stand-in for compose ui-text's emoji load state: a fixed state and the callback that flips the mutable one.
package emojistate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.emoji2.text.EmojiCompat

class FixedBooleanState(override val value: Boolean) : State<Boolean>

class LoadCallback(private val state: MutableState<Boolean>, handler: app.common.MultiPurposeHandler) :
    EmojiCompat.InitCallback() {
    override fun onInitialized() {
        state.value = true
    }
}
