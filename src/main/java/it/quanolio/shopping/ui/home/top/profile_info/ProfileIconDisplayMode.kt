package it.quanolio.shopping.ui.home.top.profile_info

/**
 * Which of the profile picture and the tier badge the header shows.
 */
enum class ProfileIconDisplayMode {
    NONE,
    PROFILE_PICTURE,
    TIER,
    PROFILE_PICTURE_AND_TIER,
}
