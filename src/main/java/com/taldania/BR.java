/*
 * Holds numeric ids that name data-binding properties, starting from zero.
 */
package com.taldania;

public class BR {
  public static final int _all = 0;

  public static final int test = 1;
}
