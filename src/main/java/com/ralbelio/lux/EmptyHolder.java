/*
 * Declares an empty final public class with no fields or methods.
 */
package com.ralbelio.lux;

public final class EmptyHolder {}
