/*
 * Stores the values kept for one app id and tracks whether any of them really changed. Every
 * public method first calls the host's thread checker, so a record is meant to be used from the
 * one thread that checker accepts. Each setter compares the new value with the old one and ORs the
 * result into one shared changed flag. Once set, the flag stays true through later same-value
 * calls until clearChanged resets it. A caller can therefore make several updates, read isChanged
 * once to decide whether to act, and then clear it. Only code, hint text and error text turn empty
 * strings into null, and setItems keeps its own copy of the list.
 */
package app;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stored values of one app, identified by its app id. Every setter records whether the
 * value actually changed.
 */
final class AppRecord {

    /**
     * Host that supplies the thread checker used by every method and the log that advanceIndex
     * writes to.
     */
    private final ServiceHost row;
    /**
     * Fixed at construction and checked non-empty there; it is the only field with no setter.
     */
    private final String appId;
    private String label;
    private String code;
    private String hintText;
    private String errorText;
    private String description;
    private String summary;
    private long limit;
    private long selection;
    private String helper;
    private long start;
    private String prefix;
    private long end;
    private long maxValue;
    private long step;
    private long minValue;
    private boolean enabled;
    private long index;
    private long baseline;
    private long position;
    /**
     * Dirty flag shared by all setters. Only clearChanged sets it back to false, and a later call
     * that sets an equal value never undoes an earlier change.
     */
    private boolean changed;
    private long rangeStart;
    private long rangeEnd;
    private long scale;
    private long count;
    private long duration;
    private long total;
    private String title;
    private boolean visible;
    private boolean active;
    /**
     * Boxed, so null is a third state beside true and false. setFlag compares it with objectsEqual
     * rather than !=.
     */
    private Boolean flag;
    /**
     * setItems stores a private copy, but getItems hands out this same list object, so edits made
     * through the returned list do not pass through setItems and do not set changed.
     */
    private List<String> items;

    /**
     * Both argument checks run before any field is assigned. The thread check must come after row
     * is set, because it reads the checker from row.
     */
    AppRecord(final ServiceHost row, final String appId) {
        Checks.checkNotNull(row);
        Checks.checkNotEmpty(appId);
        this.row = row;
        this.appId = appId;
        this.row.getThreadChecker().checkThread();
    }

    /**
     * If any data is modified returns {@code true}
     */
    public boolean isChanged() {
        this.row.getThreadChecker().checkThread();
        return this.changed;
    }

    /**
     * Clears {@link AppRecord#isChanged()}
     */
    public void clearChanged() {
        this.row.getThreadChecker().checkThread();
        // Call this after the pending changes have been handled, for example saved. Any setter
        // that then stores a different value sets the flag again.
        changed = false;
    }

    public String getAppId() {
        this.row.getThreadChecker().checkThread();
        return this.appId;
    }

    public String getLabel() {
        this.row.getThreadChecker().checkThread();
        return this.label;
    }

    /**
     * Setter
     */
    public void setLabel(final String value) {
        this.row.getThreadChecker().checkThread();
        // Unlike setCode, an empty string is kept as it is here, so replacing null with "" counts
        // as a change.
        changed |= !EqualityUtils.stringsEqual(label, value);
        this.label = value;
    }

    public String getCode() {
        this.row.getThreadChecker().checkThread();
        return this.code;
    }

    /**
     * Setter
     */
    public void setCode(String value) {
        this.row.getThreadChecker().checkThread();
        // TextUtils.isEmpty is true for both null and "", so either one is stored as null. Setting
        // "" while code is null therefore leaves changed untouched, and getCode never returns "".
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.changed |= !EqualityUtils.stringsEqual(this.code, value);
        this.code = value;
    }

    public String getHintText() {
        this.row.getThreadChecker().checkThread();
        return this.hintText;
    }

    /**
     * Setter
     */
    public void setHintText(String value) {
        this.row.getThreadChecker().checkThread();
        // Same empty-to-null rule as setCode: "" and null are treated as one value and stored as
        // null.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.changed |= !EqualityUtils.stringsEqual(this.hintText, value);
        this.hintText = value;
    }

    public String getErrorText() {
        this.row.getThreadChecker().checkThread();
        return this.errorText;
    }

