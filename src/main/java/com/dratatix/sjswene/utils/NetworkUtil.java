package com.dratatix.sjswene.utils;

import retrofit2.adapter.rxjava.HttpException;

public class NetworkUtil {
    /**
     * 判断异常是否为指定的 HTTP 状态码
     * @param t 异常
     * @param statusCode 指定的状态码
     */
    public static boolean isHttpStatusCode(Throwable t, int statusCode){
        if (t instanceof HttpException){
            if (((HttpException) t).code() == statusCode)
                return true;
        }

        return false;
    }

    /**
     * 获取异常状态码
     * @param t 异常
     * @return 状态码
     */
    public static int getHttpStatusCode(Throwable t){
       return ((HttpException) t).code();
    }
}
