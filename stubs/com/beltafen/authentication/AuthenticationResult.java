package com.beltafen.authentication;

import java.util.Collections;
import java.util.Set;

/* Stands in for the Fitbit sign-in library (com.beltafen, not served): sign-in never signs in. */
public class AuthenticationResult {

    public enum Status {
        successful,
        dismissed,
        error,
        missing_required_scopes
    }

    private final Status status;
    private final String errorMessage;

    public AuthenticationResult(Status status, String errorMessage) {
        this.status = status;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return status == Status.successful;
    }

    public Status getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Always empty in this stub, even for a missing_required_scopes result; Fitbit's library lists
     * the scopes left ungranted.
     */
    public Set<String> getMissingScopes() {
        return Collections.emptySet();
    }
}
