package observer

import androidx.lifecycle.Observer
import login.LoginEvent

/** An event handed out once, so a view that observes again does not replay it. */
class Event<out T>(private val content: T) {
    private var handled = false

    fun take(): T? = if (handled) null else content.also { handled = true }
}

class LoginEventObserver(private val onEvent: (LoginEvent) -> Unit) : Observer<Event<LoginEvent>> {
    override fun onChanged(value: Event<LoginEvent>) {
        value.take()?.let(onEvent)
    }
}
