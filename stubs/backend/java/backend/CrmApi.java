/*
 * Back-end stand-in: customers, development and potential customers, projects, duplicates, messages and notices.
 */
package backend;

class CrmApi {
    static void register(Backend b) {
    }
}
