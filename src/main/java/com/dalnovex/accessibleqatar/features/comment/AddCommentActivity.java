/*
 * Screen where a user writes a comment about a venue and rates it, sending both to the remote API.
 * Pressing send validates email, title and content; it then either posts the comment and, once its
 * id arrives, posts the rating, or posts only the rating when a comment id is already known.
 * Results reach this activity as an RxJava Observer on the main thread: success shows a toast, an
 * error shows its message and keeps the screen open, and completion finishes the activity. Venue
 * id, email and comment id survive recreation through the saved state.
 */
package com.dalnovex.accessibleqatar.features.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.response.BaseResponse;
import com.dalnovex.accessibleqatar.features.WsUserActions;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.user.User;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.mailing.BackgroundMail;

import it.pritavik.wdutils.TextUtils;

import java.net.URLEncoder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddCommentActivity extends AppCompatActivityExt implements Observer<BaseResponse> {

    public static final String EXTRA_VENUE_ID = "EXTRA_VENUE_ID";
    public static final String EXTRA_VENUE_EMAIL = "EXTRA_VENUE_EMAIL";
    private static final String STATE_COMMENT_ID = "STATE_COMMENT_ID";

    private Context mContext;
    private Subscription mSubscription;
    private EditText mEditTextEmail, mEditTextTitle, mEditTextContent;
    private TextInputLayout mLayoutEmail, mLayoutTitle, mLayoutContent;
    private View mViewLayoutWait;
    private AppCompatRatingBar mRatingBar;
    private WsUserActions mWsUserActions;
    /**
     * -1 means "not yet known". mCommentId stays -1 until the comment post succeeds, and any other
     * value makes the next send skip straight to the rating.
     */
    private int mVenueId = -1, mCommentId = -1;
    private String mVenueEmail = "";

    public static void start(Context context, int idVenue, String venueEmail) {
        Intent intent = new Intent(context, AddCommentActivity.class);
        intent.putExtra(EXTRA_VENUE_ID, idVenue);
        intent.putExtra(EXTRA_VENUE_EMAIL, venueEmail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        // Saved state takes priority over the launch intent, so a comment id obtained before
        // recreation is not lost.
        if (savedInstanceState != null) {
            mVenueId = savedInstanceState.getInt(EXTRA_VENUE_ID, -1);
            mVenueEmail = savedInstanceState.getString(EXTRA_VENUE_EMAIL, "");
            mCommentId = savedInstanceState.getInt(STATE_COMMENT_ID, -1);
        } else {
            mVenueId = getIntent().getIntExtra(EXTRA_VENUE_ID, -1);
            mVenueEmail = getIntent().getStringExtra(EXTRA_VENUE_EMAIL);
        }
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        mViewLayoutWait = findViewById(R.id.layout_comment_wait);
        mRatingBar = findViewById(R.id.rating_comment);
        mEditTextEmail = findViewById(R.id.edit_text_comment_email);
        mEditTextTitle = findViewById(R.id.edit_text_comment_title);
        mEditTextContent = findViewById(R.id.edit_text_comment_content);
        mLayoutEmail = findViewById(R.id.text_input_layout_comment_email);
        mLayoutTitle = findViewById(R.id.text_input_layout_comment_title);
        mLayoutContent = findViewById(R.id.text_input_layout_comment_content);
        View view = findViewById(R.id.btn_comment_send);
        view.setOnClickListener(button -> comment());
        mViewLayoutWait.setVisibility(View.GONE);

        // A rating below one star is not allowed
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Resetting to 1.0 triggers this listener again with rating 1.0, which passes the
            // check, so it does not loop.
            if (rating < 1.0f) {
                ratingBar.setRating(1.0f);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops results from being delivered to an activity that is being destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // mCommentId is saved so that, after recreation, a retry does not post the same comment a
        // second time.
        outState.putInt(EXTRA_VENUE_ID, mVenueId);
        outState.putString(EXTRA_VENUE_EMAIL, mVenueEmail);
        outState.putInt(STATE_COMMENT_ID, mCommentId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCompleted() {
        mViewLayoutWait.setVisibility(View.GONE);
        // Called when the request stream ends without an error; it closes the screen.
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // The wait overlay is hidden and the screen stays open. The terminated subscription lets
        // comment() send again.
        mViewLayoutWait.setVisibility(View.GONE);
        FirebaseCrashlytics.getInstance().recordException(e);
        e.printStackTrace();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(BaseResponse response) {
        // A null or non-OK response is reported through onError with the server's error text, or
        // with a generic message when the server gives none.
        if (response == null) {
            onError(new Throwable(getString(R.string.error_unknown)));
        } else {
            if (!response.statusOk()) {
                String error = response.getError() == null
                        ? getString(R.string.error_unknown)
                        : response.getError();
                onError(new Throwable(error));
            } else {
                Toast.makeText(this, getString(R.string.message_comment_added), Toast.LENGTH_SHORT).show();
                Log.d("Comment", "rating post successfully. Id venue: " + mVenueId + ", id comment: " + mCommentId);
            }
        }
    }

    private void comment() {
        // Ignores taps while a request is still running, which prevents duplicate submissions.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // All three checks run before the results are combined, so every empty field shows its
        // error at once. Whitespace-only text counts as empty.
        boolean emailError = checkError(mLayoutEmail, "email empty", TextUtils.isNullOrWhitespace(mEditTextEmail.getText()));
        boolean titleError = checkError(mLayoutTitle, "title empty", TextUtils.isNullOrWhitespace(mEditTextTitle.getText()));
        boolean contentError = checkError(mLayoutContent, "content empty", TextUtils.isNullOrWhitespace(mEditTextContent.getText()));
        if (emailError || titleError || contentError) {
            return;
        }
        mViewLayoutWait.setVisibility(View.VISIBLE);
        // A new Retrofit client is built on each send, pointed at Constants.URL_BASE, with the
        // RxJava call adapter and Gson parsing.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Constants.URL_BASE).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        mWsUserActions = builder.build().create(WsUserActions.class);
        // Post the comment first if it does not exist yet, then post its rating
        Observable<BaseResponse> observable = mCommentId == -1
                ? mWsUserActions.postComment(URLEncoder.encode(User.getInstance().getCookie()), mVenueId, mEditTextContent.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Inside flatMap, a failed comment post becomes an error Observable, so the
                    // rating call is never made.
                    if (response == null) {
                        return Observable.error(new Throwable(getString(R.string.error_unknown)));
                    } else {
                        if (!response.statusOk()) {
                            String error = response.getError() == null
                                    ? getString(R.string.error_unknown)
                                    : response.getError();
                            return Observable.error(new Throwable(error));
                        } else {
                            // Storing the id before the rating call lets rxRating read it. If the
                            // rating then fails, a retry only resends the rating.
                            mCommentId = response.getCommentId();
                            Log.d("Comment", "comment post successfully. Id venue: " + mVenueId + ", id comment: " + mCommentId);
                            // The flatMap runs on the main thread because of the observeOn above
                            // it, so the rating request is moved back to an io thread.
                            return rxRating(mWsUserActions).subscribeOn(Schedulers.io());
                        }
                    }
                })
                : rxRating(mWsUserActions);
        // The network requests run on io threads, and every callback to this Observer arrives on
        // the main thread, where the views may be touched.
        mSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Sets or clears the error on one input layout and returns the flag. For example, error true
     * with "title empty" shows that text, while false removes the message and the error space.
     */
    private boolean checkError(TextInputLayout layout, String message, boolean error) {
        layout.setErrorEnabled(error);
        layout.setError(error ? message : null);
        return error;
    }

    /**
     * Reads the comment id, star value and title at call time. On the first send this happens
     * inside flatMap after mCommentId is set, so the rating goes to the newly created comment.
     */
    private Observable<BaseResponse> rxRating(WsUserActions wsUserActions) {
        return wsUserActions.postRating(mCommentId, mRatingBar.getRating(), mEditTextTitle.getText().toString());
    }

    /**
     * Mail failure callback that keeps a reference to the activity; its onFail takes no action.
     */
    static class MailFailCallback implements BackgroundMail.OnFailCallback {
        final AddCommentActivity activity;

        MailFailCallback(AddCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFail() {
        }
    }

    /**
     * Mail success callback that keeps a reference to the activity; its onSuccess takes no action.
     */
    static class MailSuccessCallback implements BackgroundMail.OnSuccessCallback {
        final AddCommentActivity activity;

        MailSuccessCallback(AddCommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
        }
    }
}
