package com.dalnovex.accessibleqatar.features.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.dataaccess.models.TimestampPrefKeys;
import com.dalnovex.accessibleqatar.dataaccess.response.BaseResponse;
import com.dalnovex.accessibleqatar.dataaccess.response.GsonArrayDeserializer;
import com.dalnovex.accessibleqatar.dataaccess.response.GsonObjectDeserializer;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContactOptions;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContents;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestionCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestions;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenues;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomDatabase;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Image;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;
import com.dalnovex.accessibleqatar.interfaces.OnTaskCompleted;
import com.dalnovex.accessibleqatar.interfaces.OnThreadProgress;
import com.dalnovex.accessibleqatar.interfaces.OnThreadUpdater;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Language;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The data sync the launcher runs when online. For each key of TimestampPrefKeys, in order, it
 * downloads what changed since the key's stored timestamp, writes it in one transaction and only
 * then stores the reply's timestamp; then it stores the contact options and the guidelines file.
 * A failed step ends the sync and leaves that step's data and timestamp as they were.
 */
public class DataSync implements OnThreadUpdater {

    private static final String GUIDELINES_FILE = "guidelines.json";

    private Context mContext;
    private OnThreadProgress mOnThreadProgress;
    private Exception mException;

    public DataSync(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Runs execute on the io scheduler with the app's database. Progress and the outcome arrive on
     * the main thread: OnTaskSucceed(true) once every step is stored, else OnTaskFail with the
     * step's error.
     */
    public void start(OnThreadProgress onThreadProgress, OnTaskCompleted<Boolean> onTaskCompleted) {
        Handler handler = new Handler(Looper.getMainLooper());
        setOnThreadProgress((status, percentage) -> handler.post(() -> onThreadProgress.onProgress(status, percentage)));

        Observable.fromCallable(() -> execute(new OkHttpClient(), DatabaseHelper.getInstance(mContext).getWritableDatabase()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(succeeded -> {
                    if (succeeded) {
                        onTaskCompleted.OnTaskSucceed(true);
                    } else {
                        if (reportToCrashlytics())
                            FirebaseCrashlytics.getInstance().recordException(mException);
                        onTaskCompleted.OnTaskFail(mException);
                    }
                }, onTaskCompleted::OnTaskFail);
    }

    /**
     * Runs the requests one after the other on the calling thread, so it must not be the main one.
     */
    @Override
    public boolean execute(OkHttpClient client, SQLiteDatabase db) {
        // A venue's aids come as an object keyed by aid id, read by the category deserializer; a
        // list or object sent in another shape reads as empty (or null) rather than failing
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ResponseVenues.GsonQuestionCategory.class, new ResponseVenues.GsonQuestionCategory.GsonQuestionCategoryDeserializer());
        builder.registerTypeAdapter(new TypeToken<List<ResponseVenues.GsonQuestionCategory>>(){}.getType(), new GsonArrayDeserializer<>(ResponseVenues.GsonQuestionCategory.class));
        builder.registerTypeAdapter(ResponseContents.GsonCustomFields.class, new GsonObjectDeserializer<ResponseContents.GsonCustomFields>());
        builder.registerTypeAdapter(ResponseContents.ListImages.class, new GsonObjectDeserializer<ResponseContents.ListImages>());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .build();
        WsUpdate wsUpdate = retrofit.create(WsUpdate.class);

        DataSourceVenues dataSourceVenues = new DataSourceVenues(mContext, db);
        DataSourceContent dataSourceContent = new DataSourceContent(mContext, db);
        String language = Language.getLanguage();
        List<String> keys = TimestampPrefKeys.getAsList();
        int steps = keys.size() + 2;

        try {
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                long timestamp = App.getTimestamp(key);

                switch (key) {
                    case TimestampPrefKeys.QUESTION_CATEGORIES:
                        ResponseQuestionCategories questionCategories = fetch(wsUpdate.getQuestionCategories(timestamp, language));
                        store(dataSourceVenues, key, questionCategories, () ->
                                dataSourceVenues.updateQuestionCategories(questionCategories.getData().getQuestionCategories()));
                        break;
                    case TimestampPrefKeys.QUESTIONS:
                        ResponseQuestions questions = fetch(wsUpdate.getQuestions(timestamp, language));
                        store(dataSourceVenues, key, questions, () -> {
                            if (questions.getData().getQuestions() != null)
                                dataSourceVenues.updateQuestions(questions.getData().getQuestions().getCategories());
                        });
                        break;
                    case TimestampPrefKeys.VENUE_CATEGORIES:
                        ResponseVenueCategories venueCategories = fetch(wsUpdate.getVenueCategories(timestamp, language));
                        store(dataSourceVenues, key, venueCategories, () ->
                                dataSourceVenues.updateVenueCategories(venueCategories.getData().getVenueCategories()));
                        break;
                    case TimestampPrefKeys.VENUES:
                        ResponseVenues venues = fetch(wsUpdate.getVenues(timestamp, language));
                        store(dataSourceVenues, key, venues, () -> {
                            dataSourceVenues.updateVenues(venues.getData().getVenues());
                            dataSourceVenues.keepExistingVenues(venues.getData().getExisting());
                        });
                        break;
                    case TimestampPrefKeys.CONTENT:
                        ResponseContents contents = fetch(wsUpdate.getContents(timestamp, language));
                        store(dataSourceContent, key, contents, () -> {
                            dataSourceContent.updateContents(contents.getData().getInsert());
                            dataSourceContent.updateContents(contents.getData().getUpdate());
                            dataSourceContent.keepExistingContents(contents.getData().getExisting());
                            updateGalleries(contents.getData().getInsert());
                            updateGalleries(contents.getData().getUpdate());
                        });
                        break;
                }
                progress(key, (i + 1) * 100 / steps);
            }

            // The reply holds both languages
            ResponseContactOptions contactOptions = fetch(wsUpdate.getContactOptions());
            App.getInstance().setContactOption(Language.ENGLISH, contactOptions.getOptionsEn());
            App.getInstance().setContactOption(Language.ARABIC, contactOptions.getOptionsAr());
            progress(WsUpdate.GET_CONTACT_OPTIONS, (steps - 1) * 100 / steps);

            // Read whole before the file is opened, so a broken download leaves the old file
            byte[] guidelines = wsUpdate.getGuidelines(language).toBlocking().first().bytes();
            FileOutputStream outputStream = mContext.openFileOutput(GUIDELINES_FILE, Context.MODE_PRIVATE);
            outputStream.write(guidelines);
            outputStream.close();
            progress(WsUpdate.GET_GUIDELINES, 100);

            return true;
        } catch (Exception e) {
            // Rx wraps checked exceptions, such as a failed connection, in a RuntimeException
            mException = e.getCause() instanceof IOException ? (IOException) e.getCause() : e;
            return false;
        }
    }

    @Override
    public void setOnThreadProgress(OnThreadProgress onThreadProgress) {
        mOnThreadProgress = onThreadProgress;
    }

    @Override
    public Exception getException() {
        return mException;
    }

    /**
     * A server that can't be reached is expected offline; anything else is a fault.
     */
    @Override
    public boolean reportToCrashlytics() {
        return !(mException instanceof IOException);
    }

    private void progress(String status, int percentage) {
        if (mOnThreadProgress != null)
            mOnThreadProgress.onProgress(status, percentage);
    }

    private <T extends BaseResponse> T fetch(Observable<T> request) throws Exception {
        T response = request.toBlocking().first();
        if (!response.statusOk())
            throw new Exception(response.getError());
        return response;
    }

    /**
     * The timestamp is stored only once the write is committed, so a failed write is asked for
     * again next time.
     */
    private void store(DataSource dataSource, String key, BaseResponse response, Runnable write) {
        dataSource.beginTransaction();
        try {
            write.run();
            dataSource.commitTransaction();
        } finally {
            dataSource.endTransaction();
        }
        App.setTimestamp(key, response.getTimestamp());
    }

    /**
     * Gallery rows get a new id on every insert, so only the images and videos a post does not
     * hold yet are added.
     */
    private void updateGalleries(List<ResponseContents.GsonContent> contents) {
        AqRoomDatabase roomDatabase = AqRoomDatabase.getInstance(mContext);

        for (ResponseContents.GsonContent content : contents) {
            ResponseContents.GsonCustomFields fields = content.getCustomFields();
            if (fields == null) continue;

            if (fields.getGalleryImages() != null) {
                List<String> stored = roomDatabase.imageDao().getGalleryImages(content.getId());
                for (ResponseContents.GalleryImage image : fields.getGalleryImages()) {
                    if (!stored.contains(image.getGalleryImage()))
                        roomDatabase.imageDao().insertImage(new Image(content.getId(), image.getGalleryImage()));
                }
            }

            if (fields.getGalleryVideos() != null) {
                List<String> stored = roomDatabase.videoDao().getCodesVideo(content.getId());
                for (ResponseContents.GalleryVideo video : fields.getGalleryVideos()) {
                    if (!stored.contains(video.getGalleryVideoUrl()))
                        roomDatabase.videoDao().insertVideo(new Video(content.getId(), video.getGalleryVideoUrl(), video.getGalleryVideoTitle()));
                }
            }
        }
    }
}
