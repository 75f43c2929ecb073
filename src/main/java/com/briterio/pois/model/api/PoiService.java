/*
 * Declares the two paged Retrofit endpoints that return the points of interest and their
 * categories for one festival edition.
 */
package com.briterio.pois.model.api;

import com.briterio.base.model.api.ApiResult;
import com.briterio.pois.model.database.entity.Category;
import com.briterio.pois.model.database.entity.Poi;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PoiService {
    /**
     * lastModified goes out as a Last-Modified request header; Retrofit leaves out a null query
     * value, so a null page sends no p parameter at all.
     */
    @GET("/festivals/{festivalName}/editions/{festivalYear}/pois")
    ApiResult<Poi> getPois(
            @Header("Last-Modified") String lastModified,
            @Path("festivalName") String festivalName,
            @Path("festivalYear") String festivalYear,
            @Query("maxperpage") int perPage,
            @Query("p") Integer page);

    @GET("/festivals/{festivalName}/editions/{festivalYear}/categories")
    ApiResult<Category> getCategories(
            @Header("Last-Modified") String lastModified,
            @Path("festivalName") String festivalName,
            @Path("festivalYear") String festivalYear,
            @Query("maxperpage") int perPage,
            @Query("p") Integer page);

}
