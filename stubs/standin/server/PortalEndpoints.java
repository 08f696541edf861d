// Part of the server stand-in (see AppServer): the DID portal and registry that the DID SDK calls.
package standin.server;

public class PortalEndpoints {
    static void register() {
    }
}
