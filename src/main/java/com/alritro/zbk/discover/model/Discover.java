/*
 * Feed entry with a post type and board or article slots.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.article.model.Article;

public class Discover {
	
	public String post_type;
	/** 帖子 */
	public Board board;
	/** 文章 */
	public Article article;
	
}
