/*
 * Handles configuration keyed by service id, cluster id and RefType. It saves UI config entries or
 * custom history entries, reads the current config, and builds a zip archive in memory; building
 * the archive may throw IOException.
 */
package ru.rt.core.service;

import api.enums.config.RefType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import ru.rt.rtcm.api.dto.config.RtcmCustomConfigHistoryDto;
import ru.rt.rtcm.api.dto.config.RtcmRequestConfigUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfig;

public interface RtcmConfigService {

    RtcmResponseConfig save(Long serviceId, Long clusterId, RefType type, List<RtcmRequestConfigUIDto> configDto);

    RtcmResponseConfig current(Long serviceId, Long clusterId, RefType refType);

    ByteArrayOutputStream downloadZipFile(Long serviceId, Long clusterId, RefType refType) throws IOException;

    RtcmResponseConfig saveCustom(Long serviceId, Long clusterId, RefType type, List<RtcmCustomConfigHistoryDto> dto);
}
