/*
 * Back-end stand-in: daily reports, work plan entries, the customer picker and visits.
 */
package backend;

class ZgdayApi {
    static void register(Backend b) {
    }
}
