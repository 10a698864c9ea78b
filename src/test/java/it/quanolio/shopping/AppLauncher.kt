package it.quanolio.shopping

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Starts the app outside the test suite, Robolectric being its host: the backend stand-in on the port of
 * R.string.QUANOLIO_BASE_URL and the library providers' part, as for the tests (AppTest), then the
 * manifest's launcher intent (or -Dlaunch.activity=<class>), so that QuanolioApplication starts from the manifest. It follows the screens the app opens (-Dlaunch.hops, 3) and
 * prints each one's texts and writes a PNG of its window to target/screenshots/<Activity>.png.
 * Not matched by surefire's includes:  mvn test-compile exec:exec@launch [-Dlaunch.activity=...]   (see pom.xml)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppTest() {

    @Test
    fun launch() {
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
    }

    /** Moves the clock a frame at a time for up to a few seconds, or until the screen opens another. */
    private fun settle(): Intent? {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        (shownTexts(root) + compose(root).map { it.text() }).filter { it.isNotBlank() }.forEach { println("   $it") }
        val out = File("target/screenshots/${activity.javaClass.simpleName}.png")
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("   -> $out (${root.width}x${root.height})") }
            .onFailure { println("   (no picture: this machine can't draw the window: $it)") }
    }

    /** The texts of the views a person sees (Compose's come from its semantics). */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
