/*
 * Merges one list field of two messages, found by raw memory offset, and can freeze that list in
 * place; the ChipDrawable constructor argument is ignored.
 */
package o;

final class MergingChipStrategy extends ListFieldHandler {
    MergingChipStrategy(ChipDrawable chipDrawable) {
        this();
    }

    private MergingChipStrategy() {
        super(null);
    }

    @Override // o.ListFieldHandler
    final void mergeLists(Object message, Object other, long offset) {
        GrowableList target = (GrowableList) MemoryAccess.getObject(message, offset);
        GrowableList source = (GrowableList) MemoryAccess.getObject(other, offset);
        int size = target.size();
        int size1 = source.size();
        // Copy only when both lists have elements: sizes 2 and 3 with a non-modifiable target give
        // a 5-capacity copy holding all five.
        if (size > 0 && size1 > 0) {
            if (!target.isModifiable()) {
                target = target.withCapacity(size + size1);
            }
            target.addAll(source);
        }
        // An empty target stores the source list object itself; an empty source leaves the target
        // unchanged.
        if (size > 0) {
            source = target;
        }
        MemoryAccess.putObject(message, offset, source);
    }

    @Override // o.ListFieldHandler
    final void makeImmutable(Object message, long offset) {
        ((GrowableList) MemoryAccess.getObject(message, offset)).makeImmutable();
    }
}
