/*
 * Retrofit endpoint that fetches one festival edition's map options synchronously, with both path
 * segments supplied by the caller.
 */
package com.briterio.fullmap.model.api;

import com.briterio.fullmap.model.pojo.MapOptions;

import retrofit.http.GET;
import retrofit.http.Path;

public interface MapService {
    @GET("/festivals/{festivalName}/editions/{festivalYear}/map")
    MapOptions getMapOptions(@Path("festivalName") String festivalName, @Path("festivalYear") String festivalYear);
}
