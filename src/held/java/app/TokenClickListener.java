/*
 * Click listener that passes every click to the static TokenType.handleClick with the TokenType
 * given at construction. The clicked view is ignored.
 */
package app;

import android.view.View;

public final class TokenClickListener implements View.OnClickListener {
    private TokenType tokenType;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TokenType.handleClick(this.tokenType);
    }

    public TokenClickListener(TokenType tokenType) {
        this.tokenType = tokenType;
    }
}
