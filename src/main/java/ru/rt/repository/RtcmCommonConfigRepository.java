package ru.rt.repository;

import api.enums.config.ConfigType;
import api.enums.config.RefType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmCommonConfig;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmCommonConfig} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findByObject(ConfigType)}, {@link #findByRefIdAndName(Long, String)}, {@link #findByName(String)},
 * {@link #findByRefIdAndRefType(Long, RefType)} предоставляет доступ к конфигурационным переменным.
 * </p>
 */
@Repository
public interface RtcmCommonConfigRepository extends JpaRepository<RtcmCommonConfig, Long> {

    List<RtcmCommonConfig> findByObject(ConfigType object);

    /**
     * Returns a list, so several configs may share a refId and name.
     */
    List<RtcmCommonConfig> findByRefIdAndName(Long refId, String name);

    List<RtcmCommonConfig> findByName(String name);

    /**
     * Both values must match. In derived queries a null argument becomes an IS NULL condition
     * rather than being ignored.
     */
    List<RtcmCommonConfig> findByRefIdAndRefType(Long refId, RefType refType);
}
