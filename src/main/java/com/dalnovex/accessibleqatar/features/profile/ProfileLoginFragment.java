/*
 * Collects a username and password and logs in through two web calls: fetch a nonce, then send the
 * credentials with it. login() validates the form, builds the call chain and subscribes this
 * fragment as its observer. onNext stores the session through User.login, and onCompleted finishes
 * the host activity with RESULT_OK unless an error was flagged. mError and mSubscription link
 * these steps, and onDetach cancels any call still in flight.
 */
package com.dalnovex.accessibleqatar.features.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseLogin;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseNonce;
import com.dalnovex.accessibleqatar.user.User;
import com.dalnovex.accessibleqatar.utils.Constants;

import it.pritavik.wdutils.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileLoginFragment extends Fragment implements Observer<ResponseLogin> {

    private TextInputEditText editTextPassword;
    private TextInputEditText editTextUsername;
    /**
     * Set by onError, including the calls onNext makes itself, so the onCompleted that follows
     * does not finish the activity; it is cleared at the start of each attempt.
     */
    private boolean mError;
    private OnProfileFragmentInteraction mListener;
    /**
     * Cached after the first successful nonce fetch and reused by later attempts in this fragment
     * instance, which then skip the nonce request.
     */
    private String mNonce;
    private TextInputLayout layoutPassword;
    private TextInputLayout layoutUsername;
    private Subscription mSubscription;
    private View mViewLayoutWait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_login, container, false);

        mViewLayoutWait = v.findViewById(R.id.layout_login_wait);
        editTextUsername = (TextInputEditText) v.findViewById(R.id.edit_text_login_username);
        editTextPassword = (TextInputEditText) v.findViewById(R.id.edit_text_login_password);
        layoutUsername = (TextInputLayout) v.findViewById(R.id.text_input_layout_login_username);
        layoutPassword = (TextInputLayout) v.findViewById(R.id.text_input_layout_login_password);

        v.findViewById(R.id.button_login).setOnClickListener(button -> login());
        v.findViewById(R.id.button_login_to_signup).setOnClickListener(button -> mListener.loadFragment(new ProfileSignupFragment(), false));

        mViewLayoutWait.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement OnProfileFragmentInteraction; otherwise a ClassCastException
            // with a more descriptive message is thrown at attach time.
            mListener = (OnProfileFragmentInteraction) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;

        // Unsubscribing stops callbacks from reaching a fragment whose activity is gone, where
        // getActivity() would return null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onCompleted() {
        mViewLayoutWait.setVisibility(View.GONE);

        // A rejected login still completes the stream normally, because onNext reports it by
        // calling onError directly; mError is what keeps the form open then. Resetting it here
        // readies the next attempt.
        if (!mError) {
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());

            getActivity().finish();
        }

        mError = false;
    }

    @Override
    public void onError(Throwable e) {
        mError = true;
        mViewLayoutWait.setVisibility(View.GONE);

        FirebaseCrashlytics.getInstance().recordException(e);

        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(ResponseLogin responseLogin) {
        if (responseLogin == null) {
            onError(new Throwable(getString(R.string.error_unknown)));

            return;
        } else if (!responseLogin.statusOk()) {
            String message;

            // Matching ignores case, so a server error such as "Invalid username" shows
            // login_error. A null error or any other text shows the generic error.
            if (responseLogin.getError() != null && responseLogin.getError().toLowerCase().contains("invalid")) {
                message = getString(R.string.login_error);
            } else {
                message = getString(R.string.error_unknown);
            }

            onError(new Throwable(message));

            return;
        }

        User.login(responseLogin.getCookie(), responseLogin.getUser().getUsername(), responseLogin.getUser().getEmail(), responseLogin.getUser().getDisplayName());
    }

    private void login() {
        // Taps are ignored while the previous request is still running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        mError = false;

        boolean usernameError, passwordError;

        // Both checks run before the combined test, so when both fields are empty both error
        // messages appear at once, not just the first.
        usernameError = checkError(layoutUsername, getString(R.string.error_empty_username), (TextUtils.isNullOrWhitespace(editTextUsername.getText())));
        passwordError = checkError(layoutPassword, getString(R.string.error_empty_password), (TextUtils.isNullOrWhitespace(editTextPassword.getText())));

        if (usernameError || passwordError) {
            return;
        }

        mViewLayoutWait.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WsProfile service = retrofit.create(WsProfile.class);

        Observable<ResponseLogin> observable;

        // With no cached nonce, the nonce request runs first and flatMap chains the login onto it.
        // observeOn(mainThread) puts the lambda on the main thread, where it writes mNonce and
        // rxLogin reads the form fields; the login call itself is subscribed on io. A null or
        // non-ok nonce response becomes an error, using the server's message when one is present.
        if (mNonce == null) {
            Observable<ResponseNonce> observableNonce = service.getNonce("generate_auth_cookie");

            observable = observableNonce
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(result -> {
                                if (result == null) {
                                    return Observable.error(new Throwable(getString(R.string.error_unknown)));
                                } else if (!result.statusOk()) {
                                    return Observable.error(new Throwable(result.getError() == null ? getString(R.string.error_unknown) : result.getError()));
                                } else {
                                    mNonce = result.getNonce();
                                }

                                return rxLogin(service).subscribeOn(Schedulers.io());
                            }
                    );
        } else {
            observable = rxLogin(service);
        }

        // Network work runs on io and every Observer callback arrives on the main thread, where
        // the views are updated.
        mSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Shows message on the layout when error is true and clears it otherwise. error is returned
     * unchanged so callers can combine the results.
     */
    private boolean checkError(TextInputLayout layout, String message, boolean error) {
        layout.setErrorEnabled(error);
        layout.setError(!error ? null : message);

        return error;
    }

    private Observable<ResponseLogin> rxLogin(WsProfile service) {
        return service.login(mNonce, editTextUsername.getText().toString(), editTextPassword.getText().toString());
    }
}
