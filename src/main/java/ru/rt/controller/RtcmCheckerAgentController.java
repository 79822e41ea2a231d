/*
 * Receives status reports from a checker agent for one service on one host and hands them to
 * RtcmCheckerAgentService, which applies the change; the controller itself only binds the two path
 * ids and the JSON body and answers with an empty 200.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.core.service.RtcmCheckerAgentService;
import ru.rt.rtcm.api.dto.RtcmCheckerAgentDto;

@RestController
@RequestMapping(path = RtcmCheckerAgentController.BASE_URL)
@Api(value = RtcmCheckerAgentController.BASE_URL, tags = {"Rest for checker agent"})
public class RtcmCheckerAgentController {
    private static final Logger log = LoggerFactory.getLogger(RtcmCheckerAgentController.class);
    // Both ids are path segments converted to Long; a non-numeric segment fails binding before
    // changeStatus runs.
    public static final String BASE_URL = "/rtcm/v1/status/host/{host_id}/service/{service_id}";

    private final RtcmCheckerAgentService checkerAgentService;

    public RtcmCheckerAgentController(RtcmCheckerAgentService checkerAgentService) {
        this.checkerAgentService = checkerAgentService;
    }

    @ApiOperation(value = "Set new status to cluster_services depending on status checker-agent")
    @PostMapping
    public ResponseEntity<Void> changeStatus(@PathVariable("host_id") Long hostId,
                                             @PathVariable("service_id") Long serviceId,
                                             @RequestBody RtcmCheckerAgentDto agentDto) {

        checkerAgentService.changeStatus(hostId, serviceId, agentDto);
        // OK is returned only when changeStatus returns without throwing; the response has no
        // body.
        return new ResponseEntity<>(HttpStatus.OK);
    }
}
