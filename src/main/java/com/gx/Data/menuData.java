/*
 * Serializable menu node that nests child menus and items, so a whole menu tree serializes
 * together.
 */
package com.gx.Data;

import java.io.Serializable;
import java.util.Vector;

public class menuData implements Serializable {
	private static final long serialVersionUID = -161162154288122607L;
	public String Id;
	public String ParentID;
	public String Title;
	public String Summary;
	public String ImagePath;
	public String Sequence;
	/**
	 * Both lists start empty rather than null, so children can be added directly.
	 */
	public Vector<menuData> menuList = new Vector<menuData>();
	public Vector<itemData> itemList = new Vector<itemData>();
}
