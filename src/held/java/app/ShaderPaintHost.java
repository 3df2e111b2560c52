/*
 * Declares accessors for an object built around a Paint: shader, color, style, stroke width, text
 * size, radius, alpha and flags. It also covers a count, an index, a limit, a progress and a
 * duration, plus TransitionState and DumpState objects. Some values can only be read and others
 * can only be written.
 */
package app;

import android.graphics.Paint;
import android.graphics.Shader;

public interface ShaderPaintHost {
    int getAlpha();

    int getCount();

    long getLongValue();

    TransitionState getTransition();

    float getTextSize();

    Paint getPaint();

    float getRadius();

    DumpState getDump();

    int getStyle();

    void setDuration(long j);

    void setShader(Shader shader);

    void setProgress(float f);

    void setColor(int i);

    void setStyle(int i);

    void setStrokeWidth(float f);

    void setRadius(float f);

    void setTransition(TransitionState transition);

    void setLimit(int i);

    Shader getShader();

    void setIndex(int i);

    void setDump(DumpState result);

    void setFlags(int i);

    int getFlags();

    float getStrokeWidth();
}
