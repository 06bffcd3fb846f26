/*
 * Back-end stand-in: attendance calendar and leave requests.
 */
package backend;

class AttendApi {
    static void register(Backend b) {
    }
}