    /**
     * Setter
     */
    public void setErrorText(String value) {
        this.row.getThreadChecker().checkThread();
        // Same empty-to-null rule as setCode, so an empty error text reads back as null.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.changed |= !EqualityUtils.stringsEqual(this.errorText, value);
        this.errorText = value;
    }

    public String getDescription() {
        this.row.getThreadChecker().checkThread();
        return this.description;
    }

    public void setDescription(final String value) {
        this.row.getThreadChecker().checkThread();
        // No empty-to-null rule here, so "" and null count as different descriptions.
        this.changed |= !EqualityUtils.stringsEqual(this.description, value);
        this.description = value;
    }

    public String getSummary() {
        this.row.getThreadChecker().checkThread();
        return this.summary;
    }

    public void setSummary(final String value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= !EqualityUtils.stringsEqual(this.summary, value);
        this.summary = value;
    }

    public long getLimit() {
        this.row.getThreadChecker().checkThread();
        return this.limit;
    }

    /**
     * Setter
     */
    public void setLimit(final long value) {
        this.row.getThreadChecker().checkThread();
        // Plain != on a long. Setting the current value again leaves changed as it was rather than
        // clearing it.
        this.changed |= (this.limit != value);
        this.limit = value;
    }

    public long getSelection() {
        this.row.getThreadChecker().checkThread();
        return this.selection;
    }

