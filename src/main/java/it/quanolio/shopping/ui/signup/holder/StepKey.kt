package it.quanolio.shopping.ui.signup.holder

import java.io.Serializable

/**
 * Names one page of the sign-in / sign-up pager: [page] is its position. Steps get their key in
 * their arguments and only react to the "next" events carrying it.
 */
data class StepKey(val page: Int) : Serializable
