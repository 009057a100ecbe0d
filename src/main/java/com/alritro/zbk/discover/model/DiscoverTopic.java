/*
 * Pairs a type string with an article category and a board topic.
 */
package com.alritro.zbk.discover.model;

import com.alritro.zbk.article.model.Category;

public class DiscoverTopic {
	public Category category;
	public BoardTopic topic;
	public String type;
}
