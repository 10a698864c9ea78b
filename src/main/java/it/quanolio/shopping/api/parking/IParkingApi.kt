package it.quanolio.shopping.api.parking

/**
 * The parking operator's API, on the bare baseUrl (no version segment). Its calls are declared by
 * the parking screens that make them.
 */
interface IParkingApi
