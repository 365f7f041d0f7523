/*
 * Data binding variable id table; it defines only _all, with id 0.
 */
package com.tormeria.hainotefit;

public class BR {
  public static final int _all = 0;
}
