// Part of the server stand-in (see AppServer): the endpoints of the start screens.
package standin.server;

public class StartEndpoints {
    static void register() {
    }
}
