/*
 * Has no setters or constructor, so its fields can only be filled reflectively, for example by a
 * deserializer; T is the payload type each call expects.
 */
package com.sellelin.zzy.myreader.base;

/**
 * The envelope of every server answer: status_code, message and the data of the call.
 */
public class BasicResponse<T> {

    private int status_code;
    private String message;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
