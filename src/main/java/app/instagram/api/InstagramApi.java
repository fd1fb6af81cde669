package app.instagram.api;

import app.gallery.model.ReelFeedResponse;
import app.gallery.model.TrayResponse;

import e.g.d.m_2;

import g.a.d_2;

import m.t.f_2;
import m.t.i_2;
import m.t.x;

/**
 * Each call takes a full URL plus the caller's cookie string and user agent; none of these are
 * filled in here.
 */
public interface InstagramApi {

    @f_2
    d_2<m_2> fetchPost(
            @x String url,
            @i_2("Cookie") String cookies,
            @i_2("User-Agent") String userAgent
    );

    @f_2
    d_2<TrayResponse> fetchStories(
            @x String url,
            @i_2("Cookie") String cookies,
            @i_2("User-Agent") String userAgent
    );

    @f_2
    d_2<ReelFeedResponse> fetchReelFeed(
            @x String url,
            @i_2("Cookie") String cookies,
            @i_2("User-Agent") String userAgent
    );
}
