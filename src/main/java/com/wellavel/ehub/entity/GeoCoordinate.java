/*
 * A plain Gson target holding a latitude/longitude pair with horizontal and vertical accuracy
 * values, read from capitalized JSON keys.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class GeoCoordinate
{
	@SerializedName("HorizontalAccuracy")
	public float horizontalAccuracy;

	@SerializedName("Latitude")
	public double latitude;

	@SerializedName("Longitude")
	public double longitude;

	@SerializedName("VerticalAccuracy")
	public float verticalAccuracy;
}
