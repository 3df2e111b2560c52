/*
 * Declares the Retrofit calls to Twitter's REST API, which are resolved against TWITTER_BASIC_URL.
 * getToken and getGuestToken both return a TwitterTokenType. The timeline and rate limit calls
 * take the Authorization header and an x-guest-token query value as arguments, so the caller
 * supplies both on every request.
 */
package com.telteno.key.common.internal.http;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests to the Twitter API
 */

public interface TwitterApi
{
	/**
	 * Base URL for the Retrofit instance. The endpoint paths below start with a slash, so they
	 * resolve against this host root.
	 */
	String TWITTER_BASIC_URL = "https://api.twitter.com";


	/**
	 * Form-encoded POST: grantType is sent as the grant_type field and authorization as the
	 * Authorization header, and the token comes back as a TwitterTokenType.
	 */
	@FormUrlEncoded
	@POST("/oauth2/token")
	@Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
	Call<TwitterTokenType> getToken(@Header("Authorization") String authorization, @Field("grant_type") String grantType);

	/**
	 * Retrofit adds each argument as a query parameter, and a null argument is left out of the
	 * URL.
	 */
	@GET("/1.1/statuses/user_timeline.json")
	Call<ArrayList<TwitterTweet>> getUserTimeline(@Header("Authorization") String authorization, @Query("count") int count,
	                                              @Query("exclude_replies") boolean excludeReplies,
	                                              @Query("screen_name") String screenName,
	                                              @Query("tweet_mode") String tweetMode,
	                                              @Query("x-guest-token") String guestToken);

	// Get last tweets since last one we have
	@GET("/1.1/statuses/user_timeline.json")
	Call<ArrayList<TwitterTweet>> getUserTimelineSince(@Header("Authorization") String authorization, @Query("count") int count,
	                                                   @Query("exclude_replies") boolean excludeReplies,
	                                                   @Query("screen_name") String screenName,
	                                                   @Query("since_id") String sinceId,
	                                                   @Query("tweet_mode") String tweetMode,
	                                                   @Query("x-guest-token") String guestToken);

	// Guest token oauth2
	@POST("/1.1/guest/activate.json")
	Call<TwitterTokenType> getGuestToken(@Header("Authorization") String authorization);

	/**
	 * The reply is parsed into a TwitterTweet, whose resources field holds the rate limit data.
	 * The ressources argument selects which resource families are reported.
	 */
	@GET("/1.1/application/rate_limit_status.json")
	Call<TwitterTweet> getLimitStatus(@Header("Authorization") String authorization, @Query("resources") String ressources
		, @Query("x-guest-token") String guestToken);
}
