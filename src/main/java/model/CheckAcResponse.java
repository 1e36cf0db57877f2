package model;

/**
 * The answer to the activation-code check.
 */
public class CheckAcResponse {
  public boolean success;
  public String code;
  public String msg;
}
