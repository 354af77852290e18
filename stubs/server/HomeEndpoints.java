/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the SDK home dialog (user info, activities, recommended games, vouchers, adverts, sign-in).
 */
package server;

class HomeEndpoints {
    private final PlatformServer server;

    HomeEndpoints(PlatformServer server) {
        this.server = server;
    }
}
