/*
 * Lists provider records and assigns a provider to a cluster. The listing reads
 * RtcmProviderRepository directly and returns entities without conversion. Assignment goes through
 * RtcmProviderService, and its reply is built from the request values rather than from stored
 * data. At construction the base controller receives RtcmProvider and the config service.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.controller.base.RtcmConfigBaseController;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.core.service.RtcmProviderService;
import ru.rt.core.util.WebUtil;
import ru.rt.repository.RtcmProviderRepository;
import ru.rt.rtcm.api.dto.IdDto;
import ru.rt.rtcm.api.dto.RtcmProviderDto;
import ru.rt.rtcm.api.entity.RtcmProvider;

@RestController
@RequestMapping(path = "/rtcm/v1/cluster/{cluster_id}/provider")
@Api(value = "/rtcm/v1/cluster/{cluster_id}/provider", tags = "Provider operations lets pick local host or cloud technology")
public class RtcmProviderController extends RtcmConfigBaseController {

    private static final Logger log = LoggerFactory.getLogger(RtcmProviderController.class);
    public static final String BASE_URL = "/rtcm/v1/cluster/{cluster_id}/provider";
    private final RtcmProviderRepository providerRepository;
    private final RtcmProviderService providerService;

    @Autowired
    public RtcmProviderController(RtcmProviderRepository providerRepository, RtcmConfigService configService,
                                  RtcmProviderService providerService) {
        super(RtcmProvider.class, configService);
        this.providerRepository = providerRepository;
        this.providerService = providerService;
    }


    @GetMapping
    public ResponseEntity<List<RtcmProvider>> getListOfProviders() {
        // The cluster id in the path is not bound, so every provider is listed whichever cluster
        // the URL names, and the entities are serialized as they are.
        return ResponseEntity.ok(providerRepository.findAll());
    }

    @ApiOperation("Save provider to current cluster")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK")
    })
    @PostMapping
    public ResponseEntity<RtcmProviderDto> saveProvider(@PathVariable(name = "cluster_id") Long clusterId,
                                                        @RequestBody IdDto idDto) {
        log.debug("Received POST request to save provider with cluster id:[{}] and provider id:[{}]," +
                " request URI: [{}]", clusterId, idDto.getId(), WebUtil.getFullRequestUri());
        // The service's result is not used; if it throws, no response is built and the exception
        // propagates.
        providerService.saveProvider(clusterId, idDto);
        // The reply pairs the provider id from the body with the cluster id from the path. For
        // example, POST .../cluster/7/provider with body {"id": 3} answers with an RtcmProviderDto
        // built from 3 and 7.
        return ResponseEntity.ok(new RtcmProviderDto(idDto.getId(), clusterId));
    }
}
