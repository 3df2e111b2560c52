/*
 * Two static helpers: reverse flips an int array in place, and hash mixes the four bytes of an int
 * through the shared substitution tables.
 */
package o;

public final class ShuffleHash {
    public int first;
    public int second;
    public int third;

    // Разворачивает массив на месте
    public static void reverse(int[] instance){
        // Runs length/2 times, so with length 5 it swaps 0 with 4 and 1 with 3, and the middle
        // stays put.
        for (int i=0;i<instance.length/2;i++)
        {
            int a = instance[i];
            instance[i]=instance[instance.length-i-1];
            instance[instance.length-i-1] = a;
        }
    }

    /**
     * Byte 3 indexes box 0, byte 2 box 1, byte 1 box 2 and byte 0 box 3, combined as ((b0 + b1) ^
     * b2) + b3 with int overflow wrapping.
     */
    public static int hash(int blue)
    {
        // Таблицы подстановки
        SubstitutionTables m_tab = SubstitutionTables.INSTANCE;
        // Смешиваем значения из четырёх таблиц по байтам числа
        return ((m_tab.boxes[0][blue >>> 8 * 3 & 0xFF] +
                m_tab.boxes[1][blue >>> 8 * 2 & 0xFF])
                ^ m_tab.boxes[2][blue >>> 8 * 1 & 0xFF]) +
                m_tab.boxes[3][blue >>> 8 * 0 & 0xFF];
    }
}
