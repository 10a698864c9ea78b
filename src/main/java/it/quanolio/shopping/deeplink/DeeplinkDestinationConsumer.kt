package it.quanolio.shopping.deeplink

/**
 * Implemented by whoever may take the stored destination from [DeeplinksManager] (the main
 * activity).
 */
interface DeeplinkDestinationConsumer
