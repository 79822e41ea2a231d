/*
 * Exposes endpoints that are not nested under a cluster for links between hosts and services. They
 * read one host or one service by id, save a batch of links, list all links, and delete one link
 * by its own id. Reads and writes go through RtcmHostServicesService, except the full listing,
 * which calls RtcmHostServicesRepository directly. Each handler logs the request, fetches or
 * stores entities, and maps them to DTOs with TypeConverterFacade.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.service.RtcmHostServicesService;
import ru.rt.core.util.WebUtil;
import ru.rt.repository.RtcmHostServicesRepository;
import ru.rt.rtcm.api.dto.RtcmHostDto;
import ru.rt.rtcm.api.dto.RtcmHostServicesDto;
import ru.rt.rtcm.api.dto.RtcmServiceRolesDto;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmHostServices;
import ru.rt.rtcm.api.entity.RtcmServices;

@RestController
@RequestMapping(path = "/rtcm/v1/host_services")
@Api(value = "rtcm/v1/host_services", tags = "Host services operations")
public class RtcmHostServicesController {

    private static final Logger log = LoggerFactory.getLogger(RtcmHostServicesController.class);
    public static final String BASE_URL = "/rtcm/v1/host_services";

    private final RtcmHostServicesService hostServicesService;
    private final TypeConverterFacade converterFacade;
    /**
     * Used only by getListHostServices, which skips the service layer for its unfiltered read.
     */
    private final RtcmHostServicesRepository hostServicesRepository;

    @Autowired
    public RtcmHostServicesController(RtcmHostServicesService hostServicesService,
                                      TypeConverterFacade converterFacade, RtcmHostServicesRepository hostServicesRepository) {
        this.hostServicesService = hostServicesService;
        this.converterFacade = converterFacade;
        this.hostServicesRepository = hostServicesRepository;
    }

    @ApiOperation(value = "Gets host by id", response = RtcmHostDto.class)
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/host/{host_id}")
    public RtcmHostDto getHost(@PathVariable("host_id") Long hostId) {
        log.debug("Received GET request to get rtcm host with id:[{}], request URI: [{}]", hostId, WebUtil.getFullRequestUri());
        // The host is fetched through the host-services service and mapped to the same RtcmHostDto
        // shape that RtcmHostController returns.
        RtcmHost host = hostServicesService.getHostById(hostId);
        return converterFacade.convert(host, RtcmHostDto.class);
    }

    @ApiOperation(value = "Get current service by id", response = RtcmServiceRolesDto.class)
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping(value = "/services/{service_id}")
    public RtcmServiceRolesDto getService(@PathVariable("service_id") Long serviceId) {
        log.debug("Received GET request to get rtcm service with id:[{}], request URI: [{}]", serviceId, WebUtil.getFullRequestUri());
        RtcmServices service = hostServicesService.getServiceById(serviceId);
        // A single service entity is mapped to RtcmServiceRolesDto, the same DTO type the cluster
        // services listing returns.
        return converterFacade.convert(service, RtcmServiceRolesDto.class);
    }

    @ApiOperation(value = "Create host_services list", response = RtcmHostServicesDto.class, responseContainer = "List")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @PostMapping
    public ResponseEntity<List<RtcmHostServicesDto>> createHostServices(@RequestBody List<@Valid RtcmHostServicesDto>
                                                                                hostServicesDto) {
        log.debug("Received POST request to create rtcm host services, request URI: [{}]", WebUtil.getFullRequestUri());
        // The whole list of DTOs goes to the service in one call. The entities it returns, not the
        // request DTOs, are converted back, so the response reflects what the service produced
        // rather than echoing the request.
        List<RtcmHostServices> rtcmHostServices = hostServicesService.saveHostServices(hostServicesDto);
        List<RtcmHostServicesDto> convert = converterFacade.convertList(rtcmHostServices, RtcmHostServicesDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation(value = "Return host_services list: service_id, host_id, group-roles_id",
            response = RtcmHostServicesDto.class, responseContainer = "List")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @GetMapping
    public ResponseEntity<List<RtcmHostServicesDto>> getListHostServices() {
        log.debug("Received GET request to get list rtcm host services, request URI: [{}]", WebUtil.getFullRequestUri());
        // Every row the repository's findAll returns is sent back, with no filter by host, service
        // or cluster.
        List<RtcmHostServices> rtcmHostServices = hostServicesRepository.findAll();
        List<RtcmHostServicesDto> convert = converterFacade.convertList(rtcmHostServices, RtcmHostServicesDto.class);
        return ResponseEntity.ok(convert);
    }

    @ApiOperation("Delete host services. If you need remove Host from the role, " +
            "you have to pick id host_service for removing current host")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @DeleteMapping(value = "/{id}")
    public void deleteHostComponent(@PathVariable("id") Long hostServicesId) {
        log.debug("Received DELETE request to delete rtcm host_services with id:[{}], request URI: [{}]", hostServicesId,
                WebUtil.getFullRequestUri());
        // The path id identifies the link row itself, not a host or a service. The method returns
        // void, so Spring answers 200 with an empty body when the service does not throw.
        hostServicesService.delete(hostServicesId);
    }


}
