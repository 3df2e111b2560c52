package o;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

// Действие для получения экземпляра Unsafe
final class ChipGroup implements PrivilegedExceptionAction {

    @Override
    public final Object run() throws Exception {

        // Рефлексией ищем поле класса Unsafe, в котором хранится его экземпляр
        Field[] fields = Unsafe.class.getDeclaredFields();
        int length = fields.length;
        int constructionId = 0;

        while (constructionId < length) {
            Field field = fields[constructionId];
            // Делаем поле объекта доступным для чтения
            field.setAccessible(true);
            Object value = field.get(null);
            if (Unsafe.class.isInstance(value)) {
                // Возвращаем найденный объект Unsafe
                return Unsafe.class.cast(value);
            }
            constructionId++;
        }
        return null;
    }
}
