/*
 * Each request to InstagramApi is built from a relative path, the caller's cookie and the fixed
 * USER_AGENT. The resulting Observable goes to run, which subscribes on the io scheduler and
 * delivers on mainThread. The three public calls differ only in their path. The story tray uses a
 * fixed path, a user's reel feed puts the user id into REEL_FEED_PATH, and a post's path is cut
 * from the link it is given.
 */
package app.instagram.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import app.gallery.model.ReelFeedResponse;
import app.gallery.model.TrayResponse;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;

/**
 * Runs the InstagramApi calls off the main thread and hands the results to the observers on the
 * main thread. Paths are relative to ApiClient's base URL.
 */
public class InstaApiClient {
    public static final String USER_AGENT = "Instagram 10.26.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G930F; herolte; samsungexynos8890; en_US)";
    public static final String STORY_TRAY_PATH = "api/v1/feed/reels_tray/";
    /**
     * The %s takes the user id, so an id of 123 gives api/v1/users/123/full_detail_info/.
     */
    public static final String REEL_FEED_PATH = "api/v1/users/%s/full_detail_info/";

    public static InstaApiClient instance;
    public static Activity activity;

    public final InstagramApi api = ApiClient.INSTANCE.createApi();
    /**
     * Runs each task by posting it to the main Looper's Handler, so observer callbacks always land
     * on the UI thread.
     */
    public final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    /**
     * The post's path and query are asked of the Instagram base URL, so a link to
     * instagram.com or www.instagram.com names the same post.
     */
    public void getMediaInfo(DisposableObserver<JsonObject> observer, String url, String cookie) {
        HttpUrl postUrl = HttpUrl.parse(url);
        // Drops the leading slash so the path stays relative to the base URL. For a link with path
        // /p/abc/ and query x=1 it gives p/abc/?x=1. Text that HttpUrl cannot parse is passed on
        // whole.
        String path = postUrl == null ? url : postUrl.encodedPath().substring(1)
                + (postUrl.encodedQuery() == null ? "" : "?" + postUrl.encodedQuery());
        run(api.fetchPost(path, cookie, USER_AGENT), observer);
    }

    public void getStoryTray(DisposableObserver<TrayResponse> observer, String cookie) {
        run(api.fetchStories(STORY_TRAY_PATH, cookie, USER_AGENT), observer);
    }

    public void getUserStories(DisposableObserver<ReelFeedResponse> observer, String userId, String cookie) {
        run(api.fetchReelFeed(String.format(REEL_FEED_PATH, userId), cookie, USER_AGENT), observer);
    }

    /**
     * Each call gets its own Observer that forwards to the screen's observer, so the same
     * DisposableObserver serves every request.
     */
    public <T> void run(Observable<T> call, final DisposableObserver<T> observer) {
        call.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                // Values, errors and completion are all forwarded unchanged, so the caller's
                // observer sees the stream exactly as the call emits it.
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
