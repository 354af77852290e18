/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the user centre, gifts and the other endpoints of the pay module's requests and callbacks.
 */
package server;

class UserEndpoints {
    private final PlatformServer server;

    UserEndpoints(PlatformServer server) {
        this.server = server;
    }
}
