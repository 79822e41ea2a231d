/*
 * A UserDetails holding a stored user's id, login, password and authorities, with getters that
 * Lombok generates.
 */
package ru.rt.core.security.jwt;

import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The principal of a request that carried a valid token.
 */
@Getter
@AllArgsConstructor
public class JwtUser implements UserDetails {

    private final Long id;
    private final String username;
    private final String password;
    private final Collection<? extends GrantedAuthority> authorities;

    @Override
    public boolean isAccountNonExpired() {
        // All four account checks return true, so Spring never refuses this principal as expired,
        // locked or disabled; these flags cannot block a user.
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
