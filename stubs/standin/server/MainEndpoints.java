// Part of the server stand-in (see AppServer): the endpoints of the main screens.
package standin.server;

public class MainEndpoints {
    static void register() {
    }
}
