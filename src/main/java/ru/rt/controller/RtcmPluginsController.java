/*
 * Lists and creates plugin records through RtcmPluginsRepository directly, with no service layer.
 * Reads map entities to DTOs. Creation maps the incoming DTO to an entity, saves it, and returns
 * the saved entity itself.
 */
package ru.rt.controller;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.rt.core.converter.TypeConverterFacade;
import ru.rt.core.util.WebUtil;
import ru.rt.repository.RtcmPluginsRepository;
import ru.rt.rtcm.api.dto.RtcmPluginsDto;
import ru.rt.rtcm.api.entity.RtcmPlugins;

@RestController
@RequestMapping(path = "/rtcm/v1/plugins")
@Api("rtcm/v1/plugins")
public class RtcmPluginsController {

    private static final Logger log = LoggerFactory.getLogger(RtcmPluginsController.class);
    public static final String BASE_URL = "/rtcm/v1/plugins";
    private final RtcmPluginsRepository pluginsRepository;
    private final TypeConverterFacade converterFacade;

    @Autowired
    public RtcmPluginsController(RtcmPluginsRepository pluginsRepository, TypeConverterFacade converterFacade) {
        this.pluginsRepository = pluginsRepository;
        this.converterFacade = converterFacade;
    }

    @ApiOperation(value = "Display list of plugins", responseContainer = "List")
    @GetMapping
    public ResponseEntity<List<RtcmPluginsDto>> get() {
        log.debug("Received GET request to get list of RtcmPlugins, request URI: [{}]", WebUtil.getFullRequestUri());
        // All stored plugins are returned; the endpoint takes no filter or paging parameter.
        List<RtcmPlugins> plugins = pluginsRepository.findAll();
        List<RtcmPluginsDto> convertList = converterFacade.convertList(plugins, RtcmPluginsDto.class);
        return ResponseEntity.ok(convertList);
    }

    @PostMapping
    public ResponseEntity<RtcmPlugins> createPlugins(@RequestBody @Valid RtcmPluginsDto pluginsDto) {
        log.debug("Received POST request to create RtcmPlugins, request URI: [{}]", WebUtil.getFullRequestUri());
        // The body is validated first, then converted from DTO to entity. The reply carries
        // whatever save returns, not the converted object, and its type is the entity rather than
        // the DTO used by get.
        RtcmPlugins rtcmPlugins = converterFacade.convert(pluginsDto, RtcmPlugins.class);
        return ResponseEntity.ok(pluginsRepository.save(rtcmPlugins));
    }


}
