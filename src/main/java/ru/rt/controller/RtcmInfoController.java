/*
 * Answers GET rtcm/v1/info with a fixed text body and touches no state.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "rtcm/v1/info")
@Api("rtcm/v1/info")
public class RtcmInfoController {


    @ApiOperation("display info cluster manager")
    @GetMapping
    public ResponseEntity<StringBuilder> info() {
        // The four pieces are appended with no separators, so the body is the single string
        // version0.0.1isFirst1.
        return ResponseEntity.ok(new StringBuilder().append("version").append("0.0.1")
                .append("isFirst").append("1"));
    }
}
