package o;

// Точка с оценённым размером и числом объединённых оценок
public final class CircularIndeterminateAnimatorDelegate extends BasePoint {
    public final float radius;
    public final int depth;

    // Конструктор, который используем чаще всего
    CircularIndeterminateAnimatorDelegate(float a, float r, float b) {
        this(a, r, b, (int) 1);
    }

    private CircularIndeterminateAnimatorDelegate(float a, float r, float b, int i) {
        super(a, r);
        radius = b;
        depth = i;
    }


    // Проверяет, близка ли точка по координатам и размеру с допуском a
    final boolean isNear(float a, float r, float b) {
        if (Math.abs(r - y)
                <= a) {
            if (Math.abs(b - x)
                    <= a) {
                float abs = Math.abs(a - radius);
                if (abs <= 1.0f || abs <= radius) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    // Усредняет координаты и размер с новой оценкой, увеличивая счётчик
    final CircularIndeterminateAnimatorDelegate combine(float a, float r, float b) {
        int i = depth;
        int i2 = i + 1;
        float f = x;
        float f2 = (float) i2;
        float f3 = (((float) i) * y) + a;
        float f4 = (((float) i) * radius) + b;

        return new CircularIndeterminateAnimatorDelegate(((((float) i) * f) + r) / f2, f3 / f2, f4 / f2, i2);
    }

}
