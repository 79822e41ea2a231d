package ru.rt.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmCluster;
import ru.rt.rtcm.api.entity.RtcmHost;

/**
 * <p>
 * Репозиторий {@link RtcmHost} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findAllByCluster(RtcmCluster)}, {@link #findByNameAndCluster(String, RtcmCluster)} и
 * {@link #findByClusterIdAndId(Long, Long)} предоставляет поиск по кластерам.
 * </p>
 *
 */
@Repository
public interface RtcmHostRepository extends JpaRepository<RtcmHost, Long> {

    List<RtcmHost> findAllByCluster(RtcmCluster rtcmCluster);

    /**
     * The cluster is part of the match, so a host of the same name in another cluster is not
     * returned.
     */
    Optional<RtcmHost> findByNameAndCluster(String host, RtcmCluster rtcmCluster);

    Optional<RtcmHost> findByClusterIdAndId(Long clusterId, Long id);

    /**
     * No cluster filter: if two clusters hold a host with this name, the call throws.
     */
    Optional<RtcmHost> findByName(String host);
}
