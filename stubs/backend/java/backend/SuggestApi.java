/*
 * Back-end stand-in: suggestions, question types, departments, files (upload and download).
 */
package backend;

class SuggestApi {
    static void register(Backend b) {
    }
}
