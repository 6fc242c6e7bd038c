/*
 * Serializable holder for one entry's id, title, summary and image path.
 */
package com.gx.Data;

import java.io.Serializable;

public class InformationData implements Serializable{

	private static final long serialVersionUID = -7731932493764333368L;
	public String Id;
	public String Title;
	public String Summary;
	public String ImagePath;

}
