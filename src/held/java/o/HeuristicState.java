/*
 * Exposes two private fields, a BooleanState and a heuristic, through getters without setters.
 */
package o;

final class HeuristicState {
    private BooleanState<Boolean> isRtl;
    private isRtlTextDirectionHeuristicsEnabled<?> heuristic;

    public final isRtlTextDirectionHeuristicsEnabled<?> getHeuristic() {
        return  heuristic;
    }

    public final BooleanState<Boolean> getRtlState() {
        return this.isRtl;
    }
}
