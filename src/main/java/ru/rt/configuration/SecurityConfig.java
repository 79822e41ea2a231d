/*
 * Builds the web security chain and the password encoder. Requests keep no session. JwtTokenFilter
 * runs before the form-login filter and sets the caller from a bearer token on each request. A
 * request left without a caller gets a bare 401 on any path not opened here.
 */
package ru.rt.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

import ru.rt.controller.RtcmAccessController;
import ru.rt.core.security.jwt.JwtToken;
import ru.rt.core.security.jwt.JwtTokenFilter;

/**
 * Stateless token security: the login, the websocket, uploaded files and the error page are open,
 * all else needs a token; @PreAuthorize rules hold.
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // BCrypt salts each hash, so two equal passwords are stored as different strings. A
        // password is therefore checked with matches(), never by comparing hashes.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, JwtToken jwtToken) throws Exception {
        // With no session, no caller rests on a cookie, so basic auth and CSRF checks are off.
        // Matchers are tried in order, so the open paths must stay above anyRequest(), or they
        // would need a token too.
        http.httpBasic().disable()
                .csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and()
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED))
                .and()
                .authorizeRequests()
                .antMatchers(RtcmAccessController.BASE_URL, "/websocket/**", "/error").permitAll()
                .antMatchers(HttpMethod.GET, "/upload/**").permitAll()
                .anyRequest().authenticated()
                .and()
                .addFilterBefore(new JwtTokenFilter(jwtToken), UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }
}
