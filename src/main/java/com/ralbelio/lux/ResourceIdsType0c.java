/*
 * Holds four public integer constants named colorId, iconId, summaryId and titleId.
 */
package com.ralbelio.lux;

public final class ResourceIdsType0c {
	public static final int colorId = 2131558421;
	public static final int iconId = 2131558426;
	public static final int summaryId = 2131558406;
	public static final int titleId = 2131558407;
}
