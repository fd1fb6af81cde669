package app.instagram.api;

import app.gallery.model.ReelFeedResponse;
import app.gallery.model.TrayResponse;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Each call takes a URL (full, or relative to ApiClient's base) plus the caller's cookie string
 * and user agent; none of these are filled in here.
 */
public interface InstagramApi {

    @GET
    Observable<JsonObject> fetchPost(
            @Url String url,
            @Header("Cookie") String cookies,
            @Header("User-Agent") String userAgent
    );

    @GET
    Observable<TrayResponse> fetchStories(
            @Url String url,
            @Header("Cookie") String cookies,
            @Header("User-Agent") String userAgent
    );

    @GET
    Observable<ReelFeedResponse> fetchReelFeed(
            @Url String url,
            @Header("Cookie") String cookies,
            @Header("User-Agent") String userAgent
    );
}
