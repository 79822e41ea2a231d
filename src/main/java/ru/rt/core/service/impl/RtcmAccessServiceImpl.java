/*
 * Checks a login and password through RtcmUserService. On a match, it issues a signed token for
 * the found user through JwtToken.
 */
package ru.rt.core.service.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import ru.rt.core.security.jwt.JwtToken;
import ru.rt.core.service.RtcmAccessService;
import ru.rt.core.service.RtcmUserService;
import ru.rt.exceptions.InvalidTokenException;
import ru.rt.rtcm.api.dto.RequestDto;
import ru.rt.rtcm.api.dto.RtcmTokenDto;
import ru.rt.rtcm.api.entity.User;

@Service
public class RtcmAccessServiceImpl implements RtcmAccessService {
    private static final Logger log = LoggerFactory.getLogger(RtcmAccessServiceImpl.class);
    private final RtcmUserService userService;
    private final JwtToken jwtToken;

    public RtcmAccessServiceImpl(RtcmUserService userService, JwtToken jwtToken) {
        this.userService = userService;
        this.jwtToken = jwtToken;
    }

    @Override
    public RtcmTokenDto auth(RequestDto value) {
        User user = userService.findByLoginAndPassword(value.getLogin(), value.getPassword());
        // Null means no user matched both values. The message carries the login but never the
        // password.
        if (user == null) {
            throw new InvalidTokenException(String.format("Wrong password for user: [%s]", value.getLogin()));
        }
        log.debug("In auth() - Successfully issued token for user: [{}]", value.getLogin());
        // The token holds the user's login and role names and expires after the configured
        // validity.
        return new RtcmTokenDto(jwtToken.createToken(user));
    }
}
