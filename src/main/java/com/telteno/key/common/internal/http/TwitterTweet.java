package com.telteno.key.common.internal.http;

import com.google.gson.annotations.SerializedName;

/*
 This object contains parameters needed to follow twitter timeline.
 Parse response containing last tweets
 Contains:
 - ID
 - Content
 - Date posted
 - Entities(media included inside tweet)
 - Resources (info from rate_limit_status endpoint)
*/

public class TwitterTweet
{
	/**
	 * The id is kept as a String so that large tweet ids are not rounded as they would be in a
	 * double.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("full_text")
	private String content;

	@SerializedName("created_at")
	private String dateCreated;

	/**
	 * Left as an untyped Object, so callers must pick apart the map or list structure themselves.
	 */
	@SerializedName("entities")
	private Object entities;

	@SerializedName("resources")
	private Object resources;

	public String getDate() { return dateCreated; }
	public String getId() { return id; }
	public String getContent() { return content; }
	public Object getEntities() { return entities; }
	public Object getResources() { return resources; }
}
