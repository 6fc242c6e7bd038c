/*
 * Holder for one ad's id, link, image URL, description and loaded Bitmap.
 */
package org.gc.smartadcenter;

import android.graphics.Bitmap;

public class CustomAd
{
	public String adId;
	public String link;
	public String imageUrl;
	public String description;
	public Bitmap imageBitmap;
}
