// Stand-in for Account Kit's AccountKitError.
package com.facebook.accountkit;

public final class AccountKitError {
    private final Type errorType;

    /**
     * Account Kit's own Type defines more errors than these three, NETWORK_CONNECTION_ERROR among
     * them.
     */
    public enum Type {
        SERVER_ERROR("Server generated an error"),
        LOGIN_INVALIDATED("The login has expired"),
        ARGUMENT_ERROR("Invalid argument provided");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
