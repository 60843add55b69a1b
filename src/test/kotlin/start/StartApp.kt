package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import com.evnevik.driver.app.App
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File

/** The start command (not a test): stand-in server, LoginActivity under Robolectric, its texts, a PNG on x86. */
@RunWith(StartApp.Runner::class)
class StartApp {
    class Runner(c: Class<*>) : RobolectricTestRunner(c) {
        companion object {
            init {
                // This is set in the runner's static initializer, so the property is in place
                // before Robolectric builds its sandbox. start() reads the same property to decide
                // whether to save the PNG.
                if (System.getProperty("os.arch") in listOf("amd64", "x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE")
            }
        }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        // Non-blank text wins, and otherwise the hint is used, so an empty field reports its hint.
        // A view with neither adds nothing.
        v is TextView -> listOfNotNull((v.text?.takeIf { it.isNotBlank() } ?: v.hint)?.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val server = StandInServer.start()
        val app = ApplicationProvider.getApplicationContext<App>()
        runBlocking { ((app.generatedComponent() as AppComponent).contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, server.baseUrl) }
        ActivityScenario.launch(LoginActivity::class.java).onActivity { activity ->
            val root = activity.window.decorView
            println("Stand-in server at ${server.baseUrl}\nLoginActivity shows:")
            texts(root).forEach { println("  $it") }
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/login-screen.png").apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Saved target/login-screen.png")
            }
        }
        server.stop()
    }
}
