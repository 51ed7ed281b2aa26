// Stand-in for play-services-auth's Auth: the Google Sign-In API for GoogleApiClient.Builder.addApi (its client
// binds to no service and does nothing) and the GoogleSignInApi entry point.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    // The client binds to no Play services: equals is identity, hashCode the
                    // identity hash, boolean methods give false, int methods 0 and every other
                    // method null.
                    return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(),
                            new Class<?>[] {Api.Client.class}, (proxy, method, args) ->
                                    method.getName().equals("equals") ? proxy == args[0]
                                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                            : method.getReturnType() == boolean.class ? Boolean.FALSE
                                            : method.getReturnType() == int.class ? (Object) 0 : null);
                }
            }, new Api.ClientKey<Api.Client>());

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
