/*
 * Declares builders of configuration responses for the UI. One gives a grouped result for a
 * service, one a non-grouped result for a host or cloud, and one a grouped service result that
 * also takes custom history DTOs and a list of history entities.
 */
package ru.rt.core.component;

import api.enums.config.RefType;

import java.util.ArrayList;
import java.util.List;

import ru.rt.rtcm.api.dto.config.RtcmCustomConfigHistoryDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigGroupsUIDto;
import ru.rt.rtcm.api.dto.config.RtcmResponseConfigNonGroupsUIDto;
import ru.rt.rtcm.api.entity.RtcmCustomConfigHistory;

public interface RtcmFillingDataConfigComponent {

    RtcmResponseConfigGroupsUIDto fillDataConfigForService(Long serviceId, Long clusterId, RefType refType);

    RtcmResponseConfigNonGroupsUIDto fillDataConfigForHostAndCloud(Long id, Long clusterId, RefType type);

    RtcmResponseConfigGroupsUIDto fillCustomDataConfigForService(Long id, Long clusterId, List<RtcmCustomConfigHistoryDto> configDto, ArrayList<RtcmCustomConfigHistory> customConfigHistoryList);
}
