/*
 * Retrofit interface that declares four HTTP calls relative to the base URL set on the Retrofit
 * instance: two POSTs that send their data as query parameters and two GETs that return wrapped,
 * typed responses. Each method returns a Call, which sends nothing until it is executed or
 * enqueued.
 */
package com.dranolia.vflydata.VideoStatus_Services;

import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_EffectModal;
import com.dranolia.vflydata.VideoStatus_Modal.VideoStatus_ObjectModal;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoStatusService {
    /**
     * POST with no body: id fills the path segment, and the device id goes in the query string.
     */
    @POST("videos/{id}/created")
    Call<ResponseBody> videoCreated(@Path("id") String id, @Query("device_id") String deviceId);

    @POST("feedback")
    Call<ResponseBody> sendFeedback(@Query("device_id") String deviceId,
     @Query("feedback") String feedback);

    @GET("latest-release")
    Call<VideoStatus_ServiceResponse<VideoStatus_ObjectModal>> getLatestRelease();

    /**
     * Paging uses skip and limit; Retrofit leaves out query parameters whose value is null, so
     * callers can drop any of these boxed values.
     */
    @GET("videos")
    Call<VideoStatus_ServiceResponse<List<VideoStatus_EffectModal>>> getEffectsList(
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("order_by") Integer order_by,
            @Query("search") String search);

}
