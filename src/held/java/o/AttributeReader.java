/*
 * Reads a styled attribute from a TypedArray only when the element being parsed declares it in the
 * Android XML namespace. An attribute that is absent from the markup therefore gives the caller's
 * default, null or 0, and never whatever the TypedArray would supply. Each reader uses the name
 * for the presence check on the parser and the index resId for the lookup in the array. The two
 * color readers wrap a literal color directly and inflate anything else as a color resource with
 * the given theme.
 */
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeReader {
    /**
     * The presence check comes first; once the attribute is declared, defaultValue still covers an
     * index that holds no value.
     */
    public static float readFloat(TypedArray a, XmlPullParser parser, String name, int resId, float defaultValue) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return defaultValue;
        return a.getFloat(resId, defaultValue);
    }

    public static boolean readBoolean(TypedArray a, XmlPullParser parser, String name, int resId, boolean defaultValue) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return defaultValue;
        return a.getBoolean(resId, defaultValue);
    }

    public static int readInt(TypedArray a, XmlPullParser parser, String name, int resId, int defaultValue) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return defaultValue;
        return a.getInt(resId, defaultValue);
    }

    public static ComplexColor readComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int resId, int defaultValue) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (hasAttr) {
            TypedValue value = new TypedValue();
            a.getValue(resId, value);
            // Types 28 through 31 are TypedValue's literal color-int range, so value.data already
            // holds the packed ARGB color and needs no inflation.
            if (value.type >= 28 && value.type <= 31) {
                return ComplexColor.fromColor(value.data);
            }
            // Any other type is treated as a resource reference. A null ComplexColor here falls
            // through to the fromColor(0) result, as does an undeclared attribute.
            ComplexColor color = ComplexColor.inflate(a.getResources(), a.getResourceId(resId, 0), theme);
            if (color != null) return color;
        }
        return ComplexColor.fromColor(0);
    }

    public static ColorStateList readColorStateList(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int resId) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return null;
        TypedValue value = new TypedValue();
        a.getValue(resId, value);
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute the array could not resolve, so
        // there is neither a color nor a resource to read.
        if (value.type == 2) {
            throw new UnsupportedOperationException(
                    "Failed to resolve attribute at index " + resId + ": " + value);
        }
        // A literal color becomes a single-state list via ColorStateList.valueOf; other types are
        // inflated as a color resource against the theme.
        if (value.type >= 28 && value.type <= 31) {
            return ColorStateList.valueOf(value.data);
        }
        return ColorStateListInflater.inflate(a.getResources(), a.getResourceId(resId, 0), theme);
    }

    public static int readResourceId(TypedArray a, XmlPullParser parser, String name, int resId) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return 0;
        return a.getResourceId(resId, 0);
    }

    public static String readString(TypedArray a, XmlPullParser parser, String name, int resId) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return null;
        return a.getString(resId);
    }

    public static TypedValue readTypedValue(TypedArray a, XmlPullParser parser, String name) {
        boolean hasAttr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
        if (!hasAttr) return null;
        return a.peekValue(0);
    }
}
