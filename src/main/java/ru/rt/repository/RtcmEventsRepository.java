package ru.rt.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmEvents;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmEvents} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findByClusterId(Long)} и {@link #findByClusterIdAndId(Long, Long)} поиск по идентификатору кластера.
 * </p>
 */
@Repository
public interface RtcmEventsRepository extends JpaRepository<RtcmEvents, Long> {

    /**
     * Empty list for a cluster without events.
     */
    List<RtcmEvents> findByClusterId(Long clusterId);

    /**
     * Scoped by cluster, so an event id from another cluster yields an empty Optional.
     */
    Optional<RtcmEvents> findByClusterIdAndId(Long clusterId, Long id);
}
