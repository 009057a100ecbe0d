/*
 * Holds one board topic's id, name, link, description, cover, colour and two flags.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.common.model.IBean;

public class BoardTopic implements IBean {
	public int id;
	public String rel;
	public String name;
	public String href;
	public String description;
	public String cover;
	public boolean is_visibled;
	public String backcolor;
	public boolean isSelect;
}
