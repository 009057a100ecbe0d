/*
 * Plain public-field holder for one board post: its author, counts, photos, topic and the links
 * the detail screen reads to find vote, vote-list and comment addresses.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.model.VoteUser;

import java.util.ArrayList;
import java.util.List;

public class Board implements IBean {
	public BoardTopic topic;
	public User user;
	public int id;
	public String uuid;
	public String content;
	public String city;
	public boolean user_verified;
	public int user_id;
	public String user_avatar;
	public String user_screen_name;//显示名
	public String detail_href;
	public boolean is_voted;      //是否被投票过
	public boolean user_ivotethis;
	public String user_href;
	/**
	 * Raised by one locally on the detail screen after a successful up-vote.
	 */
	public int vote_count;
	public int comment_count;
	/**
	 * This list and photos start empty rather than null; links, by contrast, stays null until
	 * assigned.
	 */
	public List<VoteUser> user_votes = new ArrayList<VoteUser>();
	public String ivotethis_href;
	public int topic_id;
	public String topic_name;
	public String topic_href; //板块的话题链接
	public String comment_href; //评论链接
	public String votes_href; //投票链接
	public String href;
	public String created_at; //创建时间
	public String updated_at; //更新时间
	public List<BoardImage> photos = new ArrayList<BoardImage>();
	public List<Link> links;
	
}
