/*
 * Retrofit interface that fetches one festival edition, filling the festival name and year into
 * the request path.
 */
package com.briterio.edition.model.api;

import com.briterio.edition.model.database.entity.Edition;

import retrofit.http.GET;
import retrofit.http.Path;

public interface EditionService {

	@GET("/festivals/{festivalName}/editions/{festivalYear}")
	Edition edition(
					@Path(value = "festivalName") String festivalName,
					@Path(value = "festivalYear") String festivalYear);

}
