package it.quanolio.shopping.api;

/**
 * The backend's addresses: the base URL, the version segment of the main API and the consumer
 * API's segment, joined by the network module into each API's base URL.
 */
public interface IUrlProvider {
    String getBaseUrl();

    String getVersion();

    String getConsumerVersion();
}
