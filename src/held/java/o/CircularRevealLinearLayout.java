package o;

// Итератор по элементам списка с доступом по индексу
final class CircularRevealLinearLayout extends IndexedIterator {
    private final CircularRevealWidget$CircularRevealEvaluator evaluator;

    CircularRevealLinearLayout(CircularRevealWidget$CircularRevealEvaluator instance, int blue) {
        super(instance.size(), blue);
        evaluator = instance;
    }


    // Возвращает элемент списка по индексу
    @Override
    protected final Object elementAt(int counter) {
        return evaluator.get(counter);
    }
}
