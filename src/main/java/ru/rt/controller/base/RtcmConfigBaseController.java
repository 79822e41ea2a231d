/*
 * Provides shared REST endpoints to read, save and download the configuration of one kind of
 * entity, and hands all of the work to RtcmConfigService. A subclass fixes the entity class and
 * the service through the protected constructor. Each handler turns that class into a RefType via
 * objectType and passes it to the service together with the id and cluster id from the path. The
 * download handler writes the zip bytes straight into the servlet response instead of returning a
 * body.
 */
package ru.rt.controller.base;

import api.enums.config.RefType;

import io.swagger.annotations.ApiOperation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import ru.rt.core.service.RtcmConfigService;
import ru.rt.rtcm.api.dto.config.RtcmCustomConfigHistoryDto;
import ru.rt.rtcm.api.dto.config.RtcmRequestConfigUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfig;
import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmHost;
import ru.rt.rtcm.api.entity.RtcmProvider;
import ru.rt.rtcm.api.entity.RtcmServices;

public abstract class RtcmConfigBaseController {

    private static final Logger log = LoggerFactory.getLogger(RtcmConfigBaseController.class);

    /**
     * Entity class supplied by the subclass; its only use is choosing the RefType that is sent to
     * the service.
     */
    private Class<?> entityClass;

    private RtcmConfigService configService;

    protected RtcmConfigBaseController(Class<?> entityClass, RtcmConfigService configService){
        this.entityClass = entityClass;
        this.configService = configService;
    }

    @ApiOperation(value = "Get specification configs")
    @GetMapping(path = "{id}/ui/config")
    public ResponseEntity<RtcmResponseConfig> configUI(@PathVariable(name = "id") Long id,
                                                       @PathVariable(name = "cluster_id") Long clusterId) {
        // The type is resolved on each request, and the service's current config for this id
        // within clusterId comes back with status 200.
        RefType type = objectType(entityClass);
        return ResponseEntity.ok(configService.current(id, clusterId, type));
    }

    @ApiOperation(value = "Save current config")
    @PostMapping(path = "{id}/ui/config", produces = {MediaType.APPLICATION_JSON_VALUE}, consumes = {MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<RtcmResponseConfig> saveNew(
            @PathVariable(name = "id") Long id, @PathVariable(name = "cluster_id") Long clusterId,
            @RequestBody List<RtcmRequestConfigUIDto> configDto) {
        log.debug("Received POST request to save new config for [{}] with id: [{}]", this.getClass().getSimpleName(), id);
        // The whole list of UI DTOs goes to the service in a single save call, and the config the
        // service returns becomes the response body.
        return ResponseEntity.ok(configService.save(id, clusterId, objectType(entityClass), configDto));
    }

    @ApiOperation(value = "Save custom config")
    @PostMapping(path = "{id}/ui/custom_config", produces = {MediaType.APPLICATION_JSON_VALUE}, consumes = {MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<RtcmResponseConfig> saveCustomConfig(
            @PathVariable(name = "id") Long id, @PathVariable(name = "cluster_id") Long clusterId,
            @RequestBody List<RtcmCustomConfigHistoryDto> configDto) {
        log.debug("Received POST request to save new custom config for [{}] with id: [{}]", this.getClass().getSimpleName(), id);
        // Custom history entries go through saveCustom rather than save, with the same id, cluster
        // id and type resolution.
        return ResponseEntity.ok(configService.saveCustom(id, clusterId, objectType(entityClass), configDto));
    }

    @ApiOperation(value = "Download zip file contains xml files service settings")
    @GetMapping(path = "{id}/ui/config/download", produces = {MediaType.APPLICATION_OCTET_STREAM_VALUE})
    public ResponseEntity<Void> downloadServiceSettings(@PathVariable(name = "id") Long id, @PathVariable(name = "cluster_id") Long clusterId,
                                                        HttpServletResponse response) throws IOException {
        log.debug("Received GET request to download zip file for [{}] with id: [{}]", this.getClass().getSimpleName(), id);
        // The whole archive is built in memory before any byte reaches the client.
        ByteArrayOutputStream file = configService.downloadZipFile(id, clusterId, objectType(entityClass));
        response.setHeader("Content-Disposition","attachment; filename=" + "compressed.zip");
        response.setHeader("Content-Type","application/zip");
        // The bytes are written and the buffer flushed before returning, so the response is
        // committed here; the returned entity carries only the status.
        response.getOutputStream().write(file.toByteArray());
        response.flushBuffer();
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Matches by exact class identity, so a subclass of an entity class matches no branch. For
     * example, RtcmProvider yields VCLOUD, while any unlisted class, or null, yields null.
     */
    private RefType objectType(Class<?> clazz) {
        RefType type = null;
        if (clazz == RtcmServices.class) {
            type = RefType.SERVICE;
        }
        else if (clazz == RtcmHost.class) {
            type = RefType.HOST;
        } else if (clazz == RtcmCluster.class) {
            type = RefType.CLUSTER;
        } else if (clazz == RtcmProvider.class) {
            type = RefType.VCLOUD;
        }
        return type;
    }

    /**
     * Sets neither field, so entityClass and configService stay null.
     */
    public RtcmConfigBaseController() {}
}
