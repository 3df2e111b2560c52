/*
 * Pairs an app ID string with a tweet list that stays null until assigned.
 */
package o;

import com.telteno.key.common.internal.http.TwitterTweet;

import java.util.ArrayList;

public class IapsAppId {
    public String appId = null;
    public ArrayList<TwitterTweet> tweets = null;

    public IapsAppId(String appId) {
        this.appId = appId;
    }
}
