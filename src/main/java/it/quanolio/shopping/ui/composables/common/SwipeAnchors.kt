package it.quanolio.shopping.ui.composables.common

/**
 * The two resting positions of ActionSlider's knob.
 */
enum class SwipeAnchors {
    NoSwipe,
    FullSwipe,
}
