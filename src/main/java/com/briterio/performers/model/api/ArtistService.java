/*
 * Retrofit interface that fetches one page of artists for a festival edition, sending the caller's
 * Last-Modified value as a request header.
 */
package com.briterio.performers.model.api;

import com.briterio.base.model.api.ApiResult;
import com.briterio.performers.model.database.entity.Artist;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ArtistService {

    /**
     * The two Path values fill the URL segments. Retrofit omits the p query when it is null, while
     * maxperpage is always sent.
     */
    @GET("/festivals/{festivalName}/editions/{festivalYear}/artists")
    public ApiResult<Artist> getArtists(@Header("Last-Modified") String lastModifiedHeader,
                                        @Path("festivalName") String festivalName,
                                        @Path("festivalYear") String festivalYear,
                                        @Query("maxperpage") int numPerPage,
                                        @Query("p") Integer p);
}
