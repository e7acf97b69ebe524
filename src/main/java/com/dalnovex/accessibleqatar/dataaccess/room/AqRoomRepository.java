package com.dalnovex.accessibleqatar.dataaccess.room;

import android.text.TextUtils;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;
import com.dalnovex.accessibleqatar.features.content.YoutubeGetDataInterface;
import com.dalnovex.accessibleqatar.utils.Constants;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * The galleries of the contents, read from Room, and the YouTube data of their videos. The Room
 * reads block, so callers run them off the main thread.
 */
public class AqRoomRepository {

    private static AqRoomRepository mInstance;

    private AqRoomDatabase mDatabase;

    public static synchronized AqRoomRepository getInstance(AqRoomDatabase database) {
        if (mInstance == null) {
            mInstance = new AqRoomRepository(database);
        }
        return mInstance;
    }

    private AqRoomRepository(AqRoomDatabase database) {
        mDatabase = database;
    }

    public List<String> getImageGalleryOfPost(int idPost) {
        return mDatabase.imageDao().getGalleryImages(idPost);
    }

    public List<Video> getVideoGalleryOfPost(int idPost) {
        return mDatabase.videoDao().getGalleryVideo(idPost);
    }

    public List<String> getListVideoIdsOfPost(int idPost) {
        return mDatabase.videoDao().getCodesVideo(idPost);
    }

    /**
     * One "videos" request for all the codes, comma separated. The snippet part carries the titles
     * and the thumbnails; the items come back in the order of the codes.
     */
    public Observable<ResponseBody> getVideosDetails(List<String> videoIds) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_YOUTUBE_DATA)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        YoutubeGetDataInterface service = retrofit.create(YoutubeGetDataInterface.class);
        return service.getVideos("snippet", TextUtils.join(",", videoIds),
                App.getContext().getString(R.string.youtube_player_key));
    }
}
