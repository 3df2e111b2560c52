package o;

// Построитель сообщения ValueMessage
public final class ChipGroup$CheckedStateTracker extends LiteMessageBuilder {
    // Передаём базовому классу экземпляр сообщения по умолчанию
    private ChipGroup$CheckedStateTracker() {
        super(ValueMessage.DEFAULT_INSTANCE);
    }

    // Задаём целочисленное значение сообщения
    public final ChipGroup$CheckedStateTracker setValueInt(int i) {
        // Подготавливаем сообщение к изменению
        ensureMutable();
        // Устанавливаем значение поля в protobuf-объекте
        ValueMessage.setIntValue(
                (ValueMessage) instance,
                i
        );
        // Возвращаем объект типа ChipGroup$CheckedStateTracker для проведения на нем дальнейших манипуляций
        return this;
    }

    // Задаём вложенное значение сообщения
    public final ChipGroup$CheckedStateTracker setValueObject(ValueEntry cache) {
        // Подготавливаем сообщение к изменению
        ensureMutable();
        // Устанавливаем значение поля в protobuf-объекте
        ValueMessage.setEntry(
                (ValueMessage) instance,
                cache
        );
        // Возвращаем объект типа ChipGroup$CheckedStateTracker для проведения на нем дальнейших манипуляций
        return this;
    }

    ChipGroup$CheckedStateTracker(ValueMessageSwitchMap map) {
        super(ValueMessage.DEFAULT_INSTANCE);
    }
}
