package capture;

/**
 * Model checks of SAFER. The tree holds no list of unsupported models or of models that need
 * the overlay blink, so no model is listed.
 */
public class DeviceCheck {
    public static boolean isBlinkRequired() {
        return false;
    }

    public static boolean isUnsupportedModel() {
        return false;
    }
}
