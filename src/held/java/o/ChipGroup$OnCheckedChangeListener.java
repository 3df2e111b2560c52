package o;

// Построитель сообщения ChipGroup$PassThroughHierarchyChangeListener
public final class ChipGroup$OnCheckedChangeListener extends LiteMessageBuilder {
    // Через конструктор передаём базовому классу экземпляр сообщения по умолчанию
    private ChipGroup$OnCheckedChangeListener() {
        super(ChipGroup$PassThroughHierarchyChangeListener.DEFAULT_INSTANCE);
    }

    // Задаём текст сообщения
    public final ChipGroup$OnCheckedChangeListener setText(String s) {
        // Подготавливаем сообщение к изменению
        ensureMutable();
        // Устанавливаем строковое значение в поле protobuf-объекта
        ChipGroup$PassThroughHierarchyChangeListener.setText(
                (ChipGroup$PassThroughHierarchyChangeListener)
                        instance,
                s
        );
        // Возвращаем тот же объект ChipGroup$OnCheckedChangeListener
        return this;
    }

    // Задаём подсказку сообщения
    public final ChipGroup$OnCheckedChangeListener setHint(String s) {
        // Подготавливаем сообщение к изменению
        ensureMutable();
        // Устанавливаем строковое значение в поле protobuf-объекта
        ChipGroup$PassThroughHierarchyChangeListener.setHint(
                (ChipGroup$PassThroughHierarchyChangeListener)
                        instance,
                s
        );
        // Возвращаем тот же объект ChipGroup$OnCheckedChangeListener
        return this;
    }

    ChipGroup$OnCheckedChangeListener(ChipGroup$LayoutParams params) {
        super(ChipGroup$PassThroughHierarchyChangeListener.DEFAULT_INSTANCE);
    }
}
