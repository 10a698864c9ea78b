package it.quanolio.shopping.deeplink

/**
 * Implemented by whoever may store a destination in [DeeplinksManager] (the splash routing).
 */
interface DeeplinkDestinationProducer
