/*
 * Singleton that holds the playback queue, the current item and the shared VideoPlayer, and turns
 * search keywords, tracks and lists of video ids into playback. playItem sets the current item,
 * starts VideoPlayerService when nothing was playing, and posts videoPlayStateChanged, which the
 * running service answers by loading that item's video. Keyword and track methods run a search and
 * act only on its first hit. playPlaylist posts didNewPlaylistPlay after a delay; this instance,
 * registered for it at construction, then rebuilds the queue from the ids and plays index 0.
 */
package com.lannotra.android.player;

import android.content.Intent;

import com.lannotra.android.App;
import com.lannotra.android.NotificationCenter;
import com.lannotra.android.api.API;
import com.lannotra.android.models.CategoryResponse;
import com.lannotra.android.models.ItemsBean;
import com.lannotra.android.models.PlaylistCreateResponse;
import com.lannotra.android.models.PlaylistItem;
import com.lannotra.android.models.TrackBean;
import com.lannotra.android.models.YTItem;
import com.lannotra.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MediaCenter implements NotificationCenter.NotificationDelegate {
    /**
     * volatile so that the double-checked lock in getInstance shows other threads a fully built
     * instance.
     */
    private static volatile MediaCenter Instance = null;

    //region initialize things
    public static MediaCenter getInstance() {
        MediaCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    localInstance = new MediaCenter();
                    Instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    private MediaCenter() {
        // Registration is posted to the UI thread, so it takes effect when that runnable runs, not
        // during construction.
        AppUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().addObserver(MediaCenter.this, NotificationCenter.didVideoCompleted);
                NotificationCenter.getInstance().addObserver(MediaCenter.this, NotificationCenter.didNewPlaylistPlay);
            }
        });
    }
    //endregion

    private YTItem mCurrentPlayingItem;
    /**
     * Created on first getVideoPlayer call and then reused; the service hands this same player to
     * the VideoView it builds.
     */
    private VideoPlayer videoPlayer;
    /**
     * Appended by addToPlaylist and replaced on didNewPlaylistPlay; read by playItemAtIndex and
     * playNextItem.
     */
    private ArrayList<YTItem> playlistItems = new ArrayList<>();
    /**
     * Queue position of the current item, or -1 when the item was played from outside the queue.
     */
    private int currentPlayingIndex;

    public void playItem(ItemsBean item) {
        // -1 marks a play from outside the queue; a later playNextItem then moves to index 0.
        playItem(item, -1);
    }

    public void playItem(YTItem item, int queueIndex) {
        currentPlayingIndex = queueIndex;
        playItem(item);
    }

    public void playItem(YTItem item) {
        if (item == null) {
            return;
        }

        // Only a play that starts from an empty current item launches the service; later calls
        // just replace the item and rely on the notification below, which the running service
        // handles by loading the new video.
        if (getCurrentPlayingItem() == null) {
            Intent intent = new Intent(App.applicationContext, VideoPlayerService.class);
            App.applicationContext.startService(intent);
        }
        setCurrentPlayingItem(item);
        NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.videoPlayStateChanged);

    }

    /**
     * The list travels as the first notification argument, and didNotificationReceived casts it
     * back to List<String>; the post comes 1000 ms later on the UI thread.
     */
    public void playPlaylist(final List<String> videos) {
        AppUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().postNotificationInternalName(NotificationCenter.didNewPlaylistPlay, videos);
            }
        }, 1000);
    }

    /**
     * The target playlist id comes from preferences. The server request runs asynchronously and
     * only logs its outcome, while the item is added to the local queue at once, whatever the
     * request returns.
     */
    public void addToPlaylist(YTItem item) {
        PlaylistItem playlistItem = new PlaylistItem.Builder()
                .withPlaylistId(App.getPreferences().getPlaylistId())
                .withVideoId(item.getVideoId())
                .build();
        API.getInstance().addToPlaylist(playlistItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaylistCreateResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e.getMessage());
                    }

                    @Override
                    public void onNext(PlaylistCreateResponse playlistCreateResponse) {
                        Timber.d("[playlistId : %s]", playlistCreateResponse.getId());
                    }
                });
        getPlaylistItems().add(item);
    }

    public void addToPlaylistFromKeyword(String keyword) {
        // Calling observeOn before subscribeOn still runs the search on an io thread and delivers
        // results on the main thread.
        API.getInstance().search(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CategoryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e.getMessage());
                    }

                    @Override
                    public void onNext(CategoryResponse categoryResponse) {
                        // The first hit is used; an empty result is ignored.
                        if (categoryResponse.getItems().size() > 0) {
                            addToPlaylist(categoryResponse.getItems().get(0));
                        }
                    }
                });
    }

    /**
     * Each subscription starts a new search. It emits at most one item, the first hit, and an
     * empty result completes without any item; errors are passed on.
     */
    public Observable<YTItem> getVideoItemFromKeyword(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<YTItem>() {
            @Override
            public void call(final Subscriber<? super YTItem> subscriber) {
                API.getInstance().search(keyword)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<CategoryResponse>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(CategoryResponse categoryResponse) {
                                if (categoryResponse.getItems().size() > 0) {
                                    subscriber.onNext(categoryResponse.getItems().get(0));
                                }
                            }
                        });
            }
        });
    }

    public void addTrackToPlaylist(TrackBean track) {
        // The keyword is the artist name, a space, then the track name, so artist "A" and track
        // "B" give "A B".
        String keyword = String.format("%s %s", track.getArtist().getName(), track.getName());
        addToPlaylistFromKeyword(keyword);
    }

    public void playWithKeyword(String keyword) {
        API.getInstance().search(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CategoryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e.getMessage());
                    }

                    @Override
                    public void onNext(CategoryResponse categoryResponse) {
                        // Same first-hit rule as above; search errors are only logged here.
                        if (categoryResponse.getItems().size() > 0) {
                            playItem(categoryResponse.getItems().get(0), -1);
                        }
                    }
                });
    }

    public void playTrack(TrackBean track) {
        // Built the same way as in addTrackToPlaylist, but the first hit is played instead of
        // queued.
        String keyword = String.format("%s %s", track.getArtist().getName(), track.getName());
        playWithKeyword(keyword);
    }


    //region getters, setters
    public void setCurrentPlayingItem(YTItem mCurrentPlayingItem) {
        this.mCurrentPlayingItem = mCurrentPlayingItem;
    }

    public YTItem getCurrentPlayingItem() {
        return mCurrentPlayingItem;
    }

    public int getCurrentPlayingIndex() {
        return currentPlayingIndex;
    }

    public ArrayList<YTItem> getPlaylistItems() {
        return playlistItems;
    }

    public void pauseVideo() {

    }

    /**
     * Any index outside the queue, including every index when the queue is empty, is ignored.
     */
    public void playItemAtIndex(int index) {
        if (index >= 0 && index < getPlaylistItems().size()) {
            playItem(getPlaylistItems().get(index), index);
        }
    }

    /**
     * Wraps to the start: with 3 items at index 2 the index becomes 3, resets to 0, and item 0
     * plays. From -1 it plays item 0; on an empty queue the index ends at 0 and nothing plays.
     */
    public void playNextItem() {
        currentPlayingIndex++;
        if (currentPlayingIndex >= getPlaylistItems().size()) {
            currentPlayingIndex = 0;
        }
        if (currentPlayingIndex >= 0 && currentPlayingIndex < getPlaylistItems().size()) {
            playItem(getPlaylistItems().get(currentPlayingIndex));
        }
    }

    public void stopPlayerService() {

    }
    //endregion

    public VideoPlayer getVideoPlayer() {
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayerImpl();
        }
        return videoPlayer;
    }

    @Override
    public void didNotificationReceived(int id, Object... args) {
        // Video completion is only logged here.
        if (id == NotificationCenter.didVideoCompleted) {
            Timber.d("[stopService]");
        } else if (id == NotificationCenter.didNewPlaylistPlay) {
            // The queue is replaced, not extended. Each id becomes an item whose title is the id
            // itself, and playItemAtIndex(0) also sets currentPlayingIndex to 0.
            getPlaylistItems().clear();
            for (final String videoId : (List<String>) args[0]) {
                getPlaylistItems().add(new YTItem() {
                    @Override
                    public String getVideoId() {
                        return videoId;
                    }

                    @Override
                    public String getTitle() {
                        return videoId;
                    }
                });
            }
            playItemAtIndex(0);
        }
    }
}
