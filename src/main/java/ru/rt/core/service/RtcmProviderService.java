/*
 * Saves a provider, given by id, for a cluster.
 */
package ru.rt.core.service;

import ru.rt.rtcm.api.dto.IdDto;

public interface RtcmProviderService {

    void saveProvider(Long clusterId, IdDto componentDTO);
}
