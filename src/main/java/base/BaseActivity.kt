package base

import F8.q_2
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/** The app's activity base: `by viewModels()` gets the graph's view models. */
abstract class BaseActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = q_2.g(this, super.defaultViewModelProviderFactory)
}
