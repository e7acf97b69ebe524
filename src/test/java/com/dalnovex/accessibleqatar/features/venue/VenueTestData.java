package com.dalnovex.accessibleqatar.features.venue;

import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenues;
import com.dalnovex.accessibleqatar.features.main.WsUpdate;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Language;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Until the sync is on main: fills the venue tables from the stub server's WsUpdate replies
 * through the app's own DataSourceVenues update methods, with the user's disability chosen.
 */
public final class VenueTestData {

    public static void load(int disability) {
        App.getSharedPreferences().edit().putInt(Constants.DIS_SELECTED, disability).apply();
        WsUpdate ws = new Retrofit.Builder().baseUrl(Constants.URL_BASE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(ResponseVenues.GsonQuestionCategory.class,
                                new ResponseVenues.GsonQuestionCategory.GsonQuestionCategoryDeserializer())
                        .create()))
                .build().create(WsUpdate.class);
        String language = Language.getLanguage();
        DataSourceVenues dataSource = new DataSourceVenues(App.getContext());
        dataSource.beginTransaction();
        dataSource.updateVenueCategories(ws.getVenueCategories(0, language).toBlocking().first().getData().getVenueCategories());
        dataSource.updateQuestionCategories(ws.getQuestionCategories(0, language).toBlocking().first().getData().getQuestionCategories());
        dataSource.updateQuestions(ws.getQuestions(0, language).toBlocking().first().getData().getQuestions().getCategories());
        dataSource.updateVenues(ws.getVenues(0, language).toBlocking().first().getData().getVenues());
        dataSource.commitTransaction();
        dataSource.endTransaction();
    }
}
