/*
 * Pushes interpolated float values onto a view by calling its public setter through reflection.
 * The setter name is "set" plus the attribute name, and PropertyTypeMap's case number picks the
 * parameter type and how the floats are converted. Colours take four floats in red, green, blue,
 * alpha order and are packed into one ARGB int. Reflection failures are printed and swallowed. The
 * string case throws instead.
 */
package o;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewAttributeSetter {
    /**
     * values must hold at least one entry, or four for the two colour cases; an attribute named
     * "Alpha" looks up setAlpha on the view's runtime class.
     */
    public static void applyInterpolated(ViewAttribute attribute, View view, float[] values) {
        Class<? extends View> c = view.getClass();
        StringBuilder builder = new StringBuilder();
        builder.append("set");
        builder.append(attribute.name);
        String methodName = builder.toString();
        try {
            int intValue;
            boolean boolValue;
            // Case 0, meaning a type PropertyTypeMap did not assign, falls to default and returns
            // without calling anything.
            switch (PropertyTypeMap.typeIndex[attribute.type.ordinal()]) {
                default: {
                    return;
                }
                // Case 7 and case 2 both pass values[0] unchanged to a float setter.
                case 7: {
                    c.getMethod(methodName, new Class[]{Float.TYPE}).invoke(view, new Object[]{Float.valueOf(values[0])});
                    return;
                }
                case 6: {
                    Method method = c.getMethod(methodName, Boolean.TYPE);
                    // The threshold is strict, so 0.5 gives false and only values above it give
                    // true.
                    if (values[0] > 0.5F) {
                        boolValue = true;
                    } else {
                        boolValue = false;
                    }
                    method.invoke(view, new Object[]{boolValue});
                    return;
                }
                case 5: {
                    // The caught exceptions are all checked reflection exceptions, so this
                    // RuntimeException reaches the caller.
                    throw new RuntimeException(new StringBuilder().append("unable to interpolate strings ").append(attribute.name).toString());
                }
                case 4: {
                    Method method = c.getMethod(methodName, Integer.TYPE);
                    // Gamma-encode each channel; the shift tricks clamp it to 0..255 without branches.
                    int red = (int)(255.0F * (float)Math.pow(values[0], 0.45454545454545453));
                    // red & ~(red >> 31) turns a negative value into 0; subtracting 255 and later
                    // keeping the offset only while it is negative caps the value at 255, so 300
                    // becomes 255.
                    int redOffset = (red & ~ (red >> 31)) - 255;
                    int green = (int)(255.0F * (float)Math.pow(values[1], 0.45454545454545453));
                    int greenOffset = (green & ~ (green >> 31)) - 255;
                    int blue = (int)(255.0F * (float)Math.pow(values[2], 0.45454545454545453));
                    int blueOffset = (blue & ~ (blue >> 31)) - 255;
                    // Alpha is scaled linearly without the gamma step; 0.5 gives 127 after the
                    // cast truncates.
                    int alpha = (int)(255.0F * values[3]);
                    int alphaOffset = (alpha & ~ (alpha >> 31)) - 255;

                    // Addition binds tighter than the shifts, so each clamped channel is restored
                    // by adding 255 and then shifted into ARGB order; values[0] = 0.5 gives red
                    // 186, because 0.5 raised to 0.4545 is about 0.7297.
                    method.invoke(view, new Object[]{Integer.valueOf((redOffset & redOffset >> 31) + 255 << 16 | (alphaOffset & alphaOffset >> 31) + 255 << 24 | (greenOffset & greenOffset >> 31) + 255 << 8 | (blueOffset & blueOffset >> 31) + 255)});
                    return;
                }
                case 3: {
                    Method method = c.getMethod(methodName, Drawable.class);
                    // Gamma-encode each channel; the shift tricks clamp it to 0..255 without branches.
                    int red = (int)(255.0F * (float)Math.pow(values[0], 0.45454545454545453));
                    int redOffset = (red & ~ (red >> 31)) - 255;
                    int green = (int)(255.0F * (float)Math.pow(values[1], 0.45454545454545453));
                    int greenOffset = (green & ~ (green >> 31)) - 255;
                    int blue = (int)(255.0F * (float)Math.pow(values[2], 0.45454545454545453));
                    int blueOffset = (blue & ~ (blue >> 31)) - 255;
                    int alpha = (int)(255.0F * values[3]);
                    int alphaOffset = (alpha & ~ (alpha >> 31)) - 255;
                    // The same packed colour is set on a new ColorDrawable, and that drawable is
                    // passed to a setter taking Drawable.
                    ColorDrawable colorDrawable = new ColorDrawable();

                    colorDrawable.setColor((alphaOffset & alphaOffset >> 31) + 255 << 24 | (redOffset & redOffset >> 31) + 255 << 16 | (greenOffset & greenOffset >> 31) + 255 << 8 | (blueOffset & blueOffset >> 31) + 255);
                    method.invoke(view, new Object[]{colorDrawable});
                    return;
                }
                case 2: {
                    c.getMethod(methodName, new Class[]{Float.TYPE}).invoke(view, new Object[]{Float.valueOf(values[0])});
                    return;
                }
                case 1:
                    // The cast truncates toward zero, so 2.9 sets 2 and -2.9 sets -2.
                    intValue = (int)values[0];
                    c.getMethod(methodName, new Class[]{Integer.TYPE}).invoke(view, new Object[]{Integer.valueOf(intValue)});
                    return;
            }
        } catch (NoSuchMethodException e) {
            ViewDescriber.describe(view);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            ViewDescriber.describe(view);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
