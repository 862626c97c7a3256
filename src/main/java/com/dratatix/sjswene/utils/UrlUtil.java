package com.dratatix.sjswene.utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URL处理工具类
 */
public class UrlUtil {
    
    /**
     * 为URL添加额外的查询参数
     * 
     * @param originalUrl 原始URL字符串
     * @param additionalParams 要添加的额外参数，格式如 "key1=value1&key2=value2"
     * @return 添加参数后的URL对象
     * @throws URISyntaxException 如果URL格式不正确
     */
    public static URI appendUri(String originalUrl, String additionalParams) throws URISyntaxException {
        // 解析原始URL
        URI uri = new URI(originalUrl);
        
        // 获取现有查询参数
        String existingQuery = uri.getRawQuery();
        String addedQuery = new URI(null, null, null, additionalParams, null).getRawQuery();
        
        // 合并查询参数
        String mergedQuery;
        // With no existing query, the new parameters become the whole query. A null
        // additionalParams then leaves the URL without a query.
        if (existingQuery == null) {
            mergedQuery = addedQuery;
        } else {
            mergedQuery = existingQuery + "&" + addedQuery;
        }
        
        // 创建新的URI对象，保持其他部分不变
        String base = new URI(
            uri.getScheme(),      // 协议 (http/https)
            uri.getAuthority(),   // 权限 (域名和端口)
            uri.getPath(),        // 路径
            null,
            null
        ).toString();
        return new URI(base
            + (mergedQuery == null ? "" : "?" + mergedQuery)                      // 合并后的查询参数
            + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment())); // 片段 (#后面的部分)
    }
}
