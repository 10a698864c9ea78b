/*
 * Runs a slide sequence described entirely by intent extras. createIntent packs the analytics
 * screen, the title, the next activity class and two array resource ids. onCreate reads them back
 * into texts and images before attaching the pager adapter, which sizes the pager by texts and
 * builds one fragment per slide. The button advances the pager until the last text, then starts
 * the next activity and finishes. Screen start and stop are logged in onStart and onStop.
 */
package it.quanolio.shopping.ui.slide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import it.quanolio.shopping.R
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.widgets.QuanolioButton
import org.koin.android.ext.android.inject

/**
 * Swipeable slides (a text and an image each, from two parallel resource arrays). The button
 * moves to the next slide; on the last one it opens the next activity and closes the slides.
 */
class SlideActivity : AppCompatActivity() {

    private val eventsLogger: IEventsLogger by inject()

    /**
     * This is lazy, so the intent is first read in onStart. A missing extra makes the non-null
     * cast throw at that point.
     */
    private val screen: AnalyticsEvent.ScreenEnum by lazy {
        @Suppress("DEPRECATION")
        intent.getSerializableExtra(SCREEN) as AnalyticsEvent.ScreenEnum
    }

    private lateinit var pager: ViewPager2
    private lateinit var texts: Array<String>
    private lateinit var images: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide)

        texts = resources.getStringArray(intent.getIntExtra(TEXT_ARRAY, 0))
        // The typed array is copied into plain resource ids and recycled at once. An entry that is
        // not a resource gives 0.
        images = resources.obtainTypedArray(intent.getIntExtra(IMAGE_ARRAY, 0)).let { typed ->
            IntArray(typed.length()) { typed.getResourceId(it, 0) }.also { typed.recycle() }
        }

        findViewById<TextView>(R.id.slide_title).setText(intent.getIntExtra(TITLE, 0))
        pager = findViewById(R.id.slide_pager)
        pager.adapter = SlidesAdapter()
        findViewById<QuanolioButton>(R.id.slide_next_button).setOnClickListener { onNextClicked() }
    }

    override fun onStart() {
        super.onStart()
        eventsLogger.logScreenStarted(screen)
    }

    override fun onStop() {
        super.onStop()
        eventsLogger.logScreenStopped(screen)
    }

    private fun onNextClicked() {
        // With 3 texts, items 0 and 1 advance the pager and item 2 opens the next activity. The
        // count comes from texts, not from images.
        if (pager.currentItem < texts.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            @Suppress("DEPRECATION")
            val next = intent.getSerializableExtra(NEXT_ACTIVITY) as Class<*>
            // Finishing right after starting the next activity keeps the slides out of the back
            // stack.
            startActivity(Intent(this, next))
            finish()
        }
    }

    private inner class SlidesAdapter : FragmentStateAdapter(this@SlideActivity) {
        override fun getItemCount(): Int = texts.size

        override fun createFragment(position: Int): Fragment =
            SlidePageFragment.newInstance(texts[position], images.getOrElse(position) { 0 })
    }

    companion object {
        private const val SCREEN = "slide_screen"
        private const val TITLE = "slide_title"
        private const val NEXT_ACTIVITY = "slide_next_activity"
        private const val TEXT_ARRAY = "slide_text_array"
        private const val IMAGE_ARRAY = "slide_image_array"

        /**
         * [textArray] and [imageArray] are parallel: slide n shows text n and image n.
         */
        fun createIntent(
            context: Context,
            screen: AnalyticsEvent.ScreenEnum,
            @StringRes title: Int,
            nextActivity: Class<out Activity>,
            @ArrayRes textArray: Int,
            @ArrayRes imageArray: Int,
        ): Intent = Intent(context, SlideActivity::class.java)
            .putExtra(SCREEN, screen)
            .putExtra(TITLE, title)
            .putExtra(NEXT_ACTIVITY, nextActivity)
            .putExtra(TEXT_ARRAY, textArray)
            .putExtra(IMAGE_ARRAY, imageArray)
    }
}
