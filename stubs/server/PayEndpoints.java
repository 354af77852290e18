/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the pay screens (pay config, orders, recharge, coins, vouchers).
 */
package server;

class PayEndpoints {
    private final PlatformServer server;

    PayEndpoints(PlatformServer server) {
        this.server = server;
    }
}
