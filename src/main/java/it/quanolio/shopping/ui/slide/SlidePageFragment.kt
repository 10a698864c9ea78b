/*
 * Displays one slide of text and an image: newInstance packs both into the fragment's arguments,
 * and onViewCreated reads them back onto the layout's views.
 */
package it.quanolio.shopping.ui.slide

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R

class SlidePageFragment : Fragment(R.layout.fragment_slide) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewData(view)
    }

    private fun setViewData(view: View) {
        arguments?.getString(SLIDE_TEXT)?.let {
            view.findViewById<TextView>(R.id.slide_text).text = it
        }

        // getInt returns 0 for a missing key, so this block runs whenever arguments exist, not
        // only when an image was supplied.
        arguments?.getInt(SLIDE_IMAGE)?.let {
            view.findViewById<ImageView>(R.id.slide_image).setImageResource(it)
        }
    }

    companion object {
        private const val SLIDE_TEXT = "slide_text"
        private const val SLIDE_IMAGE = "slide_image"

        /**
         * The framework keeps arguments when it recreates the fragment, so the slide's content
         * survives restoration.
         */
        fun newInstance(text: String, imageRes: Int): SlidePageFragment {
            val fragment = SlidePageFragment()
            fragment.arguments = bundleOf(
                SLIDE_TEXT to text,
                SLIDE_IMAGE to imageRes
            )
            return fragment
        }
    }
}
