/*
 * Exposes cluster operations and cluster-to-service links over REST under /rtcm/v1/cluster. Reads
 * go straight to the two repositories, while creates and deletes go through RtcmClusterService,
 * and each returned entity is turned into a DTO by TypeConverterFacade. The class also hands
 * RtcmCluster.class and the config service up to RtcmConfigBaseController, so anything that base
 * class maps is served alongside these handlers. Each handler first logs the full request URI at
 * debug level.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.controller.base.RtcmConfigBaseController;
import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmClusterService;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.repository.RtcmClusterRepository;
import ru.rt.repository.RtcmClusterServicesRepository;
import ru.rt.rtcm.api.dto.IdDto;
import ru.rt.rtcm.api.dto.RtcmClusterDto;
import ru.rt.rtcm.api.dto.RtcmClusterServicesDto;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmClusterServices;

import static ru.rt.core.util.WebUtil.getFullRequestUri;

@RestController
@RequestMapping(path = RtcmClusterController.BASE_URL)
@Api(value = "rtcm/v1/cluster", tags = {"cluster operations"})
public class RtcmClusterController extends RtcmConfigBaseController {
    private static final Logger log = LoggerFactory.getLogger(RtcmClusterController.class);
    // Also the prefix for every mapping below, e.g. DELETE /rtcm/v1/cluster/7 reaches
    // deleteCluster with clusterId 7.
    public static final String BASE_URL = "/rtcm/v1/cluster";
    private final RtcmClusterRepository clusterRepository;
    private final TypeConverterFacade converterFacade;
    private final RtcmClusterService clusterService;
    private final RtcmClusterServicesRepository clusterServicesRepository;

    @Autowired
    public RtcmClusterController(RtcmClusterRepository clusterRepository, TypeConverterFacade converterFacade, RtcmClusterService clusterService,
                                 RtcmClusterServicesRepository clusterServicesRepository, RtcmConfigService configService) {
        // The base class receives the entity type and config service; the other dependencies are
        // kept here for this class's own handlers.
        super(RtcmCluster.class, configService);
        this.clusterServicesRepository = clusterServicesRepository;
        this.clusterRepository = clusterRepository;
        this.converterFacade = converterFacade;
        this.clusterService = clusterService;
    }

    @ApiOperation(value = "Returns list DTO of clusters", response = RtcmClusterDto.class, responseContainer = "List")
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @GetMapping
    public List<RtcmClusterDto> listCluster() {
        log.debug("Received GET request to get list of all clusters, request URI: [{}]", getFullRequestUri());
        // No paging: every cluster row is loaded and converted in one request.
        List<RtcmCluster> allClusters = clusterRepository.findAll();
        return converterFacade.convertList(allClusters, RtcmClusterDto.class);
    }


    @ApiOperation(value = "Returns current cluster_service dto list with cluster_id", response = RtcmClusterServicesDto.class,
            responseContainer = "List")
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @GetMapping("/{cluster_id}/cluster_service")
    public ResponseEntity<List<RtcmClusterServicesDto>> listServicesByClusterId(@PathVariable(name = "cluster_id") Long clusterId) {
        log.debug("Received GET request to get clusters with id:[{}], request URI: [{}]", clusterId, getFullRequestUri());
        // If the repository returns an empty list, the client gets 200 with an empty JSON array;
        // nothing here checks that the cluster itself exists.
        List<RtcmClusterServices> allById = clusterServicesRepository.findAllByClusterId(clusterId);
        List<RtcmClusterServicesDto> convert = converterFacade.convertList(allById, RtcmClusterServicesDto.class);
        return ResponseEntity.ok(convert);
    }


    @ApiOperation(value = "Save current cluster_service dto list with cluster_id", response = RtcmClusterServicesDto.class,
            responseContainer = "List")
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @PostMapping(path = "/{cluster_id}/cluster_service", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<List<RtcmClusterServicesDto>> createListServices(@PathVariable(name = "cluster_id") Long clusterId,
                                                                           @RequestBody List<IdDto> idDtoList) {
        log.debug("Received POST request to create cluster-service with cluster id:[{}], request URI: [{}]", clusterId, getFullRequestUri());
        // The body list carries no @Valid, so any checks on its ids happen inside
        // saveClusterService; the response converts exactly the entities that call returns.
        List<RtcmClusterServices> rtcmClusterServices = clusterService.saveClusterService(clusterId, idDtoList);
        List<RtcmClusterServicesDto> convert = converterFacade.convertList(rtcmClusterServices, RtcmClusterServicesDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Create cluster", response = RtcmClusterDto.class)
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<RtcmClusterDto> createCluster(@Valid @RequestBody RtcmClusterDto clusterDto) {
        log.debug("Received POST request to create rtcm cluster, request URI: [{}]", getFullRequestUri());
        // @Valid makes bean validation run on the DTO before this body executes, so a constraint
        // failure rejects the request without reaching saveCluster; the reply is built from the
        // entity saveCluster returns, not from the input DTO.
        RtcmCluster cluster = clusterService.saveCluster(clusterDto);
        RtcmClusterDto convert = converterFacade.convert(cluster, RtcmClusterDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Delete cluster")
    @io.swagger.annotations.ApiResponses(value = {
            @io.swagger.annotations.ApiResponse(code = 200, message = "OK")
    })
    @io.swagger.annotations.ApiParam(value = "id")
    @DeleteMapping("/{id}")
    public void deleteCluster(@PathVariable("id") Long clusterId) {
        log.debug("Received DELETE request to delete rtcm cluster with id:[{}], request URI: [{}]", clusterId, getFullRequestUri());
        // Returning void yields 200 with an empty body once delete returns; what happens for an
        // absent id or for the cluster's service links is decided by RtcmClusterService.
        clusterService.delete(clusterId);
    }
}
