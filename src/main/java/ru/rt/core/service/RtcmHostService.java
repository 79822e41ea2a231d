/*
 * Manages hosts within a cluster: creates one by name, deletes, lists and finds hosts, and uploads
 * a multipart file that yields a list of hosts and may throw IOException.
 */
package ru.rt.core.service;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

import ru.rt.rtcm.api.entity.RtcmHost;

public interface RtcmHostService {
    RtcmHost createHost(Long clusterId, String name);

    void deleteHost(Long clusterId, Long hostId);

    List<RtcmHost> findAllHostForCurrentCluster(Long clusterId);

    RtcmHost findByClusterIdAndHostId(Long clusterId, Long hostId);

    RtcmHost findById(Long hostId);

    List<RtcmHost> uploadFile(Long clusterId, MultipartFile file) throws IOException;
}
