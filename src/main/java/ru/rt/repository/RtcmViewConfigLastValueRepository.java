package ru.rt.repository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmViewConfigLastValue;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmViewConfigLastValue} по стандартным методам выполняет операции CRUD.
 * Метод {@link #findByCommonConfigIdAndClusterIdAndRefIdAndVersion(Long, Long, Long, Long)} предоставляет доступ к
 * актуальному значению конфигурации.
 * </p>
 */
@Repository
public interface RtcmViewConfigLastValueRepository extends JpaRepository<RtcmViewConfigLastValue, Long> {

    /**
     * Version is part of the match, so pass the exact version wanted; any other version yields
     * empty. Several rows for these four values throw.
     */
    Optional<RtcmViewConfigLastValue> findByCommonConfigIdAndClusterIdAndRefIdAndVersion(Long commonConfigId,
                                                                                         Long clusterId,
                                                                                         Long refId,
                                                                                         Long version);
}
