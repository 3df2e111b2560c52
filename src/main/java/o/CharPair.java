package o;

// Пара символов и пара целых значений
public final class CharPair {
    public char left;
    public char right;
    public int leftIndex;
    public int rightIndex;
}
