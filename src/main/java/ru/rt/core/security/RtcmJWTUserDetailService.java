/*
 * Supplies Spring Security with user details looked up by login. loadUserByUsername asks
 * RtcmUserServiceImpl.findCurrentUser for the User entity and turns a null result into
 * UsernameNotFoundException. A user that is found goes to JwtUserFactory.createUser, which builds
 * the returned UserDetails.
 */
package ru.rt.core.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

import ru.rt.core.security.jwt.JwtUserFactory;
import ru.rt.core.service.impl.RtcmUserServiceImpl;
import ru.rt.rtcm.api.entity.User;

@Service
public class RtcmJWTUserDetailService implements UserDetailsService {
    private final static Logger log = LoggerFactory.getLogger(RtcmJWTUserDetailService.class);
    private final RtcmUserServiceImpl userService;

    @Autowired
    public RtcmJWTUserDetailService(RtcmUserServiceImpl userService) {
        this.userService = userService;
    }

    @Override
    public UserDetails loadUserByUsername(String login) throws UsernameNotFoundException {
        User user = userService.findCurrentUser(login);
        // A null from the user service is the only not-found case handled here, and the message
        // repeats the login exactly as given.
        if (user == null) {
            throw new UsernameNotFoundException(String.format("login %s not found", login));
        }
        return JwtUserFactory.createUser(user);
    }
}
