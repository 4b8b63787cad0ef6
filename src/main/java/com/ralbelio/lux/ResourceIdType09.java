/*
 * Holds one public integer constant named id for other code.
 */
package com.ralbelio.lux;

public final class ResourceIdType09 {
	public static final int id = 2131361803;
}
