/*
 * Declares two paged GET endpoints, one for the cards and one for the card type settings of a
 * single festival edition, chosen by festival name and year.
 */
package com.briterio.cards.model.api;

import com.briterio.base.model.api.ApiResult;
import com.briterio.cards.model.database.entity.ServerCard;
import com.briterio.cards.model.database.entity.ServerCardType;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CardsService
{
  /**
   * maxperpage is always sent. The page number is boxed so it can be null, and Retrofit leaves a
   * null query value out of the URL.
   */
  @GET("/festivals/{festivalName}/editions/{festivalYear}/cards")
  ApiResult< ServerCard > getCards(
          @Path("festivalName") String festivalName,
          @Path("festivalYear") String festivalYear,
          @Query("maxperpage") int maxPerPage,
          @Query("p") Integer page

  );

  @GET("/festivals/{festivalName}/editions/{festivalYear}/cardtypesettings")
  ApiResult<ServerCardType> getCardTypes(
          @Path("festivalName") String festivalName,
          @Path("festivalYear") String festivalYear,
          @Query("maxperpage") int maxPerPage,
          @Query("p") Integer page
  );
}
