/*
 * Base activity whose default ViewModel factory is q_2.g, given this activity and the inherited
 * factory.
 */
package base

import F8.q_2
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

abstract class BaseActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = q_2.g(this, super.defaultViewModelProviderFactory)
}
