package it.quanolio.shopping.ui.home.check_in.actions

import it.quanolio.shopping.ui.common.event.UiEvent

/**
 * Common type of the events the loyalty card (actions modal) reacts to: its own modal events and
 * the events shared through the action-card bus, so that one of either kind can be kept and
 * replayed after sign-in.
 */
interface LoyaltyCardEvent : UiEvent
