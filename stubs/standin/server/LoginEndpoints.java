// Part of the server stand-in (see AppServer): the endpoints of the login screens.
package standin.server;

public class LoginEndpoints {
    static void register() {
    }
}
