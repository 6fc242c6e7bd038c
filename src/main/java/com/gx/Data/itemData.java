/*
 * Serializable content item held in menuData.itemList, with its id, order value, text, image and
 * video URL.
 */
package com.gx.Data;

import java.io.Serializable;

public class itemData implements Serializable {
	private static final long serialVersionUID = 701628543432182402L;
	public String Id;
	public String Sequence;
	public String Content;
	public String ImagePath;
	public String videoUrl;
}
