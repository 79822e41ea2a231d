/*
 * Exposes REST endpoints for the hosts of one cluster. They cover listing, reading, creating and
 * deleting hosts, bulk upload from a file, and listing UI actions per host. Each handler logs the
 * request, calls RtcmHostService or RtcmActionService with ids taken from the URL, and maps the
 * returned entities to DTOs through TypeConverterFacade. The controller holds no mutable state;
 * its three collaborators are injected once and only read. At construction the base controller
 * receives RtcmHost and the config service.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import ru.rt.controller.base.RtcmConfigBaseController;
import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmActionService;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.core.service.RtcmHostService;
import ru.rt.core.util.WebUtil;
import ru.rt.rtcm.api.dto.RtcmActionUiDto;
import ru.rt.rtcm.api.dto.RtcmHostDto;
import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmHost;

@RestController
@RequestMapping(path = "/rtcm/v1/cluster/{cluster_id}/hosts")
@Api(value = "/rtcm/v1/cluster/{cluster_id}/hosts", tags = "hosts operations")
public class RtcmHostController extends RtcmConfigBaseController {

    private static final Logger log = LoggerFactory.getLogger(RtcmHostController.class);
    /**
     * Holds the same text as the class-level mapping, but as a separate literal, so changing one
     * does not change the other.
     */
    public static final String BASE_URL = "/rtcm/v1/cluster/{cluster_id}/hosts";
    private final RtcmHostService hostService;
    private final TypeConverterFacade converterFacade;
    private final RtcmActionService actionService;


    @Autowired
    public RtcmHostController(RtcmHostService hostService, TypeConverterFacade converterFacade,
                              RtcmConfigService configService, RtcmActionService actionService) {
        super(RtcmHost.class, configService);
        this.hostService = hostService;
        this.converterFacade = converterFacade;
        this.actionService = actionService;
    }

    @ApiOperation(value = "Get list of hosts for current cluster", response = RtcmHostDto.class, responseContainer = "List")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/list")
    public ResponseEntity<List<RtcmHostDto>> getAllHostsForCluster(@PathVariable(name = "cluster_id")
                                                                   Long clusterId) {
        // Log arguments are evaluated before the level check, so getFullRequestUri runs on every
        // request even when debug logging is off; only the message formatting is deferred.
        log.debug("Received GET request to get list of all hosts for current cluster with id: [{}]," +
                " request URI: [{}]", clusterId, WebUtil.getFullRequestUri());
        // The path cluster id is the only filter passed down, and conversion to RtcmHostDto
        // happens after the query, so this method returns no entity objects.
        List<RtcmHost> hostList = hostService.findAllHostForCurrentCluster(clusterId);
        List<RtcmHostDto> hostDtos = converterFacade.convertList(hostList, RtcmHostDto.class);
        return ResponseEntity.ok(hostDtos);
    }

    @ApiOperation(value = "Get current host", response = RtcmHostDto.class)
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/{id}")
    public ResponseEntity<RtcmHostDto> getCurrentHost(@PathVariable(name = "cluster_id") Long clusterId,
                                                      @PathVariable("id") Long hostId) {
        log.debug("Received GET request to get current host with id: [{}]," +
                " request URI: [{}]", hostId, WebUtil.getFullRequestUri());
        // Both path ids are handed to the service together; how a host id outside that cluster is
        // treated is decided there, not here.
        RtcmHost currentHost = hostService.findByClusterIdAndHostId(clusterId, hostId);
        RtcmHostDto convert = converterFacade.convert(currentHost, RtcmHostDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Create host", response = RtcmHostDto.class)
    @PostMapping
    public ResponseEntity<RtcmHostDto> createHost(@PathVariable(name = "cluster_id") Long clusterId,
                                                  @RequestBody @Valid RtcmHostDto host) {
        log.debug("Received POST request to create host for cluster with id: [{}]," +
                " request URI: [{}]", clusterId, WebUtil.getFullRequestUri());
        // Only the name from the body reaches the service, together with the path cluster id, so
        // other DTO fields have no effect on creation. Because of @Valid, a body that fails
        // validation stops the request before this line runs.
        RtcmHost hostForCluster = hostService.createHost(clusterId, host.getName());
        RtcmHostDto convert = converterFacade.convert(hostForCluster, RtcmHostDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation("Delete current host by id")
    @DeleteMapping(value = "/{host_id}")
    public ResponseEntity<Void> deleteHost(@PathVariable("cluster_id") Long clusterId,
                                           @PathVariable("host_id") Long hostId) {
        log.debug("Received DELETE request to deleting host with id: [{}] for cluster id: [{}]," +
                " request URI: [{}]", hostId, clusterId, WebUtil.getFullRequestUri());
        // The service returns nothing. The reply is a bare 200 with no body, and any exception
        // from the service escapes this method unmapped.
        hostService.deleteHost(clusterId, hostId);
        return new ResponseEntity<>(HttpStatus.OK);
    }

    // Lists the actions registered under host id -1
    @ApiOperation("Returns list actions")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/action")
    public List<RtcmActionUiDto> getDefaultHostActions() {
        // No path variable is bound, so the cluster id in the URL does not affect the result.
        // Spring prefers the literal /action segment over the /{id} pattern, so GET
        // .../hosts/action reaches this method and not getCurrentHost.
        List<RtcmActionUI> allAction = actionService.findAllActionByHostId(-1L);
        return converterFacade.convertList(allAction, RtcmActionUiDto.class);
    }

    @ApiOperation("Returns list actions")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/{host_id}/action")
    public List<RtcmActionUiDto> getHostActions(@PathVariable(name = "cluster_id") Long clusterId,
                                                  @PathVariable(name = "host_id") Long hostId) {
        // Actions are looked up by host id alone; clusterId is bound from the path but not passed
        // on. Returning the list directly lets Spring write it as the body with status 200.
        List<RtcmActionUI> allAction = actionService.findAllActionByHostId(hostId);
        return converterFacade.convertList(allAction, RtcmActionUiDto.class);
    }

    @PostMapping("/upload")
    public ResponseEntity<List<RtcmHostDto>> uploadFile(@PathVariable(name = "cluster_id") Long clusterId,
                                                        @RequestParam("file") MultipartFile file) throws IOException {
        // The multipart part must be named file. Parsing and saving happen in the service, and an
        // IOException from it is not caught here but propagates to the framework.
        List<RtcmHost> hostList = hostService.uploadFile(clusterId, file);
        List<RtcmHostDto> convertList = converterFacade.convertList(hostList, RtcmHostDto.class);
        return ResponseEntity.ok(convertList);
    }
}