    /**
     * Setter
     */
    public void setSelection(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.selection != value);
        this.selection = value;
    }

    public String getHelper() {
        this.row.getThreadChecker().checkThread();
        return this.helper;
    }

    public void setHelper(final String value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= !EqualityUtils.stringsEqual(this.helper, value);
        this.helper = value;
    }

    public long getStart() {
        this.row.getThreadChecker().checkThread();
        return this.start;
    }

    /**
     * Setter
     */
    public void setStart(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.start != value);
        this.start = value;
    }

    public String getPrefix() {
        this.row.getThreadChecker().checkThread();
        return this.prefix;
    }

    public void setPrefix(final String value) {
        this.row.getThreadChecker().checkThread();
        // Like description, the prefix keeps "" as its own value, distinct from null.
        this.changed |= !EqualityUtils.stringsEqual(this.prefix, value);
        this.prefix = value;
    }

    public long getEnd() {
        this.row.getThreadChecker().checkThread();
        return this.end;
    }

    /**
     * Setter
     */
    public void setEnd(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.end != value);
        this.end = value;
    }

    public long getMaxValue() {
        this.row.getThreadChecker().checkThread();
        return this.maxValue;
    }

    /**
     * Setter
     */
    public void setMaxValue(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.maxValue != value);
        this.maxValue = value;
    }

    public long getStep() {
        this.row.getThreadChecker().checkThread();
        return this.step;
    }

    /**
     * Setter
     */
    public void setStep(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.step != value);
        this.step = value;
    }

    public long getMinValue() {
        this.row.getThreadChecker().checkThread();
        return this.minValue;
    }

    /**
     * Setter
     */
    public void setMinValue(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.minValue != value);
        this.minValue = value;
    }

    public boolean isEnabled() {
        this.row.getThreadChecker().checkThread();
        return this.enabled;
    }

    /**
     * Setter
     */
    public void setEnabled(final boolean value) {
        this.row.getThreadChecker().checkThread();
        // Only a real flip, false to true or true to false, marks the record changed.
        this.changed |= (this.enabled != value);
        this.enabled = value;
    }

    /**
     * Sets current index.
     */
    public void setIndex(final long value) {
        // The argument is validated before the thread check and before index or changed is
        // touched, so a rejected value leaves the record as it was.
        Checks.checkArgument(value >= 0);
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.index != value);
        this.index = value;
    }

    public long getIndex() {
        this.row.getThreadChecker().checkThread();
        return this.index;
    }

    public long getBaseline() {
        this.row.getThreadChecker().checkThread();
        return this.baseline;
    }

    public void setBaseline(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.baseline != value);
        this.baseline = value;
    }

    public long getPosition() {
        this.row.getThreadChecker().checkThread();
        return this.position;
    }

    public void setPosition(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.position != value);
        this.position = value;
    }

    /**
     * Adds {@code 1} to current index. If that would exceed {@link Integer#MAX_VALUE} then sets
     * {@code 0} and logs it.
     */
    public void advanceIndex() {
        this.row.getThreadChecker().checkThread();
        // The sum is computed in long, so the +1 cannot overflow here. The cap is
        // Integer.MAX_VALUE, not Long.MAX_VALUE. For example, index 2147483647 gives next
        // 2147483648, which exceeds the cap, so a warning is logged and index becomes 0. An index
        // above the cap stored through setIndex, say 5000000000, also wraps to 0 on the next call.
        long next = this.index + 1;
        if (next > Integer.MAX_VALUE) {
            // The warning carries the app id, so an overflow can be traced to its record.
            this.row.getLog().warnings().log(
                    "Bundle index overflow. appId", LogValue.of(this.appId));
            next = 0;
        }
        // Set without comparing old and new values, unlike the setters.
        this.changed = true;
        this.index = next;
    }

    public long getRangeStart() {
        this.row.getThreadChecker().checkThread();
        return this.rangeStart;
    }

    /**
     * Setter
     */
    public void setRangeStart(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.rangeStart != value);
        this.rangeStart = value;
    }

    public long getRangeEnd() {
        this.row.getThreadChecker().checkThread();
        return this.rangeEnd;
    }

    /**
     * Setter
     */
    public void setRangeEnd(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.rangeEnd != value);
        this.rangeEnd = value;
    }

    public long getScale() {
        this.row.getThreadChecker().checkThread();
        return this.scale;
    }

    /**
     * Setter
     */
    public void setScale(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.scale != value);
        this.scale = value;
    }

    public long getCount() {
        this.row.getThreadChecker().checkThread();
        return this.count;
    }

    /**
     * Setter
     */
    public void setCount(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.count != value);
        this.count = value;
    }

    public long getDuration() {
        this.row.getThreadChecker().checkThread();
        return this.duration;
    }

    /**
     * Setter
     */
    public void setDuration(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.duration != value);
        this.duration = value;
    }

    public long getTotal() {
        this.row.getThreadChecker().checkThread();
        return this.total;
    }

    /**
     * Setter
     */
    public void setTotal(final long value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.total != value);
        this.total = value;
    }

    /**
     * Getter
     */
    public String getTitle() {
        this.row.getThreadChecker().checkThread();
        return this.title;
    }

    /**
     * Gets title and clears it.
     */
    public String consumeTitle() {
        this.row.getThreadChecker().checkThread();
        // The title is read before setTitle(null) runs; otherwise the method would return null.
        final String temp = this.title;
        // Clearing goes through setTitle, so consuming a non-null title sets changed, while
        // consuming a null title leaves changed as it was.
        setTitle(null);
        return temp;
    }

    /**
     * Setter
     */
    public void setTitle(final String value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= !EqualityUtils.stringsEqual(this.title, value);
        this.title = value;
    }

    public boolean isVisible() {
        this.row.getThreadChecker().checkThread();
        return this.visible;
    }

    /**
     * Setter
     */
    public void setVisible(final boolean value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.visible != value);
        this.visible = value;
    }

    public boolean isActive() {
        this.row.getThreadChecker().checkThread();
        return this.active;
    }

    /**
     * Setter
     */
    public void setActive(final boolean value) {
        this.row.getThreadChecker().checkThread();
        this.changed |= (this.active != value);
        this.active = value;
    }

    public Boolean getFlag() {
        this.row.getThreadChecker().checkThread();
        return this.flag;
    }

    /**
     * Setter
     */
    public void setFlag(final Boolean value) {
        this.row.getThreadChecker().checkThread();
        // objectsEqual is used because Boolean is an object that may be null, so null versus FALSE
        // can register as a difference.
        this.changed |= !EqualityUtils.objectsEqual(this.flag, value);
        this.flag = value;
    }

    public List<String> getItems() {
        this.row.getThreadChecker().checkThread();
        return this.items;
    }

    /**
     * Stores a copy of the list (or null) if it differs from the current one.
     */
    public void setItems(final List<String> list) {
        this.row.getThreadChecker().checkThread();
        // If the lists compare equal, the stored list is kept and changed is not touched, so
        // passing an equal list is a no-op.
        if (!EqualityUtils.objectsEqual(this.items, list)) {
            this.changed = true;
            // new ArrayList copies the elements, so later edits to the caller's list do not reach
            // this record. Null is stored as null, not as an empty list.
            this.items = list != null ? new ArrayList<>(list) : null;
        }
    }
}
