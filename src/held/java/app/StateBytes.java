/*
 * Adapts a BottomSheetBehavior$State to ByteSource: byteAt(i) and size() delegate straight to the
 * state, with no bounds checks of their own.
 */
package app;

import o.BottomSheetBehavior$State;

final class StateBytes implements ByteSource {

    private final BottomSheetBehavior$State state;

    StateBytes(BottomSheetBehavior$State bottomSheetBehavior$State) {
        this.state = bottomSheetBehavior$State;
    }

    @Override
    public byte byteAt(int i) {
        return state.RegexUtil$CheckedPatternSyntaxException(i);
    }

    @Override
    public int size() {
        return this.state.RemoteActionCompatParcelizer();
    }
}
