/*
 * Holds one Retrofit interface per service, both using the same Gson, and forwards each public
 * method to the matching interface call with that service's key added. Every method returns a cold
 * RxJava Observable: nothing is sent until it is subscribed, and each subscription makes its own
 * request. Response JSON is turned into the model classes by the Gson converter.
 */
package com.lannotra.android.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lannotra.android.models.CategoryResponse;
import com.lannotra.android.models.PlaylistCreateResponse;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.models.PlaylistItemListResponse;
import com.lannotra.android.models.PlaylistsResponse;
import com.lannotra.android.models.SongsFromArtist;
import com.lannotra.android.models.TopArtistsResponse;
import com.lannotra.android.models.TopTracksResponse;
import com.mikepenz.fastadapter.items.AbstractItem;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Single entry point to the YouTube Data API v3 and the Last.fm API. The base URLs and keys are
 * the system properties lannotra.youtube.url, lannotra.lastfm.url, lannotra.youtube.key and
 * lannotra.lastfm.key, read once when the instance is built; the defaults are the real services
 * and no key.
 */
public class API {
    private static volatile API Instance = null;

    public static API getInstance() {
        // The local copy means the common path does one volatile read; the lock, and so the
        // reading of the system properties, happens only for the first caller.
        API localInstance = Instance;
        if (localInstance == null) {
            synchronized (API.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    localInstance = new API();
                    Instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    private final YouTubeService youTube;
    private final LastFmService lastFm;
    private final String youTubeKey = System.getProperty("lannotra.youtube.key", "");
    private final String lastFmKey = System.getProperty("lannotra.lastfm.key", "");

    private API() {
        // The list items are FastAdapter items; the fields they inherit are no part of the JSON.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Skips each field declared on AbstractItem itself, both when parsing responses
                // and when writing request bodies; fields of the model subclasses are kept.
                return f.getDeclaringClass() == AbstractItem.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // Retrofit requires each base URL to end in "/", and resolves the relative paths of the
        // interfaces below against it.
        youTube = retrofit(System.getProperty("lannotra.youtube.url", "https://www.googleapis.com/youtube/v3/"), gson)
                .create(YouTubeService.class);
        lastFm = retrofit(System.getProperty("lannotra.lastfm.url", "https://ws.audioscrobbler.com/2.0/"), gson)
                .create(LastFmService.class);
    }

    /**
     * Both clients turn service methods into RxJava 1 Observables and parse bodies with the given
     * Gson; no custom HTTP client is set, so Retrofit's default is used.
     */
    private static Retrofit retrofit(String baseUrl, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Keyword search: the category id is null, so videoCategoryId is left out of the URL.
     */
    public Observable<CategoryResponse> search(String q) {
        return youTube.search(q, null, youTubeKey);
    }

    /**
     * Category search with no keyword: q is left out and the int is boxed into videoCategoryId, so
     * 10 gives videoCategoryId=10.
     */
    public Observable<CategoryResponse> getCategory(int id) {
        return youTube.search(null, id, youTubeKey);
    }

    public Observable<PlaylistsResponse> getPlaylists() {
        return youTube.getPlaylists(youTubeKey);
    }

    public Observable<PlaylistCreateResponse> createPlaylist(PlaylistItem item) {
        // The item goes out as a JSON body through the shared Gson, which by default omits null
        // fields, so the snippet parts the Builder left unset are not sent.
        return youTube.createPlaylist(item, youTubeKey);
    }

    public Observable<PlaylistCreateResponse> addToPlaylist(PlaylistItem item) {
        return youTube.addToPlaylist(item, youTubeKey);
    }

    public Observable<PlaylistItemListResponse> getPlaylistItems(String playlistId) {
        return youTube.getPlaylistItems(playlistId, youTubeKey);
    }

    public Observable<TopTracksResponse> getTopTracks(String country) {
        return lastFm.getTopTracks(country, lastFmKey);
    }

    public Observable<TopArtistsResponse> getTopArtist(String country) {
        return lastFm.getTopArtists(country, lastFmKey);
    }

    /**
     * Looks up an artist by the mbid value that ArtistBean carries.
     */
    public Observable<SongsFromArtist> getSongsFromArtist(String mbid) {
        return lastFm.getArtistTopTracks(mbid, lastFmKey);
    }

    /**
     * YouTube Data API v3; a null query value is left out of the URL.
     */
    interface YouTubeService {
        @GET("search?part=snippet&type=video")
        Observable<CategoryResponse> search(@Query("q") String q, @Query("videoCategoryId") Integer categoryId,
                                            @Query("key") String key);

        @GET("playlists?part=snippet,contentDetails&mine=true")
        Observable<PlaylistsResponse> getPlaylists(@Query("key") String key);

        @POST("playlists?part=snippet")
        Observable<PlaylistCreateResponse> createPlaylist(@Body PlaylistItem item, @Query("key") String key);

        @POST("playlistItems?part=snippet")
        Observable<PlaylistCreateResponse> addToPlaylist(@Body PlaylistItem item, @Query("key") String key);

        @GET("playlistItems?part=snippet")
        Observable<PlaylistItemListResponse> getPlaylistItems(@Query("playlistId") String playlistId,
                                                              @Query("key") String key);
    }

    /**
     * Last.fm API: every call is a method name on the one endpoint.
     */
    interface LastFmService {
        /**
         * Each call asks for format=json, which these response models parse; the path starting
         * with "?" is resolved against the Last.fm base URL.
         */
        @GET("?method=geo.gettoptracks&format=json")
        Observable<TopTracksResponse> getTopTracks(@Query("country") String country, @Query("api_key") String key);

        @GET("?method=geo.gettopartists&format=json")
        Observable<TopArtistsResponse> getTopArtists(@Query("country") String country, @Query("api_key") String key);

        @GET("?method=artist.gettoptracks&format=json")
        Observable<SongsFromArtist> getArtistTopTracks(@Query("mbid") String mbid, @Query("api_key") String key);
    }
}
