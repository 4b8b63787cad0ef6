package com.stericson.RootTools.d;

/**
 * Stand-in for RootTools' internal methods class (see com.stericson.RootTools.RootTools); only its
 * type is used.
 */
public class c {
}
