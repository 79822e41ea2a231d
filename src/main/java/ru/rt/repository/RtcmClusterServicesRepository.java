package ru.rt.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmClusterServices;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmClusterServices} по стандартным методам выполняет операции CRUD.
 * Методами {@link #findAllByClusterId(Long)}, {@link #findByClusterIdAndServicesId(Long, Long)},
 * {@link #findByServicesId(Long)} предоставляет доступ к распределенным сервисам на кластере.
 * </p>
 */
@Repository
public interface RtcmClusterServicesRepository extends JpaRepository<RtcmClusterServices, Long> {

    List<RtcmClusterServices> findAllByClusterId(Long clusterId);

    /**
     * Single Optional result: more than one row for the cluster and service pair throws, and no
     * row gives empty.
     */
    Optional<RtcmClusterServices> findByClusterIdAndServicesId(Long clusterId, Long serviceId);

    /**
     * Every cluster link of one service. The list is empty when the service is unassigned.
     */
    List<RtcmClusterServices> findByServicesId(Long serviceId);
}
