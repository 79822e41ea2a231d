/*
 * Exposes the login endpoint. A POST to the base path hands the login and password to
 * RtcmAccessService and returns the token it issues with status 200.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.core.service.RtcmAccessService;
import ru.rt.rtcm.api.dto.RequestDto;
import ru.rt.rtcm.api.dto.RtcmTokenDto;

/**
 * Login: trades a login and password for a token. WebMethodAuditor leaves it out.
 */
@RestController
@RequestMapping(path = RtcmAccessController.BASE_URL)
@Api(value = RtcmAccessController.BASE_URL, tags = {"Authorization"})
public class RtcmAccessController {
    private static final Logger log = LoggerFactory.getLogger(RtcmAccessController.class);
    // SecurityConfig opens exactly this path without a token, so changing it also changes which
    // URL needs no login.
    public static final String BASE_URL = "/rtcm/v1/auth";

    private final RtcmAccessService accessService;

    public RtcmAccessController(RtcmAccessService accessService) {
        this.accessService = accessService;
    }

    @ApiOperation(value = "Returns a token for login and password", response = RtcmTokenDto.class)
    @PostMapping
    public ResponseEntity<RtcmTokenDto> auth(@RequestBody RequestDto requestDto) {
        // Only the login is logged; the password in the same body is never written out.
        log.debug("Received POST request to log in user: [{}]", requestDto.getLogin());
        // When the login or password is wrong, the service throws instead of returning, so this
        // line answers only on success.
        return ResponseEntity.ok(accessService.auth(requestDto));
    }
}
