package it.quanolio.shopping.factory.strategies.intro_slides

import android.content.Context
import android.content.Intent

/**
 * Intro slides shown on first use instead of going straight to registration.
 */
interface IntroSlidesStrategy {
    fun setupModule(context: Context): Intent
}
