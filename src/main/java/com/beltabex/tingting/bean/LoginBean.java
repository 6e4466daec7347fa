/*
 * Login reply: a success flag, a message, a token string and its expire value as a long.
 */
package com.beltabex.tingting.bean;

public class LoginBean {

  public boolean success;
  public long expire;
  public String token;
  public String message;
}
