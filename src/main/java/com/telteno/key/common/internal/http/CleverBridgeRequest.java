/*
 * Request body whose email, promotion and newsletterSurveys fields are set only through the
 * constructor and have no getters.
 */
package com.telteno.key.common.internal.http;

public class CleverBridgeRequest {

    private String email;
    private String promotion;
    private int newsletterSurveys;

    public CleverBridgeRequest(String email, String promotion, int newsletterSurveys) {
        this.email = email;
        this.promotion = promotion;
        this.newsletterSurveys = newsletterSurveys;
    }
}
