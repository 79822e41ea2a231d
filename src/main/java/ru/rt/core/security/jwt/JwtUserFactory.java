package ru.rt.core.security.jwt;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

import ru.rt.rtcm.api.entity.User;

/**
 * Builds the principal from a stored user; each role name becomes an authority, with no prefix.
 */
public final class JwtUserFactory {

    private JwtUserFactory() {
    }

    public static JwtUser createUser(User user) {
        List<GrantedAuthority> authorities = user.getRoles().stream()
                .map(role -> new SimpleGrantedAuthority(role.getName().name()))
                .collect(Collectors.toList());
        return new JwtUser(user.getId(), user.getUsername(), user.getPassword(), authorities);
    }
}
