/*
 * Extends showsChipIcon with three getters and a write that can throw IOException.
 */
package o;

import java.io.IOException;

public interface showsCheckedIcon extends showsChipIcon {
    setCloseIcon getPrimary();

    void write(setCloseIconStartPadding out) throws IOException;

    getCurrentChipIconHeight getChipIconHeight();

    int readCount();
}
