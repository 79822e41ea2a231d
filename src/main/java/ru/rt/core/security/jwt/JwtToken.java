package ru.rt.core.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

import ru.rt.core.security.RtcmJWTUserDetailService;
import ru.rt.exceptions.NotFoundException;
import ru.rt.rtcm.api.entity.Role;
import ru.rt.rtcm.api.entity.User;

/**
 * Makes and checks the signed tokens that open the API.
 */
@Component
public class JwtToken {
    private static final Logger log = LoggerFactory.getLogger(JwtToken.class);
    private static final String BEARER = "Bearer ";
    private static final String ROLES = "roles";

    private final Key key;
    private final long validityInMilliseconds;
    private final RtcmJWTUserDetailService userDetailService;

    public JwtToken(@Value("${jwt.token.secret}") String secret,
                    @Value("${jwt.token.expired}") long validityInMilliseconds,
                    RtcmJWTUserDetailService userDetailService) {
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.validityInMilliseconds = validityInMilliseconds;
        this.userDetailService = userDetailService;
    }

    /**
     * A token for the user that names its login and roles.
     */
    public String createToken(User user) {
        List<String> roles = user.getRoles().stream().map(Role::getName).map(Enum::name).collect(Collectors.toList());
        Date now = new Date();
        return Jwts.builder()
                .setSubject(user.getUsername())
                .claim(ROLES, roles)
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + validityInMilliseconds))
                .signWith(key, SignatureAlgorithm.HS256)
                .compact();
    }

    /**
     * The token of the Authorization header, or null when it has none.
     */
    public String resolveToken(HttpServletRequest request) {
        String bearer = request.getHeader("Authorization");
        return bearer != null && bearer.startsWith(BEARER) ? bearer.substring(BEARER.length()) : null;
    }

    /**
     * The authentication of the token's user, or null for a token that is not signed here, has
     * expired or names no stored user. The token is parsed once.
     */
    public Authentication getAuthentication(String token) {
        try {
            UserDetails userDetails = userDetailService.loadUserByUsername(claims(token).getSubject());
            return new UsernamePasswordAuthenticationToken(userDetails, "", userDetails.getAuthorities());
        } catch (JwtException | IllegalArgumentException | NotFoundException e) {
            log.debug("Invalid token: {}", e.getMessage());
            return null;
        }
    }

    /**
     * The login of the caller of the current request.
     */
    public String currentUser() {
        return SecurityContextHolder.getContext().getAuthentication().getName();
    }

    private Claims claims(String token) {
        return Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token).getBody();
    }
}
