/*
 * Builds round avatar drawables: a coloured oval background topped either by a named icon drawable
 * or by initials text. The constructor fills a fixed table of service colours, names, URLs and
 * types, plus a list of icon-only keys. It merges these into keys in the order initials, icon
 * keys, services. buildIcon looks up the normalised key, picks the background, text and URL, and
 * layers the background with an icon or initials into a LayerDrawable. It returns that drawable
 * with the chosen values in an IconResult. Icon drawables are found by reflection on R.drawable
 * field names.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceIconFactory {

    public Context context;
    public List<String> keys;
    /**
     * LinkedHashMap keeps insertion order, so the service keys enter keys in the order they are
     * put below.
     */
    private Map<String, ServiceInfo> services;
    private String[] iconKeys;
    private String initialsKey = "initials";
    /**
     * Used whenever the text is empty, for both small and large icons.
     */
    private String defaultInitials = "Ab";

    public ServiceIconFactory(Context context) {
        this.context = context;

        services = new LinkedHashMap<>();
        // This entry has no colour or URL, so buildIcon uses the default colour, and its
        // IconResult url stays null when defaults are applied.
        services.put("creditcard", new ServiceInfo(null, "Credit card", null, 2));
        services.put("americanexpress", new ServiceInfo("#007CC3", "American Express", "https://www.americanexpress.com", 2));
        services.put("diners", new ServiceInfo("#004A97", "Diners Club", "https://www.dinersclub.com", 2));
        services.put("discover", new ServiceInfo("#F58025", "Discover", "https://www.discover.com", 2));
        services.put("mastercard", new ServiceInfo("#CC0000", "Mastercard", "https://www.mastercard.com", 2));
        services.put("visa", new ServiceInfo("#0023A0", "Visa", "https://www.visa.com", 2));
        services.put("amazon", new ServiceInfo("#E37B26", "Amazon", "https://www.amazon.com", 1));
        services.put("apple", new ServiceInfo("#666666", "Apple", "https://www.apple.com", 1));
        services.put("dropbox", new ServiceInfo("#007EE5", "Dropbox", "https://www.dropbox.com", 1));
        services.put("ebay", new ServiceInfo("#86B817", "eBay", "https://www.ebay.com", 1));
        services.put("elkjop", new ServiceInfo("#12175e", "Elkjøp", "https://elkjop.com", 1));
        services.put("evernote", new ServiceInfo("#7AC142", "Evernote", "https://www.evernote.com", 1));
        services.put("f-secure", new ServiceInfo("#00BAFF", "Example Security", "https://my.security.example", 1));
        services.put("facebook", new ServiceInfo("#3C5A99", "Facebook", "https://www.facebook.com", 1));
        services.put("flickr", new ServiceInfo("#FF0084", "Flickr", "https://www.flickr.com", 1));
        services.put("google", new ServiceInfo("#D34936", "Google", "https://accounts.google.com", 1));
        services.put("instagram", new ServiceInfo("#3F729B", "Instagram", "https://www.instagram.com", 1));
        services.put("linkedin", new ServiceInfo("#067CB6", "LinkedIn", "https://www.linkedin.com", 1));
        services.put("netflix", new ServiceInfo("#ED2517", "Netflix", "https://www.netflix.com", 1));
        services.put("paypal", new ServiceInfo("#179BD7", "PayPal", "https://www.paypal.com", 1));
        services.put("pinterest", new ServiceInfo("#CC2127", "Pinterest", "https://www.pinterest.com", 1));
        services.put("playstation", new ServiceInfo("#003791", "PlayStation", "https://www.playstation.com", 1));
        services.put("skype", new ServiceInfo("#00AFF0", "Skype", "https://www.skype.com", 1));
        services.put("steam", new ServiceInfo("#000000", "Steam", "https://www.steamcommunity.com", 1));
        services.put("twitter", new ServiceInfo("#55ACEE", "Twitter", "https://www.twitter.com", 1));
        services.put("vk", new ServiceInfo("#4D75A3", "VK", "https://www.vk.com", 1));
        services.put("windows-live", new ServiceInfo("#00BCF2", "Microsoft Live", "https://login.live.com", 1));
        services.put("wordpress", new ServiceInfo("#1E8CBE", "WordPress", "https://www.wordpress.com", 1));
        services.put("xbox", new ServiceInfo("#107C10", "Xbox", "https://www.xbox.com", 1));
        services.put("yahoo", new ServiceInfo("#400191", "Yahoo", "https://www.yahoo.com", 1));

        iconKeys = new String[]{
            "email",
             "devicedata",
             "dooraccesscode",
             "passphrase",
             "favorite",
             "gambling",
             "iddata",
             "insurance",
             "location",
             "onlinestore",
             "pincode",
             "pornsite",
             "socialsecurity",
             "social",
             "softwarelicense",
             "bank",
             "travel",
             "website",
             "wifi",
             "tv",
             "mobile",
             "parcel",
             "jewelry",
             "restaurant",
             "foodshop",
             "clothesshop",
             "pharmacy",
             "doctor"
        };
        keys = new ArrayList<>();
        // The initials key is listed in keys but never drawn as an icon; buildIcon sends it down
        // the text path.
        keys.add(initialsKey);
        keys.addAll(Arrays.asList(iconKeys));

        List<String> serviceKeys = new ArrayList<>(services.keySet());
        for (String serviceKey : serviceKeys) {
            keys.add(serviceKey);
        }
    }

    /**
     * Resolves the resource id at runtime, so any key with a matching sym_ drawable gets its icon
     * without further code.
     */
    private Drawable loadIcon(String id) {
        int resId = R.drawable.sym_infer_avatar_generic;

        // Icons are resolved by field name; unknown ones keep the generic avatar.
        try {
            // Hyphens become underscores, so my-key looks up the field sym_my_key.
            id = "sym_" + id.replace("-", "_");
            Field field = R.drawable.class.getField(id);
            resId = field.getInt(null);
        }
        catch (Exception e) {}

        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The third argument becomes buildIcon's text, and the foreground is always txt_white. Masking
     * with 0xFFFFFF drops alpha, so opaque white 0xFFFFFFFF formats as #FFFFFF.
     */
    public final IconResult getServiceIcon(String key, String background, String foreground) {
        return buildIcon(key, background, String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.txt_white)), foreground, false, true);
    }

    /**
     * Same as getServiceIcon, except that text is passed as the key and service defaults are off.
     * A matching service key therefore keeps the caller's background and takes the third argument
     * as text.
     */
    public final IconResult getInitialsIcon(String text, String background, String foreground) {
        return buildIcon(text, background, String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.txt_white)), foreground, false, false);
    }

    /**
     * foreground must be a string Color.parseColor accepts, or tinting throws.
     */
    public final IconResult buildIcon(String key, String background, String foreground, String text, boolean isSmall, boolean setServiceDefaults) {
        // Only the background oval gets these bounds; the other layers keep their own.
        int size = 100;

        // Nulls become empty strings, so the checks below never see null.
        key = key == null ? "" : key;
        background = background == null ? "" : background;
        foreground = foreground == null ? "" : foreground;
        text = text == null ? "" : text;

        ServiceInfo service;
        List<Drawable> drawables = new ArrayList<>();
        int type = 1;
        String url = "";
        // Underscores become hyphens, so my_key matches a table entry stored as my-key.
        String actualKey = key.replace("_", "-");
        String actualText = text;
        String actualBackground = background;

        if (services.containsKey(actualKey)) {
            service = services.get(actualKey);
            type = service.type;

            // Without defaults, a known service keeps the caller's background and text, and url
            // stays empty.
            if (setServiceDefaults) {
                actualBackground = service.color != null ? service.color : ColorDefaults.defaultColor();
                actualText = service.name;
                url = service.url;
            }
        }
        else {
            // Unknown keys keep a given background; only an empty one gets the default colour.
            actualBackground = actualBackground.isEmpty() ? ColorDefaults.defaultColor() : actualBackground;
        }

        ShapeDrawable background1 = new ShapeDrawable(new OvalShape());
        // An empty background, such as from a known service without defaults, leaves the oval in
        // its paint's default colour.
        if (!actualBackground.isEmpty()) {
            background1.getPaint().setColor(Color.parseColor(actualBackground));
        }
        background1.setBounds(0, 0, size, size);
        drawables.add(background1);

        // Listed keys other than initials get a tinted icon, so a service with no sym_ drawable
        // still gets the generic avatar rather than initials.
        if (keys.contains(actualKey) && !actualKey.equals(initialsKey)) {
            Drawable icon = loadIcon(actualKey);
            icon.mutate().setColorFilter(Color.parseColor(foreground), PorterDuff.Mode.SRC_ATOP);
            drawables.add(icon);
        }
        else {
            String initials;
            if (actualText.isEmpty()) {
                // Emptiness is checked before trimming, so text made only of spaces reaches the
                // split and yields empty initials.
                initials = defaultInitials;
            }
            else {
                if (isSmall) {
                    int l = actualText.length();
                    // Small icons show up to five characters as written; abcdefg gives abcde.
                    initials = l > 5 ? actualText.substring(0,5) : actualText;
                }
                else {
                    String trimmed = actualText.trim();
                    // Runs of spaces collapse to one, so split yields no empty words. For example,
                    // hello world gives HW, hello gives He, and a one-letter word is simply
                    // uppercased.
                    trimmed = trimmed.replaceAll(" +", " ");
                    String[] words = trimmed.split(" ");

                    if (words.length == 1) {
                        String word = words[0];
                        int l = word.length();
                        initials = l > 2 ? word.substring(0, 2) : word;
                        if (initials.length() > 1) {
                            initials = initials.substring(0, 1).toUpperCase() + initials.substring(1);
                        }
                        else if(initials.length() == 1) {
                            initials = initials.toUpperCase();
                        }
                    }
                    else {
                        initials = words[0].substring(0, 1).toUpperCase() + words[1].substring(0, 1).toUpperCase();
                    }
                }
            }

            TextDrawable initialsDrawable = new TextDrawable(context.getResources(), initials);
            initialsDrawable.mutate().setColorFilter(Color.parseColor(foreground), PorterDuff.Mode.SRC_ATOP);
            if (isSmall) {
                // Sizes are in sp and are converted to pixels with the display metrics: 24 for
                // small icons, 55 for large ones.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0F, initialsDrawable.resources.getDisplayMetrics());
                initialsDrawable.textPaint.setTextSize(textSize);
            }
            else {
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 55.0F, initialsDrawable.resources.getDisplayMetrics());
                initialsDrawable.textPaint.setTextSize(textSize);
            }

            // This invisible layer sits between the background and the initials; alpha 0 hides it
            // but keeps it in the layer list.
            Drawable placeholder = loadIcon("placeholder");
            placeholder.setAlpha(0);

            drawables.add(placeholder);
            drawables.add(initialsDrawable);
        }

        // LayerDrawable draws the array in order, so the background is at the bottom and the icon
        // or initials are on top.
        Drawable[] result = new Drawable[drawables.size()];
        for (int i = 0; i < drawables.size(); i++) {
            result[i] = drawables.get(i);
        }

        LayerDrawable icon = new LayerDrawable(result);

        return new IconResult(icon, actualKey, actualText, actualBackground, url, type);
    }

    public static final class IconResult {
        public Drawable drawable;
        public String key;
        public String background;
        public String text;
        public String url;
        public int type;

        /**
         * Arguments arrive as key, text, background, which differs from the field order.
         */
        public IconResult(Drawable drawable, String key, String text, String background, String url, int type) {
            this.drawable = drawable;
            this.text = text;
            this.url = url;
            this.background = background;
            this.key = key;
            this.type = type;
        }
    }

    /**
     * One table row: a null colour is replaced by the default, url may be null, and type is copied
     * into IconResult unchanged.
     */
    final class ServiceInfo {
        String color;
        String name;
        String url;
        int type;

        public ServiceInfo(String color, String name, String url, int type) {
            this.color = color;
            this.name = name;
            this.url = url;
            this.type = type;
        }
    }
}
