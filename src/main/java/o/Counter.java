package o;

// Класс Счетчика
public final class Counter {
    public int count;
}
