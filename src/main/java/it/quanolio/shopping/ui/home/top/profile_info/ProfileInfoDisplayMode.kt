package it.quanolio.shopping.ui.home.top.profile_info

/**
 * Where the profile info header is shown: on the home screen or on the loyalty card.
 */
enum class ProfileInfoDisplayMode {
    HOME,
    LOYALTY,
}
