/*
 * Holds one board photo's size, source and a readiness flag.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.common.model.IBean;

public class BoardImage implements IBean {

	public int width;
	public int height;
	public String src;
	public boolean isReady;
}
