/*
 * Forwards every click to TokenPrompt.handleClick with the prompt given at construction and
 * ignores which view was clicked.
 */
package o;

import android.view.View;

public final class TokenClickListener implements View.OnClickListener {
    private TokenPrompt token;

    public TokenClickListener(TokenPrompt prompt) {
        this.token = prompt;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TokenPrompt.handleClick(this.token);
    }
}
