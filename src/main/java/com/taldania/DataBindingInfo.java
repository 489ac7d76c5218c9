/*
 * Declares an empty public class with no fields or methods.
 */
package com.taldania;

public class DataBindingInfo {}
