/*
 * Stores configuration values for a cluster object and builds the configuration views that result
 * from them. save writes one history row per submitted value inside a transaction, then reads the
 * merged view back through current, which picks a filling routine by RefType. saveCustom writes
 * custom rows and passes both the request and the saved rows to the filling component to build its
 * answer. downloadZipFile reuses current, writes each group of the result to XML and packs the
 * files into an in-memory ZIP archive. Each public method looks the cluster up through the cluster
 * service before doing its work.
 */
package ru.rt.core.service.impl;

import api.enums.config.RefType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.rt.core.component.RtcmFillingDataConfigComponent;
import ru.rt.core.service.DateTimeService;
import ru.rt.core.service.RtcmClusterService;
import ru.rt.core.service.RtcmConfigService;
import ru.rt.core.util.CustomFileWriter;
import ru.rt.exceptions.InvalidConfigException;
import ru.rt.repository.RtcmConfigHistoryRepository;
import ru.rt.repository.RtcmCustomConfigHistoryRepository;
import ru.rt.rtcm.api.dto.config.RtcmCustomConfigHistoryDto;
import ru.rt.rtcm.api.dto.config.RtcmRequestConfigUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfig;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigGroupsUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigUIDto;
import ru.rt.rtcm.api.entity.RtcmConfigHistory;
import ru.rt.rtcm.api.entity.RtcmCustomConfigHistory;

@Service
public class RtcmConfigServiceImpl implements RtcmConfigService {

    private static final Logger log = LoggerFactory.getLogger(RtcmConfigServiceImpl.class);

    private final DateTimeService dateTimeService;
    private final RtcmConfigHistoryRepository configHistoryRepository;
    private final RtcmCustomConfigHistoryRepository customConfigHistoryRepository;
    private final RtcmFillingDataConfigComponent fillingDataConfig;
    private final RtcmClusterService clusterService;
    public RtcmConfigServiceImpl(DateTimeService dateTimeService,
                                 RtcmConfigHistoryRepository configHistoryRepository,
                                 RtcmCustomConfigHistoryRepository customConfigHistoryRepository,
                                 RtcmFillingDataConfigComponent fillingDataConfig,
                                 RtcmClusterService clusterService) {
        this.dateTimeService = dateTimeService;
        this.configHistoryRepository = configHistoryRepository;
        this.customConfigHistoryRepository = customConfigHistoryRepository;
        this.fillingDataConfig = fillingDataConfig;
        this.clusterService = clusterService;
    }

    /**
     * Each item's id becomes the common config id of its row, and the id argument becomes the ref
     * id. An empty list saves nothing but still returns the current view.
     */
    @Override
    @Transactional
    public RtcmResponseConfig save(Long id, Long clusterId, RefType type, List<RtcmRequestConfigUIDto> configDto) {
        List<RtcmConfigHistory> configHistoryList = new ArrayList<>();
        // The cluster returned here is not used; the lookup runs before any row is built.
        clusterService.findById(clusterId);
        configDto.forEach(item -> {
            RtcmConfigHistory configHistory = new RtcmConfigHistory();
            configHistory.setClusterId(clusterId);
            configHistory.setCommonConfigId(item.getId());
            configHistory.setValue(item.getValue());
            configHistory.setRefId(id);
            configHistory.setCreated(dateTimeService.now());
            configHistory.setUpdated(dateTimeService.now());
            configHistoryList.add(configHistory);
        });

        // Flushed, so that the view read by current sees the rows inside this transaction.
        configHistoryRepository.saveAllAndFlush(configHistoryList);
        log.debug("Successfully saved new config for {} with id: {}", type, id);
        // A type other than SERVICE, HOST or VCLOUD fails in current with InvalidConfigException,
        // which rolls the saved history back.
        return current(id, clusterId, type);
    }

