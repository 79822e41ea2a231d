package ru.rt.repository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmConfigHistory;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmConfigHistory} по стандартным методам выполняет операции CRUD. Метод
 * {@link #findByCommonConfigIdAndClusterIdAndAndRefId(Long, Long, Long)} предоставляет доступ к истории редактирования
 * конфигурации.
 * </p>
 */
@Repository
public interface RtcmConfigHistoryRepository extends JpaRepository<RtcmConfigHistory, Long> {

    /**
     * Single Optional result: more than one matching history row throws instead of picking one,
     * and none gives empty.
     */
    Optional<RtcmConfigHistory> findByCommonConfigIdAndClusterIdAndAndRefId(Long commonConfigId, Long clusterId, Long refId);
}
