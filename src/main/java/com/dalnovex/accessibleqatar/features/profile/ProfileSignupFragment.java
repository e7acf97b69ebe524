/*
 * Creates an account from a username, email and display name through two web calls: a nonce
 * request for the register action, then the registration itself. signup() validates the three
 * fields, chains the calls and subscribes this fragment. onNext logs the new user in with the
 * returned cookie, and onCompleted finishes the host activity with RESULT_OK unless mError was
 * raised. onDetach drops the listener and cancels any pending call.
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
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseNonce;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseRegister;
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

public class ProfileSignupFragment extends Fragment implements Observer<ResponseRegister> {

    private TextInputEditText editTextDisplayName;
    private TextInputEditText editTextEmail;
    private TextInputEditText editTextUsername;
    /**
     * Raised by onError, whether the stream failed or onNext called it for a rejected response, so
     * onCompleted leaves the form on screen; it is reset before each attempt and after each
     * completion.
     */
    private boolean mError;
    private OnProfileFragmentInteraction mListener;
    /**
     * Holds the register nonce once fetched, so retries in the same fragment instance go straight
     * to the registration call.
     */
    private String mNonce;
    private TextInputLayout layoutDisplayName;
    private TextInputLayout layoutEmail;
    private TextInputLayout layoutUsername;
    private Subscription mSubscription;
    private View mViewLayoutWait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_signup, container, false);

        mViewLayoutWait = v.findViewById(R.id.layout_signup_wait);
        editTextUsername = (TextInputEditText) v.findViewById(R.id.edit_text_signup_username);
        editTextEmail = (TextInputEditText) v.findViewById(R.id.edit_text_signup_email);
        editTextDisplayName = (TextInputEditText) v.findViewById(R.id.edit_text_signup_display_name);
        layoutUsername = (TextInputLayout) v.findViewById(R.id.text_input_layout_signup_username);
        layoutEmail = (TextInputLayout) v.findViewById(R.id.text_input_layout_signup_email);
        layoutDisplayName = (TextInputLayout) v.findViewById(R.id.text_input_layout_signup_display_name);

        v.findViewById(R.id.button_signup).setOnClickListener(button -> signup());
        // Switching to the login form replaces this fragment without a back stack entry, so Back
        // leaves the activity instead of returning here.
        v.findViewById(R.id.button_signup_to_login).setOnClickListener(button -> mListener.loadFragment(new ProfileLoginFragment(), false));

        mViewLayoutWait.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement OnProfileFragmentInteraction; otherwise a
            // ClassCastException with a more descriptive message is raised during attach.
            mListener = (OnProfileFragmentInteraction) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;

        // Cancelling here keeps the response callbacks from touching views or calling
        // getActivity() after the fragment has left its activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onCompleted() {
        mViewLayoutWait.setVisibility(View.GONE);

        // Reached after onNext even when the server rejected the request, since onNext reports
        // that through onError rather than ending the stream; the flag decides whether to close
        // with RESULT_OK.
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

        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onNext(ResponseRegister responseRegister) {
        if (responseRegister == null) {
            onError(new Throwable(getString(R.string.error_unknown)));

            return;
        } else if (!responseRegister.statusOk()) {
            String message;

            // An error containing "already" in any case, such as "Username already exists", shows
            // registration_error. A null error or any other text gets the generic message.
            if (responseRegister.getError() != null && responseRegister.getError().toLowerCase().contains("already")) {
                message = getString(R.string.registration_error);
            } else {
                message = getString(R.string.error_unknown);
            }

            onError(new Throwable(message));

            return;
        }

        // The stored profile is built from the form fields as they read now, not from the
        // response; only the cookie comes from the server.
        String username = editTextUsername.getText().toString();
        String email = editTextEmail.getText().toString();
        String displayName = editTextDisplayName.getText().toString();

        User.login(responseRegister.getCookie(), username, email, displayName);
    }

    private void signup() {
        // A second tap while a registration is still running is dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        mError = false;

        boolean usernameError, emailError, displayNameError;

        // All three checks run before the combined test, so every empty field shows its own error
        // at once rather than one at a time.
        usernameError = checkError(layoutUsername, getString(R.string.error_empty_username), (TextUtils.isNullOrWhitespace(editTextUsername.getText())));
        emailError = checkError(layoutEmail, getString(R.string.error_empty_email), (TextUtils.isNullOrWhitespace(editTextEmail.getText())));
        displayNameError = checkError(layoutDisplayName, getString(R.string.error_empty_display_name), (TextUtils.isNullOrWhitespace(editTextDisplayName.getText())));

        if (usernameError || emailError || displayNameError) {
            return;
        }

        mViewLayoutWait.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WsProfile service = retrofit.create(WsProfile.class);

        Observable<ResponseRegister> observable;

        // With no cached nonce, the nonce request comes first. Its result is handled on the main
        // thread because of the observeOn before flatMap; there the nonce is stored and the
        // registration call is built, then subscribed on io. A null or non-ok nonce result ends
        // the chain with an error carrying the server's text, or the generic message when it has
        // none.
        if (mNonce == null) {
            Observable<ResponseNonce> observableNonce = service.getNonce("register");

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

                                return rxRegister(service).subscribeOn(Schedulers.io());
                            }
                    );
        } else {
            observable = rxRegister(service);
        }

        // Both branches end here: requests run on io and results come back on the main thread to
        // this fragment's Observer methods.
        mSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Turns the layout's error display on with message when error is true, or clears it otherwise,
     * and returns error so the three results can be combined.
     */
    private boolean checkError(TextInputLayout layout, String message, boolean error) {
        layout.setErrorEnabled(error);
        layout.setError(!error ? null : message);

        return error;
    }

    /**
     * The fields are read when this is called, either directly in signup() or inside flatMap once
     * the nonce arrives, both on the main thread.
     */
    private Observable<ResponseRegister> rxRegister(WsProfile service) {
        return service.register(mNonce, editTextUsername.getText().toString(), editTextEmail.getText().toString(), editTextDisplayName.getText().toString());
    }
}