    /**
     * Returns what the filling component builds from the request list and the rows just saved,
     * rather than re-reading through current. The type argument is used only in the log message.
     */
    @Override
    public RtcmResponseConfig saveCustom(Long id, Long clusterId, RefType type, List<RtcmCustomConfigHistoryDto> configDto) {
        ArrayList<RtcmCustomConfigHistory> customConfigHistoryList = new ArrayList<>();
        clusterService.findById(clusterId);
        configDto.forEach(item -> {
            RtcmCustomConfigHistory customConfig = new RtcmCustomConfigHistory();
            customConfig.setClusterId(clusterId);
            customConfig.setRefId(id);
            customConfig.setCommonConfigId(item.getCommonConfigId());
            customConfig.setConfigName(item.getConfigName());
            customConfig.setValue(item.getValue());
            // The DTO's config type is stored in the row's object field.
            customConfig.setObject(item.getConfigType());
            customConfig.setDescription(item.getDescription());
            customConfig.setCreated(dateTimeService.now());
            customConfig.setUpdated(dateTimeService.now());
            customConfigHistoryList.add(customConfig);
        });
        customConfigHistoryRepository.saveAll(customConfigHistoryList);
        log.debug("Successfully saved custom config for {} with id: {}", type, id);

        return fillingDataConfig.fillCustomDataConfigForService(id, clusterId, configDto, customConfigHistoryList);
    }

    /**
     * Dispatches on type: SERVICE uses the service filler, and HOST and VCLOUD share the
     * host-and-cloud filler. Any other value, including null, throws InvalidConfigException after
     * the cluster lookup.
     */
    @Override
    public RtcmResponseConfig current(Long id, Long clusterId, RefType type) {
        RtcmResponseConfig config;
        clusterService.findById(clusterId);
        if (type == RefType.SERVICE) {
            config = fillingDataConfig.fillDataConfigForService(id, clusterId, type);
        } else if (type == RefType.HOST || type == RefType.VCLOUD) {
            config = fillingDataConfig.fillDataConfigForHostAndCloud(id, clusterId, type);
        } else {
            throw new InvalidConfigException("Invalid configuration data");
        }
        log.debug("Successfully got config for {} with id: {}", type, id);
        return config;
    }

    /**
     * The result of current is cast to the groups DTO, whose config map links each group name to
     * its entries. The whole archive is built in memory.
     */
    @Override
    public ByteArrayOutputStream downloadZipFile(Long id, Long clusterId, RefType type) throws IOException {
        RtcmResponseConfigGroupsUIDto current = (RtcmResponseConfigGroupsUIDto) current(id, clusterId, type);
        Map<String, List<RtcmResponseConfigUIDto>> config = current.getConfig();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zipOut = new ZipOutputStream(baos);

        // Each non-empty group becomes one entry named after the group with ".xml" appended. Empty
        // groups add no entry. The file is written to a temporary file of its own, so downloads at
        // the same time do not share it, and deleted once copied. A failure fails the download.
        config.forEach((configName, configValue) -> {
            if (!configValue.isEmpty()) {
                try {
                    File fileToZip = Files.createTempFile("rtcm", ".xml").toFile();
                    CustomFileWriter.recordDataToXmlFile(configValue, fileToZip);

                    FileInputStream fis = new FileInputStream(fileToZip);
                    ZipEntry zipEntry = new ZipEntry(configName + ".xml");
                    // The entry is opened before copying, so the bytes that follow land under this
                    // name; the next putNextEntry closes it.
                    zipOut.putNextEntry(zipEntry);

                    // Copies the temporary file into the open entry in 1024-byte chunks, and read
                    // returning -1 at end of file ends the loop. For example, a 2500-byte file is
                    // written as 1024, 1024 and 452 bytes.
                    byte[] bytes = new byte[1024];
                    int length;
                    while ((length = fis.read(bytes)) >= 0) {
                        zipOut.write(bytes, 0, length);
                    }
                    fis.close();
                    Files.delete(Path.of(fileToZip.getPath()));
                } catch (IOException e) {
                    // The forEach lambda cannot throw the checked IOException, so it is wrapped
                    // and leaves the method as UncheckedIOException, not as the declared
                    // IOException.
                    throw new UncheckedIOException(e);
                }
            }
        });
        log.debug("Successfully generated zip file for service with id: [{}]", id);

        // Closing the ZIP stream writes the archive's central directory into the buffer; without
        // it the returned bytes would not form a readable archive. Closing a ByteArrayOutputStream
        // has no effect, so its bytes stay available to the caller.
        zipOut.close();
        baos.close();

        return baos;
    }

}
