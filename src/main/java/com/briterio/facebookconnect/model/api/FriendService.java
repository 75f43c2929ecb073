package com.briterio.facebookconnect.model.api;

import com.briterio.base.model.api.ApiResult;
import com.briterio.facebookconnect.model.database.entity.Friend;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FriendService {

    /**
     * Fetches one page of the signed-in user's friends' likes, a row per friend and performance. A
     * null p leaves the page parameter out of the request.
     */
    @GET("/festivals/{festivalName}/editions/{festivalYear}/friends")
    ApiResult<Friend> getFriends(@Path("festivalName") String festivalName,
                                 @Path("festivalYear") String festivalYear,
                                 @Query("maxperpage") int numPerPage,
                                 @Query("p") Integer p);
}
