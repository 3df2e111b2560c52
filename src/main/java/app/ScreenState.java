/*
 * Each step carries an explicit code from 1 to 4, separate from its ordinal, which starts at 0.
 */
package app;

/**
 * The onboarding step the app stopped at, stored as "on_boarding_stop"; -1 (nothing stored) is no
 * step.
 */
public enum ScreenState {
    TUTORIAL_VIEW(1),
    EULA_VIEW(2),
    LOGIN_VIEW(3),
    CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW(4);

    public final int code;

    ScreenState(int code) {
        this.code = code;
    }
}
