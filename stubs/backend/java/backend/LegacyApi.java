/*
 * Back-end stand-in: the second SOAP service (sale orders and driver questions).
 */
package backend;

class LegacyApi {
    static void register(Backend b) {
    }
}
