/*
 * Back-end stand-in: report menus, tokens and report pages.
 */
package backend;

class ReportApi {
    static void register(Backend b) {
    }
}
