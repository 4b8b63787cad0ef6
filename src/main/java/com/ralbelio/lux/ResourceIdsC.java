/*
 * Exposes the single style resource id idC from R.style as a constant.
 */
package com.ralbelio.lux;

/**
 * Style resources.
 */
public final class ResourceIdsC {
    public static final int idC = R.style.idC;
}
