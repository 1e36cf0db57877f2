package config;

/**
 * The client identity sent with the activation-code check; empty until the app sets it.
 */
public class ActivateParam {
  public static String clientId = "";
  public static String clientUserId = "";
}
