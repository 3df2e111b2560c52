package app;

@kotlin.Deprecated(
   message = "Use FocusRequesterModifierNode instead"
)
public interface FocusRequesterHolder extends UiModifier.Element {
   FocusHandle getFocusRequester();
}
