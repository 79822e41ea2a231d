/*
 * Runs once per request. It takes the bearer token from the header, asks JwtToken for the matching
 * authentication, and stores it in the security context before passing the request on.
 */
package ru.rt.core.security.jwt;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request by its "Authorization: Bearer" token; without a valid one the request
 * stays anonymous.
 */
public class JwtTokenFilter extends OncePerRequestFilter {

    private final JwtToken jwtToken;

    public JwtTokenFilter(JwtToken jwtToken) {
        this.jwtToken = jwtToken;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = jwtToken.resolveToken(request);
        // A missing, badly signed or expired token, or one naming no stored user, leaves
        // authentication null.
        Authentication authentication = token == null ? null : jwtToken.getAuthentication(token);
        if (authentication != null) {
            SecurityContextHolder.getContext().setAuthentication(authentication);
        }
        // Always continues the chain. A request left anonymous is refused later by the
        // authorization rules, not here.
        chain.doFilter(request, response);
    }
}
