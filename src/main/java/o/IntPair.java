package o;

// Пара целых значений
public final class IntPair {
    public int first;
    public int second;
}
