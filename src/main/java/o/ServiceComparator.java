/*
 * Orders Entry objects by service name, ignoring case. Null entries sort after non-null ones, and
 * entries whose service is null sort after those that have one. For example "Auth" comes before
 * "bank", and two nulls compare equal.
 */
package o;

import java.util.Comparator;

import com.telteno.key.common.internal.pojo.Entry;

public final class ServiceComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Entry entry = (Entry) obj;
        Entry entry2 = (Entry) obj2;
        if (entry == null && entry2 == null) {
            return 0;
        }
        if (entry != null && entry2 == null) {
            return -1;
        }
        if (entry == null && entry2 != null) {
            return 1;
        }
        if (entry.getService() == null && entry2.getService() == null) {
            return 0;
        }
        if (entry.getService() != null && entry2.getService() == null) {
            return -1;
        }
        if (entry.getService() == null && entry2.getService() != null) {
            return 1;
        }
        return entry.getService().compareToIgnoreCase(entry2.getService());
    }
}
