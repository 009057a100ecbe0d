/*
 * Plain public-field holder for one comment on a board post: author fields, reply id and link, and
 * timestamps.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.user.model.User;

public class BoardComment implements IBean {
	public int id;
	public String content;
	public boolean user_verified;
	public int user_id;
	public String user_avatar;
	public String user_screen_name;//显示名
	public String user_href;
	public int reply_id;
	public String reply_href;
	public User user;
	public String created_at;
	public String updated_at;
	public int weibo_id;
}
