/*
 * Lite message with two string fields, text and hint, which both start empty, plus a flags bitmask
 * recording which of them were set. Its builder, ChipGroup$OnCheckedChangeListener, writes values
 * through the static setters after ensureMutable(). handleMethod answers numbered service requests
 * with the default instance, fresh instances, builders or message info.
 */
package o;

public final class ChipGroup$PassThroughHierarchyChangeListener extends LiteMessage {

    static final ChipGroup$PassThroughHierarchyChangeListener DEFAULT_INSTANCE;
    // Битовая маска заданных полей
    int flags;
    private String hint = "";
    String text = "";

    // Создаём и регистрируем экземпляр сообщения по умолчанию
    static {
        DEFAULT_INSTANCE = new ChipGroup$PassThroughHierarchyChangeListener();
        LiteMessage.registerDefault(
                ChipGroup$PassThroughHierarchyChangeListener.class,
                DEFAULT_INSTANCE
        );
    }

    private ChipGroup$PassThroughHierarchyChangeListener() {
    }

    public static ChipGroup$OnCheckedChangeListener
    newBuilder() {
        return (ChipGroup$OnCheckedChangeListener)
                DEFAULT_INSTANCE.createBuilder();
    }

    // Задаёт подсказку и отмечает её как заданную
    static void setHint(ChipGroup$PassThroughHierarchyChangeListener push,
                        String hint) {
        // getClass() throws NullPointerException on a null hint before flags or the field change,
        // so a failed call leaves the message as it was.
        hint.getClass();
        // Bit 2 marks the hint as set, and setText uses bit 1, so both together give flags 3.
        push.flags |= 2;
        push.hint = hint;
    }

    // Задаёт текст и отмечает его как заданный
    static void setText(ChipGroup$PassThroughHierarchyChangeListener push,
                        String text) {
        text.getClass();
        push.flags |= 1;
        push.text = text;
    }

    // Обработка служебных методов сообщения по их номеру
    @Override
    protected final Object handleMethod(int methodId, Object arg1, Object arg2) {
        // Worked through the branches: methodId 1 returns byte 1, 3 returns message info, 4 a new
        // message, 5 a new builder and 6 the default instance; 2, 7 and any other value return
        // null.
        int index = methodId - 1;
        if (index == 0) {
            return (byte) 1;
        } else if (index == 2) {
            Object[] objects = {"", "", ""};
            return newMessageInfo(
                    DEFAULT_INSTANCE, "", objects
            );
        } else if (index == 3) {
            return new ChipGroup$PassThroughHierarchyChangeListener();
        } else if (index == 4) {
            return new ChipGroup$OnCheckedChangeListener(null);
        } else if (index != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
