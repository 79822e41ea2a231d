package ru.rt.core.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Helpers for the current web request.
 */
public class WebUtil {

    private WebUtil() {
    }

    /**
     * The URI of the current request with its query string, or null outside a request.
     */
    public static String getFullRequestUri() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String query = request.getQueryString();
        return query == null ? request.getRequestURL().toString() : String.format("%s?%s", request.getRequestURL(), query);
    }
}
