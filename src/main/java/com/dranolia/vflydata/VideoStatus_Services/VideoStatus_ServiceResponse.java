package com.dranolia.vflydata.VideoStatus_Services;

/**
 * The API's envelope: every answer carries its content under "data".
 */
public class VideoStatus_ServiceResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
