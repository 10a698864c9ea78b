package it.quanolio.shopping

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.squareup.picasso.Picasso
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import server.QuanolioServer
import java.io.File
import java.net.URI
import java.time.Duration

/**
 * Starts the app outside the test suite, Robolectric being its host: the backend stand-in on the port of
 * R.string.QUANOLIO_BASE_URL, then the manifest's launcher intent (or -Dlaunch.activity=<class>), so that
 * QuanolioApplication starts from the manifest. It follows the screens the app opens (-Dlaunch.hops, 3) and
 * prints each one's texts and writes a PNG of its window to target/screenshots/<Activity>.png.
 * Not matched by surefire's includes:  mvn test-compile exec:exec@launch [-Dlaunch.activity=...]   (see pom.xml)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val server = QuanolioServer(URI(app.getString(R.string.QUANOLIO_BASE_URL)).port, "stubs/server/seed.json").start()
        // What Facebook's and Picasso's content providers do on a device (Robolectric runs no library providers).
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        Picasso.setSingletonInstance(Picasso.Builder(app).build())
        // Frames run only as the clock moves on, so endless loading animations can't keep the looper busy.
        ShadowChoreographer.setPaused(true)

        var intent: Intent? = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() }?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        repeat(Integer.getInteger("launch.hops", 3)) {
            val next = intent?.takeIf { it.component?.packageName == app.packageName } ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next)
                .setup().visible().get()
            intent = settle()
            show(activity)
        }
        server.stop()
    }

    /** Moves the clock a frame at a time for up to a few seconds, or until the screen opens another. */
    private fun settle(): Intent? {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            app.nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        texts(root).forEach { println("   $it") }
        val out = File("target/screenshots/${activity.javaClass.simpleName}.png")
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("   -> $out (${root.width}x${root.height})") }
            .onFailure { println("   (no picture: this machine can't draw the window: $it)") }
    }

    /** The texts a person sees: those of the views, and those Compose puts in its semantics. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> compose(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun compose(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.Text)?.joinToString(), node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            .filter { it.isNotBlank() } + node.children.flatMap { compose(it) }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
