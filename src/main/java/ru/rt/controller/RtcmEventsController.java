/*
 * Handles events tied to a cluster: registering a new run, restarting an existing one, and reading
 * them back, each delegated to RtcmEventsService with the cluster id from the shared path prefix.
 * Entities returned by the service become DTOs through TypeConverterFacade; registration answers
 * with the request-style DTO, while restart and the lookups answer with the response-style DTO. A
 * separate endpoint streams a timed sequence of text lines.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.Duration;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmEventsService;
import ru.rt.rtcm.api.dto.RtcmRequestEventsDto;
import ru.rt.rtcm.api.dto.RtcmResponseEventsDto;
import ru.rt.rtcm.api.entity.RtcmEvents;

import static ru.rt.core.util.WebUtil.getFullRequestUri;

@RestController
@RequestMapping(path = RtcmEventsController.BASE_URL)
@Api(value = RtcmEventsController.BASE_URL, tags = {"Events operations"})
public class RtcmEventsController {
    private static final Logger log = LoggerFactory.getLogger(RtcmEventsController.class);
    // Every handler gets cluster_id from this prefix, e.g. GET /rtcm/v1/cluster/3/events/12 calls
    // getListByEventId with clusterId 3 and eventsId 12.
    public static final String BASE_URL = "/rtcm/v1/cluster/{cluster_id}/events";
    private final TypeConverterFacade converterFacade;
    private final RtcmEventsService eventsService;


    public RtcmEventsController(TypeConverterFacade converterFacade, RtcmEventsService eventsService) {
        this.converterFacade = converterFacade;
        this.eventsService = eventsService;
    }

    @ApiOperation(value = "Registers events with action id and cluster id", response = RtcmRequestEventsDto.class)
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @PostMapping("/job/run")
    public RtcmRequestEventsDto installationEvent(@PathVariable("cluster_id") Long clusterId, @RequestBody @Valid RtcmRequestEventsDto eventsDto) {
        log.debug("Received POST request to register rtcm events with action id:[{}] and cluster id:[{}], request URI: [{}]",
                eventsDto.getActionId(), clusterId, getFullRequestUri());
        // @Valid checks the body before this line, so registerEvents sees only a DTO that passed
        // its constraints; the reply is built from the entity it returns.
        final RtcmEvents rtcmEvents = eventsService.registerEvents(eventsDto, clusterId);
        return converterFacade.convert(rtcmEvents, RtcmRequestEventsDto.class);
    }

    @ApiOperation(value = "Find events by id", response = RtcmResponseEventsDto.class)
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @PostMapping("/{events_id}/job/restart")
    public RtcmResponseEventsDto restartEvent(@PathVariable("cluster_id") Long clusterId, @PathVariable(name = "events_id") Long eventsId) {
        // The service restarts first and the debug line is written only after it returns, so a
        // restart that throws leaves no log entry here.
        final RtcmEvents events = eventsService.restartEvents(clusterId, eventsId);
        log.debug("Received POST request to restart rtcm events with id:[{}] and cluster id:[{}], request URI: [{}]",
                eventsId, clusterId, getFullRequestUri());
        return converterFacade.convert(events, RtcmResponseEventsDto.class);
    }

    @ApiOperation(value = "Returns list actions by cluster id", response = RtcmResponseEventsDto.class, responseContainer = "List")
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @GetMapping
    public List<RtcmResponseEventsDto> getListByClusterId(@PathVariable(name = "cluster_id") Long clusterId) {
        log.debug("Received GET request to get list rtcm events with cluster id:[{}], request URI: [{}]", clusterId, getFullRequestUri());
        // Whatever list findByClusterId returns is converted as is, so its order and any filtering
        // are set by the service.
        final List<RtcmEvents> findCluster = eventsService.findByClusterId(clusterId);
        return converterFacade.convertList(findCluster, RtcmResponseEventsDto.class);
    }

    @ApiOperation(value = "Find events by id", response = RtcmResponseEventsDto.class)
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @GetMapping("/{id}")
    public RtcmResponseEventsDto getListByEventId(@PathVariable("cluster_id") Long clusterId, @PathVariable(name = "id") Long eventsId) {
        // Both ids go to findEvents, so matching an event to its cluster is up to the service;
        // this handler writes no debug log.
        final RtcmEvents events = eventsService.findEvents(clusterId, eventsId);
        return converterFacade.convert(events, RtcmResponseEventsDto.class);
    }

    @GetMapping(value = "/data/flux", produces = "application/stream+json")
    public Flux<Object> streamDataFlux() {
        // Flux.interval emits 0, 1, 2, ... one per second, starting a second after subscription,
        // and never completes on its own, so the stream runs until the client disconnects; e.g.
        // the third item is "Data stream line - 2".
        return Flux.interval(Duration.ofSeconds(1))
                .map(i -> "Data stream line - " + i);
    }
}
