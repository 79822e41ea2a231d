package ru.rt.repository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmCluster;

/**
 * <p>
 * Репозиторий {@link RtcmCluster} по стандартным методам выполняет операции CRUD. Методом {@link #findByName(String)}
 * предоставляет поиск кластера по имени.
 * </p>
 */
@Repository
public interface RtcmClusterRepository extends JpaRepository<RtcmCluster, Long> {
    /**
     * An empty Optional means no match. If several clusters share this name, Spring Data throws
     * instead.
     */
    Optional<RtcmCluster> findByName(String clusterName);
}
