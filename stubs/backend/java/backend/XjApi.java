/*
 * Back-end stand-in: inquiries, inquiry log, price and stock search, budget export, deliveries.
 */
package backend;

class XjApi {
    static void register(Backend b) {
    }
}
