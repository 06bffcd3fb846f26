/*
 * Back-end stand-in: handling suggestions, topics and points.
 */
package backend;

class DoSuggestApi {
    static void register(Backend b) {
    }
}
