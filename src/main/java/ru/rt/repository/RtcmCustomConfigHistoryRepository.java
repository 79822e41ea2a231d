package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmCustomConfigHistory;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmCustomConfigHistory} по стандартным методам выполняет операции CRUD.
 * Метод {@link #findByClusterIdAndAndRefId(Long, Long)} предоставляет доступ к истории редактирования конфигурационного
 * файла плагина.
 * </p>
 */
@Repository
public interface RtcmCustomConfigHistoryRepository extends JpaRepository<RtcmCustomConfigHistory, Long> {

    /**
     * All history rows for the cluster and ref. The order is not guaranteed because no sort is
     * declared.
     */
    List<RtcmCustomConfigHistory> findByClusterIdAndAndRefId(Long clusterId, Long refId);
}
