/*
 * Retrofit endpoint that returns one page of practical items for a festival edition.
 */
package com.briterio.practical.model.rest;

import com.briterio.base.model.api.ApiResult;
import com.briterio.practical.model.entity.Practical;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PracticalService {
    /**
     * A null page leaves the p query parameter out, and lastSync travels as the Last-Modified
     * header.
     */
    @GET("/festivals/{festivalName}/editions/{festivalYear}/practicals")
    ApiResult<Practical> getPracticalData(@Header("Last-Modified") String lastSync, @Path("festivalName") String festivalName, @Path("festivalYear") String festivalYear, @Query("maxperpage") int perPage, @Query("p") Integer page);
}
