package o;

import java.util.Iterator;

public final class CircularRevealCoordinatorLayout {
    // Возвращает первый элемент коллекции или null, если она пуста
    public static Object firstOrNull(Iterable just, Object unused) {
        Iterator it = just.iterator();
        if(it.hasNext()) {
            return it.next();
        }
        return null;
    }
}
