/*
 * Serves the services configured for one cluster and the UI actions of one service in it. Both
 * handlers take the cluster id from the path, ask RtcmServicesService or RtcmActionService for
 * entities, and map them to DTOs with TypeConverterFacade. At construction the base controller
 * receives RtcmServices and the config service.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.controller.base.RtcmConfigBaseController;
import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmActionService;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.core.service.RtcmServicesService;
import ru.rt.core.util.WebUtil;
import ru.rt.rtcm.api.dto.RtcmActionUiDto;
import ru.rt.rtcm.api.dto.RtcmServiceRolesDto;
import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmServices;

@RestController
@RequestMapping(path = "/rtcm/v1/cluster/{cluster_id}/services")
@Api(value = "/rtcm/v1/cluster/{cluster_id}/services", tags = "services operations")
public class RtcmServicesController extends RtcmConfigBaseController {

    private static final Logger log = LoggerFactory.getLogger(RtcmServicesController.class);
    public static final String BASE_URL = "/rtcm/v1/cluster/{cluster_id}/services";
    private final RtcmActionService actionService;
    private final TypeConverterFacade converterFacade;
    private final RtcmServicesService servicesService;

    public RtcmServicesController(RtcmActionService actionService, RtcmServicesService servicesService,
                                  TypeConverterFacade converterFacade, RtcmConfigService configService) {
        super(RtcmServices.class, configService);
        this.actionService = actionService;
        this.converterFacade = converterFacade;
        this.servicesService = servicesService;
    }

    @ApiOperation(value = "Get current list DTO services", response = RtcmServiceRolesDto.class,
            responseContainer = "List")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping
    public ResponseEntity<List<RtcmServiceRolesDto>> getList(@PathVariable(name = "cluster_id") Long clusterId) {
        log.debug("Received GET request to get list RtcmServiceRolesDto with cluster id:[{}]," +
                " request URI: [{}]", clusterId, WebUtil.getFullRequestUri());
        // Only services of the path cluster are requested. Each is mapped to RtcmServiceRolesDto,
        // the same DTO the host-services endpoint returns for a single service.
        List<RtcmServices> listServices = servicesService.findAllServicesByClusterId(clusterId);
        List<RtcmServiceRolesDto> convert = converterFacade.convertList(listServices, RtcmServiceRolesDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation("Returns list actions")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/{service_id}/action")
    public List<RtcmActionUiDto> getActionService(@PathVariable(name = "cluster_id") Long clusterId,
                                                  @PathVariable(name = "service_id") Long serviceId) {
        log.debug("Received GET request to get all rtcm actions with cluster id: [{}]" +
                " and service id: [{}], request URI: [{}]", clusterId, serviceId, WebUtil.getFullRequestUri());
        // Unlike the host action endpoints, both the cluster id and the service id are passed to
        // the lookup. Spring writes the returned list as the body with status 200.
        List<RtcmActionUI> allAction = actionService.findAllActionByServiceId(clusterId, serviceId);
        return converterFacade.convertList(allAction, RtcmActionUiDto.class);
    }

}
