/*
 * Sends the contact form to the web service and closes on success. send checks every field and
 * marks each empty one. Only when all pass does it show the loading overlay and post the form off
 * the main thread. The activity itself observes the reply, turning a refused status into the same
 * error toast as a failed request. A request still in flight makes further taps do nothing, and
 * leaving the screen drops it.
 */
package com.dalnovex.accessibleqatar.features.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.response.BaseResponse;
import com.dalnovex.accessibleqatar.features.WsUserActions;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Language;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Contact form: e-mail, name, a subject from the contact options the sync stored, and a message,
 * each required, sent to the web service.
 */
public class ContactUsActivity extends AppCompatActivityExt implements Observer<BaseResponse> {

    /**
     * Set by send for the latest request; null before the first send and after onDestroy.
     */
    private Subscription mSubscription;
    private EditText mEditTextEmail, mEditTextName, mEditTextMessage;
    private TextInputLayout mLayoutEmail, mLayoutName, mLayoutMessage;
    private Spinner mSpinnerSubject;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setLoadingOverlay(R.id.layout_contact_wait);

        mEditTextEmail = findViewById(R.id.edit_text_contact_email);
        mEditTextName = findViewById(R.id.edit_text_contact_name);
        mEditTextMessage = findViewById(R.id.edit_text_contact_message);
        mLayoutEmail = findViewById(R.id.text_input_layout_contact_email);
        mLayoutName = findViewById(R.id.text_input_layout_contact_name);
        mLayoutMessage = findViewById(R.id.text_input_layout_contact_message);
        mSpinnerSubject = findViewById(R.id.spinner_contact_subject);
        // The sync stores the options of each language under the language's code.
        String language = Language.getLanguage();
        // With no options stored for the current language the spinner is empty, so getSelectedItem
        // returns null and send reports a missing subject.
        List<String> subjects = App.getInstance().hasContactOption(language)
                ? App.getInstance().getContactOption(language) : new ArrayList<>();
        mSpinnerSubject.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subjects));
        findViewById(R.id.btn_contact_send).setOnClickListener(view -> send());
        hideLoadingOverlay();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a reply that arrives after the screen is gone from reaching its
        // toasts and finish.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompleted() {
        // Also runs after onNext, so the overlay is hidden after a success as well as after a
        // failure.
        hideLoadingOverlay();
    }

    @Override
    public void onError(Throwable e) {
        hideLoadingOverlay();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(BaseResponse response) {
        if (!response.statusOk()) {
            // A refused request reuses onError, which shows the server's message or, when the
            // server sent none, the generic unknown error.
            onError(new Throwable(response.getError() == null ? getString(R.string.error_unknown) : response.getError()));
        } else {
            Toast.makeText(this, R.string.message_contact_sent, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void send() {
        // Rx unsubscribes once a request completes or fails, so this check only ignores taps while
        // one is still running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // All three checks run before any result is tested, so one tap marks every empty field at
        // once instead of only the first.
        boolean emailError = checkError(mLayoutEmail, R.string.error_empty_email, TextUtils.isNullOrWhitespace(mEditTextEmail.getText()));
        boolean nameError = checkError(mLayoutName, R.string.error_empty_name, TextUtils.isNullOrWhitespace(mEditTextName.getText()));
        boolean messageError = checkError(mLayoutMessage, R.string.error_empty_message, TextUtils.isNullOrWhitespace(mEditTextMessage.getText()));
        Object subject = mSpinnerSubject.getSelectedItem();
        // The subject is a spinner item, not a text field, so it is checked on its own and
        // reported through showError.
        boolean subjectError = subject == null || TextUtils.isNullOrWhitespace(subject.toString());
        if (subjectError) {
            showError(R.string.error_empty_subject);
        }
        if (emailError || nameError || messageError || subjectError) {
            return;
        }
        showLoadingOverlay();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Constants.URL_BASE).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        mSubscription = builder.build().create(WsUserActions.class)
                .sendContact(mEditTextEmail.getText().toString(), mEditTextName.getText().toString(),
                        subject.toString(), mEditTextMessage.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Turns the layout's error on with the message when error is true and clears it otherwise, so
     * a field fixed since the last tap loses its old error. It returns error unchanged for the
     * caller.
     */
    private boolean checkError(TextInputLayout layout, int message, boolean error) {
        layout.setErrorEnabled(error);
        layout.setError(error ? getString(message) : null);
        return error;
    }
}
