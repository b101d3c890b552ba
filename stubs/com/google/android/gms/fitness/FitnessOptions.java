package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;

    private final List<Scope> scopes;

    private FitnessOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return scopes;
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        /**
         * The access argument is ignored and a read scope is always added, unlike Google Fit,
         * which asks for a write scope when write access is passed.
         */
        public Builder addDataType(DataType dataType, int access) {
            scopes.add(new Scope("https://www.googleapis.com/auth/fitness." + dataType.getName() + ".read"));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
