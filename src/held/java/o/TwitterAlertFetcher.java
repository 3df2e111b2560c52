/*
 * Fetches recent tweets from one configured account through a Twitter API client, keeps those
 * tagged with a configured hashtag, and posts them on an event bus. start sets the account,
 * hashtag and suppress flag from resources, then runs runFetchTask on a background AsyncTask. From
 * there a chain of asynchronous Retrofit calls follows: requestToken gets an access token,
 * requestGuestToken gets a guest token, then either the full timeline or the timeline since a
 * stored tweet id is fetched and handed to filterTweets. All state is static and shared by every
 * call, and the branch counters are rewritten along the way and decide several branches.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.HttpClient;
import com.telteno.key.common.internal.http.TwitterApi;
import com.telteno.key.common.internal.http.TwitterTokenType;
import com.telteno.key.common.internal.http.TwitterTweet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaTypeParameter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TwitterAlertFetcher {
    // branch state used by the string decoders
    private static int decodeMirror;
    private static int decodeSeed = 1;

    /**
     * Set by filterTweets to the number of matching tweets, but only when there is at least one
     * match and suppressFlag is false; otherwise it keeps its previous value.
     */
    public static int excessCount;

    /**
     * Character table that decodeString copies its slice from; initCipher sets it.
     */
    private static char[] cipherChars;

    // branch state updated along the call paths
    private static int branchSeed = 1;
    private static int branchMirror;

    /**
     * Combined with a fixed constant by XOR inside decodeKeyed for every decoded character.
     */
    private static long cipherKey;

    /**
     * Default filled in by the static initializer; start replaces it only with a non-empty
     * resource value.
     */
    private static String twitterAccount;
    private static String hashtag;
    /**
     * Copied from start's argument. It decides whether a stored since-id is used and whether
     * excessCount is updated.
     */
    private static boolean suppressFlag;

    static {
        // Runs before either decoder so that cipherChars and cipherKey are set by the time they
        // are read.
        initCipher();
        byte[] accountMask = {0, 0, 0, 0, 1, 1, 0, 0, 0, 1};
        Object[] accountResult = new Object[1];
        decodeString(true, accountMask, new int[]{}, accountResult);
        twitterAccount = ((String) accountResult[0]).intern();
        // Color.argb(0, 0, 0, 0) packs to 0, so the key passed on is 42131.
        int hashtagKey = Color.argb(0, 0, 0, 0) + 42131;
        Object[] hashtagResult = new Object[1];
        decodeKeyed(hashtagKey, new char[]{}, hashtagResult);
        hashtag = ((String) hashtagResult[0]).intern();
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getTouchSlop();
        // With the initial branchSeed of 1, this gives branchMirror 58.
        int seed = branchSeed + 57;
        branchMirror = seed % 128;
    }

    /**
     * Returns the flag stored by start. requestGuestToken calls it to choose between the plain and
     * the since-id timeline request.
     */
    static boolean getSuppressFlag() {
        int seed = branchSeed + 119;
        branchMirror = seed % 128;
        boolean flag = suppressFlag;
        int next = branchMirror + 109;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            // throws ArithmeticException on this path
            int trap = 35 / 0;
        }
        return flag;
    }

    /**
     * Runs on the AsyncTask worker. requestToken only enqueues a call, so this returns before any
     * response arrives, and the rest of the chain continues from the Retrofit callbacks.
     */
    static void runFetchTask() {
        int seed = branchSeed + 81;
        branchMirror = seed % 128;
        requestToken();
        int next = branchMirror + 119;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            // throws NullPointerException on this path
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Hands the access token on to the guest-token request. The parity of seed is taken before the
     * call and checked after it.
     */
    static void onAccessTokenReceived(String accessToken) {
        int seed = branchSeed + 79;
        branchMirror = seed % 128;
        boolean odd = seed % 2 != 0;
        requestGuestToken(accessToken);
        if (odd) {
            int trap = 93 / 0;
        }
        int next = branchSeed + 83;
        branchMirror = next % 128;
    }

    /**
     * Continues the chain without a since-id, fetching the newest timeline page.
     */
    static void onGuestTokenReceived(String accessToken, String guestToken) {
        int seed = branchMirror + 21;
        branchSeed = seed % 128;
        boolean even = seed % 2 == 0;
        requestUserTimeline(accessToken, guestToken);
        if (even) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Both parity branches issue the same since-id request with the same arguments.
     */
    static void onGuestTokenReceivedSince(String accessToken, String guestToken, String tweetId) {
        int seed = branchSeed + 41;
        branchMirror = seed % 128;
        if (seed % 2 == 0) {
            requestUserTimelineSince(accessToken, guestToken, tweetId);
            return;
        }
        requestUserTimelineSince(accessToken, guestToken, tweetId);
        int length = ((Object[]) null).length;
    }

    /**
     * Passes a non-null timeline list to filterTweets, which does the matching and the posting.
     */
    static void onTweetsReceived(ArrayList<TwitterTweet> tweets) {
        int seed = branchSeed + 55;
        branchMirror = seed % 128;
        filterTweets(tweets);
        int next = branchMirror + 97;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Reads the account and hashtag resources, keeping the current values when a resource is
     * empty. It stores the suppress flag and then starts the fetch chain off the calling thread.
     */
    public static void start(Context context, boolean suppressNotification) {
        String account = context.getResources().getString(R.string.TWITTER_ACCOUNT);
        if (account != null && !account.isEmpty()) {
            twitterAccount = account;
        }
        String string = context.getResources().getString(R.string.TWITTER_HASHTAG);
        if (string != null) {
            int seed = branchMirror + 67;
            branchSeed = seed % 128;
            if (seed % 2 == 0) {
                int trap = 67 / 0;
            }
            // An empty hashtag resource leaves the decoded default in place, so filtering never
            // compares against an empty tag set here.
            if (!string.isEmpty()) {
                hashtag = string;
                int next = branchSeed + 31;
                branchMirror = next % 128;
            }
        }
        suppressFlag = suppressNotification;

        // The network chain starts from this background task because start is called with a
        // Context, typically from UI code.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runFetchTask();
                return null;
            }
        }.execute();
    }

    /**
     * Builds the first request argument from a decoded prefix followed by the Base64 form of a
     * second decoded string. A third decoded string is passed as the other argument. A successful,
     * non-empty body moves on to the guest-token step, and a failure posts its error text.
     */
    private static void requestToken() {
        try {
            final TwitterApi twitter = HttpClient.getTwitterService();
            // For any fling velocity below 65536 the shift yields 0, so the key is 60013.
            int prefixKey = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 60013;
            Object[] prefixResult = new Object[1];
            decodeKeyed(prefixKey, new char[]{}, prefixResult);
            StringBuilder builder = new StringBuilder().append(((String) prefixResult[0]).intern());
            // Likewise a long-press timeout below 65536 shifts to 0, giving key 16747.
            int valueKey = 16747 - (ViewConfiguration.getLongPressTimeout() >> 16);
            Object[] valueResult = new Object[1];
            decodeKeyed(valueKey, new char[]{}, valueResult);
            String tokenArgument = builder.append(encodeBase64(((String) valueResult[0]).intern())).toString();
            Object[] optionResult = new Object[1];
            decodeString(true, new byte[]{}, new int[]{}, optionResult);
            twitter.getToken(tokenArgument, ((String) optionResult[0]).intern()).enqueue(new Callback<TwitterTokenType>() {
                @Override
                public final void onResponse(Call<TwitterTokenType> call, Response<TwitterTokenType> response) {
                    if (response.isSuccessful()) {
                        final TwitterTokenType payload = response.body();
                        if (payload != null) {
                            onAccessTokenReceived(payload.getAccessToken());
                        }
                    }
                }

                @Override
                public final void onFailure(Call<TwitterTokenType> call, Throwable error) {
                    BusProvider.getInstance().post(new TwitterFeedEvent(error.toString()));
                }
            });
        } catch (UnsupportedEncodingException error) {
            error.printStackTrace();
            return;
        }
        int seed = branchMirror + 11;
        branchSeed = seed % 128;
    }

    /**
     * Encodes data as bytes in a decoded charset and returns Base64 text. Flag 2 is NO_WRAP, and
     * flag 3 adds NO_PADDING. An even seed keeps trailing '=' padding, and an odd one drops it;
     * for example, 4 bytes become "QUJDRA==" or "QUJDRA".
     */
    private static String encodeBase64(String data) throws UnsupportedEncodingException {
        int seed = branchSeed + 65;
        branchMirror = seed % 128;
        String output;
        Object[] charsetName = new Object[1];
        if (seed % 2 == 0) {
            decodeString(false, new byte[]{}, new int[]{}, charsetName);
            output = Base64.encodeToString(data.getBytes(((String) charsetName[0]).intern()), 2);
        } else {
            decodeString(true, new byte[]{}, new int[]{}, charsetName);
            output = Base64.encodeToString(data.getBytes(((String) charsetName[0]).intern()), 3);
        }
        return output;
    }

    /**
     * Prefixes the access token with a decoded string to form the authorization value and asks for
     * a guest token. On success it chooses the next request from the stored since-id and the
     * suppress flag.
     */
    private static void requestGuestToken(final String accessToken) {

        final TwitterApi twitter = HttpClient.getTwitterService();

        Object[] prefixResult = new Object[1];
        decodeString(true, new byte[]{0, 0, 1, 1, 1, 0, 1}, new int[]{}, prefixResult);
        String token = new StringBuilder().append(((String) prefixResult[0]).intern()).append(accessToken).toString();
        twitter.getGuestToken(token).enqueue(new Callback<TwitterTokenType>() {
            @Override
            public final void onResponse(Call<TwitterTokenType> call, Response<TwitterTokenType> response) {
                if (response.isSuccessful()) {
                    String since_id = AppSettings.getString("alert_since_id");

                    final TwitterTokenType payload = response.body();
                    if (payload != null) {
                        // The since-id request is used only when an id was stored and
                        // notifications are not suppressed. Otherwise the full page is fetched, so
                        // suppression also disables incremental fetching.
                        if (!since_id.isEmpty() && !getSuppressFlag()) {
                            onGuestTokenReceivedSince(accessToken, payload.getGuestToken(), since_id);
                        } else {
                            onGuestTokenReceived(accessToken, payload.getGuestToken());
                        }
                    }
                }
            }

            @Override
            public final void onFailure(Call<TwitterTokenType> call, Throwable error) {
                BusProvider.getInstance().post(new TwitterFeedEvent(error.toString()));
            }
        });
        int seed = branchSeed + 25;
        branchMirror = seed % 128;
    }

    /**
     * Requests up to 60 timeline entries for twitterAccount, including retweets. A null access
     * token skips the request, and no event of any kind is posted.
     */
    private static void requestUserTimeline(final String accessToken, String guestToken) {
        int seed = branchMirror + 17;
        branchSeed = seed % 128;
        if (accessToken != null) {
            final TwitterApi twitter = HttpClient.getTwitterService();
            Object[] prefixResult = new Object[1];
            decodeString(true, new byte[]{0, 0, 1, 1, 1, 0, 1}, new int[]{}, prefixResult);
            String token = new StringBuilder().append(((String) prefixResult[0]).intern()).append(accessToken).toString();
            String screenName = twitterAccount;
            boolean includeRts = true;
            // axisFromString returns -1 for a name it cannot resolve, and the empty string parses
            // as no number, so the key is 27611.
            int optionKey = MotionEvent.axisFromString("") + 27612;
            Object[] optionResult = new Object[1];
            decodeKeyed(optionKey, new char[]{}, optionResult);
            String timelineOption = ((String) optionResult[0]).intern();
            // The guest token travels as its own argument next to the prefixed access token. Both
            // come from the earlier steps of the chain.
            twitter.getUserTimeline(token, 60, includeRts, screenName, timelineOption, guestToken).enqueue(new Callback<ArrayList<TwitterTweet>>() {
                @Override
                public final void onResponse(Call<ArrayList<TwitterTweet>> call, Response<ArrayList<TwitterTweet>> response) {

                    if (response.isSuccessful()) {
                        final ArrayList<TwitterTweet> payload = response.body();
                        if (payload != null) {
                            onTweetsReceived(payload);
                        }
                    }
                }

                @Override
                public final void onFailure(Call<ArrayList<TwitterTweet>> call, Throwable error) {
                    BusProvider.getInstance().post(new TwitterFeedEvent(error.toString()));
                }
            });
            int next = branchSeed + 53;
            branchMirror = next % 128;
        }
    }

    /**
     * Same as requestUserTimeline but passes tweetId so that only newer entries come back. A null
     * access token returns early with no request and no event.
     */
    private static void requestUserTimelineSince(final String accessToken, String guestToken, String tweetId) {
        int seed = branchSeed + 111;
        branchMirror = seed % 128;
        if (seed % 2 != 0) {
            int trap = 76 / 0;
        }
        if (accessToken == null) {
            int next = branchSeed + 105;
            branchMirror = next % 128;
            return;
        }
        final TwitterApi twitter = HttpClient.getTwitterService();
        Object[] prefixResult = new Object[1];
        decodeString(true, new byte[]{0, 0, 1, 1, 1, 0, 1}, new int[]{}, prefixResult);
        String token = new StringBuilder().append(((String) prefixResult[0]).intern()).append(accessToken).toString();
        String screenName = twitterAccount;
        boolean includeRts = true;
        // A packed group position for group 0 is 0, so Long.compare gives 0 and the key is 27611,
        // the same key the plain timeline request decodes.
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int optionKey = Long.compare(packedPosition, 0L) + 27611;
        Object[] optionResult = new Object[1];
        decodeKeyed(optionKey, new char[]{}, optionResult);
        String timelineOption = ((String) optionResult[0]).intern();
        twitter.getUserTimelineSince(token, 60, includeRts, screenName, tweetId, timelineOption, guestToken).enqueue(new Callback<ArrayList<TwitterTweet>>() {
            @Override
            public final void onResponse(Call<ArrayList<TwitterTweet>> call, Response<ArrayList<TwitterTweet>> response) {

                if (response.isSuccessful()) {
                    final ArrayList<TwitterTweet> payload = response.body();
                    if (payload != null) {
                        onTweetsReceived(payload);
                    }
                }
            }

            @Override
            public final void onFailure(Call<ArrayList<TwitterTweet>> call, Throwable error) {
                BusProvider.getInstance().post(new TwitterFeedEvent(error.toString()));
            }
        });
        int next = branchSeed + 53;
        branchMirror = next % 128;
        int last = branchSeed + 105;
        branchMirror = last % 128;
    }

    /**
     * Serializes each tweet's entities to a Gson tree and reads an array under a decoded key. Each
     * element's decoded text field is compared with hashtag, ignoring case. The loop does not stop
     * at the first match, so a tweet whose array holds the hashtag twice is added twice.
     */
    private static void filterTweets(final ArrayList<TwitterTweet> payload) {
        ArrayList<TwitterTweet> output = new ArrayList<>();
        for (final TwitterTweet tweet : payload) {

            Gson gson = new Gson();
            JsonObject jsonTree = gson.toJsonTree(tweet.getEntities()).getAsJsonObject();
            Object[] listKey = new Object[1];
            decodeString(true, new byte[]{}, new int[]{}, listKey);
            // A missing key or a non-array value makes get or getAsJsonArray fail, and then no
            // event is posted for the whole page.
            JsonArray hashtags = jsonTree.get(((String) listKey[0]).intern()).getAsJsonArray();
            Iterator<JsonElement> iterator = hashtags.iterator();
            while (iterator.hasNext()) {
                JsonElement element = iterator.next();
                if (element != null) {
                    int seed = branchMirror + 77;
                    branchSeed = seed % 128;
                    JsonObject hashElement = element.getAsJsonObject();
                    Object[] textKey = new Object[1];
                    decodeString(false, new byte[]{}, new int[]{}, textKey);
                    boolean hashtagMatch = hashElement.get(((String) textKey[0]).intern()).getAsString().equalsIgnoreCase(hashtag);
                    if (hashtagMatch) {
                        output.add(tweet);
                    }
                }
            }
        }

        // Only a non-empty result with notifications enabled updates the public counter.
        if (output.size() > 0) {
            int seed = branchMirror + 59;
            branchSeed = seed % 128;
            if (!suppressFlag) {
                excessCount = output.size();
            }
        }
        // A null error marks this as a result event. It is posted even when output is empty, so
        // listeners receive a list on every completed fetch.
        TwitterFeedEvent event = new TwitterFeedEvent(null);
        event.tweets = output;
        BusProvider.getInstance().post(event);
    }

    // Decodes a string from the embedded character table using the given mask and parameters.
    private static void decodeString(boolean reverse, byte[] mask, int[] params, Object[] result) {
        DecodeCursor cursor = new DecodeCursor();
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = cipherChars;
        if (source != null) {
            int seed = decodeMirror + 49;
            decodeSeed = seed % 128;
            int count = source.length;
            char[] mapped = new char[count];
            int index = seed % 2 == 0 ? 1 : 0;
            while (index < count) {
                int step = decodeMirror + 81;
                decodeSeed = step % 128;
                mapped[index] = CharMapper.map(source[index]);
                // index advances only when step is odd, so the loop's progress depends on the
                // counter parity.
                if (step % 2 != 0) {
                    index++;
                }
            }
            source = mapped;
        }
        char[] chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        if (mask != null) {
            char[] mixed = new char[length];
            cursor.index = 0;
            char previous = '\0';
            while (cursor.index < length) {
                if (mask[cursor.index] == 1) {
                    int seed = decodeSeed + 5;
                    decodeMirror = seed % 128;
                    mixed[cursor.index] = CharMixer.mix(chars[cursor.index], previous);
                    if (seed % 2 != 0) {
                        int trap = 68 / 0;
                    }
                } else {
                    mixed[cursor.index] = ReflectJavaTypeParameter.l(chars[cursor.index], previous);
                }
                // Chaining on the already mixed character means each output depends on every
                // earlier position, so the mask and the order must stay as they are.
                previous = mixed[cursor.index];
                CursorSteps.Forward.advance(cursor, cursor);
            }
            chars = mixed;
        }
        // This is a left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab", because
        // copy[0..2) moves to positions 3 and 4 and copy[2..5) moves to 0 through 2.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            int seed = decodeSeed + 27;
            decodeMirror = seed % 128;
            char[] reversed = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int step = decodeMirror + 47;
                decodeSeed = step % 128;
                reversed[cursor.index] = chars[length - cursor.index - 1];
                cursor.index++;
            }
            chars = reversed;
        }
        if (shift > 0) {
            int seed = decodeMirror + 81;
            decodeSeed = seed % 128;
            cursor.index = 0;
            while (cursor.index < length) {
                // params[2] is the same value as shift, so each character is lowered by exactly
                // shift. The cast keeps the result within 16 bits.
                chars[cursor.index] = (char) (chars[cursor.index] - params[2]);
                cursor.index++;
            }
        }
        result[0] = new String(chars);
    }

    // Decodes a string from the given characters with a key stream seeded by the key.
    private static void decodeKeyed(int key, char[] input, Object[] result) {
        KeyedDecodeCursor cursor = new KeyedDecodeCursor();
        cursor.key = key;
        int length = input.length;
        long[] decoded = new long[length];
        cursor.index = 0;
        int seed = decodeMirror + 115;
        decodeSeed = seed % 128;
        while (cursor.index < input.length) {
            int step = decodeMirror + 49;
            decodeSeed = step % 128;
            decoded[cursor.index] = KeyStream.next(input[cursor.index], cursor, cursor) ^ (cipherKey ^ 0x4b07e0f6ffa19d58L);
            com.telteno.key.autofill.service.data.source.local.LocalAutofillDataSource$$ExternalSyntheticLambda5.advance(cursor, cursor);
        }
        char[] chars = new char[length];
        cursor.index = 0;
        while (cursor.index < input.length) {
            int step = decodeSeed + 3;
            decodeMirror = step % 128;
            chars[cursor.index] = (char) (int) decoded[cursor.index];
            com.telteno.key.autofill.service.data.source.local.LocalAutofillDataSource$$ExternalSyntheticLambda5.advance(cursor, cursor);
            if (step % 2 != 0) {
                int trap = 45 / 0;
            }
        }
        result[0] = new String(chars);
    }

    /**
     * Resets the table and the key. The static initializer calls this first, and both decoders
     * read the two values it sets.
     */
    static void initCipher() {
        cipherChars = new char[]{};
        cipherKey = -121552080848300384L;
    }
}
