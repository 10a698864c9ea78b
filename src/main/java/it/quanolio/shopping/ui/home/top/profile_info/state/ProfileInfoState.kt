package it.quanolio.shopping.ui.home.top.profile_info.state

/**
 * What the profile info header shows: the greeting (with or without a name), the point balance,
 * the "get points" prompt after a check-in click, or a failed name load.
 */
sealed class ProfileInfoState {
    object NoUsernameState : ProfileInfoState()

    data class UserNameState(val userName: String) : ProfileInfoState()

    data class PointCountState(val balance: Int) : ProfileInfoState()

    object GetPointsState : ProfileInfoState()

    data class ErrorState(val error: Throwable) : ProfileInfoState()
}
