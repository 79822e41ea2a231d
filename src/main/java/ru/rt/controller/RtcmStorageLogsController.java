/*
 * Returns the storage logs for one event id. The handler asks RtcmStorageLogsService for a single
 * RtcmStorageLogModel and converts it to RtcmStorageLogDto, so the response is one object rather
 * than a list.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmStorageLogsService;
import ru.rt.core.util.WebUtil;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogDto;
import ru.rt.rtcm.api.dto.storageLog.RtcmStorageLogModel;

@RestController
@RequestMapping(path = "/rtcm/v1/logs")
@Api(value = "rtcm/v1/logs", tags = "Storage logs operations")
public class RtcmStorageLogsController {

    private static final Logger log = LoggerFactory.getLogger(RtcmStorageLogsController.class);
    public static final String BASE_URL = "/rtcm/v1/logs";

    private final TypeConverterFacade converterFacade;
    private final RtcmStorageLogsService storageLogsService;

    public RtcmStorageLogsController(TypeConverterFacade converterFacade, RtcmStorageLogsService storageLogsService) {
        this.converterFacade = converterFacade;
        this.storageLogsService = storageLogsService;
    }

    @ApiOperation(value = "Get list Storage logs with events id", response = RtcmStorageLogDto.class, responseContainer = "List")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/{events_id}")
    public ResponseEntity<RtcmStorageLogDto> getListStorageLogs(@PathVariable(name = "events_id") Long eventsId) {
        log.debug("Received GET request to get list RtcmCommonConfigDto with events id:[{}]," +
                " request URI: [{}]", eventsId, WebUtil.getFullRequestUri());
        // The path segment is the only input, and no cluster or host scoping applies; the service
        // returns one model for that event id.
        RtcmStorageLogModel logs = storageLogsService.findLogsByEventsId(eventsId);
        RtcmStorageLogDto convert = converterFacade.convert(logs, RtcmStorageLogDto.class);
        // Whatever the converter yields is wrapped with status 200; this method produces no
        // not-found status of its own.
        return ResponseEntity.ok(convert);
    }

}
