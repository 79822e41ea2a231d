package ru.rt.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import ru.rt.rtcm.api.entity.RtcmActionUI;
import ru.rt.rtcm.api.entity.RtcmServices;

/**
 * <p>
 * Репозиторий {@link ru.rt.rtcm.api.entity.RtcmActionUI} по стандартным методам выполняет операции CRUD. Методами
 * {@link #findByServices(RtcmServices)} и {@link #findByPluginIdAndServicesNull(Long)} предоставляет редактирование
 * этапов плагина и глобальных настроек плагина.
 * </p>
 */
@Repository
public interface RtcmActionUIRepository extends JpaRepository<RtcmActionUI, Long> {

    /**
     * Derived query. It returns an empty list, never null, when nothing matches.
     */
    List<RtcmActionUI> findByServices(RtcmServices service);

    /**
     * Matches only rows whose services reference is null, which makes them plugin-wide entries.
     */
    List<RtcmActionUI> findByPluginIdAndServicesNull(Long id);
}
