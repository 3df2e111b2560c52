/*
 * Geometry helpers for choosing the next item when focus moves in one of four directions, given as
 * the Android View focus constants 17 left, 33 up, 66 right and 130 down; any other value throws
 * IllegalArgumentException. isInDirection filters candidates, getGap and getCenterDistance measure
 * them, and isBetterCandidate settles between two candidates by whether they overlap the source on
 * the cross axis. PositionComparator orders items by their bounds, top to bottom and then left to
 * right, and can reverse the horizontal order.
 */
package o;

import android.graphics.Rect;

import java.util.Comparator;

final class ItemResponse {

    public interface Indexer<T, V> {
        int order(T n);

        V valueAt(T n, int i);
    }

    public interface RectProvider<T> {
        void getBounds(T t, Rect rect);
    }

    // Whether dest overlaps source on the axis perpendicular to the direction.
    private static boolean isOverlapping(int direction, Rect source, Rect dest) {
        // Edges count as touching: with source top 10 and dest spanning 0..10, dest.bottom equals
        // source.top, so the rects still overlap.
        if (direction == 17 || direction == 66) {
            if (dest.bottom < source.top || dest.top > source.bottom) {
                return false;
            }
            return true;
        } else if (direction == 33 || direction == 130) {
            if (dest.right < source.left || dest.left > source.right) {
                return false;
            }
            return true;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * For left (17), dest qualifies when src.left > dest.left and src either ends right of
     * dest.right or starts at or past it; src 100..200 against dest 0..50 is true, while src
     * 40..60 inside dest 0..100 is false. The other directions mirror this on their own edges.
     */
    static boolean isInDirection(Rect src, Rect dest, int direction) {
        if (direction == 17) {
            if ((src.right <= dest.right && src.left < dest.right) || src.left <= dest.left) {
                return false;
            }
            return true;
        } else if (direction == 33) {
            if ((src.bottom <= dest.bottom && src.top < dest.bottom) || src.top <= dest.top) {
                return false;
            }
            return true;
        } else if (direction == 66) {
            if ((src.left >= dest.left && src.right > dest.left) || src.right >= dest.right) {
                return false;
            }
            return true;
        } else if (direction == 130) {
            if ((src.top >= dest.top && src.bottom > dest.top) || src.bottom >= dest.bottom) {
                return false;
            }
            return true;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * True when dest lies wholly past the source's leading edge; for left, dest.right is at or
     * left of source.left.
     */
    private static boolean isBeyondEdge(int direction, Rect source, Rect dest) {
        if (direction == 17) {
            if (source.left < dest.right) {
                return false;
            }
            return true;
        } else if (direction == 33) {
            if (source.top < dest.bottom) {
                return false;
            }
            return true;
        } else if (direction == 66) {
            if (source.right > dest.left) {
                return false;
            }
            return true;
        } else if (direction == 130) {
            if (source.bottom > dest.top) {
                return false;
            }
            return true;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Distance from the source's leading edge to dest's far edge; for left, source.left 100 minus
     * dest.left 20 gives 80.
     */
    private static int getEdgeDifference(int direction, Rect source, Rect dest) {
        if (direction == 17) {
            return source.left - dest.left;
        }
        if (direction == 33) {
            return source.top - dest.top;
        }
        if (direction == 66) {
            return dest.right - source.right;
        }
        if (direction == 130) {
            return dest.bottom - source.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Gap from the source's leading edge to dest's near edge, negative when they overlap on that
     * axis; for left, src.left 100 and dest.right 120 give -20.
     */
    static int getGap(int direction, Rect src, Rect dest) {
        if (direction == 17) {
            return src.left - dest.right;
        }
        if (direction == 33) {
            return src.top - dest.bottom;
        }
        if (direction == 66) {
            return dest.left - src.right;
        }
        if (direction == 130) {
            return dest.top - src.bottom;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Absolute distance between centers on the cross axis, with halving rounded down; src top 0
     * and height 11 give center 5.
     */
    static int getCenterDistance(int direction, Rect src, Rect dest) {
        if (direction == 17 || direction == 66) {
            return Math.abs((src.top + (src.height() / 2)) - (dest.top + (dest.height() / 2)));
        }
        if (direction == 33 || direction == 130) {
            return Math.abs((src.left + (src.width() / 2)) - (dest.left + (dest.width() / 2)));
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    // True when rect1 is a better candidate than rect2 because only rect1 overlaps source.
    static boolean isBetterCandidate(int direction, Rect source, Rect rect1, Rect rect2) {
        boolean onlyFirstOverlaps = false;
        if (isOverlapping(direction, source, rect1) && !isOverlapping(direction, source, rect2)) {
            onlyFirstOverlaps = true;
        }
        if (!onlyFirstOverlaps) {
            return false;
        }
        // If rect2 is not wholly past the source's edge, rect1's overlap decides in its favour.
        if (!isBeyondEdge(direction, source, rect2)) {
            return true;
        }
        // For left and right, overlap alone decides. For up and down, rect1 wins only when its
        // gap, floored at 0, is below rect2's far-edge distance, floored at 1; moving up with
        // source top 100, rect1 bottom 60 and rect2 top 30 gives 40 < 70, so rect1 wins.
        if (direction == 17 || direction == 66) {
            return true;
        }
        return Math.max(0, getGap(direction, source, rect1)) < Math.max(1, getEdgeDifference(direction, source, rect2));
    }

    /**
     * Compares top, then left, then bottom, then right; reverse flips only the left and right
     * comparisons. The two scratch rects are reused on every call, so one instance must not run
     * compare on several threads at once.
     */
    static final class PositionComparator<T> implements Comparator<T> {
        private final Rect firstRect = new Rect();
        private final Rect secondRect = new Rect();
        private final boolean reverse;
        private final RectProvider<T> rectProvider;

        PositionComparator(boolean reverse, RectProvider<T> rectProvider) {
            this.reverse = reverse;
            this.rectProvider = rectProvider;
        }

        @Override // java.util.Comparator
        public final int compare(T firstItem, T secondItem) {
            Rect first = this.firstRect;
            Rect second = this.secondRect;
            this.rectProvider.getBounds(firstItem, first);
            this.rectProvider.getBounds(secondItem, second);
            if (first.top < second.top) {
                return -1;
            }
            if (first.top > second.top) {
                return 1;
            }
            if (first.left < second.left) {
                return this.reverse ? 1 : -1;
            }
            if (first.left > second.left) {
                return this.reverse ? -1 : 1;
            }
            if (first.bottom < second.bottom) {
                return -1;
            }
            if (first.bottom > second.bottom) {
                return 1;
            }
            if (first.right < second.right) {
                return this.reverse ? 1 : -1;
            }
            if (first.right > second.right) {
                return this.reverse ? -1 : 1;
            }
            return 0;
        }
    }
}
