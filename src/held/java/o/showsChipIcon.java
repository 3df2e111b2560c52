/*
 * Its one method returns showsCheckedIcon, which itself extends this interface.
 */
package o;

public interface showsChipIcon {
    showsCheckedIcon getCheckedIcon();
}
